/*
 * Reports where play, pause and stop events come from while the screen is off. Each public entry
 * passes an event name to log, which captures the calling thread's stack and reports the joined
 * frames through Logger and PlayExceptionCollector when a frame belongs to a media-control,
 * wired-control or player receiver class. One static timestamp is shared by all three events and
 * limits reports to one per 10 seconds. BLUE_TOOTH_INIT_TIME is compared with the current time
 * only to tag each report.
 */
package com.ximalaya.ting.android.opensdk.manager;

import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayExceptionCollector;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 监控暂停来源
 */
public class PlayerPauseMonitor {

    // 上次更新日志上传时间
    private static long laseUploadTime = System.currentTimeMillis();

    public static long BLUE_TOOTH_INIT_TIME = 0;

    public static final String PAUSE = "pause";
    public static final String PLAY = "play";
    public static final String STOP = "stop";

    private static void log(String desc) {
        try {
            // True only when the event arrives less than 3000 ms after BLUE_TOOTH_INIT_TIME. For
            // example, an init time of 10000 and a current time of 12500 give 2500, so the flag is
            // true. While the field stays 0 the flag is false.
            boolean blue_tooth_init = System.currentTimeMillis() - BLUE_TOOTH_INIT_TIME < 3000;
            XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
            if (playerService == null) {
                return;
            }

            // 如果要上报的是暂停广播或者是停止广播，先检查一下player是否真的是暂停状态，如果是关闭状态说明是不需要上报的
            if ("pause".equals(desc) || "stop".equals(desc)) {
                // Only pause and stop are filtered: if the service says it is not playing, nothing
                // is reported. Play events skip this check.
                if (playerService != null && !playerService.isPlaying()) {
                    return;
                }
            }

            // 如果屏幕未打开就收到播放/暂停的广播
            if (!WifiSleepMonitor.getInstance().isScreenOn()) {
                StackTraceElement[] arr = Thread.currentThread().getStackTrace();
                if (arr == null || arr.length <= 0) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                boolean isSystemBroadCast = false;
                boolean isPlayNext = false;
                // Each frame is appended with no separator. A flag is set if any frame's text
                // contains the matching substring.
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].toString().contains("MediaControlManagerCompat")
                            || arr[i].toString().contains("WireControlReceiver") || arr[i].toString().contains("PlayerReceiver")) {
                        isSystemBroadCast = true;
                    }
                    if (arr[i].toString().contains("playNext")) {
                        isPlayNext = true;
                    }
                    sb.append(arr[i].toString());
                }

                // 不足20k，且距离上次打印间隔超过10秒
                long maxLength = 1024 * 20L;
                long length = sb.toString().getBytes().length;
                // All three gates must hold: a receiver frame was found, the trace encodes to
                // fewer than 20480 bytes in the default charset, and more than 10000 ms have
                // passed since the last report. A dropped event leaves the timestamp unchanged.
                if (isSystemBroadCast && length < maxLength && (System.currentTimeMillis() - laseUploadTime > 10000)) {
                    // 更新最后更新时间
                    laseUploadTime = System.currentTimeMillis();
                    // A playNext frame takes priority over desc, so a stop or play raised while
                    // skipping tracks is reported as play_exception_next.
                    if (isPlayNext) {
                        Logger.i("PlayerPauseMonitor", "blue_tooth_init" + blue_tooth_init + " play next : " + sb.toString());
                        PlayExceptionCollector.statToXDCSError("play_exception_next", "blue_tooth_init" + blue_tooth_init + "  " + sb.toString());
                    }else if (PAUSE.equals(desc)) {
                        Logger.i("PlayerPauseMonitor", "blue_tooth_init" + blue_tooth_init + " pause : " + sb.toString());
                        PlayExceptionCollector.statToXDCSError("play_exception_pause","blue_tooth_init" + blue_tooth_init + "  " + sb.toString());
                    } else if (STOP.equals(desc)) {
                        Logger.i("PlayerPauseMonitor", "blue_tooth_init" + blue_tooth_init + " stop : " + sb.toString());
                        PlayExceptionCollector.statToXDCSError("play_exception_stop","blue_tooth_init" + blue_tooth_init + "  " + sb.toString());

                    } else if (PLAY.equals(desc)) {
                        Logger.i("PlayerPauseMonitor", "blue_tooth_init" + blue_tooth_init + " play : " + sb.toString());
                        PlayExceptionCollector.statToXDCSError("play_exception_play", "blue_tooth_init" + blue_tooth_init + "  " + sb.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String MEDIA = "MediaControlManagerCompat";
    private static final String RECEIVER = "WireControlReceiver";
    private static final String RECEIVER_ = "PlayerReceiver";


    public static void playStopHappen() {
        log(STOP);
    }

    public static void playPauseHappen() {
        log(PAUSE);
    }

    public static void playStartHappen() { log(PLAY); }

}
