/*
 * Keeps the last known player state, screen state and foreground/background state in an MMKV store
 * under TAG, so the values outlive the player process. On the next start it can tell that the
 * previous run ended while playing with the screen off, and it reports error events. init must run
 * first: it registers this object as a player status listener, captures the application context,
 * checks the state the previous run left, and only then starts listening to screen changes. Player
 * callbacks write a status ordinal and a timestamp, and the screen listener writes the screen
 * state. postErrorEvent builds a PlayErrorModel on a background task and serializes it with Gson.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.PlayErrorModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.receive.FilterCarBluetoothDevice;
import com.ximalaya.ting.android.opensdk.player.receive.ScreenStatusReceiver;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.usetrace.UseTraceCollector;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

/**
 * A lazily created singleton that listens to player callbacks inside the player process and
 * persists what it sees rather than holding it in memory.
 */
public class PlayErrorStatisticManager implements IXmPlayerStatusListener {

    /**
     * Set by postErrorEvent when a type 1 event is built, and read or cleared through the static
     * accessors below.
     */
    public static final String HAS_HAPPENED_PLAY_ERROR_IN_BG_KEY = "HAS_HAPPENED_PLAY_ERROR_IN_BG_KEY";
    private static final String LOG_TAG = "play_state:___";
    public static final String TAG = "PlayErrorStatisticManager";

    public static final String LAST_PLAYER_ERROR_TYPE_KEY = "last_player_error_type_key";
    public static final String PLAYER_STATUS_KEY = "player_status_key";
    public static final String IS_APP_BACKGROUND_AT_PLAYER_STATUS_CHANGED_KEY = "is_app_background_at_player_status_changed_key";
    /**
     * Holds the epoch milliseconds of the last status save, stored as a string.
     */
    private static final String PLAYING_STATUS_TIME_KEY = "playing_status_time_key";

    /**
     * Holds 1 for screen on and 2 for screen off, as passed to the screen listener; reads default
     * to 1.
     */
    private static final String SCREEN_STATUS_KEY = "screen_status_key";

    private SharedPreferencesUtil mSharedPreferencesUtil;
    private Context mContext;

    private static PlayErrorStatisticManager mPlayErrorStatisticManager;
    /**
     * Starts true, so onPlayPauseByAudioFocusLoss reports nothing until a screen-off event
     * arrives.
     */
    private boolean mIsScreenOn = true;

    private PlayErrorStatisticManager() {
    }

    /**
     * After release() clears the field, the next call builds a fresh instance, and that instance
     * needs init again.
     */
    public static PlayErrorStatisticManager getSingleInstance() {
        if (mPlayErrorStatisticManager == null) {
            synchronized (PlayErrorStatisticManager.class) {
                if (mPlayErrorStatisticManager == null) {
                    mPlayErrorStatisticManager = new PlayErrorStatisticManager();
                }
            }
        }

        return mPlayErrorStatisticManager;
    }

    /**
     * mContext is set before onApplicationStart, because the report it may post reads mContext on
     * a worker thread. The screen listener is added last, so the stored screen state read at start
     * is still the one the previous run saved.
     */
    public void init(Context context) {
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
        mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(context.getApplicationContext());
        mContext = context.getApplicationContext();
        saveAppBackgroundState();
        onApplicationStart();
        ScreenStatusReceiver.addScreenStatusListener(mIScreenStatusListener);
    }

    /**
     * Only the static reference is cleared; the values persisted in MMKV stay for the next start.
     */
    public void release() {
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
        mPlayErrorStatisticManager = null;
        ScreenStatusReceiver.removeScreenStatusListener(mIScreenStatusListener);
    }

    /**
     * Stores the enum ordinal, so onApplicationStart and saveLastPlayErrorType depend on the
     * declaration order of PlayerStatus. Unlike savePlayStatus, it does not refresh the background
     * flag.
     */
    public void onPlayerStatusChange(PlayerStatus status) {
        MMKVUtil.getInstance(TAG).saveInt(PLAYER_STATUS_KEY, status.ordinal());
        Logger.d(TAG, "savePlayStatus____:" + status);
        saveEventTime();
    }

