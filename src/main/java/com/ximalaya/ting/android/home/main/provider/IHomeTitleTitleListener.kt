package com.ximalaya.ting.android.home.main.provider

/**
 * Title clicks carrying a type.
 */
interface IHomeTitleTitleListener {
    fun onHomeTitleClicked(type: Int, titleInfo: TitleInfo)
}
