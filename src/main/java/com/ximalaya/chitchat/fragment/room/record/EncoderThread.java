/*
 * Turns 16-bit little-endian PCM bytes into an AAC file on a BaseThread. The constructor creates
 * the file and its parent folders, sets up FFmpeg through GlobalSet and initializes an AacEncoder,
 * throwing if Init returns a negative code. putData appends bytes to a PcmDataPool and wakes the
 * thread; doRealWork encodes one 4096-byte chunk at a time. Once setShouldStop(true) is called and
 * less than a chunk remains, it encodes the remainder and ends through onError with a normal-exit
 * message. Each frame that encodes adds an amplitude VoiceFeature and notifies the listener, which
 * gets onDurationUpdated only when the whole-second duration changes.
 */
package com.ximalaya.chitchat.fragment.room.record;

import com.ximalaya.mediaprocessor.AacEncoder;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.GlobalSet;
import com.ximalaya.ting.android.host.data.model.live.music.PcmDataPool;
import com.ximalaya.ting.android.xmrecorder.BaseThread;
import com.ximalaya.ting.android.xmrecorder.data.VoiceFeature;
import com.ximalaya.ting.android.xmrecorder.tools.RecordTool;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 将原始数据转为AAC格式的线程类
 */
public class EncoderThread extends BaseThread {

    private String TAG = "chat_encoder";
    /**
     * Size of one encoded chunk in bytes: 4096 bytes are 2048 16-bit samples.
     */
    private static final int DEFAULT_BUF_SIZE = 4096;

    private AacEncoder mAacEncoder;
    private List<VoiceFeature> mListVoiceFeature;
    private VoiceFeatureListener mVoiceFeatureListener;
    private PcmDataPool mPcmDataPool;
    /**
     * Volatile because the stop flag is set from another thread while the work loop reads it.
     */
    private volatile boolean mShouldStop;
    /**
     * Last whole-second duration passed to onDurationUpdated, used to skip repeated values.
     */
    private int mLatestDuration;
    private int mMaxAmp;

    protected EncoderThread(String aacFile, int maxAmp) throws Exception {
        super("_EncoderThread");
        this.mMaxAmp = maxAmp;
        mListVoiceFeature = new ArrayList<>();
        mPcmDataPool = new PcmDataPool();
        mPcmDataPool.init();

        File file = new File(aacFile);
        // Missing parent folders are created before the empty file, so createNewFile has a folder
        // to write into.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();
        GlobalSet.RegisterFFmpeg();//注册FFmpeg库文件
        GlobalSet.GSetLogMode(1);//设置日志输出模式
        GlobalSet.GSetLogLevel(0);//设置日志输出等级
        mAacEncoder = new AacEncoder();
        // The source is single-channel at Constants.sample_rate_in_Hz, and the output uses the
        // same rate with the double-channel constant.
        int ret = mAacEncoder.Init(aacFile, Constants.sample_rate_in_Hz, Constants.nb_channels_single, Constants.sample_rate_in_Hz, Constants.nb_channels_double);
        if (ret < 0) {
            throw new RuntimeException("初始化编码库失败！" + ret);
        }
    }

    public AacEncoder getAacEncoder() {
        return mAacEncoder;
    }

    public List<VoiceFeature> getListVoiceFeature() {
        return mListVoiceFeature;
    }

    public void setShouldStop(boolean shouldStop) {
        mShouldStop = shouldStop;
    }

    public float GetAacDurationInSec() {
        if (mAacEncoder != null) {
            return mAacEncoder.GetAacDurationInSec();
        }
        return 0f;
    }

    /**
     * 将pcm数据写进队列用来编码
     */
    public void putData(byte[] arrData) {
        if (arrData == null) {
            return;
        }
        // Data is queued rather than encoded here, so the caller's thread never waits on the
        // encoder.
        mPcmDataPool.write(arrData, 0, arrData.length);
        wakeThread();
    }

