/*
 * Mixes microphone PCM with a background stream on a worker thread, AAC-encodes the result and
 * reports loudness and progress to a listener. Producers fill two pools through putMicData and
 * putEffectBgmMixedData, each pool behind its own lock. They can call the check methods first to
 * learn whether a segment would overflow a pool. Each doRealWork pass picks a mode from the
 * recorder's static flags, takes one DEF_BUF_SIZE block from each source, then mixes and encodes
 * it, or pauses when a source runs short until a put wakes it. doRelease nulls the pools, so later
 * puts and checks do nothing.
 */
package com.ximalaya.ting.android.xmrecorder;

import com.ximalaya.mediaprocessor.AacEncoder;
import com.ximalaya.mediaprocessor.AudioMixer;
import com.ximalaya.mediaprocessor.BgmDecoder;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.Utils;
import com.ximalaya.ting.android.xmrecorder.data.Args;
import com.ximalaya.ting.android.xmrecorder.data.Buffer;
import com.ximalaya.ting.android.xmrecorder.data.DataPool;
import com.ximalaya.ting.android.xmrecorder.data.VoiceFeature;
import com.ximalaya.ting.android.xmrecorder.tools.RecordTool;
import com.ximalaya.ting.android.xmutil.Logger;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class FinalMixer extends BaseThread {
    /** 最大采样强度 */
    private final int mMaxAmp;
    /** 混音器 */
    private AudioMixer mAudioMixer;
    /** 音频编码器 */
    private AacEncoder mAacEncoder;
    /** mic采集的声音数据池 */
    private DataPool mMicDataPool;
    /** 用于本地执行混音的 原始BGM和音效混合后的数据池 */
    private DataPool mEffectBgMixedDataPool;
    /**
     * Per-block amplitude features in output order, appended only by doRealWork after a successful
     * encode, then cleared and nulled in doRelease.
     */
    private List<VoiceFeature> mVoiceFeatures;
    /**
     * Block length in shorts; static but assigned in every constructor, so all instances share the
     * value written last.
     */
    private static int DEF_BUF_SIZE;

    /**
     * Separate locks let mic and background producers write without waiting on each other;
     * doRelease takes each lock before nulling its pool, which is why every accessor rechecks for
     * null inside the block.
     */
    private final Object mLockMicDataPool = new Object();
    private final Object mLockEffectBgMixedDataPool = new Object();

    /** BGM解码器 */
    private BgmDecoder mBgmDecoder;

    private IMixerListener mMixerListener;
    /**
     * Time of the last progress report; starting at zero makes the first successfully encoded
     * block report at once.
     */
    private long mLastUpdateTime;
    /** ui上 进度 的刷新间隔(ms) */
    private static final int UPDATE_GAP = 1000;
    /**
     * Queue message type consumed in handleQueue.
     */
    private static final int TYPE_SET_MIC_SWITCH = 103;

    /**
     * All fields are set before start(), since the worker may run doRealWork as soon as the thread
     * starts; the mixer is initialised for single-channel input.
     */
    FinalMixer(int maxAmp, AacEncoder aacEncoder, BgmDecoder bgmDecoder) {
        super("_FinalMixer");
        mMaxAmp = maxAmp;
        mVoiceFeatures = new ArrayList<>();
        mAudioMixer = new AudioMixer();
        mAudioMixer.Init(Constants.nb_channels_single);
        mBgmDecoder = bgmDecoder;
        mAacEncoder = aacEncoder;

        this.mMicDataPool = DataPool.allocateBigPool();
        this.mEffectBgMixedDataPool = DataPool.allocateBigPool();
        DEF_BUF_SIZE = Buffer.getDefaultBuffSizeInShort();

        start();
    }

    /**
     * Returns the live list, not a copy: it grows as blocks are encoded and is emptied by
     * doRelease.
     */
    List<VoiceFeature> getVoiceFeatures() {
        return mVoiceFeatures;
    }

    /**
     * The thread is woken both before and after the put; the put is skipped once doRelease has
     * nulled the pool.
     */
    void putMicData(ShortBuffer micSeg) {
        wakeThread();
        synchronized (mLockMicDataPool) {
            if (mMicDataPool != null) {
                mMicDataPool.put(micSeg);
            }
        }
        wakeThread();
    }

    /**
     * 校验  麦数据池 会否在放入micData后 被填满
     * @param micSeg
     * @return true会填满,放不进去
     */
    boolean checkIfMicBufLeadBlock(ShortBuffer micSeg) {
        synchronized (mLockMicDataPool) {
            if (mMicDataPool != null) {
                // Overflow means stored plus incoming exceeds capacity: with capacity 4096, 3900
                // stored and a 256-short segment, 4156 > 4096 gives true; exactly filling the pool
                // still gives false.
                boolean ret = (mMicDataPool.getDataSize() + micSeg.limit())
                        > mMicDataPool.getDataPoolSize();
                if (ret && mIsPause)  {
                    //如果要丢弃一部分 且   当前线程处于暂停中,那么要唤醒一下
                    wakeThread();
                }
                return ret;
            }
            return false;
        }
    }

    /**
     * 校验  混合后的 背景数据池 会否在放入mixerEffBgmData后 被填满
     * @param mixerEffBgmData
     * @return true会填满,放不进去
     */
    boolean checkIfMixBufLeadBlock(ShortBuffer mixerEffBgmData) {
        synchronized (mLockEffectBgMixedDataPool) {
            if (mEffectBgMixedDataPool != null) {
                // Same rule as the mic check, applied to the background pool and its own lock.
                boolean ret = (mEffectBgMixedDataPool.getDataSize() +
                        mixerEffBgmData.limit()) >
                        mEffectBgMixedDataPool.getDataPoolSize();
                if (ret  && mIsPause)  {
                    //如果要丢弃一部分 且   当前线程处于暂停中,那么要唤醒一下
                    wakeThread();
                }
                return ret;
            }
            return false;
        }
    }
    void putEffectBgmMixedData(ShortBuffer mixerEffBgmData) {
        wakeThread();
            synchronized (mLockEffectBgMixedDataPool) {
                if (mEffectBgMixedDataPool != null) {
                    mEffectBgMixedDataPool.put(mixerEffBgmData);
                }
            }
        wakeThread();
    }

    /**
     * Tells callers whether background samples are still waiting to be mixed; false once the pool
     * is released.
     */
    boolean hasRemainMixedData() {
        synchronized (mLockEffectBgMixedDataPool) {
            if (mEffectBgMixedDataPool != null) {
                return !(mEffectBgMixedDataPool.getDataSize() <= 0);
            }
            return false;
        }
    }

    /**
     * Not applied at once: the value is queued and later passed to BgmDecoder.SetMicSwitch when
     * handleQueue runs.
     */
    void setMicSwitch(boolean mute) {
        sendArgs2Queue(TYPE_SET_MIC_SWITCH, mute);
    }

    /**
     * Discards pending samples in both pools, background first, taking one lock at a time rather
     * than both together.
     */
    void flushDataPoolAll() {
        synchronized (mLockEffectBgMixedDataPool) {
            if (mEffectBgMixedDataPool != null) {
                mEffectBgMixedDataPool.flushData();
            }
        }
        synchronized (mLockMicDataPool) {
            if (mMicDataPool != null) {
                mMicDataPool.flushData();
            }
        }
    }

    @Override
    protected void doRealWork() {
        // The mode is recomputed every pass from static flags, so a flag change takes effect at
        // the next block.
        boolean bgmDecoding = XmRecorder.isBgDecoding();
        boolean micRecording = XmRecorder.isMicRecording();
        boolean effDecoding = XmRecorder.isEffDecoding();
        XmRecorder recorder = XmRecorder.getSingleInstance();

        // Both sizes are read once here and used for every mode check in this pass.
        int micRemainSize = mMicDataPool.getDataSize();
        int effMixedRemainSize = mEffectBgMixedDataPool.getDataSize();
        ShortBuffer micBuf = null;
        ShortBuffer effectedMixedBgmBuf = null;

        // Video dub mode wins over every other flag; otherwise this branch covers mic recording
        // with neither BGM nor effect decoding.
        if (XmRecorder.isVideoDubMode() || (micRecording && !bgmDecoding && !effDecoding)) {
            //伴音混音模式/录制人声模式

            if (Math.min(DEF_BUF_SIZE, micRemainSize) >= DEF_BUF_SIZE)  {
                // Reached only when a whole block is available: min(DEF_BUF_SIZE, x) >=
                // DEF_BUF_SIZE holds exactly when x >= DEF_BUF_SIZE.
                micBuf = mMicDataPool.poll(DEF_BUF_SIZE);
                if (XmRecorder.isVideoDubMode()) {
                    //pcm伴音
                    effectedMixedBgmBuf = Buffer.getMutePiece();
                } else {
                    //录制人声模式
                    effectedMixedBgmBuf = Buffer.obtain();
                    // Reads the decoder directly instead of the mixed pool; any result other than
                    // a full-capacity frame, a short frame included, is reported and both buffers
                    // are returned before leaving.
                    int state = mBgmDecoder.GetDecodedFrame(effectedMixedBgmBuf.array(), effectedMixedBgmBuf.capacity());
                    if (state >= 0 && state == effectedMixedBgmBuf.capacity()) {
                        effectedMixedBgmBuf.limit(state);
                    }else {
                        onError(state, Utils.getErrorStr(state, "BgmDecoder.GetDecodedFrame"), null);
                        Buffer.recycle(micBuf);
                        Buffer.recycle(effectedMixedBgmBuf);
                        return;
                    }
                }
            }

        } else if (micRecording && (bgmDecoding || effDecoding)){
            //录音模式
            if (Math.min(micRemainSize, effMixedRemainSize) >= DEF_BUF_SIZE) {
                // Both pools must hold a whole block; otherwise neither is polled, nothing is
                // consumed and the pass pauses below.
                micBuf = mMicDataPool.poll(DEF_BUF_SIZE);
                effectedMixedBgmBuf = mEffectBgMixedDataPool.poll(DEF_BUF_SIZE);
            }
        } else if (!micRecording && bgmDecoding) {
            //仅伴奏
            if (Math.min(DEF_BUF_SIZE, effMixedRemainSize) >= DEF_BUF_SIZE) {
                // With no mic, a mute block is mixed with the background so the mixer still gets
                // two inputs.
                micBuf = Buffer.getMutePiece();
                effectedMixedBgmBuf =
                        mEffectBgMixedDataPool.poll(DEF_BUF_SIZE);
            }
        } else {
            //兜底 进入暂停状态
            pauseThread();
            // Any other flag combination, such as nothing recording, pauses the worker without
            // touching the pools.
            return;
        }

        // A source came up short: the one buffer already taken, if any, goes back to Buffer and
        // the worker pauses until a put or a check wakes it.
        if (micBuf == null || effectedMixedBgmBuf == null) {
            //mic数据 或 背景数据 buf不足 拿不到了 被填满/被取空了
            //直接暂停线程
            if (micBuf != null) {
                Buffer.recycle(micBuf);
            } else if (effectedMixedBgmBuf != null){
                Buffer.recycle(effectedMixedBgmBuf);
            }
            pauseThread();
            return;
        }

        ShortBuffer micBgmMixedBuf = Buffer.obtain();
        // Mixes exactly DEF_BUF_SIZE samples from each input into a fresh buffer, whose limit is
        // then set to match.
        mAudioMixer.Mix(micBuf.array(), effectedMixedBgmBuf.array(), micBgmMixedBuf.array(), DEF_BUF_SIZE);
        micBgmMixedBuf.limit(DEF_BUF_SIZE);
        // Dumps the mixed block only when debug recording is on and its stream is open.
        Logf.log_write(micBgmMixedBuf, Logf.fos_final_mix_out);

        // A negative result is reported and skips features and progress for this block; the
        // buffers are still recycled below.
        int ret = mAacEncoder.EncodeAudioFrame(micBgmMixedBuf.array(), micBgmMixedBuf.limit());
        if (ret < 0) {
            onError(ret, Utils.getErrorStr(ret, "AacEncoder.EncodeAudioFrame"), null);
        } else {
            //采样强度
            int amplitude = RecordTool.getAmplitude(micBgmMixedBuf.array(), micBgmMixedBuf.limit(), mMaxAmp);
            // Amplitude is measured on the mixed output, scaled against mMaxAmp, and paired with
            // whether voice modification is on.
            boolean isVariable = recorder.isVoiceModified();
            VoiceFeature voiceFeature = new VoiceFeature(amplitude, isVariable);

            mVoiceFeatures.add(voiceFeature);
            if (mMixerListener != null)
                mMixerListener.onOutputVoiceFeature(voiceFeature);

            //每秒 进度
            long currentTimeMilli = System.currentTimeMillis();
            // Throttled: with UPDATE_GAP 1000, blocks at 400 ms and 1100 ms after a report trigger
            // only the 1100 ms one.
            if (currentTimeMilli - mLastUpdateTime >= UPDATE_GAP) {
                mLastUpdateTime = currentTimeMilli;
                // Duration comes from the encoder, so progress reflects encoded audio; 2.5 s
                // becomes 2500 after the int cast. Once the maximum is reached,
                // onMaxRecordTimeArrive fires on every throttled report, not just once.
                float totalSec = mAacEncoder.GetAacDurationInSec();
                if (mMixerListener != null)
                    mMixerListener.onRecordProgress((int) (totalSec * 1000));
                if (totalSec >= recorder.getMaxRecordTimeBySeconds()) {
                    if (mMixerListener != null)
                        mMixerListener.onMaxRecordTimeArrive();
                }
            }
        }
        // All three buffers go back to Buffer on the success and encode-error paths alike.
        Buffer.recycle(micBuf);
        Buffer.recycle(effectedMixedBgmBuf);
        Buffer.recycle(micBgmMixedBuf);
    }

    @Override
    protected void doRelease() {
        // Each pool is flushed and nulled under its own lock, so a concurrent put or check sees
        // null and does nothing.
        synchronized (mLockMicDataPool) {
            mMicDataPool.flushData();
            mMicDataPool = null;
        }
        synchronized (mLockEffectBgMixedDataPool) {
            mEffectBgMixedDataPool.flushData();
            mEffectBgMixedDataPool = null;
        }

        // Clearing empties the same list that getVoiceFeatures handed out, before the field is
        // dropped.
        mVoiceFeatures.clear();
        mVoiceFeatures = null;
        mAudioMixer = null;
        mAacEncoder = null;
        mBgmDecoder = null;
        mMixerListener = null;
    }

    @Override
    protected void handleQueue() {
        if (mQueue.isEmpty()) {
            return;
        }
        Args args;
        // Drains queued messages in order; a type without a case is logged and ignored.
        while ((args = mQueue.poll()) != null) {
            Logger.d("XmRecorder", "FinalMixer handleQueue args getType = "+args.getType());
            int ret;
            switch (args.getType()) {
                case TYPE_SET_MIC_SWITCH:
                    boolean mute = (boolean) args.getParams()[0];
                    // On failure the error is reported and the method returns, leaving any later
                    // messages queued for the next handleQueue call.
                    ret = mBgmDecoder.SetMicSwitch(mute);
                    if (ret < 0) {
                        onError(ret, Utils.getErrorStr(ret, "BgmDecoder.SetMicSwitch :"+mute),
                                null);
                        return;
                    }
                    break;
            }
        }
    }

     void setMixerListener(IMixerListener listener) {
        mMixerListener = listener;
    }

    /**
     * Callbacks come from doRealWork: features once per encoded block, progress and the time limit
     * at most once per UPDATE_GAP.
     */
    public interface IMixerListener {
        void onOutputVoiceFeature(VoiceFeature voiceFeature);
        void onRecordProgress(int progress);
        void onMaxRecordTimeArrive();
    }
}
