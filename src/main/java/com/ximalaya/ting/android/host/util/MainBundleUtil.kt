/*
 * Reads a per-album download sort preference and sends page-click events through UserTracking,
 * with any extra key/value pairs merged in.
 */
package com.ximalaya.ting.android.host.util

import android.content.Context

import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil

object MainBundleUtil {
    /**
     * 获得当前相册是否顺序下载
     */
    @JvmStatic
    fun isAlbumAsc(context: Context?, albumId: Long): Boolean {
        // A missing entry defaults to 1, so albums with no stored preference count as ascending.
        // Any other stored value means not ascending.
        return SharedPreferencesUtil.getInstance(context)
            .getInt("download_album_soundlist_order" + albumId, 1)
            .equals(1)
    }

    @JvmStatic
    fun tracePageClick(
        srcPage: String?,
        srcModule: String?,
        item: String?,
        itemId: String?,
        id: Long,
        vararg otherParams: MutableMap.MutableEntry<String, String>
    ) {
        val tracking = UserTracking()
            .setSrcModule(srcModule)
            .setItem(item)
            .setItemId(itemId)
            .setSrcPage(srcPage)
            .setId(id)
        // The extra entries are added after the fixed fields, in the order they were passed.
        otherParams.forEach {
            tracking.putParam(it.key, it.value)
        }
        // Nothing is sent until statIting runs, so every parameter must be set before this line.
        tracking.statIting("event", "pageClick")
    }
}