    @Override
    protected void handleQueue() {

    }

    @Override
    protected void doRelease() {
        // Each resource is nulled after release, so a second release does nothing and
        // getAacDuration returns 0.
        if (mAacEncoder != null) {
            mAacEncoder.release();
            mAacEncoder = null;
        }
        if (mPcmDataPool != null) {
            mPcmDataPool.release();
            mPcmDataPool = null;
        }
        if (mListVoiceFeature != null) {
            mListVoiceFeature.clear();
            mListVoiceFeature = null;
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void doRealWork() {
        // Encodes only full 4096-byte chunks while running, leaving a partial chunk queued until
        // more data arrives or a stop is requested.
        if (mPcmDataPool.length() >= DEFAULT_BUF_SIZE) {
            byte[] arrData = mPcmDataPool.read(DEFAULT_BUF_SIZE);
            if (arrData != null && arrData.length > 0) {
                encodeFrame(arrData);
            }
        } else if (mShouldStop) {
            int len = mPcmDataPool.length();
            if (len > 0) {
                byte[] arrLeft = mPcmDataPool.read(len);
                encodeFrame(arrLeft);
            }
            // Ending is signalled through onError with a normal-exit message, not through a
            // separate completion call.
            onError("正常退出", null);
        }
    }

    /**
     * 编码一组数据生成aac格式
     */
    private void encodeFrame(byte[] arrLeft) {
        // An odd trailing byte is lost in the conversion, so 4095 bytes become 2047 samples.
        short[] samples = bytesToShort(arrLeft);
        int nSrcNbSamples = samples.length;
        int ret = mAacEncoder.EncodeAudioFrame(samples, nSrcNbSamples);

        if (ret >= 0) {
            // The amplitude is taken from the same samples that were just encoded, scaled against
            // mMaxAmp.
            int amp = RecordTool.getAmplitude(samples, samples.length, mMaxAmp);
            VoiceFeature voiceFeature = new VoiceFeature(amp, false);
            mListVoiceFeature.add(voiceFeature);

            if (mVoiceFeatureListener != null) {
                mVoiceFeatureListener.onVoiceFeatureUpdated();
                // The duration is cut to whole seconds, so going from 1.9 s to 2.1 s reports 2
                // once, and 2.4 s reports nothing new.
                if (mLatestDuration != getAacDuration()) {
                    mLatestDuration = getAacDuration();
                    mVoiceFeatureListener.onDurationUpdated(mLatestDuration);
                }
            }
        } else {
            // A negative encoder code adds no VoiceFeature and is reported through onError with
            // that code.
            onError("编码错误: " + ret, new Throwable());
            Logger.e(TAG, "编码错误: " + ret);
        }
    }

    public int getAacDuration() {
        if (mAacEncoder == null) {
            return 0;
        }
        // The cast drops the fraction, so 2.9 s gives 2.
        return (int) mAacEncoder.GetAacDurationInSec();
    }

    public float getAacDurationFloat() {
        if (mAacEncoder == null) {
            return 0f;
        }
        return mAacEncoder.GetAacDurationInSec();
    }

    public void setListVoiceFeatureListener(VoiceFeatureListener listener) {
        mVoiceFeatureListener = listener;
    }

    /**
     * byte数组转short数组
     */
    private short[] bytesToShort(byte[] b) {
        if (b == null) {
            return null;
        }
        // Two bytes make one sample, so the array holds half as many entries as the byte count,
        // rounded down.
        short[] s = new short[b.length >> 1];
        ByteBuffer bb = ByteBuffer.wrap(b);
        // The bytes are read as little-endian 16-bit samples; a different byte order would turn
        // the audio into noise.
        bb.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                .get(s);
        return s;
    }

    public interface VoiceFeatureListener {
        void onVoiceFeatureUpdated();

        void onDurationUpdated(int duration);
    }
}
