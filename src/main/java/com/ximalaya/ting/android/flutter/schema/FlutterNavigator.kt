/*
 * Opens the album import screen on the main activity, doing nothing when no main activity is
 * available.
 */
package com.ximalaya.ting.android.flutter.schema

import com.calvotix.ting.android.host.manager.McH5Manager
import com.ximalaya.chitchat.fragment.create.ImportXmAlbumFragment

object FlutterNavigator {

    fun toAlbums() {
        McH5Manager.obtainMainActivity()?.startFragment(ImportXmAlbumFragment.newInstance())
    }
}
