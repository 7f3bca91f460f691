/*
 * Builds a user's name line as a span string with optional verification and badge icons, and opens
 * verification pages. createNameWithVerifyInfoStringBuilder appends the real name, a V icon chosen
 * by getVIcon, a qualification icon whose tap calls showVerifyPop, and a badge image whose tap
 * opens the badge dialog. showVerifyPop measures a bubble and shows it above the tapped text view
 * through ChitPopWindowManager. goVerify opens a URL from the current top activity, then flags
 * user info for reloading.
 */
package com.calvotix.ting.android.host.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvotix.ting.android.host.activity.web.WebActivity
import com.calvotix.ting.android.host.manager.ChitPopWindowManager
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.model.user.UserDetailModel
import com.calvotix.ting.android.host.util.common.SpanUtils
import com.calvotix.ting.android.host.view.bubble.BubbleTopTextView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.myclub.manager.IHostMcBadgeManager

import java.net.URLEncoder

/**
 * Pieces are appended in a fixed order: name, V icon, qualification icon, badge. Each optional
 * piece is added only when its condition holds, so a user with none of them gets just the name.
 */
fun createNameWithVerifyInfoStringBuilder(tvRealName: TextView, userDetail: UserDetailModel, badgeBitmap : Bitmap?, badgeOnclick : View.OnClickListener?): SpannableStringBuilder {
    return SpanUtils.with(tvRealName).apply {
        append(userDetail.realName)

        // getVIcon returns -1 for any type other than 1 to 4, so this test skips the icon and its
        // 8 dp gap. For example, type 3 adds the red icon and type 0 adds nothing.
        if (getVIcon(userDetail.vipLogoType) > 0) {
            appendSpace(BaseUtil.dp2px(BaseApplication.mAppInstance, 8))
                .appendVerticalCenterImage(getVIcon(userDetail.vipLogoType))
        }
        // Each check uses ?. == true, so a null state or a null flag counts as not verified.
        if(userDetail.qualificationVerifyState?.financeVerified == true
            || userDetail.qualificationVerifyState?.healthVerified == true
            || userDetail.qualificationVerifyState?.judicialVerified == true){
            // 金融、健康或司法资质已认证时显示认证图标
            appendSpace(BaseUtil.dp2px(BaseApplication.mAppInstance, 8))
                .appendVerticalCenterImage(R.drawable.host_ic_verify)
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The !! relies on this branch being entered only when
                        // qualificationVerifyState was non-null.
                        showVerifyPop(userDetail.qualificationVerifyState!!.qualifications, tvRealName)
                    }
                })
        }

        // The whole chained expression below is the body of this if. The badge needs a loaded
        // bitmap and a badge with a non-empty icon.
        if(badgeBitmap != null && userDetail.wearingBadge != null && !TextUtils.isEmpty(userDetail.wearingBadge?.icon))
            appendSpace(BaseUtil.dp2px(BaseApplication.mAppInstance, 2))
                .appendImage(badgeBitmap,2)
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Throwables from the listener or the dialog call are caught and printed,
                    // including one from wearingBadge being null at tap time.
                    try {
                        badgeOnclick?.onClick(widget)
                        IHostMcBadgeManager.getInstance().openBadgeDescDialog(userDetail.uid,userDetail.wearingBadge!!.id)
                    }catch (t:Throwable){
                        t.printStackTrace()
                    }
                }
            })
    }.create()

}
/**
 * Nothing happens, and the reload flag is not set, when url is null or there is no top activity.
 */
