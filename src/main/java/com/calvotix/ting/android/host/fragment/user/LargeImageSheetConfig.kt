/*
 * Sets up a bottom sheet as a non-cancelable, expanded, non-scrolling preview of the user's logo
 * picture. The sheet has a black navigation bar and the centered animation style, and its content
 * is built from the middle and large logo URLs.
 */
package com.calvotix.ting.android.host.fragment.user

import com.calvotix.ting.android.host.model.user.UserDetailModel
import com.ximalaya.chitchat.bottomsheetpack.base.BottomSheetBuilder
import com.ximalaya.ting.android.host.R

/**
 * Passed wherever a (BottomSheetBuilder) -> Unit block is expected; invoke writes every setting
 * straight onto the given builder.
 */
class LargeImageSheetConfig(private val model: UserDetailModel) : (BottomSheetBuilder) -> Unit {
    override fun invoke(builder: BottomSheetBuilder) {
        builder.themeId = R.style.SubBottomSheetPackCenterAnim
        builder.expand = true
        builder.lightNavBar = false
        builder.navBgColor = R.color.black
        builder.contentScrollable = false
        builder.cancelable(false)
        builder.content(LargeImagePreviewBuilder(model.logoPicMiddle, model.logoPicLarge))
    }
}
