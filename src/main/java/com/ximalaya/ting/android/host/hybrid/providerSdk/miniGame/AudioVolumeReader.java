/*
 * Samples the microphone on a background thread and reports a rough loudness value for each
 * reading to an IVolumeCallback. startMonitor creates an 8000 Hz 16-bit AudioRecord and starts a
 * thread named "audioVolume" that loops while the volatile isGetVoiceRun flag is set. stopMonitor
 * clears the flag under mLock and stores a callback, which the thread calls once it has stopped
 * and released the recorder. Only one monitor runs at a time per instance.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.miniGame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public class AudioVolumeReader {

    private final static String TAG = "AudioVolumeReader";

    private static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * Computed once when the class loads. The same value sizes the recorder in bytes and the read
     * buffer in shorts.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    private volatile boolean isGetVoiceRun;
    private IDataCallBack<Integer> mStopCallback;

    public boolean isGetVoiceRun() {
        return isGetVoiceRun;
    }

    AudioRecord mAudioRecord;
    private long mInternalTime = 0;

    public AudioVolumeReader(long interalTime, IVolumeCallback iVolumeCallback) {
        mInternalTime = interalTime;
        // Readings are spaced at least 100 ms apart; for example, 30 is raised to 100.
        if (mInternalTime < 100) {
            mInternalTime = 100;
        }
        mIVolumeCallback = iVolumeCallback;
    }

    IVolumeCallback mIVolumeCallback;

    /**
     * Guards the handoff of the flag and stop callback with stopMonitor, and is also the object
     * the loop waits on between readings.
     */
    Object mLock = new Object();

    public void startMonitor(IDataCallBack<Integer> callBack) {
        if (isGetVoiceRun) {
            Log.e(TAG, "还在录着呢");
            if (callBack != null) {
                callBack.onError(-1, "录音已经开始");
            }
            return;
        }

        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "mAudioRecord初始化失败");
            if (callBack != null) {
                callBack.onError(-1, "AudioRecord初始化失败");
            }
            mAudioRecord.release();
            mAudioRecord = null;
            return;
        }
        // Clears any stop callback left over from an earlier run before the flag is raised.
        mStopCallback = null;
        isGetVoiceRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lets the catch block tell a start failure from a later failure, so callBack gets
                // onError only when startRecording itself did not succeed.
                boolean started = false;
                try {
                    mAudioRecord.startRecording();
                    started = true;
                    if (callBack != null) {
                        callBack.onSuccess(0);
                    }
                    short[] buffer = new short[BUFFER_SIZE];
                    while (isGetVoiceRun) {
                        //r是实际读取的数据长度，一般而言r会小于buffersize
                        int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                        // A zero or negative read count is turned into an exception so the catch
                        // block releases the recorder and ends the run.
                        if (r <= 0) {
                            throw new IllegalStateException("AudioRecord read " + r);
                        }
                        long v = 0;
                        // 将 buffer 内容取出，进行平方和运算
                        for (int i = 0; i < r; i++) {
                            v += buffer[i] * buffer[i];
                        }
                        // 平方和除以数据总长度，得到音量大小。
                        double mean = v / (double) r;
                        // The mean square is turned into decibels: if every sample is 100, the
                        // mean is 10000, log10 gives 4, and volume is 40. A silent buffer gives a
                        // mean of 0, whose log is negative infinity and casts to
                        // Integer.MIN_VALUE. Only the upper bound is clamped.
                        int volume = (int) (10 * Math.log10(mean));
                        if (volume > 100) volume = 100;
                        Log.d(TAG, "分贝值:" + volume);

                        if (mIVolumeCallback != null) {
                            mIVolumeCallback.onGetVolume(volume);
                        }
                        // 按 mInternalTime 间隔采样
                        synchronized (mLock) {
                            try {
                                // Nothing here calls notify, so a stop takes effect only after the
                                // current wait of up to mInternalTime ends.
                                mLock.wait(mInternalTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mAudioRecord.stop();
                    mAudioRecord.release();
                    mAudioRecord = null;
                    if (mStopCallback != null) {
                        mStopCallback.onSuccess(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mAudioRecord != null) {
                        mAudioRecord.release();
                        mAudioRecord = null;
                    }
                    IDataCallBack<Integer> stopCallback;
                    synchronized (mLock) {
                        isGetVoiceRun = false;
                        stopCallback = mStopCallback;
                    }
                    if (!started && callBack != null) {
                        callBack.onError(-1, "AudioRecord启动失败");
                    }
                    if (stopCallback != null) {
                        stopCallback.onSuccess(0);
                    }
                }
            }
        }, "audioVolume").start();
    }

    /**
     * 如果录音线程仍在运行，callback 要等线程结束后才会被调用，可通过 isGetVoiceRun 判断录音是否已经停止
     */
    public void stopMonitor(IDataCallBack<Integer> callback) {
        // If no run is active, the callback fires at once on the caller's thread.
        synchronized (mLock) {
            if (isGetVoiceRun) {
                mStopCallback = callback;
                isGetVoiceRun = false;
            } else {
                callback.onSuccess(0);
            }
        }

    }

    public interface IVolumeCallback {
        void onGetVolume(int volume);

    }

}