    /**
     * Maps true to the PLAYER_IS_PLAYING ordinal (1) and false to PLAYER_IS_PAUSE (0). The
     * background flag is refreshed before the status is written.
     */
    private void savePlayStatus(boolean isPlay) {
        int status = isPlay ? PlayerStatus.PLAYER_IS_PLAYING.ordinal() : PlayerStatus.PLAYER_IS_PAUSE.ordinal();
        saveAppBackgroundState();
        MMKVUtil.getInstance(TAG).saveInt(PLAYER_STATUS_KEY, status);
        Logger.d(TAG, "savePlayStatus____:" + status);
        saveEventTime();
    }

    private void saveEventTime() {
        MMKVUtil.getInstance(TAG).saveString(PLAYING_STATUS_TIME_KEY, "" + System.currentTimeMillis());
    }

    /**
     * If the last saved status was active and the screen was off (2), the previous run is taken to
     * have ended while playing in the background, and type 1 is reported. It reads the stored
     * event time before the pause save overwrites it.
     */
    private void onApplicationStart() {
        // The pause default means a first run, with an empty store, reports nothing.
        int status = MMKVUtil.getInstance(TAG).getInt(PLAYER_STATUS_KEY, PlayerStatus.PLAYER_IS_PAUSE.ordinal());
        int screenStatus = MMKVUtil.getInstance(TAG).getInt(SCREEN_STATUS_KEY, 1);
        if ((status > PlayerStatus.PLAYER_IS_PAUSE.ordinal()) && screenStatus == 2) {//2代表息屏
            String eventTime = MMKVUtil.getInstance(TAG).getString(PLAYING_STATUS_TIME_KEY);
            // Writing pause here, and resetting the screen state below, keeps the same ended
            // session from being reported again on the following start.
            savePlayStatus(false);
            // Turns the stored ordinal back into a constant; an ordinal outside the enum's range
            // would throw here.
            PlayerStatus playerStatus = PlayerStatus.values()[status];
            //重置这个状态
            MMKVUtil.getInstance(TAG).saveInt(SCREEN_STATUS_KEY, 1);
            postErrorEvent(1, "退出之前播放器状态：" + playerStatus, eventTime);
        }
    }

    /**
     * Reads from the default MMKV instance, not the TAG namespace; this class never writes that
     * key.
     */
    public boolean isLastPlayErrorByApplicationCrash() {
        return MMKVUtil.getInstance().getBoolean("key_app_low_memory_kill_by_notification", false);
    }

    /**
     * Returns null below API 30, before init, when the query throws, or when no entry belongs to
     * the player process.
     */
    private ApplicationExitInfo getLastPlayerApplicationExitInfo() {
        if (mContext == null) return null;
        if (Build.VERSION.SDK_INT < 30) return null;
        ApplicationExitInfo applicationExitInfo = null;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        //历史上所有退出原因
        List<ApplicationExitInfo> applicationExitInfos = null;
        try {
            // An empty package name and a pid of 0 ask for exit records of this app across all its
            // processes, capped at 16; any exception leaves the list null.
            applicationExitInfos = activityManager.getHistoricalProcessExitReasons("", 0, 16);
        } catch (Throwable throwable) {
            //忽略异常
        }

        if (applicationExitInfos != null && !applicationExitInfos.isEmpty()) {
            //遍历出 我们最新的一次 杀死信息
            for (ApplicationExitInfo exitInfo : applicationExitInfos) {
                if (exitInfo == null) continue;
                String processName = exitInfo.getProcessName();
                if (TextUtils.isEmpty(processName)) continue;
                // Takes the first record whose process is the player process and ignores records
                // for other processes.
                if ("com.ximalaya.ting.android:player".equals(processName)) {
                    applicationExitInfo = exitInfo;
                    break;
                }
            }
        }

        return applicationExitInfo;
    }

