package com.ximalaya.ting.android.home.main.provider

/**
 * Title clicks carrying a type. TitleInfo may be null.
 */
interface IHomeTitleTitleListener {
    fun onHomeTitleClicked(type: Int, titleInfo: TitleInfo?)
}
