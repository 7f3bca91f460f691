/*
 * Builds the ongoing player notification for a track, showing its title and announcer nickname
 * with an optional large icon. Tapping it opens the main activity, which is looked up by class
 * name at run time; if that class cannot be loaded, no notification is made. A successful build is
 * stored and returned, while a failed build returns the previous result or null.
 */
package com.calvotix.ting.android.host.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils

class McNotificationCreater(private val context: Context) {

    fun createNotification(track: Track, bitmap: Bitmap? = null): Notification? {
        val builder = NotificationChannelUtils.newPlayerNotificationBuilder(context)
        var launch: PendingIntent? = null

        try {
            var activity: Class<*>? = null
            try {
                activity = Class.forName("com.calvotix.ting.android.host.activity.MainActivity")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Without the activity class there is nothing to launch, so the whole notification is
            // skipped.
            if (activity == null) {
                return null
            }
            val intent = Intent(context, activity)
            intent.action = "com.ximalaya.ting.android.myclub.NO_ACTION"
            // If this throws, launch stays null and the notification is built with no tap action.
            launch = PendingIntent.getActivity(context, 0, intent,
                XmNotificationPendingIntentCreateUtils.getPendingIntentFlag()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //设置builder的属性
        builder.setContentIntent(launch) //延迟意图
            .setContentTitle(track.trackTitle) //标题
            .setContentText(track.announcer.nickname) //内容
            .setLargeIcon(bitmap) //图片
            .setGroupSummary(false)
            .setOngoing(true)
            .setGroup("player")
        XmNotificationCreater.setSmallIcon(context, builder)
        builder.priority = Notification.PRIORITY_DEFAULT
        //显示通知时间
        builder.setShowWhen(true)

        //创建通知对象
        try {
            currentNotification = builder.build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return currentNotification
    }

    /**
     * Shared across calls and overwritten only by a successful build.
     */
    private var currentNotification: Notification? = null

}
