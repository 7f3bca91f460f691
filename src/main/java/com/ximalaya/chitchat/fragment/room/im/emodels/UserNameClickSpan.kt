/*
 * A span on a user mention in chat text. A tap builds a UserInfo holding only the uid and passes
 * it to the callback. The text is drawn in a fixed color without an underline.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.myclub.data.UserInfo

class UserNameClickSpan(
    private val uid: Long,
    private val userInMsgClick: ((UserInfo?) -> Unit)?
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val userInfo = UserInfo()
        userInfo.userId = uid
        userInMsgClick?.invoke(userInfo)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = McColorUtils.parseColor("#8D8AE1")
    }
}
