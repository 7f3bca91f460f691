/*
 * Builds themed UI pieces: a LayoutInflater cloned with a theme wrapper, and two NotifyBarButton
 * styles with rounded backgrounds. The object's functions are @JvmStatic so Java can call them
 * without INSTANCE. Both methods that take isLeaveWhiteMode default it to true.
 */
package com.ximalaya.ting.android.main.util

import android.content.Context
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.calvotix.ting.android.host.util.DrawableBuildUtil
import com.calvotix.ting.android.host.view.notifybar.NotifyBarButton
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.main.R

object MCRoomThemeTypeHelper {
    @JvmStatic
    fun getProxyLayoutInflater(
        inflater: LayoutInflater,
        context: Context,
        isLeaveWhiteMode: Boolean = true,
    ): LayoutInflater {
        // True selects ChitBlack and false selects ChitWhite. cloneInContext returns a new
        // inflater whose inflated views use the themed context, and the passed-in inflater is left
        // as it was.
        val proxyContext = ContextThemeWrapper(context, if (isLeaveWhiteMode) R.style.ChitBlack else R.style.ChitWhite)
        return inflater.cloneInContext(proxyContext)
    }

    /**
     * 通知栏的按钮
     */
    @JvmStatic
    fun getNotifyBarNegativeButtonDrawable(buttonText: String, isLeaveWhiteMode: Boolean = true): NotifyBarButton {
        return NotifyBarButton()
            .setTitle(buttonText)
            .apply {
                BaseApplication.getMyApplicationContext()
                // The title is opaque white when isLeaveWhiteMode is true and translucent white
                // otherwise. The background is a translucent white fill with a 90f corner radius
                // in either mode.
                setTitleTextColor(if (isLeaveWhiteMode) McColorUtils.parseColor("#FFFFFF") else McColorUtils.parseColor("#B3FFFFFF"))
                    .setButtonBackgroundDrawable(
                        DrawableBuildUtil.newGradientDrawableBuilder()
                            .cornerRadius(90f)
                            .color(McColorUtils.parseColor("#1FFFFFFF"))
                            .build()
                    )
            }
    }


    /**
     * 通知栏的按钮
     */
    @JvmStatic
    fun getNotifyBarPositiveButtonDrawable(buttonText: String): NotifyBarButton {
        return NotifyBarButton()
            .setTitle(buttonText)
            .apply {
                // This style has no mode switch: it uses a bold title and a solid chit_purple
                // fill, resolved against the application context rather than a caller's context.
                setTitleTypeface(Typeface.DEFAULT_BOLD)
                    .setButtonBackgroundDrawable(
                        DrawableBuildUtil.newGradientDrawableBuilder()
                            .cornerRadius(90f)
                            .color(
                                ContextCompat.getColor(
                                    BaseApplication.getMyApplicationContext(),
                                    R.color.chit_purple
                                )
                            ).build()
                    )
            }
    }
}
