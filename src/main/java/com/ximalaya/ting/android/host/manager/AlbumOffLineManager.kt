/*
 * Decides whether the album offline dialog may appear for an album, and shows it inside a fragment
 * if so. showOffLineDialog calls shouldShowDialog first, which checks a stored per-album timestamp
 * and whether the main activity already has a dialog open.
 */
package com.ximalaya.ting.android.host.manager

import androidx.fragment.app.FragmentActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.ViewUtil
import com.ximalaya.ting.android.host.data.model.album.RecommendParam
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.dialog.AlbumOffLineDialogNew
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

object AlbumOffLineManager {
    const val ALBUM_OFF_LINE_SHOW_TIME = "album_off_line_show_time"
    fun shouldShowDialog(albumId:Long): Boolean {
        // The MMKV store named by ALBUM_OFF_LINE_SHOW_TIME is keyed by album id, and any positive
        // stored value blocks the dialog for that album.
        if (MMKVUtil.getInstance(ALBUM_OFF_LINE_SHOW_TIME).getLong(albumId.toString(),0L)>0){
            return false
        }
        // When the main activity is not a FragmentActivity, the open-dialog check is skipped and
        // the result falls through to true.
        if (BaseApplication.getMainActivity() is FragmentActivity){
            if (ViewUtil.haveDialogIsShowing(BaseApplication.getMainActivity() as FragmentActivity)){
                return false
            }
        }
        return true
    }

    fun showOffLineDialog(baseFragment2: BaseFragment2, currPage: String, albumId: Long){
        if (!shouldShowDialog(albumId)) {
            return
        }
        // The dialog is attached through the fragment's child manager under a fixed tag.
        AlbumOffLineDialogNew.newInstance(RecommendParam(currPage, albumId, 0L, null, null, false, 0, false, null))
            .show(baseFragment2.childFragmentManager, "AlbumOffLineDialogNew")
    }
}
