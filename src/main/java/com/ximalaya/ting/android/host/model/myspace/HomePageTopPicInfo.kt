/*
 * Immutable top-picture settings for the home page; every field has a default, and only linkUrl
 * may be null.
 */
package com.ximalaya.ting.android.host.model.myspace

/**
 * picSizeLevel defaults to PIC_SIZE_LEVEL_NORMAL and bizType defaults to PIC_BIZ_TYPE_NONE.
 */
data class HomePageTopPicInfo(
        val picUrl: String = "",
        val color: String = "",// 神经蛋主题色
        val picSizeLevel: Int = 1, // 显示为大图还是小图, 小神经蛋是0, 大肚子神经为1
        val bizType: Int = 0, // 1公共区域图片, 2小雅神经蛋,3上传私人图片定制
        val linkUrl: String? = "",
        val isDefault: Boolean = true,
        val foregroundPicUrl: String = "",
        val backgroundPicUrl: String = ""
)
