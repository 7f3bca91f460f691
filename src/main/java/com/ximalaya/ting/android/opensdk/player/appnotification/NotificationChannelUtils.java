/*
 * Creates Android notification channels on API 26 and above and returns NotificationCompat
 * builders bound to them, falling back to channel-less builders on older releases. The three
 * public builder methods pick a channel id, name and importance, then go through
 * createNotificationChannel. That method skips ids already recorded in a static set, and it looks
 * up existing system channels by display name. When that name is already held by a different id,
 * it deletes that channel and creates the new one, so a changed id under the same name replaces
 * the old channel.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.HashSet;
import java.util.List;

public class NotificationChannelUtils {
    private static final String DEFAULT_CHANNEL_ID = "default_channel";
    private static final String DEFAULT_CHANNEL_NAME = "默认通知";
    /**
     * Public so callers can reuse it; newNotificationBuilder with a "default" id also forces this
     * low importance.
     */
    public static final int DEFAULT_CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;

    /**
     * Both player ids share PLAYER_CHANNEL_NAME, so switching between "player#2" and "player#3"
     * makes createNotificationChannel delete one channel and create the other with its own
     * importance.
     */
    private static final String PLAYER_CHANNEL_ID ="player#2";

    private static final String PLAYER_CHANNEL_VERSION = "#2";

    private static final String PLAYER_CHANNEL_NAME = "播放器控制栏";

    private static final int PLAYER_CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;

    private static final String PLAYER_CHANNEL_ID_FOR_OPPO = "player#3";

    private static final String PLAYER_CHANNEL_VERSION_FOR_OPPO = "#3";

    /**
     * One level above the normal player importance of IMPORTANCE_LOW, and still below
     * IMPORTANCE_HIGH, so the channel takes the quiet branch in createNotificationChannel.
     */
    private static final int PLAYER_CHANNEL_IMPORTANCE_FOR_OPPO = NotificationManager.IMPORTANCE_DEFAULT;

    /**
     * Ids created or deleted through this class in the current process, kept so that later calls
     * skip the system lookup; an id is removed when its channel is deleted for a name clash.
     */
    private static HashSet<String> mChannelIdSet = new HashSet<>();
    /**
     * Registers the default channel ahead of use; any exception is printed and ignored.
     */
    public static void createPersonalNotificationChannel(Context context ) {
        try {
            createNotificationChannel(context, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME,
                    DEFAULT_CHANNEL_IMPORTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static NotificationCompat.Builder newNotificationBuilder(Context context) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // If channel creation throws, the builder below is still bound to the same id.
                createNotificationChannel(context, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME,
                        DEFAULT_CHANNEL_IMPORTANCE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
            // A single zero-length vibration entry, no sound and no default flags keep the builder
            // silent, to match the low-importance channel.
            builder.setVibrate(new long[]{0});
            builder.setSound(null);
            builder.setDefaults(0);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        } else {
            // Below API 26 there are no channels, and this branch applies none of the silencing
            // calls.
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }

    public static NotificationCompat.Builder newPlayerNotificationBuilder(Context context) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId= PLAYER_CHANNEL_ID;
            int importance = PLAYER_CHANNEL_IMPORTANCE;
            // The Oppo channel is used only when the stored flag is true and the device check
            // passes; otherwise "player#2" at IMPORTANCE_LOW is used.
            boolean isNeedUseForOppo = MmkvCommonUtil.getInstance(context).getBoolean("android_notification_oppo_priority", false) && McDevicesUtils.isOppoDevice();
            if (isNeedUseForOppo) {
                channelId = PLAYER_CHANNEL_ID_FOR_OPPO;
                importance = PLAYER_CHANNEL_IMPORTANCE_FOR_OPPO;
            }
            try {
                createNotificationChannel(context, channelId, PLAYER_CHANNEL_NAME,
                        importance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder = new NotificationCompat.Builder(context, channelId);
            builder.setVibrate(new long[]{0});
            builder.setSound(null);
            builder.setDefaults(0);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }

    public static NotificationCompat.Builder newNotificationBuilder(Context context, String channelId,
                                                                    String channelName, int importance) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Empty values fall back to the id "default" and the default display name.
            if (TextUtils.isEmpty(channelId)) {
                channelId = "default";
            }
            if (TextUtils.isEmpty(channelName)) {
                channelName = DEFAULT_CHANNEL_NAME;
            }
            // The match ignores case, so "Default" passed with IMPORTANCE_HIGH is still created at
            // IMPORTANCE_LOW and takes the quiet branch.
            if ("default".equalsIgnoreCase(channelId)) {
                importance = DEFAULT_CHANNEL_IMPORTANCE;
            }
            try {
                createNotificationChannel(context, channelId, channelName, importance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder = new NotificationCompat.Builder(context, channelId);
            // Pattern of 0 ms delay, 200 ms vibrate, 0 ms pause, 200 ms vibrate.
            builder.setVibrate(new long[]{0, 200, 0, 200});
            builder.setSound(null);
            // -1 sets every default flag, so the platform default sound, vibration and lights are
            // requested.
            builder.setDefaults(-1);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }

    private static void createNotificationChannel(Context context, String channelId,
                                                  String channelName, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (context == null) {
            return;
        }
        // Only ids this process has already handled skip the system lookup.
        if (mChannelIdSet.contains(channelId)) {
            return;
        }
        NotificationManager notificationManager = SystemServiceManager
                .getNotificationManager(context);
        if(notificationManager == null){
            return;
        }
        // Channels are matched by display name, not by id; the first channel whose name equals
        // channelName is taken.
        List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
        NotificationChannel systemChannel = null;
        if(notificationChannels!=null && !notificationChannels.isEmpty()){
            for(NotificationChannel notificationChannel : notificationChannels){
                if(notificationChannel ==null)
                    return;
                if(TextUtils.equals(channelName,notificationChannel.getName())){
                    systemChannel = notificationChannel;
                    break;
                }
            }
        }
        // A channel with the same name and id already exists. It is not added to the set, so later
        // calls run this lookup again.
        if(systemChannel!=null && TextUtils.equals(channelId,systemChannel.getId())){
            return;
        }
        // The name is held by another id. For example, a "default_channel" named 默认通知 is deleted
        // here when an empty id and name make this call create "default" under that same name.
        if(systemChannel!=null && !TextUtils.equals(channelId,systemChannel.getId())){
            notificationManager.deleteNotificationChannel(systemChannel.getId());
            mChannelIdSet.remove(systemChannel.getId());
        }
        NotificationChannel notificationChannel = new NotificationChannel(
                channelId, channelName, importance);
        // Channels below IMPORTANCE_HIGH get no vibration, lights or sound; the rest get lights
        // and the 0/200/0/200 pattern.
        if (importance < NotificationManager.IMPORTANCE_HIGH) {
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
        } else {
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 200, 0, 200});
            notificationChannel.setLockscreenVisibility(
                    NotificationCompat.VISIBILITY_PUBLIC);
        }
        // The player name overrides the branch above for any importance, turning off the badge,
        // vibration, lights and sound.
        if(PLAYER_CHANNEL_NAME.equals(channelName)){
            //渠道名称为播放器控制栏时的特殊设置
            //1.不需要角标
            notificationChannel.setShowBadge(false);
            //2.设置锁屏可见性
            notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
        }
        notificationManager.createNotificationChannel(notificationChannel);
        // Recorded only after the system call returns, so a call that throws leaves the id out of
        // the set.
        mChannelIdSet.add(channelId);
    }


}
