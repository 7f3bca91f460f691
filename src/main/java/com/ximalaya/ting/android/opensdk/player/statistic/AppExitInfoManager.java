/*
 * Records the player state into the Android process state summary while the app runs, and on a
 * later start reads the system's historical exit records to log unexpected kills. In the main
 * process it listens to player status through XmPlayerManager, waiting for the connection if
 * needed; in the player process it registers on the service directly. Play events and screen
 * changes call recordOomAdj, which debounces a JSON write of play status, process importance and
 * screen status. onNeedCheckAppExitInfo later parses that JSON back from each exit record, drops
 * installs, swipe cleanups and paused or screen-on user cases, and logs the rest once per record.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ProcessStateSummary;
import com.ximalaya.ting.android.opensdk.model.XmAppExitInfo;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.manager.BgPlayOptManager;
import com.ximalaya.ting.android.opensdk.player.receive.ScreenStatusReceiver;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.util.List;

public class AppExitInfoManager implements IXmPlayerStatusListener {
    private static final String TAG = "AppExitInfoManager";
    /**
     * There are separate keys so the main process and the player process each remember their own
     * last reported exit timestamp; getLastExitTimeKey picks the right one.
     */
    private static final String sLastExitTimeKey = "last_exit_time_key";
    private static final String sPlayerLastExitTimeKey = "player_last_exit_time_key";
    public static final String sAbTestIdKey = "is_bg_play_opt_open";
    private static final int sMaxUploadSize = 2;
    private Context mContext;
    private boolean mIsMainProcess;
    private Runnable mRecordOomAdj;
    /**
     * Summary object reused by every recordOomAdj write. It is created in initialize after the
     * exit check, so a write that runs before then is dropped by the null check in the runnable.
     */
    private ProcessStateSummary mProcessStateSummary;
    /**
     * Latest screen state, updated by the screen listener and copied into each summary write.
     */
    private int mScreenStatues;

    private static class AppExitInfoManagerHolder {
        private static AppExitInfoManager sAppExitInfoManager = new AppExitInfoManager();
    }

    public static AppExitInfoManager getSingleInstance() {
        return AppExitInfoManagerHolder.sAppExitInfoManager;
    }

    private AppExitInfoManager() {
    }

    /**
     * Call this once before play events arrive. It sets the context used by every callback, checks
     * the previous exit records, then starts tracking screen state. The screen receiver is
     * initialized only in the main process, but the listener is added in both processes.
     */
    public void initialize(Context context) {
        mContext = context;

        mIsMainProcess = ProcessUtil.isMainProcess(context);
        if (mIsMainProcess) {
            if (XmPlayerManager.getInstance(context).isConnected()) {
                XmPlayerManager.getInstance(context).addPlayerStatusListener(this);
            } else {
                XmPlayerManager.getInstance(context).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                    @Override
                    public void onConnected() {
                        XmPlayerManager.getInstance(context).addPlayerStatusListener(AppExitInfoManager.this);
                    }
                });
            }
        } else {
            XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
        }

        // The check runs before the summary object exists and before the summary is reset below,
        // so it reads the records left by the previous run.
        onNeedCheckAppExitInfo(mContext);
        mProcessStateSummary = new ProcessStateSummary();
        if (mIsMainProcess) {
            ScreenStatusReceiver.init(mContext);
        }
        ScreenStatusReceiver.addScreenStatusListener(mIScreenStatusListener);
        //1：亮屏，2：灭屏
        mScreenStatues = SystemUtil.isScreenOn(mContext) ? 1 : 2;
        //setProcessStateSummary可能会抛出异常，把这个接口进行try
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                // Resets this process's summary to null until the first recordOomAdj write
                // replaces it.
                activityManager.setProcessStateSummary(null);
            }
        } catch (Throwable e) {}
    }

    private String getLastExitTimeKey() {
        return mIsMainProcess ? sLastExitTimeKey : sPlayerLastExitTimeKey;
    }

    public void onNeedCheckAppExitInfo(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ApplicationExitInfo> applicationExitInfos = null;
        try {
            // Asks for at most 16 records. The code below treats index 0 as the newest.
            applicationExitInfos = activityManager.getHistoricalProcessExitReasons("", 0, 16);
        } catch (Throwable e) {
            applicationExitInfos = null;
        }
        if (applicationExitInfos == null || applicationExitInfos.isEmpty()) {
            return;
        }

        //上次上报的最后被杀时间
        long lastExitTime = MMKVUtil.getInstance().getLong(getLastExitTimeKey(), 0);
        //最新一条被杀记录的时间戳
        long newestTimestamp = applicationExitInfos.get(0).getTimestamp();
        // If no record is newer than the last reported kill, all were handled before. For example,
        // a stored value of 1000 and a newest record of 1000 returns here.
        if (newestTimestamp <= lastExitTime) {
            return;
        }
        //仅针对当前进程
        MMKVUtil.getInstance().saveLong(getLastExitTimeKey(), newestTimestamp);


        for (ApplicationExitInfo info : applicationExitInfos) {
            if (info == null) {
                continue;
            }

            final ApplicationExitInfo applicationExitInfo = info;
            String processName = applicationExitInfo.getProcessName();
            if (TextUtils.isEmpty(processName)) {
                continue;
            }

            // Each process reports only exits carrying its own process name, so the main and
            // player processes never log the same record.
            if (mIsMainProcess) {
                if (!processName.equals("com.ximalaya.ting.android")) {
                    continue;
                }
            } else {
                if (!processName.equals("com.ximalaya.ting.android:player")) {
                    continue;
                }
            }

            final int reason = applicationExitInfo.getReason();
            final String description = applicationExitInfo.getDescription();
            if (!TextUtils.isEmpty(description) && description.contains("installPackage")) {
                continue;
            }
            if (reason == ApplicationExitInfo.REASON_OTHER && !TextUtils.isEmpty(description) &&
                    (description.contains("REQUEST_INSTALL_PACKAGES") || description.contains("SwipeUpClean"))) {
                continue;
            }

            // Records are ordered newest first, so the first one not newer than the stored time
            // means all remaining ones were seen in an earlier run. The loop ends here instead of
            // skipping.
            if (applicationExitInfo.getTimestamp() <= lastExitTime) {
                return;
            }

            // Parsing and logging run off the calling thread, with one task queued per matching
            // record.
            MyAsyncTask.execute(() -> {
                Gson gson;
                try {
                    gson = new Gson();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                ProcessStateSummary processStateSummary;
                try {
                    // The summary bytes hold the JSON that recordOomAdj wrote in the exited
                    // process. A record without it, or with text that is empty or fails to parse,
                    // is dropped.
                    byte[] processStateSummaryBytes = applicationExitInfo.getProcessStateSummary();
                    String stateString = new String(processStateSummaryBytes);
                    if (TextUtils.isEmpty(stateString)) {
                        return;
                    }

                    processStateSummary = gson.fromJson(stateString, ProcessStateSummary.class);
                    if (processStateSummary == null) {
                        return;
                    }
                    // With the screen on, exits with reason codes 10 or 11 are skipped. The same
                    // codes with the screen off are still logged.
                    if (processStateSummary.getScreenStatus() == 1) {
                        if (reason == 11 || reason == 10) {
                            return;
                        }
                    }

                    // A process killed while paused is not reported; only other recorded play
                    // statuses go on.
                    if (processStateSummary.getPlayStatus() == PlayErrorStatisticManager.PlayerStatus.PLAYER_IS_PAUSE.ordinal()) {
                        return;
                    }
                } catch (Throwable e) {
                    return;
                }

                try {
                    XmAppExitInfo xmAppExitInfo = getFromAppExitInfo(applicationExitInfo, processStateSummary);
                    String applicationExitInfoString;
                    applicationExitInfoString = gson.toJson(xmAppExitInfo);
                    Logger.i(TAG, "applicationExitInfoString:" + applicationExitInfoString);
                    // Sets a flag in the default MMKV store for every record that reaches logging,
                    // whatever its reason.
                    MMKVUtil.getInstance().saveBoolean("key_app_low_memory_kill_by_notification", true);
                    XmLogger.log("apm", "appExitInfo", applicationExitInfoString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Copies the system record into the log model. The reason is stored as the numeric code
     * followed by its name from reasonCodeToString in parentheses.
     */
    private XmAppExitInfo getFromAppExitInfo(ApplicationExitInfo applicationExitInfo, ProcessStateSummary processStateSummary) {
        XmAppExitInfo xmAppExitInfo = new XmAppExitInfo();
        xmAppExitInfo.setDescription(applicationExitInfo.getDescription());
        xmAppExitInfo.setImportance(applicationExitInfo.getImportance());
        xmAppExitInfo.setProcessName(applicationExitInfo.getProcessName());
        xmAppExitInfo.setReason(applicationExitInfo.getReason() + " (" + reasonCodeToString(applicationExitInfo.getReason()) + ")");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            xmAppExitInfo.setTimestamp(applicationExitInfo.getTimestamp() + "");
        }
        xmAppExitInfo.setPss(applicationExitInfo.getPss() + "");
        xmAppExitInfo.setRss(applicationExitInfo.getRss() + "");
        xmAppExitInfo.setStatus(applicationExitInfo.getStatus() + "");
        xmAppExitInfo.setInWhiteList(SystemUtil.isIgnoringBatteryOptimizations(mContext));
        if (processStateSummary != null) {
            try {
                // BgPlayOptManager is told about a kill during playback only when the recorded
                // status is above 0 and the exit is under 86,400,000 ms (24 hours) old. For
                // example, an exit 25 hours ago is logged but not forwarded.
                if (processStateSummary.getPlayStatus() > 0
                        && (System.currentTimeMillis() - applicationExitInfo.getTimestamp()) < 24 * 60 * 60 * 1000) {
                    BgPlayOptManager.getSingleInstance().onKillBySystemWhenPlayingAndroid11(mContext);
                }
                xmAppExitInfo.setPlayStatus(processStateSummary.getPlayStatus() + "");
                xmAppExitInfo.setOomAdj(processStateSummary.getOomAdj());
                xmAppExitInfo.setScreenStatus(processStateSummary.getScreenStatus());
            } catch (Exception e) {}
        }
        return xmAppExitInfo;
    }

    public void recordOomAdj(Context context) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        // One runnable is created lazily and reused, so the remove call below can find earlier
        // posts.
        if (mRecordOomAdj == null) {
            mRecordOomAdj = new Runnable() {
                @Override
                public void run() {
                    // Play status comes from the value stored under PlayErrorStatisticManager's
                    // store, defaulting to paused, not from the live player.
                    int playStatus = MMKVUtil.getInstance(PlayErrorStatisticManager.TAG).getInt("player_status_key",
                            PlayErrorStatisticManager.PlayerStatus.PLAYER_IS_PAUSE.ordinal());

                    if (mProcessStateSummary == null) {
                        return;
                    }
                    mProcessStateSummary.setPlayStatus(playStatus);
                    mProcessStateSummary.setOomAdj(SystemUtil.getProImportance(context) + "");
                    mProcessStateSummary.setScreenStatus(mScreenStatues);

                    Gson gson = new Gson();
                    String stateString = gson.toJson(mProcessStateSummary);
                    Logger.i(TAG, "stateString:____" + stateString);
                    try {
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        activityManager.setProcessStateSummary(stateString.getBytes());
                    } catch (Throwable e) {}
                }
            };
        }

        // Removing before reposting debounces the write. A start and a pause 100 ms apart produce
        // one summary write, 200 ms after the pause, carrying the later state.
        XmAppHelper.removeTaskInOnWorkThread(mRecordOomAdj);

        XmAppHelper.runOnOnWorkThreadDelayed(mRecordOomAdj, 200);
    }

    private boolean isPlaying() {
        if (mContext == null) {
            return false;
        }

        boolean isPlaying = false;
        if (ProcessUtil.isMainProcess(mContext)) {
            isPlaying = XmPlayerManager.getInstance(mContext).isPlaying();
        } else {
            isPlaying = XmPlayerService.getPlayerSrvice().isPlaying();
        }

        return isPlaying;
    }

    /**
     * Start, pause, error, completion and stop each refresh the summary, so it reflects the state
     * at the latest of these events.
     */
    @Override
    public void onPlayStart() {
        getSingleInstance().recordOomAdj(mContext);
    }

    @Override
    public void onPlayPause() {
        getSingleInstance().recordOomAdj(mContext);
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        getSingleInstance().recordOomAdj(mContext);
        return false;
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundPlayComplete() {
        getSingleInstance().recordOomAdj(mContext);
    }

    @Override
    public void onPlayStop() {
        getSingleInstance().recordOomAdj(mContext);
    }

    /**
     * Screen changes update the cached status and rewrite the summary through the same debounced
     * path.
     */
    private ScreenStatusReceiver.IScreenStatusListener mIScreenStatusListener = new ScreenStatusReceiver.IScreenStatusListener() {
        @Override
        public void onScreenStatusChange(int status) {
            mScreenStatues = status;
            recordOomAdj(mContext);
        }
    };

    /**
     * Maps exit reason codes to readable names. Any code without a case becomes UNKNOWN.
     */
    public static String reasonCodeToString(int reason) {

        switch (reason) {
            case ApplicationExitInfo.REASON_EXIT_SELF:
                return "EXIT_SELF";
            case ApplicationExitInfo.REASON_SIGNALED:
                return "SIGNALED";
            case ApplicationExitInfo.REASON_LOW_MEMORY:
                return "LOW_MEMORY";
            case ApplicationExitInfo.REASON_CRASH:
                return "APP CRASH(EXCEPTION)";
            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                return "APP CRASH(NATIVE)";
            case ApplicationExitInfo.REASON_ANR:
                return "ANR";
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                return "INITIALIZATION FAILURE";
            case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                return "PERMISSION CHANGE";
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                return "EXCESSIVE RESOURCE USAGE";
            case ApplicationExitInfo.REASON_USER_REQUESTED:
                return "USER REQUESTED";
            case ApplicationExitInfo.REASON_USER_STOPPED:
                return "USER STOPPED";
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                return "DEPENDENCY DIED";
            case ApplicationExitInfo.REASON_OTHER:
                return "OTHER KILLS BY SYSTEM";
            default:
                return "UNKNOWN";
        }
    }
}