    public void onPlayServerResponseError(int errorCode, String errorMsg) {
        // Only these six codes are reported; every other code returns without posting.
        if (errorCode != -1 && errorCode != -3 && errorCode != 704 && errorCode != 705 && errorCode != 927 && errorCode != 929) {
            return;
        }
        //负数错误码转为正数上报
        if (errorCode < 0) {
            // For example, -1 becomes 11 and -3 becomes 13, while 704 and the other positive codes
            // pass through unchanged.
            errorCode = Math.abs(errorCode) + 10;
        }
        Logger.i(TAG, "playError:" + errorCode + "__errorMsg:" + errorMsg);
        postErrorEvent(errorCode, errorMsg);
    }


    public static boolean isHasHappenedPlayErrorInBg() {
        return MMKVUtil.getInstance(TAG).getBoolean(HAS_HAPPENED_PLAY_ERROR_IN_BG_KEY, false);
    }

    public static void setHasHappenedPlayErrorInBg() {
        MMKVUtil.getInstance(TAG).saveBoolean(HAS_HAPPENED_PLAY_ERROR_IN_BG_KEY, true);
    }

    public static void resetHasHappenedPlayErrorInBg() {
        MMKVUtil.getInstance(TAG).saveBoolean(HAS_HAPPENED_PLAY_ERROR_IN_BG_KEY, false);
    }

    private void postErrorEvent(int playError, String errorMsg) {
        // Stamps the event with the current time.
        postErrorEvent(playError, errorMsg, "" + System.currentTimeMillis());
    }

    /**
     * Below API 30 nothing is posted for any type. The fields are read later on the MyAsyncTask
     * worker, not on the caller's thread.
     */
    public void postErrorEvent(int playErrorId, String errorMsg, String time) {
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }

