/*
 * Text view that shows a follow state: it is selected whenever the user follows, and its label
 * reads mutual follow, followed or follow.
 */
package com.calvotix.ting.android.host.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.ximalaya.ting.android.host.R

class FollowButton : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = R.style.ChitchatBtnFollowStyle
    ) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun changeFollow(isFollowed: Boolean, isFollowing: Boolean) {
        isSelected = isFollowing
        // Mutual follow needs both flags; isFollowed without isFollowing still shows the plain
        // follow label.
        text = if (isFollowed && isFollowing) {
            "互相关注"
        } else if (isFollowing) {
            "已关注"
        } else {
            "关注"
        }
    }
}
