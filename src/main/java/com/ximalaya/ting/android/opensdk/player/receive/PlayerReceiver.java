/*
 * Maps the notification's broadcast actions onto calls to the running XmPlayerService. It does
 * nothing when the service is gone, when the action is missing or when the action is unknown, so a
 * stale button after the service has died is ignored.
 */
package com.ximalaya.ting.android.opensdk.player.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

/**
 * The player notification's buttons: play/pause, next, previous, 15 s back and forward, like,
 * and close (stop and drop the notification). The list and sign-in buttons open app pages,
 * which the app's own receiver does.
 */
public class PlayerReceiver extends BroadcastReceiver {
    public static final String ACTION_START_PAUSE = "com.ximalaya.ting.android.ACTION_CONTROL_START_PAUSE";
    public static final String ACTION_PLAY_NEXT = "com.ximalaya.ting.android.ACTION_CONTROL_PLAY_NEXT";
    public static final String ACTION_PLAY_PRE = "com.ximalaya.ting.android.ACTION_CONTROL_PLAY_PRE";
    public static final String ACTION_CLOSE = "com.ximalaya.ting.android.ACTION_CLOSE";
    public static final String ACTION_PLUS_TIME = "com.ximalaya.ting.android.ACTION_PLUS_TIME";
    public static final String ACTION_LESS_TIME = "com.ximalaya.ting.android.ACTION_LESS_TIME";
    public static final String ACTION_LIKE = "com.ximalaya.ting.android.ACTION_LIKE";

    /**
     * 15 000 ms, the step for both skip buttons.
     */
    private static final int SKIP_MS = 15 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (service == null || intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        // the notification names its buttons' actions with a "_MAIN" suffix in the main app packages
        // (XmNotificationPendingIntentCreateUtils)
        if (action.endsWith("_MAIN")) {
            // E.g. ACTION_PLAY_NEXT + "_MAIN" becomes ACTION_PLAY_NEXT, so both forms reach the
            // same case.
            action = action.substring(0, action.length() - "_MAIN".length());
        }
        switch (action) {
            case ACTION_START_PAUSE:
                if (service.isPlaying()) {
                    service.pausePlay(true);
                } else {
                    service.startPlay(true);
                }
                break;
            case ACTION_PLAY_NEXT:
                service.playNext();
                break;
            case ACTION_PLAY_PRE:
                service.playPre();
                break;
            case ACTION_PLUS_TIME:
                // Clamped to the duration when it is known: at 50 000 ms of 60 000, forward goes
                // to 60 000. With a duration of 0 or less there is no clamp.
                service.seekTo(service.getDuration() > 0
                        ? Math.min(service.getPlayCurrPosition() + SKIP_MS, service.getDuration())
                        : service.getPlayCurrPosition() + SKIP_MS);
                break;
            case ACTION_LESS_TIME:
                // Never goes below 0: at 10 000 ms, back goes to 0.
                service.seekTo(Math.max(service.getPlayCurrPosition() - SKIP_MS, 0));
                break;
            case ACTION_LIKE:
                NotificationLikeManager.INSTANCE.changeLikeState();
                break;
            case ACTION_CLOSE:
                service.pausePlay(true);
                // Pauses first, then stopForeground(true) also removes the notification; nothing
                // here stops the service itself.
                service.stopForeground(true);
                break;
            default:
                break;
        }
    }
}