        MyAsyncTask.execute(() -> {
            Gson json = new Gson();
            PlayErrorModel playErrorModel = new PlayErrorModel();
            //蓝牙数据上传
            playErrorModel.setBluetoothJson(json.toJson(FilterCarBluetoothDevice.getBluetoothStateModel()));
            playErrorModel.setPlayErrorType(playErrorId);
            String upLoadLog = errorMsg;
            playErrorModel.setErrorMsg(upLoadLog);
            playErrorModel.setTime(time);
            playErrorModel.setProcessOomAdj(SystemUtil.getProOomAdjByFile());
            // Records the screen state at upload time, using the same 1/2 encoding as
            // SCREEN_STATUS_KEY.
            playErrorModel.setScreenState(SystemUtil.isScreenOn(mContext) ? 1 : 2);
            // Only type 1 gets process exit details, settings and the battery-optimization state.
            if (playErrorId == 1) {
                ApplicationExitInfo applicationExitInfo = getLastPlayerApplicationExitInfo();
                String systemSettings = SystemUtil.getSystemSettings(mContext);
                if (applicationExitInfo != null) {
                    //更新日志
                    playErrorModel.setErrorMsg(errorMsg + "_____" + applicationExitInfo.getReason() + " (" + AppExitInfoManager.reasonCodeToString(applicationExitInfo.getReason()) + ")____" + applicationExitInfo.getDescription() + "_____" + systemSettings);
                    // When an exit record exists, its importance replaces the oom adj read from
                    // file, and its timestamp replaces the time the caller passed in.
                    playErrorModel.setProcessOomAdj(applicationExitInfo.getImportance() + "");
                    //进程挂掉的时间
                    playErrorModel.setTime(applicationExitInfo.getTimestamp() + "");
                    playErrorModel.setAppExitType(applicationExitInfo.getReason());
                } else {
                    //更新日志
                    playErrorModel.setErrorMsg(errorMsg + "_____" + systemSettings);
                }
                playErrorModel.setSystemSettings(systemSettings);
                playErrorModel.setInWhiteList(SystemUtil.isIgnoringBatteryOptimizations(mContext));
                // Has the same effect as setHasHappenedPlayErrorInBg.
                MMKVUtil.getInstance(TAG).saveBoolean(HAS_HAPPENED_PLAY_ERROR_IN_BG_KEY, true);
            }
            String errorLog = null;
            // A serialization failure is only printed, and nothing is reported for that event.
            try {
                errorLog = json.toJson(playErrorModel);
                Log.i(TAG, "playError:" + playErrorId + "____errorLog:" + errorLog);
                reflectXmApmStatLog(errorLog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onPlayStart() {
        // Persists the playing status, so an unexpected process end from here on is seen as dying
        // while active.
        savePlayStatus(true);
        UseTraceCollector.log(LOG_TAG + "onPlayStart");
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onPlayPause() {
        UseTraceCollector.log(LOG_TAG + "onPlayPause");
        // Persists pause, so an ordinary pause is never reported at the next start.
        savePlayStatus(false);
    }

    public void onPlayPauseByAudioFocusLoss() {
        // Reported as type 5 only when the last screen event turned the screen off.
        if (mIsScreenOn) return;

        postErrorEvent(5, "焦点被强占导致播放暂停", "" + System.currentTimeMillis());
    }

    @Override
    public void onPlayStop() {
        savePlayStatus(false);
        UseTraceCollector.log(LOG_TAG + "onPlayStop");
    }

    @Override
    public void onSoundPlayComplete() {
        // Completion counts as inactive, the same as stop and pause.
        savePlayStatus(false);
        UseTraceCollector.log(LOG_TAG + "onSoundPlayComplete");
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        UseTraceCollector.log(LOG_TAG + "onSoundSwitch");
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        // Refreshes the background flag on every progress tick, so saveLastPlayErrorType sees
        // recent foreground state during long playback.
        saveAppBackgroundState();
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        UseTraceCollector.log(LOG_TAG + "onError");
        return false;
    }

    @Override
    public void onBufferProgress(int percent) {
    }

    private void saveAppBackgroundState() {
        try {
            // The resumed-activity count lives in the default MMKV instance; 0 or less is taken to
            // mean the app is in the background.
            int activityCount = MMKVUtil.getInstance().getInt("mmkv_key_resume_activity_count", 0);
            MMKVUtil.getInstance(TAG).saveBoolean(IS_APP_BACKGROUND_AT_PLAYER_STATUS_CHANGED_KEY, activityCount <= 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores true only when the saved status is above pause and the app was in the background. For
     * example, AD_IS_PLAYING (5) with background true stores true, and PLAYER_IS_PAUSE (0) stores
     * false whatever the background flag is.
     */
    public void saveLastPlayErrorType() {
        int playerStatus = MMKVUtil.getInstance(TAG).getInt(PLAYER_STATUS_KEY, PlayerStatus.PLAYER_IS_PAUSE.ordinal());
        boolean isAppBackground = MMKVUtil.getInstance(TAG).getBoolean(IS_APP_BACKGROUND_AT_PLAYER_STATUS_CHANGED_KEY, false);

        Logger.d("feiwen", "saveLastPlayErrorType playerStatusIndex = " + playerStatus + ", isAppBackground = " + isAppBackground);

        if ((playerStatus > PlayerStatus.PLAYER_IS_PAUSE.ordinal()) && isAppBackground) {
            MMKVUtil.getInstance(TAG).saveBoolean(LAST_PLAYER_ERROR_TYPE_KEY, true);
            return;
        }
        MMKVUtil.getInstance(TAG).saveBoolean(LAST_PLAYER_ERROR_TYPE_KEY, false);
    }

    private void reflectXmApmStatLog(String logStr) {
    }

    /**
     * Ordinal 0 is pause, and every later constant counts as active in the ordinal comparisons, so
     * new constants must not go before PLAYER_IS_PAUSE.
     */
    public enum PlayerStatus {
        PLAYER_IS_PAUSE,
        PLAYER_IS_PLAYING,
        READY_FOR_PLAY_NEXT,
        START_GET_AD_INFO,
        GOT_AD_INFO,
        AD_IS_PLAYING,
        AD_IS_FINISHED;

    }

    private ScreenStatusReceiver.IScreenStatusListener mIScreenStatusListener = new ScreenStatusReceiver.IScreenStatusListener() {
        @Override
        public void onScreenStatusChange(int screenStatus) {
            // Any value other than 1 is treated as screen off, and the raw value is persisted for
            // the next start.
            if (screenStatus == 1)
                PlayErrorStatisticManager.this.mIsScreenOn = true;
            else
                PlayErrorStatisticManager.this.mIsScreenOn = false;
            MMKVUtil.getInstance(TAG).saveInt(SCREEN_STATUS_KEY, screenStatus);
        }
    };
}
