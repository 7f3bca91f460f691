/*
 * Sends lyric-progress SEI messages through the RTC service and keeps re-sending the latest one
 * while the stream is publishing. sendKtvLrcPosSEI builds a KtvPlaySEI and serialises it to JSON.
 * It caches the result as the last message, notifies the optional local listener, sends it, and
 * schedules the resend task. The task repeats every 2000 ms until there is no cached message or
 * the service stops publishing. stop cancels everything pending.
 */
package com.ximalaya.ting.android.liveim.ktv.sei;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.liveim.ktv.data.sei.KtvPlaySEI;
import com.ximalaya.ting.android.liveimbase.mic.api.IXmRtcService;

public class KtvSEIManager {

    public static final String TAG = "KTV_SEI";
    public static final long LRC_POS_CHECK_INTERVAL = 1000L;
    /**
     * Bound to the main looper, so the resend task always runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static Gson sGson = new Gson();
    private IXmRtcService mLiveService;
    private long mUid;
    private String mLastLrcPosSEIMsg;

    public interface KtvMediaSideInfoListener {
        void onRecviveKtvSEI(String msg);
    }
    private KtvMediaSideInfoListener mGetKtvSEIMsgListener;

    public KtvSEIManager(IXmRtcService liveService) {
        mLiveService = liveService;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setMediaSideInfoListener(KtvMediaSideInfoListener onGetKtvSEIMsgListener) {
        this.mGetKtvSEIMsgListener = onGetKtvSEIMsgListener;
    }

    // 推流中时定时重发最近一次歌词进度 SEI
    private Runnable mSendLrcPosDefaultTask = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mLastLrcPosSEIMsg) && mLiveService != null && mLiveService.isPublish()) {
                mLiveService.sendSEI(mLastLrcPosSEIMsg);
                // Reposting itself every 2 × 1000 = 2000 ms keeps the loop alive; the loop ends
                // the first time the guard above fails.
                mHandler.postDelayed(this, 2 * LRC_POS_CHECK_INTERVAL);
            }
        }
    };
    public void sendKtvLrcPosSEI(boolean playing, String songId, int code) {
        // Cancelling first keeps only one resend chain alive. If produceKtvLrcSEI returns null,
        // the method returns with the chain cancelled and the previously cached message kept.
        mHandler.removeCallbacks(mSendLrcPosDefaultTask);

        KtvPlaySEI ktvSEI = KtvPlaySEI.produceKtvLrcSEI(playing, code, songId, mUid);
        if (ktvSEI == null) return;
        String msg = sGson.toJson(ktvSEI);
        mLastLrcPosSEIMsg = msg;
        if (mGetKtvSEIMsgListener != null) {
            mGetKtvSEIMsgListener.onRecviveKtvSEI(msg);
        }
        mLiveService.sendSEI(msg);
        mHandler.postDelayed(mSendLrcPosDefaultTask, 2 * LRC_POS_CHECK_INTERVAL);
    }

    public void stop() {
        // A null token removes every callback and message on this handler, which ends the resend
        // loop.
        mHandler.removeCallbacksAndMessages(null);
    }
}
