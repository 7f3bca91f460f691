/*
 * Tracks listening time by hooking player status events. A play start launches a repeating timer
 * that calls the subclass's afterInterval on the main thread. Pause, stop, completion or error end
 * the timer through stopTimer, which saves data via saveListenData. Subclasses supply the tick
 * period, the save step, and whether the current play type should be ignored.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * 统计用户聆听时间工具类
 */

public abstract class ListenTimeUtil implements IXmPlayerStatusListener {

    private final String TAG = getClass().getSimpleName();

    //时间戳
    protected long startTime;
    //上次一次记录的时间
    protected long lastListenTime;
    //定时器
    protected LiveHelper.ScheduledExecutor mTimerExecutor;
    //播放管理器
    protected XmPlayerManager mXmPlayerManager;

    /**
     * Read once in the constructor, so getUploadGap runs before subclass field initializers and
     * cannot rely on them.
     */
    private long UPLOAD_GAP;

    /**
     * Time of the last player error, used by stopTimer to skip a second save right after one.
     */
    private long mLastErrorSaveDataTime;

    protected abstract void saveListenData();

    protected abstract boolean notRecordType();

    protected abstract long getUploadGap();

    public ListenTimeUtil(){
        mXmPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        mXmPlayerManager.addPlayerStatusListener(this);
        UPLOAD_GAP = getUploadGap();
    }

    /**
     * 开始播放, 启动定时器
     */
    public void start(){
        // This guard keeps a single timer across repeated play starts; for example, with a 60000
        // ms gap the first tick comes 60 s after start and then every 60 s.
        if (mTimerExecutor == null) {
            mTimerExecutor = new LiveHelper.ScheduledExecutor.Builder()
                    .mPeriodInMs(UPLOAD_GAP)
                    .mInitDelayInMs(UPLOAD_GAP)
                    .mMainThreadRunnable(new Runnable() {
                        @Override
                        public void run() {
                            LiveHelper.Log.i(TAG,"Timer: " + lastListenTime);
                            afterInterval();
                        }
                    })
                    .build();
            mTimerExecutor.startCountDown();
        }
    }


    /**
     * 间隔一定时间后的回调
     */
    protected abstract void afterInterval();

    @Override
    public void onPlayStart() {
        if(notRecordType()){
            return;
        }

        LiveHelper.Log.i(TAG,"onPlayStart");
        start();
    }

    @Override
    public void onPlayPause() {

        LiveHelper.Log.i(TAG,"onPlayPause");

        if(notRecordType()){
            return;
        }

        // stopTimer removes this listener, so it is added back here to keep hearing a resume after
        // a pause.
        stopTimer();
        if(mXmPlayerManager != null){
            mXmPlayerManager.addPlayerStatusListener(this);
        }
    }

    @Override
    public void onPlayStop() {
        LiveHelper.Log.i(TAG,"onPlayStop");
        if(notRecordType()){
            return;
        }

        stopTimer();
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        LiveHelper.Log.i(TAG,"onError");
        // Saves first, then records the error time so that a stop arriving within a second does
        // not save again; unlike the other events, this path ignores notRecordType.
        stopTimer();
        mLastErrorSaveDataTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void onSoundPlayComplete() {
        LiveHelper.Log.i(TAG,"onSoundPlayComplete");
        if(notRecordType()){
            return;
        }

        stopTimer();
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

    public void stopTimer(){

        // For example, with an error at time t and a stop at t+300 ms, 300 is not over 1000, so no
        // save happens.
        if(System.currentTimeMillis() - mLastErrorSaveDataTime > 1000){
            saveListenData();
        }

        startTime = 0;
        lastListenTime = 0;

        if (mTimerExecutor != null) {
            mTimerExecutor.stop();
            mTimerExecutor = null;
        }

        // After this, no player events reach the object until the pause path or a caller registers
        // it again.
        if(mXmPlayerManager != null){
            mXmPlayerManager.removePlayerStatusListener(this);
        }
    }
}
