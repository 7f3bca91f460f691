/*
 * Runs a main-thread loop that samples the local capture volume and packs it, together with the
 * uid, the speaking state, NTP-corrected time and the last transmit quality, into a
 * media-side-info object serialized as JSON. Each message goes to the listener, if one is set, and
 * is also sent through the RTC service while publishing. startCheck begins the loop, stopCheck
 * ends it, and enableSpeak(true) restarts it.
 */
package com.ximalaya.ting.android.myclub.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.liveav.lib.util.NtpUtil;
import com.ximalaya.ting.android.liveimbase.mic.api.IXmRtcService;
import com.ximalaya.ting.android.myclub.data.LiveChitMediaSideInfo;

public class SEIManager {

    public static int VOLUME_MIN_LEVEL = 6;

    private static Gson sGson = new Gson();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mEnableSpeak = true;
    /**
     * Base period in milliseconds. The loop waits 200 ms between samples while speaking and 2000
     * ms while the mic is disabled.
     */
    static long DEFAULT_CHECK_INTERVAL = 200;

    private String TAG = "SEIManager";
    private MediaSideInfoListener mMediaSideInfoListener;
    private IXmRtcService mLiveService;
    private long mUid;
    /**
     * Stays at -1 until updateTxQuality is called, and is reset to -1 by stopCheck.
     */
    private int mTxQuality = -1;
    private boolean isChecking;

    private Runnable mVolumeCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Once stopCheck clears the flag, the chain ends here without re-posting.
            if (!isChecking) {
                Log.d(TAG, "结束Check.");
                return;
            }
            int myVolume = 0;
            // With speaking disabled, no sample is taken and a volume of 0 is sent.
            if (mEnableSpeak) {
                myVolume = mLiveService.getCaptureSoundLevel();
            }
            Log.d(TAG, "listen_player , myVolume: "
                    + myVolume + ", mEnableMic:" + mEnableSpeak);
            sendSeiMessage(myVolume);
            // 关麦时降低检测频率
            mHandler.postDelayed(this, DEFAULT_CHECK_INTERVAL * (mEnableSpeak ? 1 : 10));
        }
    };

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setMediaSideInfoListener(MediaSideInfoListener listener) {
        mMediaSideInfoListener = listener;
    }

    /**
     * Disabling speech does not stop the loop; it only sends zero volume at a tenth of the rate.
     */
    public void enableSpeak(boolean enable) {
        mEnableSpeak = enable;
        if (mEnableSpeak) {
            startCheck();
        }
    }

    public void updateTxQuality(int quality) {
        mTxQuality = quality;
    }

    public SEIManager(IXmRtcService AVService) {
        mLiveService = AVService;
    }

    /**
     * @param myVolume 要发送的音量
     */
    private void sendSeiMessage(int myVolume) {
        LiveChitMediaSideInfo info = generateMediaSideInfo(myVolume);
        String message = sGson.toJson(info);
        if (mMediaSideInfoListener != null) {
            mMediaSideInfoListener.onRecviveMediaSideInfo(message);
        }
        // The listener gets every message even when nothing is being published.
        if (mLiveService.isPublish()) {
            mLiveService.sendMediaSideInfo(message);
        }
    }

    private LiveChitMediaSideInfo generateMediaSideInfo(int myVolume) {

        LiveChitMediaSideInfo info = new LiveChitMediaSideInfo();
        info.setType(1);
        NtpUtil.getInstance().isTimeCorrect();
        long currentTimeMils = NtpUtil.getInstance().getCurrentTimeMillis();

        // The speaking state is encoded as 2 when enabled and 1 when disabled. The timestamp comes
        // from the NTP helper rather than the device clock.
        LiveChitMediaSideInfo.MediaSideInfoContent infoContent = new
                LiveChitMediaSideInfo.MediaSideInfoContent(myVolume, mUid, 0, 0,
                        mEnableSpeak ? 2 : 1,

                        currentTimeMils,
                        mTxQuality);
        info.setContent(infoContent);
        return info;
    }

    public void startCheck() {
        // Stopping first removes any pending run, so only one sampling chain is ever active. As a
        // side effect, this also resets mTxQuality.
        if (isChecking) {
            stopCheck();
        }
        isChecking = true;
        // post, rather than postDelayed, sends the first sample right away.
        mHandler.post(mVolumeCheckRunnable);
    }

    public void stopCheck() {
        isChecking = false;
        mTxQuality = -1;
        mHandler.removeCallbacks(mVolumeCheckRunnable);
    }


    public interface MediaSideInfoListener {
        void onRecviveMediaSideInfo(String info);
    }
}
