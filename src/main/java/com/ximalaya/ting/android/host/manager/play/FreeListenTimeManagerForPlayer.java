/*
 * Keeps a free-listening time balance, in seconds, inside the player process. It takes the
 * playback time that has passed off a cached balance and reports the seconds used to a server. The
 * instance registers as a player status listener and a base-info listener. Start and progress
 * callbacks stamp mLastStartTime, and pause, stop, switch, progress, buffering and error callbacks
 * turn the time since that stamp into whole seconds through saveDurationOnStateChange. Used
 * seconds not yet reported, and the balance, are saved to MMKV and sent by countDownTimeToRemote;
 * a successful reply clears the unsent count and takes the server balance. checkTrackType decides
 * whether the current track is counted at all, and registered listeners are told about changes, an
 * empty balance and the end of all-day free listening.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenLogManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.SceneInfoUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.SendPlayStaticManager;
import com.ximalaya.ting.android.opensdk.player.manager.SoundPatchManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FreeListenTimeManagerForPlayer implements IXmPlayerStatusListener, IXmPlayerBaseInfoRequestListener {
    /**
     * Polling interval in milliseconds for the all-day deadline check in
     * startAllDayListenTimeOutCountDown.
     */
    private static final long CHECK_PERIOD = 1500;
    private static volatile FreeListenTimeManagerForPlayer mInstance;
    public static final String PLAYED_NOT_SYNC_TIME = "played_not_sync_time";
    public static final String REMAIN_TIME = "free_listen_remain_time";
    /**
     * Stamp from elapsedRealtime marking the start of the span not yet counted; 0 means no span is
     * pending.
     */
    private long mLastStartTime;
    /**
     * Time of the last forceUpdateLimitTime call; onPlayProgress uses it to save locally at most
     * once every 5 seconds.
     */
    private long mLastSaveTime;
    /**
     * Guard that keeps a single decrease request in flight; both request callbacks clear it.
     */
    private boolean mIsDoingCountDownTime;

    /**
     * Seconds taken off locally but not yet confirmed by the server; init resends them if the
     * process restarts.
     */
    private int mPlayedNotSyncTime;
    /**
     * Balance in seconds; when it is 0, pause, stop and switch skip accounting, and onPlayStart
     * sets no stamp.
     */
    private int mRemainTime;
    private static String TAG = "FreeListenTimeManager";
    /**
     * Appended last to the signature input in countDownTimeToRemote.
     */
    private static String KEY = "YOUR_SIGN_KEY";
    private ScheduledThreadPoolExecutor mService;
    private ScheduledFuture<?> mTask;
    /**
     * Minimum gap in milliseconds between unforced server syncs; -1 means it has not yet been
     * loaded from MMKV.
     */
    private int syncTime = -1;
    private long mLastSyncServerTime;
    /**
     * A copy-on-write list lets the notify loops iterate while listeners are added or removed from
     * other threads.
     */
    private List<IXmPlayerFreeListenTimeListener> timeListeners = new CopyOnWriteArrayList<>();
    /**
     * Milliseconds below a whole second left over from the last span, carried into the next one so
     * fractions are not lost.
     */
    private long errorDiff = 0;

    private FreeListenTimeManagerForPlayer() {
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is built even if several
     * threads call at once.
     */
    public static FreeListenTimeManagerForPlayer getInstance() {
        if (mInstance == null) {
            synchronized (FreeListenTimeManagerForPlayer.class) {
                if (mInstance == null) {
                    mInstance = new FreeListenTimeManagerForPlayer();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run before the instance can count anything, because addPlayerStatus registers the
     * callbacks. Seconds left unsent from an earlier run are reported first, with type 4, unless
     * all-day free listening is on. Otherwise the balance is fetched from the server.
     */
    public void init() {
        mPlayedNotSyncTime = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(PLAYED_NOT_SYNC_TIME, 0);
        if (mPlayedNotSyncTime > 0 && !FreeListenConfigManager.isFreeListenAllDay()) {
            // Type 4 makes countDownTimeToRemote fall back to getRemainTimeFromRemote(0) when the
            // report fails or is rejected.
            countDownTimeToRemote(4);
        } else {
            //先获取一下剩余时间
            getRemainTimeFromRemote(0);
        }
        FreeListenV2SoundPatchManager.getInstance().init();
        addPlayerStatus();
    }

    /**
     * If playback is already running at registration, a start stamp is set now, so the first
     * progress callback counts from this moment.
     */
    private void addPlayerStatus() {
        SendPlayStaticManager.FunctionForPlayProgress.addBaseInfoRequestListener(mInstance);
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(mInstance);
        if (XmPlayerService.getPlayerSrvice() != null) {
            if (XmPlayerService.getPlayerSrvice().isPlaying()) {
                mLastStartTime = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * Returns 0 when the V2 feature is off, and leaves other processes to FreeListenTimeManager.
     * In the player process it reads the in-memory balance, or the saved one if there is no
     * instance. When the stored need-count-down flag is false and the balance is empty, it reports
     * 10 instead; for example, mRemainTime 0 with the flag false gives 10.
     */
    public int getListenTime(Context context) {
        if(!FreeListenConfigManager.isFreeListenV2Open()){
            return 0;
        }
        if(BaseUtil.isPlayerProcess(context)){
            if(mInstance!=null) {
                Logger.logToFile("FreeListenTimeManagerForPlayer getListenTime1 ="+mInstance.mRemainTime);
                if(mInstance.mRemainTime == 0&&!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_free_listen_need_count_down_time",true)){
                    return 10;
                }
                return mInstance.mRemainTime;
            }
            int localTime = MmkvCommonUtil.getInstance(context).getInt(REMAIN_TIME, 0);
            Logger.logToFile("FreeListenTimeManagerForPlayer getListenTime2 ="+localTime);
            if(localTime <= 0&&!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_free_listen_need_count_down_time",true)){
                return 10;
            }
            return localTime;
        }
        return FreeListenTimeManager.getListenTime(context);

    }

    /**
     * Null listeners are ignored, and a listener equal to one already registered is not added
     * twice.
     */
    public void addTimeListenerForPlayProcess(IXmPlayerFreeListenTimeListener listener) {
        if (listener != null && !timeListeners.contains(listener)) {
            timeListeners.add(listener);
        }
    }

    public void removeTimeListenerForPlayProcess(IXmPlayerFreeListenTimeListener listener) {
        if (listener != null) {
            timeListeners.remove(listener);
        }
    }

    /**
     * Cancels any earlier task, then checks every 1500 ms, starting at once, whether
     * System.currentTimeMillis has passed the saved deadline. The deadline is read only once, when
     * the task is scheduled. On expiry, each listener is told, the saved deadline is set to 0, the
     * task stops itself and the current track is checked again.
     */
    public void startAllDayListenTimeOutCountDown() {
        FreeListenLogManager.writeLog("FreeListenTimeManager startAllDayListenTimeOutCountDown");
        initService();
        cancelCountDown();
        final long deadLineDate = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getLong("key_free_listen_all_day_dead_line");
        mTask = mService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() > deadLineDate) {
                    FreeListenLogManager.writeLog("FreeListenTimeManager startAllDayListenTimeOutCountDown finish");
                    for (IXmPlayerFreeListenTimeListener listener : timeListeners) {
                        try {
                            listener.onAllDayFreeListenExpire();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveLong("key_free_listen_all_day_dead_line",0);
                    // Cancelling here stops later runs; the rest of this run, including
                    // checkTrackType, still executes.
                    cancelCountDown();
                    //结束后重新检查声音类型
                    checkTrackType(null);
                }
            }
        }, 0, CHECK_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * cancel(true) interrupts a run in progress, and clearing the field lets the next schedule
     * start fresh.
     */
    private void cancelCountDown() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    /**
     * Lazily builds, or rebuilds after shutdown, a scheduler with one named thread; all countdown
     * tasks share it.
     */
    private void initService() {
        if (mService == null || mService.isShutdown()) {
            mService = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "FreeListenTerminateManagerForPlay");
                }
            });
        }
    }

    /**
     * Sets the balance to newTime rather than adding to it, saves it and sends a forced change
     * notice.
     */
    public void addListenTime(int newTime) {
        FreeListenLogManager.writeLog("FreeListenTimeManager  addListenTime newTime ="+newTime);
        mRemainTime = newTime;
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt(REMAIN_TIME, mRemainTime);
        notifyTimeChange(mRemainTime,true);
    }

    /**
     * Set by checkTrackType; when false, saveDurationOnStateChange and forceUpdateLimitTime do
     * nothing.
     */
    private boolean mIsNeedCountDownTime = false;

    /**
     * Saves both counters on every call, then reports to the server if forced or if more than
     * syncTime has passed since the last report. syncTime is the stored number of seconds times
     * 1000, loaded once, and 0 becomes 60 s; a stored 30 gives 30000 ms. Because
     * mLastSyncServerTime starts at 0, the first call usually reports.
     */
    private void saveTimeToMMKV(Context context, boolean isForce,int type) {
        MmkvCommonUtil.getInstance(context).saveInt(PLAYED_NOT_SYNC_TIME, mPlayedNotSyncTime);
        MmkvCommonUtil.getInstance(context).saveInt(REMAIN_TIME, mRemainTime);
        if (syncTime == -1) {
            syncTime = MmkvCommonUtil.getInstance(context).getInt("key_free_listen_remote_sync_time",0) * 1000;
        }
        if (syncTime == 0) {
            syncTime = 60 * 1000;
        }
        // The sync stamp moves forward even when countDownTimeToRemote returns early because it
        // has nothing to send or a request is in flight.
        if (SystemClock.elapsedRealtime() - mLastSyncServerTime > syncTime || isForce) {
            mLastSyncServerTime = SystemClock.elapsedRealtime();
            countDownTimeToRemote(type);
        }
    }

    /**
     * Turns counting off until the next checkTrackType call, then zeroes and saves both counters.
     */
    public void clearAllListenTime(){
        mIsNeedCountDownTime = false;
        mRemainTime = 0;
        mPlayedNotSyncTime = 0;
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt(PLAYED_NOT_SYNC_TIME, mPlayedNotSyncTime);
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt(REMAIN_TIME, mRemainTime);
    }

    /**
     * 根据上次起播时间累计已播放时长并扣减剩余时长
     */
    private void saveDurationOnStateChange() {
        // Counting happens only when the current track needs it and the stored need-count-down
        // flag is true, which is the default.
        if(!mIsNeedCountDownTime){
            return;
        }
        if(!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_free_listen_need_count_down_time",true)){
            return;
        }
        // The first counted span sets the has-experience flag once.
        if(!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_free_listen_has_experience",false)){
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_free_listen_has_experience",true);
        }
        // Without a start stamp there is no span to count.
        if (mLastStartTime <= 0) {
            return;
        }
        // The leftover from earlier spans is added in; for example, a 1800 ms span plus a 400 ms
        // leftover gives 2200 ms.
        long duration = SystemClock.elapsedRealtime() - mLastStartTime+errorDiff;
        // If the span is under one second, the whole of it becomes the leftover and the stamp is
        // cleared; for example, 700 ms is carried forward.
        if (duration < 1000) {
            //播放时长不足1秒,留到下次统计
            errorDiff = duration;
            mLastStartTime = 0;
            return;
        }
        // A span over 60 s takes nothing off the balance. Counting restarts from now, and the
        // leftover is kept as it was.
        if (duration > 60000) {
            mLastStartTime = SystemClock.elapsedRealtime();
            return;
        }
        // For example, 2350 ms takes off 2 seconds and carries 350 ms; both counters change only
        // while the balance is not 0.
        errorDiff = duration%1000;
        if (mRemainTime != 0) {
            mPlayedNotSyncTime += (int) (duration / 1000);
            mRemainTime -= (int) (duration / 1000);
        }
        mLastStartTime = 0;
        // If the balance is positive, listeners get an unforced change notice. Otherwise a
        // negative balance is clamped to 0, a forced type-2 sync runs, and listeners hear the
        // change and the empty balance.
        if (mRemainTime > 0) {
            notifyTimeChange(mRemainTime,false);
        } else {
            mRemainTime = 0;
            forceUpdateLimitTime(true,2);
            notifyTimeChange(mRemainTime,false);
            notifyTimeEmpty();
            // In the player process, playback pauses unless a sound patch is playing.
            if (BaseUtil.isPlayerProcess(BaseApplication.getMyApplicationContext())) {
                XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
                if (xmPlayerService != null && !SoundPatchManager.getInstance().isPlaying()) {
                    xmPlayerService.pausePlay(false);
                }
            }
        }
    }

    /**
     * A RemoteException from one listener is printed and does not stop the others. Nothing is sent
     * while V2 is off. force is true only when it comes from addListenTime.
     */
    private void notifyTimeChange(int remainTime,boolean force) {
        if(!FreeListenConfigManager.isFreeListenV2Open()){
            return;
        }
        Log.d(TAG, "notifyTimeChange remainTime=" + remainTime);
        for (IXmPlayerFreeListenTimeListener listener : timeListeners) {
            try {
                listener.onListenTimeChange(remainTime,force);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sent when deduction brings the balance to zero; each listener is tried even if an earlier
     * one throws.
     */
    private void notifyTimeEmpty() {
        if(!FreeListenConfigManager.isFreeListenV2Open()){
            return;
        }
        Log.d(TAG, "notifyTimeEmpty");
        Logger.logToFile("FreeListenTimeManager  notifyTimeEmpty");
        FreeListenLogManager.writeLog("FreeListenTimeManager  notifyTimeEmpty");
        for (IXmPlayerFreeListenTimeListener listener : timeListeners) {
            try {
                listener.onListenTimeEmpty();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has the same two gates as saveDurationOnStateChange. It records mLastSaveTime, which
     * onPlayProgress uses to throttle saves, then hands off to saveTimeToMMKV.
     */
    private void forceUpdateLimitTime(boolean isForce,int type) {
        if(!mIsNeedCountDownTime){
            return;
        }
        if(!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_free_listen_need_count_down_time",true)){
            return;
        }
        mLastSaveTime = SystemClock.elapsedRealtime();
        saveTimeToMMKV(MainApplication.getMyApplicationContext(), isForce,type);
    }

    /**
     * 向服务端递减本地时长
     */
    private void countDownTimeToRemote(int type) {
        // Sends nothing when V2 is off, when there are no unsent seconds, or while an earlier
        // request is still waiting for its reply.
        if(!FreeListenConfigManager.isFreeListenV2Open()){
            return;
        }
        // Taken once, so the body and the signature carry the same value even if playback adds
        // seconds meanwhile.
        final int playedTime = mPlayedNotSyncTime;
        if(playedTime == 0){
            return;
        }
        if (mIsDoingCountDownTime) {
            return;
        }
        mIsDoingCountDownTime = true;
        JSONObject jsonObject = new JSONObject();
        try {
            String requestId = UUID.randomUUID().toString();
            jsonObject.put("requestId",requestId);
            jsonObject.put("duration",playedTime);
            // localDuration is the saved balance read from MMKV, not the in-memory field.
            jsonObject.put("localDuration",MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(REMAIN_TIME,0));
            String sceneId = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_scene_id", "");
            // An empty or non-numeric stored id makes parseInt throw. The catch below handles it,
            // the fields after it stay unset, and the request is still sent.
            jsonObject.put("sceneId",Integer.parseInt(sceneId));
            jsonObject.put("groupId",Integer.parseInt(MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_exp_id", "")));
            PlayableModel playableModel = XmPlayerService.getPlayerSrvice()==null?null:XmPlayerService.getPlayerSrvice().getCurrPlayModel();
            if(null!=playableModel&&playableModel instanceof Track){
                jsonObject.put("trackId",playableModel.getDataId());
                if (((Track)playableModel).getAlbum() != null) {
                    jsonObject.put("albumId",((Track)playableModel).getAlbum().getAlbumId());
                }
            }
            jsonObject.put("type",type);
            jsonObject.put("ts",System.currentTimeMillis());
            // MD5 of the device token, played seconds, request id, scene id and KEY, joined with
            // "&".
            jsonObject.put("signature", MD5.md5(DeviceUtil.getDeviceToken(BaseApplication.getMainActivity())+ "&" + playedTime + "&" + requestId + "&" + sceneId + "&" + KEY));
            if(FreeListenConfigManager.getInstance().getListenConfig()!=null) {
                jsonObject.put("adViewDuration",FreeListenConfigManager.getInstance().getListenConfig().adViewDuration);
            }
            jsonObject.put("newFreeCrowd",SceneInfoUtil.getNewFreeCrowd());
            jsonObject.put("ext",MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_free_listen_ext", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An accepted reply clears the unsent count and takes the server balance, and both are
        // saved. The in-flight flag is cleared after every outcome.
        CommonRequestM.requestDecreaseListenTime(jsonObject, new IDataCallBack<FreeListenTimeManager.TimeSyncResult>() {
            @Override
            public void onSuccess(FreeListenTimeManager.TimeSyncResult object) {
                if (object != null && object.success) {
                    mPlayedNotSyncTime = 0;
                    MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt(PLAYED_NOT_SYNC_TIME, 0);
                    mRemainTime = object.balance;
                    MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt(REMAIN_TIME, mRemainTime);
                }else {
                    // Only type 4, which comes from init, fetches the balance again after a
                    // rejected report.
                    if(type == 4){
                        getRemainTimeFromRemote(0);
                    }
                }
                mIsDoingCountDownTime = false;
            }

            @Override
            public void onError(int code, String message) {
                if(type == 4){
                    getRemainTimeFromRemote(0);
                }
                mIsDoingCountDownTime = false;
            }
        });
    }

    /**
     * Queries the server balance, sending the saved balance, scene and group ids, and the ext
     * value URL-encoded as UTF-8 when it is not empty. A failed or rejected query is retried;
     * after the retries the saved balance is used.
     */
    private void getRemainTimeFromRemote(final int retry) {
        if(!FreeListenConfigManager.isFreeListenV2Open()){
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("requestId", UUID.randomUUID().toString());
        map.put("localDuration", MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(REMAIN_TIME,0)+"");
        map.put("sceneId", MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_scene_id", ""));
        map.put("groupId", MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_exp_id", ""));
        String ext = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_free_listen_ext", "");
        if (!TextUtils.isEmpty(ext)) {
            try {
                map.put("ext", URLEncoder.encode(ext, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The retry count grows with each failure: 0, 1, then 2.
        final int newRetry = retry + 1;
        CommonRequestM.requestQueryListenTime(map, new IDataCallBack<FreeListenTimeManager.TimeSyncResult>() {

            @Override
            public void onSuccess(FreeListenTimeManager.TimeSyncResult object) {
                if (object != null && object.success) {
                    mRemainTime = object.balance;
                    MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt(REMAIN_TIME, mRemainTime);
                } else {
                    // For example, if the attempt at retry 0 fails, it tries 1, then 2, and only a
                    // failure at 2 falls back to the saved balance, so there are at most three
                    // attempts.
                    if (retry < 2) {
                        getRemainTimeFromRemote(newRetry);
                    } else {
                        //使用本地时长
                        mRemainTime = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(REMAIN_TIME, 0);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d(TAG,"getRemainTimeFromRemote onError code ="+code+" msg="+message);
                if (retry < 2) {
                    getRemainTimeFromRemote(newRetry);
                } else {
                    //使用本地时长
                    mRemainTime = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(REMAIN_TIME, 0);
                }
            }
        });

    }

    /**
     * The stamp is set only when there is a balance, so nothing is counted while it is 0. The
     * current track is then checked again.
     */
    @Override
    public void onPlayStart() {
        if (mRemainTime != 0) {
            mLastStartTime = SystemClock.elapsedRealtime();
        }
        Logger.logToFile("FreeListenTimeManager onPlayStart checkTrackType");
        FreeListenLogManager.writeLog("FreeListenTimeManager onPlayStart checkTrackType");
        checkTrackType(null);
    }

    /**
     * Counting stays off while all-day free listening is on. With no track given, the player's
     * current model is used. Counting is on only when V2 is open, the album supports free
     * listening, and the track is either not authorized or has permission source "107".
     */
    private void checkTrackType(Track trackInPlaySource) {
        if (FreeListenConfigManager.isFreeListenAllDay()) {
            mIsNeedCountDownTime = false;
            Logger.logToFile("FreeListenTimeManager checkTrackType mIsNeedCountDownTime = false cause all day free");
            FreeListenLogManager.writeLog("FreeListenTimeManager checkTrackType mIsNeedCountDownTime = false cause all day free");
            return;
        }
        Track track;
        if (trackInPlaySource == null) {
            PlayableModel model = XmPlayerService.getPlayerSrvice().getPlayableModel();
            if (model instanceof Track) {
                track = (Track) model;
            } else {
                track = null;
            }
        } else {
            track = trackInPlaySource;
        }
        // Reset first, so any path without a qualifying track leaves counting off.
        mIsNeedCountDownTime = false;
        if(FreeListenConfigManager.isFreeListenV2Open()&&track!=null) {
            if (track.getAlbum()!=null&&track.getAlbum().supportFreeListen()) {
                //支持畅听的专辑，未授权或权限来源为"107"时需要倒计时
                if (track.isAuthorized()&&!"107".equals(track.getPermissionSource())) {
                    mIsNeedCountDownTime = false;
                }else{
                    mIsNeedCountDownTime = true;
                }
            } else {
                if(track.getAlbum()!=null) {
                    Logger.logToFile("FreeListenTimeManager checkTrackType mIsNeedCountDownTime = false trackId=" + track.getDataId() + " album=" + track.getAlbum() + " supportFreeListen =" + track.getAlbum().supportFreeListen());
                    FreeListenLogManager.writeLog("FreeListenTimeManager checkTrackType mIsNeedCountDownTime = false trackId=" + track.getDataId() + " album=" + track.getAlbum() + " supportFreeListen =" + track.getAlbum().supportFreeListen());
                }

            }
            Logger.logToFile("FreeListenTimeManager checkTrackType mIsNeedCountDownTime =" + mIsNeedCountDownTime+" trackId="+track.getDataId());
            FreeListenLogManager.writeLog("FreeListenTimeManager checkTrackType mIsNeedCountDownTime =" + mIsNeedCountDownTime+" trackId="+track.getDataId());
        }else{
            Logger.logToFile("FreeListenTimeManager checkTrackType mIsNeedCountDownTime =" + mIsNeedCountDownTime);
            FreeListenLogManager.writeLog("FreeListenTimeManager checkTrackType mIsNeedCountDownTime =" + mIsNeedCountDownTime);
        }

    }

    /**
     * With a zero balance nothing is counted; otherwise the ended span is deducted and a forced
     * type-2 sync runs.
     */
    @Override
    public void onPlayPause() {
        Log.d(TAG, "onPlayPause");
        if (mRemainTime == 0) {
            return;
        }
        saveDurationOnStateChange();
        forceUpdateLimitTime(true,2);
    }

    @Override
    public void onPlayStop() {
        Log.d(TAG, "onPlayStop");
        if (mRemainTime == 0) {
            return;
        }
        saveDurationOnStateChange();
        forceUpdateLimitTime(true,2);
    }

    /**
     * Counts the span that ended with the error.
     */
    @Override
    public boolean onError(XmPlayerException exception) {
        saveDurationOnStateChange();
        return false;
    }

    /**
     * Closes any pending span when a new sound becomes ready.
     */
    @Override
    public void onSoundPrepared() {
        saveDurationOnStateChange();
    }

    /**
     * Counts only if buffering has actually stopped playback, since the stalled time follows the
     * stamp.
     */
    @Override
    public void onBufferingStart() {
        if (XmPlayerService.getPlayerSrvice() != null) {
            if(!XmPlayerService.getPlayerSrvice().isPlaying()){
                saveDurationOnStateChange();
            }
        }
    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    /**
     * Each progress callback closes the current span and opens a new one, so spans run between
     * progress ticks. Every 5 s with a positive balance, an unforced type-1 save runs, and it
     * reports to the server only once syncTime has passed.
     */
    @Override
    public void onPlayProgress(int currPos, int duration) {
        saveDurationOnStateChange();
        if (SystemClock.elapsedRealtime() - mLastSaveTime > 5000 && mRemainTime > 0) {
            //播放了一定时间了,需要将时间存到本地
            forceUpdateLimitTime(false,1);
        }
        // Set even when the balance is 0, so the next tick starts a fresh span.
        mLastStartTime = SystemClock.elapsedRealtime();
    }


    /**
     * Checks the track before accounting, so the pending span uses the new track's counting flag.
     * After that comes a forced type-3 sync, unless the balance is 0.
     */
    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        Log.d(TAG, "onSoundSwitch");
        Logger.logToFile("FreeListenTimeManager onSoundSwitch checkTrackType");
        FreeListenLogManager.writeLog("FreeListenTimeManager onSoundSwitch checkTrackType");
        checkTrackType(null);
        if (mRemainTime == 0) {
            return;
        }
        saveDurationOnStateChange();
        forceUpdateLimitTime(true,3);
    }

    /**
     * Unlike pause and stop, there is no check for a zero balance here before the forced type-3
     * sync.
     */
    @Override
    public void onSoundPlayComplete() {
        Log.d(TAG, "onSoundPlayComplete");
        saveDurationOnStateChange();
        forceUpdateLimitTime(true,3);
    }

    @Override
    public void onTrackBaseInfoBackError(BaseInfoOnErrorModel baseInfoOnErrorModel) {

    }

    /**
     * Checks again using the newly loaded track instead of the player's current model.
     */
    @Override
    public void onTrackBaseInfoBackSuccess(Track track) {
        Logger.logToFile("FreeListenTimeManager onTrackBaseInfoBackSuccess checkTrackType");
        FreeListenLogManager.writeLog("FreeListenTimeManager onTrackBaseInfoBackSuccess checkTrackType");
        checkTrackType(track);
    }
}
