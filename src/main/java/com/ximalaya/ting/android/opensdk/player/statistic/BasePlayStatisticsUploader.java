/*
 * Builds one play-statistics record per uploader and sends it once, with every change to the
 * record made on a single Looper thread. onEvent and postRunnable queue work on a Handler bound to
 * the given Looper. handleMessage then applies each event code to mXmPlayRecord, either setting a
 * field or adding to a running total. upload notifies the listener and queues EVENT_DO_UPLOAD, so
 * the send runs after every event queued before it. doUpload drops nonces older than a day, then
 * either asks the subclass for a nonce or calls sendData. sendData builds, signs and posts the
 * params when online with a nonce, and otherwise saves them offline.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.player.manager.CrossProcessTransferValueManager;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 上传播放数据基类
 */

public abstract class BasePlayStatisticsUploader implements IXmPlayStatisticUploader, Handler.Callback,IDataCallBack<Object>{

    protected static final String NONCE = "nonce";
    /**
     * Parameter key that sendData uses for the session id when the merge check below passes.
     */
    protected static final String KEY_SESSION_ID = "sessionId";

    protected Map<String, String> mParams;
    /**
     * The Gson names fix the JSON keys for the record and the uploader type; the transient fields
     * (nonces, handler, listener, upload flag) are skipped by Gson, so a serialized uploader keeps
     * only params, record and type.
     */
    @SerializedName("xmPlayRecord")
    protected XmPlayRecord mXmPlayRecord;
    /**
     * Consumed one at a time through getNonce; when it is empty, doUpload calls doGetNonce instead
     * of sendData.
     */
    protected transient Queue<String> mNonceQueue = new LinkedList<>();//nonce唯一随机数
    /**
     * Only checkNonceExpire reads this in this class; while it is still 0, the elapsed time is
     * always over a day, so each upload attempt clears the queue.
     */
    protected transient long mLastNonceUpdate;//上次保存时间

    @SerializedName("uploaderType")
    private int mUploaderType;
    /**
     * Set once in doUpload and never reset in this class, so each instance uploads at most once.
     */
    private transient boolean mIsUpload = false;
    private transient Handler mHandler;
    private transient IUploaderEventListener mEventListener;

    /**
     * The Handler uses this object as its callback, so handleMessage runs on the given Looper's
     * thread; the record starts with the process-wide main session id.
     */
    public BasePlayStatisticsUploader(Looper looper) {
        mHandler = new Handler(looper, this);
        mXmPlayRecord = new XmPlayRecord();
        mXmPlayRecord.setSessionId(CrossProcessTransferValueManager.mainSessionId);
    }

    public abstract Map<String, String> getParams();

    protected abstract boolean isConnectToNetwork();

    protected void onPreDoPost() {
    }

    /**
     * When this returns true, sendData uses getPostUrlV2, whose default is null, so doPost would
     * get a null URL unless that method is overridden too.
     */
    protected boolean useV2Url() {
        return false;
    }

    protected abstract String getPostUrl();

    protected String getPostUrlV2() {
        return null;
    }

    /**
     * Called by doUpload in place of sendData when no unexpired nonce is queued; this class does
     * not call sendData on that path.
     */
    protected abstract void doGetNonce();

    /**
     * sendData passes this object as the callback, so onSuccess and onError below receive the post
     * result.
     */
    protected abstract <T> void doPost(String url, Map<String, String> map, IDataCallBack<T> callback);

    /**
     * Called when there is no network or no nonce; the default does nothing, so the params are
     * dropped unless a subclass stores them.
     */
    protected void saveOfflineData(Map<String, String> params){
    }

    /**
     * Default post callbacks do nothing; subclasses override them to react to the doPost result.
     */
    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onError(int i, String s) {
    }

    @Override
    public void release() {
    }

    @Override
    public void onEvent(int event, Object extra) {
        // The event code becomes Message.what and extra becomes Message.obj; callers on any thread
        // are handled in queue order on the Looper thread.
        Message.obtain(mHandler, event, extra).sendToTarget();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // Runs on the same Handler, so the runnable is ordered with pending events and uploads.
        mHandler.post(runnable);
    }

