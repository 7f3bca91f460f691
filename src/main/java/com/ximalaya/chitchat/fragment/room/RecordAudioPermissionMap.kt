/*
 * Pairs the record-audio permission with a host string resource, put into the map once when it is
 * built.
 */
package com.ximalaya.chitchat.fragment.room

import android.Manifest

import com.ximalaya.ting.android.host.R

internal class RecordAudioPermissionMap : HashMap<String, Int>() {
    init {
        put(Manifest.permission.RECORD_AUDIO, R.string.host_deny_perm_record)
    }
}
