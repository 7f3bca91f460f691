/*
 * When the sustained-listen flag stored in MMKV is true, checkImportance schedules a single check
 * on a work thread one second later. That check only acts while the player service exists and is
 * playing. If SystemUtil reports a process importance above 200, the check asks the service to
 * start in the foreground. The first such low reading in the process is also reported through XDCS
 * and the play-exception channel. The context is captured once as the application context and is
 * then read by the scheduled runnable.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayExceptionModel;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayExceptionCollector;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

/**
 * @Desc 播放进程重要性watch dog
 */
public class PlayerProcessImportanceWatchDog {

    /**
     * Lazy holder: the JVM creates the instance when getSingleInstance first touches this class.
     */
    private static class PlayerProcessImportanceWatchDogHolder{
        private static PlayerProcessImportanceWatchDog sInstance = new PlayerProcessImportanceWatchDog();
    }

    public static PlayerProcessImportanceWatchDog getSingleInstance(){
        return PlayerProcessImportanceWatchDogHolder.sInstance;
    }

    /**
     * Set on the first enabled check only; later calls keep the first application context.
     */
    private Context mContext;
    /**
     * Static, so the report is sent at most once per process, while the foreground start still
     * repeats on every low reading.
     */
    private static boolean mIsReported;

    /**
     * 检查重要性
     * @param context
     */
    public void checkImportance(Context context) {
        boolean isStartSustainedListenService = MMKVUtil.getInstance().getBoolean("is_start_sustained_listen_service");
        // Unless the flag reads true, nothing is scheduled and no context is captured.
        if(!isStartSustainedListenService)
            return;
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // Removing before posting debounces: several calls within one second collapse into one
        // check 1000 ms after the last call.
        XmAppHelper.removeTaskInOnWorkThread(mRunnable);
        XmAppHelper.runOnOnWorkThreadDelayed(mRunnable,1000);
    }

    private Runnable mRunnable = new Runnable() {
        public void run() {
            XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
            if (playerService != null && playerService.isPlaying()) {
                int importance = SystemUtil.getProImportance(mContext);
                Logger.i("PlayerProcessImportanceWatchDog", "player_process_importance:____" + importance);
                if (importance > 200) {
                    // This runs before the reported check, so every later low reading still starts
                    // the service in the foreground.
                    XmPlayerService.getPlayerSrvice().startForegroundService();
                    if(mIsReported)
                        return;
                    // 通过XDCS上报
                    IXdcsPost iXdcsPost= RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if(iXdcsPost!= null){
                        iXdcsPost.statErrorToXDCS("PlayerProcessImportanceWatchDog", "importance = " + importance);
                    }
                    // 通过播放通道上报
                    PlayExceptionModel playExceptionModel = new PlayExceptionModel();
                    playExceptionModel.playerProcessLevelLow = true;
                    playExceptionModel.errorMsg = importance+"";
                    PlayExceptionCollector.postData(playExceptionModel);
                    // Set only after both channels have been posted to.
                    mIsReported = true;
                }
            }
        }
    };
}
