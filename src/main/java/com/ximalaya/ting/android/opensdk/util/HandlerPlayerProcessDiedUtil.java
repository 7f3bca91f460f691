/*
 * Restarts playback after the player service process dies while audio was playing.
 * mPlayerStatusListener records in mLastIsPlaying whether playback is running.
 * onServiceDisconnected stamps the disconnect time, and onServiceConnectedAndLastIsKilled, called
 * on reconnect, reloads the saved history play list and plays it from the saved index. All state
 * is static and shared. Quick repeated restarts are counted so that a player that keeps dying is
 * not restarted forever.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;

/**
 * 播放进程重启后恢复播放
 */
public class HandlerPlayerProcessDiedUtil {

    public static long restartTime;
    public static boolean restartService;
    private static long mLastDisconnectedTime;
    private static long mLastRestartPlayTime;
    private static int mShortRestartCount;

    public static boolean mLastIsPlaying;

    /**
     * Called when the service connection drops; the timestamp is compared on reconnect to tell a
     * quick process death from a long gap.
     */
    public static void onServiceDisconnected() {
        mLastDisconnectedTime = System.currentTimeMillis();
    }

    public static void onServiceConnectedAndLastIsKilled(Context context) {

        // Recovery is skipped in debug builds, when more than 5000 ms passed since the disconnect,
        // or when nothing was playing at that time.
        if (ConstantsOpenSdk.isDebug ||
                (System.currentTimeMillis() - mLastDisconnectedTime > 5000) ||
                !mLastIsPlaying) {
            return;
        }

        // A restart within 5000 ms of the previous one adds to the count, and anything slower
        // resets it to 0. Starting from 0, rapid restarts give counts 0, 1, 2, 3 and 4; the fifth,
        // at count 4, is suppressed.
        if (System.currentTimeMillis() - mLastRestartPlayTime <= 5000) {
            mShortRestartCount = mShortRestartCount + 1;
        } else {
            mShortRestartCount = 0;
        }

        mLastRestartPlayTime = System.currentTimeMillis();
        // Cleared before the limit check, so another recovery needs the listener to report a new
        // play start first.
        mLastIsPlaying = false;

        if (mShortRestartCount > 3) {
            return;
        }

        // The callback receives either the restored list or null, and plays only a non-null list
        // at its saved play index.
        loadHistoryPlayListToPlayerOnMainProcess(context, new IDataCallBack<CommonTrackList<Track>>() {

            @Override
            public void onSuccess(CommonTrackList<Track> object) {

                if (object != null) {
                    XmPlayerManager.getInstance(context).playList(object, object.getPlayIndex());
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Reads the JSON play list saved under "history_play_list" and the index saved under
     * "history_play_index", and rebuilds a CommonTrackList through Gson using a TypeToken for the
     * generic type. The work is handed to MyAsyncTask.execute, and the result is posted to the
     * main looper. The callback always gets onSuccess and never onError: it gets the list on
     * success, or null when nothing is saved or parsing fails.
     */
    public static void loadHistoryPlayListToPlayerOnMainProcess(Context context, IDataCallBack<CommonTrackList<Track>> callBack) {

        MyAsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                String historyPlayListJson = PlayListMMKVUtil.getInstance(context).getStringCompat("history_play_list");

                if (!TextUtils.isEmpty(historyPlayListJson)) {
                    try {
                        Type type = new TypeToken<CommonTrackList<Track>>() {
                        }.getType();
                        Gson gson = new Gson();
                        final CommonTrackList<Track> list = gson.fromJson(historyPlayListJson, type);
                        // A missing index defaults to 0, the first track in the list.
                        int index = PlayListMMKVUtil.getInstance(context).getIntCompat("history_play_index", 0);
                        list.setPlayIndex(index);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {

                                if (callBack != null) {
                                    callBack.onSuccess(list);
                                }
                            }
                        });

                        // This return prevents the fall-through below from also delivering null
                        // after a successful load.
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                        IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                        if (service != null) {
                            // For JSON or number format errors the report includes the raw saved
                            // JSON; any other exception is reported with its stack trace.
                            if (e instanceof NumberFormatException || e instanceof JsonSyntaxException) {
                                service.statErrorToXDCS("HistoryManager", "loadHistoryPlayListToPlayerOnMainProcess————setHistoryPlayListToPlayer" + e + "————————" + historyPlayListJson);
                            } else {
                                service.statErrorToXDCS("HistoryManager", "loadHistoryPlayListToPlayerOnMainProcess——————setHistoryPlayListToPlayer" + e + "____" + Log.getStackTraceString(e));
                            }
                        }
                    }
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Keeps mLastIsPlaying current: a play start sets it, and pause, stop, completion and error
     * clear it. Buffering, progress, prepare and switch events are ignored.
     */
    public static IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            mLastIsPlaying = true;

            // When restartService is set and playback starts within 5000 ms of restartTime, the
            // event is reported to XDCS.
            if (restartService) {
                if (System.currentTimeMillis() - restartTime <= 5000) {
                    Logger.d("zimotag", "HandlerPlayerProcessDiedUtil onPlayStart: ");
                    IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (service != null) {
                        service.statErrorToXDCS("exoRestartPlay", "killServiceAndStartIn5s");
                    }
                }

                // Both flags are cleared on the first play start after a restart, whether or not
                // the 5000 ms window was met, so each restart is reported at most once.
                restartTime = 0;
                restartService = false;
            }
        }

        @Override
        public void onPlayPause() {
            mLastIsPlaying = false;
        }

        @Override
        public void onPlayStop() {
            mLastIsPlaying = false;
        }

        @Override
        public void onSoundPlayComplete() {
            mLastIsPlaying = false;
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            mLastIsPlaying = false;
            return false;
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int position) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

        }
    };
}
