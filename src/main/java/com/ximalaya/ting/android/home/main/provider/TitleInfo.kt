/*
 * Holds a section title with the text of its right-side more link and whether that link shows.
 */
package com.ximalaya.ting.android.home.main.provider

data class TitleInfo(val title: String, val moreTxt: String = "全部", val showRightMore: Boolean = true) {
}
