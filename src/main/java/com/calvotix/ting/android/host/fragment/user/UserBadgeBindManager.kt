/*
 * Renders a user's simplified nickname into a TextView and, when a badge bitmap is supplied,
 * appends a 2dp gap and the bitmap as an inline image. The image carries a click span that does
 * nothing.
 */
package com.calvotix.ting.android.host.fragment.user

import android.graphics.Bitmap
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.util.common.SpanUtils

class UserBadgeBindManager {

    fun updateNickName(nickNameView: TextView?, bitmap: Bitmap?, userModel: UserMultiModel) {
        // Without a view there is nothing to render, so the method returns early.
        if (nickNameView == null) {
            return
        }
        val builder = SpanUtils.with(nickNameView)
                .append(userModel.simplifiedNickname)

        if (bitmap != null) {
            val id = if (userModel.wearingBadge?.id != null) userModel.wearingBadge?.id else 0L
            val imagePadding = BaseUtil.dp2px(BaseApplication.mAppInstance, 2)
            // The click span is set right after the image is appended, so it covers only the badge
            // image.
            builder.appendSpace(imagePadding)
                    .appendImage(bitmap, 2).setClickSpan(object : ClickableSpan() {
                        // Clicking the badge does nothing
                        override fun onClick(widget: View) {
                        }
                    })
        }
        // The text is replaced with just the nickname when bitmap is null.
        nickNameView.text = builder.create()
    }
}