    @Override
    public void upload() {
        if (mEventListener != null) {
            // The listener is called right away on the caller's thread, before any queued event
            // has been applied.
            mEventListener.onUploadInvoke(this);
        }

        mHandler.sendEmptyMessage(IXmPlayStatisticUploader.EVENT_DO_UPLOAD);
    }

    @Override
    public void setEventListener(IUploaderEventListener listener) {
        mEventListener = listener;
    }

    @Override
    public void setUploaderType(int uploaderType) {
        mUploaderType = uploaderType;
    }

    /**
     * Unlike EVENT_SET_PLAY_ID, this writes the record directly on the caller's thread, then
     * triggers a manager update when the MMKV flag is on (true when it is unset).
     */
    @Override
    public void setPlayId(String playId) {
        if(mXmPlayRecord != null) {
            mXmPlayRecord.setPlayId(playId);
            if (MMKVUtil.getInstance().getBoolean("key_new_play_statistics_upload", true)) {
                PlayStatisticsUploaderManager.getInstance().doUpdate();
            }
        }
    }

    @Override
    public int getUploaderType() {
        return mUploaderType;
    }

    /**
     * Each handled case returns true; a null payload or one of the wrong type leaves the field
     * unchanged, except for EVENT_SET_PLAY_ID, which clears the id.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case EVENT_ON_FULL_SCREEN_PLAY:
                mXmPlayRecord.setScreenPlay(true);
                return true;
            case EVENT_ON_PLAY_BACK_PROGRESS:
                mXmPlayRecord.setPlayBackProgress(true);
                return true;
            case EVENT_ON_BLOCK:
                // Adds to the block count only; EVENT_ADD_BLOCK_DURATION adds to both the count
                // and the total duration.
                int blockCount = mXmPlayRecord.getBlockCount();
                mXmPlayRecord.setBlockCount(blockCount + 1);
                return true;
            case EVENT_DO_UPLOAD:
                doUpload();
                return true;
            case EVENT_ON_START_PLAY:
                // 开始统计播放时间
                mXmPlayRecord.setStartTime(System.currentTimeMillis());
                return true;
            case EVENT_ON_END_PLAY:
                // A Long payload is narrowed to int for the duration, e.g. 5000L becomes 5000; the
                // end time is stamped whether or not a payload is given.
                if (msg.obj != null && msg.obj instanceof Long) {
                    long playDuration = (Long) msg.obj;
                    mXmPlayRecord.setDuration((int) playDuration);
                }
                // 停止统计播放时间
                mXmPlayRecord.setEndTime(System.currentTimeMillis());
                return true;
            case EVENT_SET_START_SECOND:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int startSecond = (Integer) msg.obj;
                    mXmPlayRecord.setStartedPosition(startSecond);
                }
                return true;
            case EVENT_SET_BREAK_SECOND:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int breakSecond = (Integer) msg.obj;
                    mXmPlayRecord.setBreakSecond(breakSecond);
                }
                return true;
            case EVENT_SET_DURATION_SEC:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int durationSec = (Integer) msg.obj;
                    mXmPlayRecord.setDuration(durationSec);
                }
                return true;
            case EVENT_SET_PLAY_TYPE:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int playType = (Integer) msg.obj;
                    mXmPlayRecord.setPlayType(playType);
                }
                return true;
            case EVENT_SET_PLAY_SOURCE:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int playSource = (Integer) msg.obj;
                    mXmPlayRecord.setPlaySource(playSource);
                }
                return true;
            case EVENT_SET_PLAY_URL:
                if (msg.obj != null && msg.obj instanceof String) {
                    String playUrl = (String) msg.obj;
                    mXmPlayRecord.setPlayUrl(playUrl);
                }
                return true;
            case EVENT_SET_START_TIME:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long startTime = (Long) msg.obj;
                    mXmPlayRecord.setStartTime(startTime);
                }
                return true;
            case EVENT_SET_LOADING_TIME:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long loadingTime = (Long) msg.obj;
                    mXmPlayRecord.setLoadingMillisecond(loadingTime);
                }
                return true;
            case EVENT_ADD_BLOCK_DURATION:
                if (msg.obj != null && msg.obj instanceof Long) {
                    // Example: count 2 and duration 300 with a payload of 150L become count 3 and
                    // duration 450.
                    long blockDuration = (Long) msg.obj;
                    int blockCount1 = mXmPlayRecord.getBlockCount();
                    mXmPlayRecord.setBlockCount(blockCount1 + 1);
                    long blockDuration1 = mXmPlayRecord.getBlockDuration();
                    mXmPlayRecord.setBlockDuration(blockDuration1 + blockDuration);

                }
                return true;
            case EVENT_ADD_SCREEN_OFF_DURATION:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long offDuration = (Long) msg.obj;
                    // Off-screen time adds up across messages instead of being replaced.
                    long screenOffMillisecond = mXmPlayRecord.getScreenOffMillisecond();
                    mXmPlayRecord.setScreenOffMillisecond(screenOffMillisecond + offDuration);
                }
                return true;
            case EVENT_SET_PROGRAM_ID:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long programId = (Long) msg.obj;
                    mXmPlayRecord.setProgramId(programId);
                }
                return true;
            case EVENT_SET_PROGRAM_SCHEDULE_ID:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long programScheduleId = (Long) msg.obj;
                    mXmPlayRecord.setProgramScheduleId(programScheduleId);
                }
                return true;
            case EVENT_SET_END_TIME:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long endTime = (Long) msg.obj;
                    mXmPlayRecord.setEndTime(endTime);
                }
                return true;
            case EVENT_SET_CLIENT_TRAFFIC:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long clentTraffic = (Long) msg.obj;
                    mXmPlayRecord.setClientTraffic(clentTraffic);
                }
                return true;
            case EVENT_SET_REC_SRC:
                if (msg.obj != null && msg.obj instanceof String) {
                    String recSrc = (String) msg.obj;
                    mXmPlayRecord.setRecSrc(recSrc);
                }
                return true;
            case EVENT_SET_REC_TRACK:
                if (msg.obj != null && msg.obj instanceof String) {
                    String recTrack = (String) msg.obj;
                    mXmPlayRecord.setRecTrack(recTrack);
                }
                return true;
            case EVENT_SET_CONNECT_TYPE:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int connectType = (Integer) msg.obj;
                    mXmPlayRecord.setConnectType(connectType);
                }
                return true;
            case EVENT_SET_CONNECT_DEVICE:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int connectDevice = (Integer) msg.obj;
                    mXmPlayRecord.setConnectDevice(connectDevice);
                }
                return true;
            case EVENT_SET_CONNECT_DEVICE_NAME:
                if (msg.obj != null && msg.obj instanceof String) {
                    String connectDeviceName = (String) msg.obj;
                    mXmPlayRecord.setConnectDeviceName(connectDeviceName);
                }
                return true;
            case EVENT_SET_XM_UPLOAD_PLAY_RESOURCE:
                if (msg.obj != null && msg.obj instanceof String) {
                    String uploadPlayResource = (String) msg.obj;
                    mXmPlayRecord.setXmUploadPlayResource(uploadPlayResource);
                }
                return true;
            case EVENT_SET_TID:
                if (msg.obj != null && msg.obj instanceof String) {
                    String tid = (String) msg.obj;
                    mXmPlayRecord.setTid(tid);
                }
                return true;
            case EVENT_ADD_SWITCH_IN_SEC:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int sec = (Integer) msg.obj;
                    // Appends to the record's list in arrival order, keeping duplicates.
                    mXmPlayRecord.getSwitchInSecs().add(sec);
                }
                return true;
            case EVENT_ADD_SWITCH_OUT_SEC:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int sec = (Integer) msg.obj;
                    mXmPlayRecord.getSwitchOutSecs().add(sec);
                }
                return true;
            case EVENT_ADD_PAUSED_TIME:
                if (msg.obj != null && msg.obj instanceof Long) {
                    long ms = (Long) msg.obj;
                    // Pause time adds up; e.g. 200L then 300L give a total of 500.
                    mXmPlayRecord.setPauseAllTime(mXmPlayRecord.getPauseAllTime() + ms);//累计暂停时长
                }
                return true;
            case EVENT_SET_SHOW_DURATION_SEC:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int durationSec = (Integer) msg.obj;
                    mXmPlayRecord.setShowDurationSec(durationSec);
                }
                return true;
            case EVENT_SET_NATURE_DURATION_SEC:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int natureSec = (Integer) msg.obj;
                    mXmPlayRecord.setListenedDuration(natureSec);
                }
                return true;
            case EVENT_SET_SHOW_TYPE:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int type = (Integer) msg.obj;
                    mXmPlayRecord.setShowType(type);
                }
                return true;
            case EVENT_NEXT_TYPE:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    Integer type = (Integer) msg.obj;
                    mXmPlayRecord.setNextType(type);
                }
                return true;
            case EVENT_IS_CLOSE_SCREEN:
                if (msg.obj != null && msg.obj instanceof Boolean) {
                    boolean closeScreen=(Boolean)msg.obj;
                    mXmPlayRecord.setCloseScreen(closeScreen);
                }
                return true;
            case EVENT_PLAY_TONE_QUALITY:
                if (msg.obj != null && msg.obj instanceof Integer) {
                    Integer tonequality=(Integer)msg.obj;
                    mXmPlayRecord.setToneQuality(tonequality);
                }
                return true;
            case EVENT_SET_PLAY_ID:
                if (msg.obj != null && msg.obj instanceof String) {
                    String playId = (String) msg.obj;
                    mXmPlayRecord.setPlayId(playId);
                }else {
                    mXmPlayRecord.setPlayId(null);
                }
                return true;
            case EVENT_SET_VAGUE_DURATION:
                if (msg.obj != null && msg.obj instanceof Long) {
                    Long vagueDuration = (Long) msg.obj;
                    mXmPlayRecord.setVagueDuration(vagueDuration);
                }else if (msg.obj != null && msg.obj instanceof Integer){
                    int vagueDuration = (Integer) msg.obj;
                    mXmPlayRecord.setVagueDuration(vagueDuration);
                }
                return true;
            default:
                // Codes with no case here, such as EVENT_ADD_PARAMS, return false.
                return false;
        }
    }

    private void doUpload() {
        // Guard so that repeated upload calls cause only one send attempt.
        if (mIsUpload) {
            return;
        }
        mIsUpload = true;
        // Expiry runs before the size check, so a queue older than a day forces a new nonce fetch.
        checkNonceExpire();
        if (mNonceQueue.size() == 0) {
            doGetNonce();
        } else {
            sendData();
        }
    }

    /**
     * Hook called after the session id is added, so any signature covers the final params.
     */
    protected void addSignature(Map<String,String> params) {
    }

