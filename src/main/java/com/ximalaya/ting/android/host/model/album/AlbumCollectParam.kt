/*
 * Bundles the options for collecting an album: page name, biz type codes, the album and whether to
 * show a toast. The two dialog flags live in the class body, so data-class equals, hashCode and
 * copy ignore them.
 */
package com.ximalaya.ting.android.host.model.album

data class AlbumCollectParam(
    val currPage: String = "",
    val subscribeBizType: Int = 0,
    val followBizType: Int = 0,
    val followSubBizType: Int = 0,
    val album: AlbumM? = null,
    val showToast: Boolean = true
){
    var showFollowDialog: Boolean = true //控制是否弹出引导订阅弹窗
    var useNewFollowDialog = false // 是否使用新的关注引导弹窗
}