fun goVerify(url : String?){
    url?:return
    val topActivity: Activity? = BaseApplication.getTopActivity()
    topActivity?.let {
        // The prefix check is case-sensitive. Other URLs load in WebActivity, while iting URLs go
        // out as VIEW intents.
        if (!url.startsWith("iting")) {
            val intent = Intent(it, WebActivity::class.java)
            intent.putExtra("extra_url", url)
            topActivity.startActivity(intent)
        } else {
            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
            // If nothing resolves the deep link, it is URL-encoded and passed twice, as open_xm
            // and android_schema, to a fixed web applink page.
            if (intent.resolveActivity(topActivity.packageManager) != null) {
                topActivity.startActivity(intent)
            } else {
                //组装url
                val params = URLEncoder.encode(url)
                val params2 = URLEncoder.encode(url)
                val url2 = String.format(
                    "https://m.host.example/applink?open_xm=%s&android_schema=%s",
                    params, params2
                )
                topActivity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(url2)
                    )
                )
            }


        }
        //标记需要重新加载用户信息
        UserInfoManager.getInstance().setNeedReloadUserInfo(true)
    }
}

private fun showVerifyPop(qualificationVerifyState: String?,tv: TextView) {
    if(qualificationVerifyState.isNullOrEmpty()) return

    var bubbleTopTextView = BubbleTopTextView(tv.context)
    bubbleTopTextView.setText(qualificationVerifyState)
    bubbleTopTextView.setColor(
        ContextCompat.getColor(
            tv.context,
            R.color.host_half_transparent_black
        )
    )
    bubbleTopTextView.setTextColor(Color.WHITE)

    // measure(0,0) uses UNSPECIFIED specs, which gives the bubble's natural size. The placement
    // below needs that size before showing.
    bubbleTopTextView.measure(0,0)

    val popupWindow = PopupWindow(bubbleTopTextView)
    popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
    popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
    popupWindow.setBackgroundDrawable(ColorDrawable(0))
    popupWindow.isFocusable = true

    val location = IntArray(2)
    val windowLocation = IntArray(2)
    tv.getLocationOnScreen(location)

    var left = 0

    // left is always 0. The anchor is tv's right edge. Take a 1080 px screen and a 300 px bubble.
    // An anchor at 600 fits (600+150<=1080) and 600>=150, so the triangle goes at 150 and x =
    // 600-150-24 = 426. An anchor at 1000 overflows, so x = 780 and the triangle goes at
    // 1000-24-780 = 196.
    if(left + location[0] + tv.measuredWidth + bubbleTopTextView.measuredWidth/2 <= BaseUtil.getScreenWidth(tv.context)){
        // 角标大于 Bubble/2 需要完整居中
        if(left + location[0] + tv.measuredWidth >= bubbleTopTextView.measuredWidth/2){
            bubbleTopTextView.setTriangleXOffset(bubbleTopTextView.measuredWidth/2)
            windowLocation[0] = left + location[0] + tv.measuredWidth - bubbleTopTextView.measuredWidth/2 - 24
        }else {
            bubbleTopTextView.setTriangleXOffset(left + location[0] + tv.measuredWidth - 24)
            windowLocation[0] = left
        }
    }else{
        // 超出屏幕右侧时靠右对齐
        windowLocation[0] = BaseUtil.getScreenWidth(tv.context) - bubbleTopTextView.measuredWidth
        bubbleTopTextView.setTriangleXOffset(left + location[0] + tv.measuredWidth - 24 - windowLocation[0])
    }
    // The bubble's bottom edge lines up with tv's top.
    windowLocation[1] = location[1] -bubbleTopTextView.measuredHeight

    popupWindow.animationStyle = R.style.host_popup_window_animation_fade
    ChitPopWindowManager.showAtLocation(
        popupWindow,
        tv,
        Gravity.NO_GRAVITY,
        windowLocation[0],
        windowLocation[1]
    )
}


private fun getVIcon(vipLogoType:Int) : Int{
    return  when (vipLogoType) {
        1 -> {
            R.drawable.host_ic_v_orange
        }
        2 -> {
            R.drawable.host_ic_v_light_blue
        }
        3 -> {
            R.drawable.host_ic_v_red
        }
        4 -> {
            R.drawable.host_ic_v_blue
        }
        else -> {
            -1
        }
    }
}