    protected void sendData() {
        String postUrl;
        if (useV2Url()) {
            postUrl = getPostUrlV2();
        } else {
            postUrl = getPostUrl();
        }

        // Only checks that a nonce exists; getNonce is what removes one.
        boolean hasNonce = mNonceQueue.size() > 0;
        mParams = getParams();
        // The session id is sent only when it is positive and the start time is unset (0) or later
        // than it; e.g. session 1000 with start 2000 is added, but with start 500 it is not.
        long sessionId = mXmPlayRecord.getSessionId();
        //合并和上报逻辑
        if (sessionId > 0L
                && (mXmPlayRecord.getStartTime() == 0L
                || sessionId < mXmPlayRecord.getStartTime())) {
            mParams.put(KEY_SESSION_ID, String.valueOf(sessionId));
        }


        addSignature(mParams);

        // Posting needs both a network and a nonce; if either is missing, the signed params go to
        // saveOfflineData.
        if (isConnectToNetwork() && hasNonce) {
            onPreDoPost();
            doPost(postUrl, mParams, this);
        } else {
            saveOfflineData(mParams);
        }
    }

    /**
     * The limit is 24*60*60*1000 = 86,400,000 ms; only a strictly longer gap clears every queued
     * nonce.
     */
    private void checkNonceExpire() {
        long nonceDuration = System.currentTimeMillis() - mLastNonceUpdate;
        if (nonceDuration > 24 * 60 * 60 * 1000L) {
            mNonceQueue.clear();
        }
    }

    /**
     * poll removes the head, so each nonce is handed out once, and the result is null when the
     * queue is empty.
     */
    protected String getNonce() {
        return mNonceQueue.poll();
    }

    @Override
    public String getTrackId() {
        // Builds the id by string concatenation, e.g. 123 becomes "123"; null is returned only
        // when the record is null.
        if(mXmPlayRecord != null) {
            return "" + mXmPlayRecord.getId();
        }
        return null;
    }
}
