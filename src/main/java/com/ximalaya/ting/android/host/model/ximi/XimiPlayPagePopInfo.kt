/*
 * Holds play-page popup data; both checks read popType, and a null popType matches neither.
 */
package com.ximalaya.ting.android.host.model.ximi

/**
 * 管理播放页弹窗模型
 */
data class XimiPlayPagePopInfo(
        var needShow : Boolean = false,
        var popType : Int? = null,
        var singlePayAlbumVO : SinglePayAlbumInfo? = null,
        var ximiPopVO : XimiPlayPopInfo? = null
) {
    /**
     * True only when popType equals 1.
     */
    fun isXimiPop() : Boolean{
        return popType != null && 1 == popType
    }

    /**
     * True only when popType equals 2.
     */
    fun isSinglePayAlbum() : Boolean{
        return popType != null && 2 == popType
    }
}
