/*
 * Routes PCM audio in the ExoPlayer processor chain through a native effect Pipeline when a valid
 * effect config is loaded, and copies input straight to output otherwise. queueInput pushes input
 * in 1024-byte chunks stamped with a running clock and pulls processed samples into a growing
 * output buffer. Public setters only raise flags (mNeedLoadConfig, mNeedEmpty, mNeedCreate,
 * mQueueEndBecauseOfSync), which queueInput, onConfigure and onQueueEndOfStream act on later. When
 * a pipeline is torn down, its tail is drained into pooled byte arrays and emitted ahead of the
 * next input or at end of stream. checkSkippedDuration compares pulled timestamps with predicted
 * ones to count skipped frames.
 */
package com.ximalaya.ting.android.exoplayer;

import android.util.Log;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.BaseAudioProcessor;
import com.google.android.exoplayer2.util.Util;
import com.ximalaya.audalgs.hisound.Pipeline;
import com.ximalaya.audalgs.hisound.PullInfo;
import com.ximalaya.ting.android.exoplayer.datasource.DataSourceInterceptor;
import com.ximalaya.ting.android.exoplayer.soundeffect.EffectConfigManager;
import com.ximalaya.ting.android.exoplayer.soundeffect.EffectConfigModel;
import com.ximalaya.ting.android.exoplayer.soundeffect.SoundEffectCallback;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.TraceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SoundEffectProcessorV6 extends BaseAudioProcessor {
    private static final String TAG = "SoundEffectProcessorV6";
    private static final String TAG1 = "SoundEffectQueue";
    private static final String TAG_SDK_CONSUME = "SoundEffectSdk";
    private static final String TAG2 = "SoundEffectSkip";
    /**
     * Static, so each new instance overwrites it for every instance; the constructor sets it from
     * a system property.
     */
    public static boolean DEBUG = false;

    private final DataSourceInterceptor mDataSourceInterceptor;
    private final EffectConfigManager mEffectConfigManager;
    private final SoundEffectCallback mSoundEffectCallback;
    private AudioProcessor.AudioFormat mAudioFormat;
    /**
     * Null whenever no effect runs; it is built in configPipeline and released in pullPcmData,
     * onQueueEndOfStream and onReset.
     */
    private Pipeline mPipeline = null;
    private EffectConfigModel mConfigModel;
    /**
     * Set once a template is accepted and consumed by the next queueInput, so the pipeline is only
     * reconfigured inside the audio processing calls; onConfigure clears it.
     */
    private boolean mNeedLoadConfig = false;
    private boolean isUsingSoundEffect = false;
    /**
     * Set by cleanRemaining; the next queueInput restarts the push clock and, when the effect is
     * active, seeks the pipeline to it.
     */
    private boolean mNeedEmpty = false;
    /**
     * True after a player-reported end of stream; the next queueInput then rebuilds the pipeline
     * before processing.
     */
    private boolean mEndOfSource = false;
    private boolean mQueueEndBecauseOfSync = false;
    /**
     * Set by createNewPipeline and acted on only by the next onConfigure.
     */
    private boolean mNeedCreate = false;
    /**
     * True only after configPipeline finished reinitModule without an exception; every reset path
     * clears it.
     */
    private boolean mCanUse = false;
    /**
     * Applied as +gain to input loudness and -gain to output loudness; stored even while no
     * pipeline is usable.
     */
    private float mVolumeGain = 0;

    public SoundEffectProcessorV6(DataSourceInterceptor dataSourceInterceptor, SoundEffectCallback soundEffectCallback) {
        super();
        mDataSourceInterceptor = dataSourceInterceptor;
        mSoundEffectCallback = soundEffectCallback;
        mEffectConfigManager = new EffectConfigManager();
        // Only the exact value "1" turns debug logging on; the default "-1" keeps it off.
        DEBUG = "1".equals(ToolUtil.getSystemProperty("debug.xmly.soundeffectLog", "-1"));
    }

    /**
     * Clearing mConfigModel makes configPipeline fetch the new config from the manager; the
     * pipeline itself is not touched here, and the reload happens at the next queueInput only when
     * the template was accepted.
     */
    public boolean setConfigJsonTemplate(String jsonString, String workPath) {
        mConfigModel = null;
        boolean success = mEffectConfigManager.setConfigTemplate(jsonString, workPath);
        Logger.i(TAG, "setConfigJsonTemplate: curSoundEffectWorking "
                + curSoundEffectWorking() + ", " + mPipeline
                + ", success=" + success);
        if (success) {
            mNeedLoadConfig = true;
        }
        return success;
    }

    public boolean isCurEffectConfigCanUsed() {
        return mEffectConfigManager.isVersionCanUsed();
    }

    public boolean isUsingSoundEffect() {
        return isUsingSoundEffect;
    }

    /**
     * Always active, so input keeps flowing through queueInput while no effect runs and the
     * passthrough branch copies it unchanged.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        // Empty input returns early, leaving pending flags and any drained tail for the next
        // non-empty call.
        if (!inputBuffer.hasRemaining()) {
            return;
        }

        if (DEBUG) {
            Logger.d(TAG, "queueInput: " + inputBuffer.remaining());
        }

        //如果配置变了或者是一首音频结束
        ByteBuffer byteBuffer = null;
        if (mNeedLoadConfig || mEndOfSource) {
            Logger.d(TAG, "queueInput, configPipeline");

            if (mNeedLoadConfig) {
                // Rebuilds the pipeline only when it is not already usable; a usable one keeps
                // running and only gets the new config through reinitModule, unless the config is
                // invalid, in which case configPipeline drains and releases it.
                configPipeline(!mCanUse, false);
            } else if (mEndOfSource) {
                // Forces a fresh pipeline after a song ended; configPipeline drains any pipeline
                // still alive into remainBufferBytesList first.
                configPipeline(true, false);
                if (mDataSourceInterceptor != null
                        && mDataSourceInterceptor.getBooleanConfig("hisound_reset_pipeline_for_change_tempo", true)) {
                    // Only restarts the push clock and keeps the skip count.
                    resetParams(false);
                } else {
                    // Also clears mCanUse and mConfigModel, so the pipeline just configured stays
                    // unused until another config load.
                    resetPipeline(false);
                }
            }
            // Both flags are cleared after handling, so one event triggers one rebuild.
            mNeedLoadConfig = false;
            mEndOfSource = false;

            // When no pipeline came out of configuration, the drained tail is written now, ahead
            // of this input, in a buffer sized for both.
            if (mPipeline == null) {
                Logger.i(TAG, "remainBufferBytesLength: " + remainBufferBytesLength);
                byteBuffer = replaceOutputBuffer(remainBufferBytesLength + inputBuffer.remaining());
                putDataToByteBuffer(byteBuffer, remainBufferBytesLength, remainBufferBytesList);
                remainBufferBytesList.clear();
                remainBufferBytesLength = 0;
            }
        }

        // Any tail left from an earlier drain, for example by onConfigure, is prepended too: a
        // 3000-byte tail with 4096 input bytes gives a 7096-byte buffer with the tail first.
        if (byteBuffer == null && remainBufferBytesLength > 0) {
            Logger.i(TAG, "remainBufferBytesLength: " + remainBufferBytesLength);
            byteBuffer = replaceOutputBuffer(remainBufferBytesLength + inputBuffer.remaining());
            putDataToByteBuffer(byteBuffer, remainBufferBytesLength, remainBufferBytesList);
            remainBufferBytesList.clear();
            remainBufferBytesLength = 0;
        }

        // The start position is kept so the input position can be set exactly after each chunk.
        int startPosition = inputBuffer.position();
        int limit = inputBuffer.limit();
        int totalSize = inputBuffer.remaining();

        //支持处理的PCM编码
        boolean isPcmEncoding = (mAudioFormat != null
                && ((mAudioFormat.encoding == 3)
                || (mAudioFormat.encoding == 2)
                || (mAudioFormat.encoding == 4)
                || (mAudioFormat.encoding == 805306368)));
        // Recomputed per call, so isUsingSoundEffect reflects the latest input buffer.
        boolean usingNow = curSoundEffectWorking() && isPcmEncoding;

        isUsingSoundEffect = usingNow;
        if (DEBUG) {
            Logger.d(TAG, "queueInput11: " + usingNow + ", " + isPcmEncoding
                    + ", format=" + mAudioFormat
                    + "inputBuffer.position()=" + startPosition
                    + ",inputBuffer.limit()=" + limit
                    + ",inputBuffer.remaining()=" + totalSize
            );
        }

        if (!usingNow) {
            //如果没使用了，刷新数据
            if (mNeedEmpty) {
                resetParams(true);
                mNeedEmpty = false;
            }

            //直接输出
            if (byteBuffer == null) {
                byteBuffer = replaceOutputBuffer(inputBuffer.remaining());
            }
            // Copies all remaining input; moving the position to limit marks it consumed, and flip
            // exposes the output from its start, including any prepended tail.
            byteBuffer.put(inputBuffer);

            inputBuffer.position(limit);
            byteBuffer.flip();
            return;
        }

        //下面是使用了个性化处理

        if (byteBuffer == null) {
            // Sized to the input at first; the loop below doubles it when pipeline output does not
            // fit.
            byteBuffer = replaceOutputBuffer(inputBuffer.remaining());
        }

        if (mNeedEmpty) {
            try {
                // resetParams sets mPushTimeStamp to 0, so the seek below targets time 0 in
                // nanoseconds.
                resetParams(true);

                Logger.i(TAG, "seek, mPushTimeStamp: " + mPushTimeStamp);
                if (usingNow && mPipeline != null) {
                    mPipeline.pause();
                    mPipeline.seek((long) (mPushTimeStamp * time_base));
                    mPipeline.play();
                    Logger.i(TAG, "mPipeline mNeedEmpty pause & play");
                } else {
                    Logger.e(TAG, "mPipeline == null when empty");
                }

                // Cleared only on success; if seeking throws, the next queueInput tries again.
                mNeedEmpty = false;
            } catch (Exception e) {
                e.printStackTrace();

                Logger.e(TAG, "queueInput error", e);
            }
        }

        int putSize = 0;
        int readSize = 0;
        try {
            while (readSize < totalSize) {
                // When full, the buffer's bytes are saved, a buffer of twice the capacity replaces
                // it and the bytes are written back, leaving the position at the old capacity:
                // 4096 full bytes become the first 4096 of an 8192-byte buffer.
                if (byteBuffer.remaining() == 0) { //输出buffer已满，扩容
                    //复制
                    byte[] bytes = new byte[byteBuffer.capacity()];
                    System.arraycopy(byteBuffer.array(), 0, bytes, 0, byteBuffer.capacity());

                    //容量倍增
                    byteBuffer = replaceOutputBuffer(byteBuffer.capacity() * 2);

                    byteBuffer.put(bytes);
                }

                int consumedSize;
                // The last chunk is shorter: 2500 input bytes are pushed as 1024, 1024 and 452.
                if (readSize + BYTE_COUNT > totalSize) {
                    consumedSize = totalSize - readSize; //剩余的大小
                } else {
                    consumedSize = BYTE_COUNT;
                }
                inputBuffer.get(mByteData[0], 0, consumedSize);

                // The pipeline counts frames, not bytes: with a 4-byte frame a 1024-byte chunk
                // pushes 256 frames, stamped with the clock in seconds times time_base.
                int frameSize = Util.getPcmFrameSize(mAudioFormat.encoding,
                        mAudioFormat.channelCount);
                mPipeline.pushPcm(mByteData, 0,
                        consumedSize / frameSize, (long) (mPushTimeStamp * time_base));

                if (DEBUG) {
                    Logger.d(TAG_SDK_CONSUME, "SoundEffectProcessor queueInput consumedSize: "
                            + consumedSize + ", frameSize=" + frameSize);
                }

                readSize += consumedSize;
                // The position is set from the saved start so it matches readSize exactly.
                inputBuffer.position(startPosition + readSize);

                // Each pull is capped by both free output space and the 1024-byte scratch array.
                int userByteSize = Math.min(byteBuffer.remaining(), mOutputBuffer[0].length);
                // The clock advances by pushed frames over the sample rate: 256 frames at 44100 Hz
                // add about 0.0058 s.
                mPushTimeStamp += 1f * (consumedSize / frameSize) / mAudioFormat.sampleRate;
                // Integer divisions run before the multiply: 1024 bytes, 2 channels, 4 bytes per
                // frame at 44100 Hz give 1024/2/4/32 = 4, then 4e10/44100 ≈ 907029; a 100-byte
                // chunk gives 0 and falls back to 100000.
                long timeoutUs = (long) (consumedSize / mAudioFormat.channelCount / mAudioFormat.bytesPerFrame / 32
                        * 1E10 / mAudioFormat.sampleRate);
                if (timeoutUs == 0) {
                    timeoutUs = 100000L;
                }
                Logger.i(TAG, "timeout: " + timeoutUs + " ,mAudioFormat.sampleRate:" + mAudioFormat.sampleRate);
                // With a full output the chunk is still pushed; the pipeline keeps it, and the
                // next iteration grows the buffer before pulling.
                if (userByteSize == 0) {
                    continue;
                }
                PullInfo sampleCount = mPipeline.pullPcm(mOutputBuffer, 0,
                        userByteSize / frameSize,
                        timeoutUs);

                // Pulls repeat until the pipeline returns no samples or the output fills, and
                // every non-empty pull goes through the gap check.
                while (sampleCount != null && sampleCount.getNumSamples() > 0) {
                    checkSkippedDuration(sampleCount);

                    int byteNum = sampleCount.getNumSamples() * frameSize;
                    putSize += byteNum;
                    if (DEBUG) {
                        Logger.d(TAG_SDK_CONSUME, "SoundEffectProcessor queueInput while: "
                                + putSize + ", " + totalSize + ", " + byteBuffer.remaining());
                    }
                    byteBuffer.put(mOutputBuffer[0], 0, sampleCount.getNumSamples() * frameSize);

                    userByteSize = Math.min(byteBuffer.remaining(), mOutputBuffer[0].length);
                    // On a full output the outer loop grows the buffer only if input remains;
                    // otherwise the rest stays in the pipeline for the next call.
                    if (userByteSize == 0) {
                        break;
                    }
                    sampleCount = mPipeline.pullPcm(mOutputBuffer, 0,
                            userByteSize / frameSize,
                            timeoutUs);
                }

                // An empty pull also updates the gap baseline, recording its timestamp with a
                // sample count of 0.
                if (sampleCount != null && sampleCount.getNumSamples() == 0) {
                    checkSkippedDuration(sampleCount);
                }

            }
        } catch (Exception e) {
            // Errors are reported through the interceptor and rethrown unchecked, so the player
            // sees the failure.
            if (mDataSourceInterceptor != null) {
                mDataSourceInterceptor.uploadInfo("soundEffectError", TraceUtil.getTrace(e.getStackTrace()));
            }
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        if (DEBUG) {
            Logger.d(TAG_SDK_CONSUME, "SoundEffectProcessor queueInput: byteBuffer "
                    + byteBuffer.position() + ", " + byteBuffer.limit() + ", "
                    + byteBuffer.capacity() + ", " + byteBuffer.hasRemaining());
        }

        //一次性消费掉，而不是拆开用
        inputBuffer.position(inputBuffer.limit());
        byteBuffer.flip();
    }


    /**
     * Seconds of audio pushed since the last resetParams; the push and seek timestamps derive from
     * it.
     */
    private double mPushTimeStamp = DEFAULT_TIME_STAMP;
    private static final double DEFAULT_TIME_STAMP = 0;
    /**
     * Running total of frames judged skipped; it survives song changes unless resetParams(true)
     * runs.
     */
    private long mSkippedFrameCount = 0;
    private double mLastPullTimeStamp = 0;
    /**
     * Together with mLastPullTimeStamp this forms the prediction baseline for the next pull.
     */
    private int mLastPullSampleCount = 0;//上次拉取的采样数

    //检测中间是否有丢失数据，并计算丢失的音频时长
    private void checkSkippedDuration(PullInfo pullInfo) {
        // The next timestamp is predicted as the last pull's timestamp plus its samples over the
        // sample rate; a gap of 5 ms or more adds the difference in frames, and a negative gap
        // subtracts.
        if (pullInfo == null) {
            return;
        }
        // Pipeline timestamps are in nanoseconds; this converts to seconds.
        double pullTimeStamp = pullInfo.getTimestamp() / 1E9;
        if (mAudioFormat != null && mAudioFormat.sampleRate > 0) {
            //当前时间戳的推算值，上次拿到的时间戳 + 数据量
            double curTimeStampPredictMs = mLastPullTimeStamp
                    + 1f * mLastPullSampleCount / mAudioFormat.sampleRate;
            // Example at 44100 Hz: last pull at 1.000 s with 441 samples predicts 1.010 s; a pull
            // stamped 1.030 s differs by 20 ms and adds 0.020 × 44100 = 882 frames.
            if (Math.abs(pullTimeStamp * 1000 - curTimeStampPredictMs * 1000) >= 5) {
                mSkippedFrameCount += (long) ((pullTimeStamp - curTimeStampPredictMs) * mAudioFormat.sampleRate);
                Logger.i(TAG2, "SoundEffectProcessor checkSkippedDuration skipSampleCount: "
                        + mSkippedFrameCount
                        + ", skipDuration: " + 1f * mSkippedFrameCount / mAudioFormat.sampleRate
                        + ",curTimeStampPredictMs: " + curTimeStampPredictMs
                        + ", pullTimeStamp:" + pullTimeStamp
                        + ",mLastPullTimeStamp:" + mLastPullTimeStamp
                        + ",mLastPullSampleCount:" + mLastPullSampleCount
                );
            }
        }
        // The baseline moves on every call, even when no format is known to check against.
        mLastPullTimeStamp = pullTimeStamp;
        mLastPullSampleCount = pullInfo.getNumSamples();
    }

    public long getSkippedFrameCount() {
        return mSkippedFrameCount;
    }

    /**
     * Multiplier from seconds to the nanosecond timestamps the pipeline takes.
     */
    private final long time_base = 1000000000;
    /**
     * Pipeline push and pull take byte[][]; only row 0 is used, and its 1024 bytes cap each push
     * and pull.
     */
    private final byte[][] mByteData = new byte[1][BYTE_COUNT];
    private final byte[][] mOutputBuffer = new byte[1][BYTE_COUNT];
    private static final int BYTE_COUNT = 1024;
    /**
     * Holds spare 1024-byte arrays for drained tails; arrays are taken from the end and returned
     * by recycle.
     */
    private final List<byte[]> mBytesPool = new LinkedList<>();

    private byte[] getRecycledByteArray() {
        // An empty pool allocates a new array instead of waiting.
        if (mBytesPool.size() <= 0) {
            return new byte[BYTE_COUNT];
        } else {
            return mBytesPool.remove(mBytesPool.size() - 1);
        }
    }

    private void recycle(byte[] bytes) {
        // Arrays are zeroed before reuse so a reused array carries no earlier audio.
        Arrays.fill(bytes, (byte) 0);
        mBytesPool.add(bytes);
        if (DEBUG) {
            Logger.d(TAG, "SoundEffectProcessor recycle: " + mBytesPool.size());
        }
    }

    //推送结束标记后，拉取剩余数据放入list中，返回数据总字节数
    private int pullPcmDataToBytesList(List<byte[]> bufferList) {
        // Pushes an end-of-stream marker, then pulls until the pipeline reports end of stream,
        // packing the output across pooled arrays; returns 0 with no list or pipeline.
        if (bufferList == null || mPipeline == null) {
            return 0;
        }

        // The end-of-stream push carries zero frames, so a one-byte placeholder array is enough.
        byte[][] endBytes = new byte[1][1];
        try {
            Logger.i(TAG_SDK_CONSUME, "341 mPushTimeStamp: " + mPushTimeStamp);
            mPipeline.pushPcm(endBytes, 0, 0, (long) (mPushTimeStamp * time_base), true);
            Logger.d(TAG1, "SoundEffectProcessor pullPcmDataToBytesList after push eos");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "pullPcmDataToBytesList 1 error", e);
        }

        // frameSize uses the current format, so mAudioFormat must be set; onConfigure sets it.
        int outputSize = 0;
        int bytesSize = mOutputBuffer[0].length;
        int frameSize = Util.getPcmFrameSize(mAudioFormat.encoding,
                mAudioFormat.channelCount);
        try {
            PullInfo sampleCount = mPipeline.pullPcm(mOutputBuffer, 0,
                    bytesSize / frameSize,
                    0);
            Logger.d(TAG1, "349 SoundEffectProcessor pullPcmDataToBytesList eos queueInput info.getNumSamples: "
                    + sampleCount.getNumSamples() + " ts: " + sampleCount.getTimestamp());
            byte[] outputBytes = null;
            int consumerSize = 0;
            // Each pull holds at most 1024 bytes, so a packet crosses at most one array boundary.
            while (sampleCount != null && !sampleCount.isEos()) {
                checkSkippedDuration(sampleCount);
                int putSize = sampleCount.getNumSamples() * frameSize;
                outputSize += putSize;
                // A new pooled array is started when none exists yet or the current one is full.
                if (outputBytes == null
                        || consumerSize >= outputBytes.length) {
                    outputBytes = getRecycledByteArray();
                    bufferList.add(outputBytes);
                    consumerSize = 0;
                }
                if (consumerSize + putSize <= outputBytes.length) {
                    System.arraycopy(mOutputBuffer[0], 0, outputBytes,
                            consumerSize, putSize);
                    consumerSize += putSize;
                } else {
                    //当前数据不够，需要另外一次
                    int offset = outputBytes.length - consumerSize;
                    System.arraycopy(mOutputBuffer[0], 0, outputBytes,
                            consumerSize, offset);
                    //下一组数据
                    outputBytes = getRecycledByteArray();
                    bufferList.add(outputBytes);
                    System.arraycopy(mOutputBuffer[0], offset, outputBytes,
                            0, putSize - offset);
                    consumerSize = putSize - offset;
                }

                sampleCount = mPipeline.pullPcm(mOutputBuffer, 0,
                        bytesSize / frameSize,
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "pullPcmDataToBytesList 2 error", e);
        }
        // The total counts real bytes only, since the last array may be partly filled;
        // putDataToByteBuffer stops at this total.
        return outputSize;
    }

    //存放剩余数据的List
    private final List<byte[]> remainBufferBytesList = new LinkedList<>();
    //剩下数据
    int remainBufferBytesLength = 0;

    //读取数据并且回收数组
    private void putDataToByteBuffer(ByteBuffer byteBuffer, int totalBufferLength,
                                     List<byte[]> bufferList) {
        // Copies arrays in order up to the smaller of free space and the total, trimming the last
        // one; the list is emptied and every array recycled. Example: total 1500 with two arrays
        // writes 1024, then 476.
        if (byteBuffer == null || !byteBuffer.hasRemaining()) {
            return;
        }
        int putTotalCount = Math.min(byteBuffer.remaining(), totalBufferLength); //可写入的大小
        int puttingCount = 0;
        if (putTotalCount > 0 && bufferList != null && bufferList.size() > 0) {
            while (bufferList.size() > 0) {
                byte[] bytes = bufferList.remove(0);
                if (bytes.length + puttingCount > putTotalCount) {
                    //数据过多，只写入剩余部分
                    int putRealLength = putTotalCount - puttingCount;
                    byteBuffer.put(bytes, 0, putRealLength);
                } else {
                    puttingCount += bytes.length;
                    byteBuffer.put(bytes);
                }
                recycle(bytes);
            }
        }
    }

    /**
     * Effects run only when configuration succeeded and a pipeline exists.
     */
    private boolean curSoundEffectWorking() {
        return mCanUse && mPipeline != null;
    }

    /**
     * Takes effect at the next onConfigure, which drains the old pipeline and builds a new one;
     * the gain drops back to 0.
     */
    public void createNewPipeline() {
        mNeedCreate = true;
        isUsingSoundEffect = false;
        mVolumeGain = 0;
    }

    /**
     * Output format equals input format; a new format drops usage and pending reloads, so
     * processing passes through until a rebuild or config load succeeds.
     */
    @Override
    protected AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        Logger.d(TAG, "onConfigure: " + inputAudioFormat + inputAudioFormat.encoding);
        mAudioFormat = inputAudioFormat;
        mCanUse = false;
        mNeedLoadConfig = false;
        mEndOfSource = false;

        if (mNeedCreate) {
            mNeedCreate = false;

            // The old pipeline is drained before the reset, so its tail is emitted by the next
            // queueInput ahead of new audio.
            pullPcmData();

            resetPipeline(true);
            // resetPipeline(true) cleared mConfigModel, so configPipeline fetches a config for the
            // new format; isOnConfig skips its own drain, which already ran.
            configPipeline(true, true);

        } else {
            // Any existing pipeline object is kept, but with mCanUse false it is not used until a
            // config load.
            resetPipeline(true);
        }
        return mAudioFormat;
    }

    /**
     * 把老的数据全部吐完，然后释放pipeline
     */
    private void pullPcmData() {
        // The fresh drain replaces whatever was still in remainBufferBytesList.
        if (mPipeline != null) {
            remainBufferBytesList.clear();
            remainBufferBytesLength = pullPcmDataToBytesList(remainBufferBytesList);
            Logger.d(TAG, "configPipeline,mConfigModel == null, mPipeline != null, remainBufferBytesLength: "
                    + remainBufferBytesLength);
            try {
                mPipeline.stop();
                mPipeline.release();
                mPipeline = null;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "pullPcmData error", e);
            } finally {
                // mPipeline ends up null even if stop or release throws.
                mPipeline = null;
            }
            // The clock restarts for the next pipeline; the skip count is kept.
            resetParams(false);
        }
    }

    /**
     * The value is always stored; while no pipeline is usable, configPipeline applies it after the
     * next successful reinit.
     */
    public void setVolumeGain(float value) {
        this.mVolumeGain = value;
        if (mCanUse) {
            setVolumeGainInner();
        }
    }

    private void setVolumeGainInner() {
        if (mPipeline != null) {
            try {
                //输入增益与输出增益取相反值
                float loudnessGain = mVolumeGain;
                Logger.logToFile("sdk setVolumeGain " + loudnessGain);
                mPipeline.setParameterChange("input_loudness", "gain",
                        0, loudnessGain, true);
                mPipeline.setParameterChange("output_loudness", "gain",
                        0, -loudnessGain, true);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logToFile("sdk setVolumeGain error" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * needRecreate builds and starts a fresh pipeline with default effects config; isOnConfig
     * skips draining the old one. mCanUse is cleared first, so every early return leaves
     * passthrough.
     */
    private void configPipeline(boolean needRecreate, boolean isOnConfig) {
        mCanUse = false;
        // The feature is off unless the interceptor's switch is true; without an interceptor the
        // check is skipped.
        if (mDataSourceInterceptor != null
                && !mDataSourceInterceptor.getBooleanConfig("open_sound_effect_config", false)) {
            return;
        }
        // A cached valid model is reused; otherwise one is fetched for the current format.
        if (mConfigModel == null || !mConfigModel.isValid()) {
            mConfigModel = mEffectConfigManager.getConfigOnly(mAudioFormat);
        }

        // The old pipeline is drained and released when the config is unusable or a rebuild is
        // asked, except from onConfigure, which did it already.
        if ((mConfigModel == null || !mConfigModel.isValid() || needRecreate) && !isOnConfig) {
            pullPcmData();
        }

        //配置无效则不使用
        if (mConfigModel == null || !mConfigModel.isValid()) {
            return;
        }

        Logger.d(TAG, "SoundEffectProcessor configPipeline needInit="
                + needRecreate
                + ",resetSkipCount=" + isOnConfig
                + ",mSkippedFrameCount=" + mSkippedFrameCount
                + "," + mConfigModel);
        if (needRecreate) {
            if (mPipeline == null) {
                // A pipeline object still present is reused for init.
                mPipeline = new Pipeline();
            }
            try {
                //使用默认参数创建配置
                String config = mPipeline.createEffectsConfig(false);

                //写入音频格式信息
                String resultConfig = mEffectConfigManager.modifyAudioFormat(config, mAudioFormat);
                Logger.d(TAG, "mAudioFormat: " + mAudioFormat);
                Logger.d(TAG, "before initPipeline, config: " + resultConfig);
                mPipeline.init(mConfigModel.workPath, resultConfig);
                mPipeline.play();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "configPipeline error", e);
                // An init failure releases and nulls the pipeline, so the check below returns
                // without enabling effects.
                if (mPipeline != null) {
                    mPipeline.release();
                }
                mPipeline = null;
            }

        }

        if (mPipeline == null) {
            return;
        }

        try {
            // The model's JSON is applied between pause and play; the callback learns the model's
            // replay-gain compatibility, the stored gain is reapplied, and mCanUse is set last so
            // any exception leaves it false.
            mPipeline.pause();
            mPipeline.reinitModule(mConfigModel.workPath, mConfigModel.jsonString);
            mPipeline.play();
            if (mSoundEffectCallback != null) {
                mSoundEffectCallback.onEffectUsed(mConfigModel.compatible_with_replay_gain);
            }
            setVolumeGainInner();
            mCanUse = true;
        } catch (Exception e) {
            mCanUse = false;
            try {
                if (mPipeline != null) {
                    mPipeline.release();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Dropping the model makes the next attempt fetch a fresh config rather than reuse
            // this one.
            resetPipeline(false);
            mPipeline = null;
            e.printStackTrace();
            Logger.e(TAG, "configPipeline 2 error", e);

            if (mDataSourceInterceptor != null) {
                if (mConfigModel != null) {
                    String jsonString = mConfigModel.jsonString;
                    // Only the first 50 characters of the config JSON are uploaded with the trace.
                    if (jsonString != null && jsonString.length() > 50) {
                        jsonString = jsonString.substring(0, 50);
                    }
                    mDataSourceInterceptor.uploadInfo("soundEffectErrorConfig",
                            "workPath: " + mConfigModel.workPath
                                    + ", " + jsonString
                                    + "..., "
                                    + "trace: \n" + TraceUtil.getTrace(e.getStackTrace()));
                }
            }
        }
    }

    /**
     * Only the base flush runs; the pipeline, clock and pending flags stay as they are.
     */
    @Override
    protected void onFlush() {
        Logger.d(TAG, "onFlush: ");
        super.onFlush();

    }

    /**
     * Only flags the request; the next queueInput restarts the clock and seeks the pipeline.
     */
    public void cleanRemaining() {
        mNeedEmpty = true;
    }

    /**
     * Marks the next end of stream as internal, so onQueueEndOfStream neither drains the pipeline
     * nor sets mEndOfSource; the flag applies once.
     */
    public void queueEndBecauseOfSync() {
        mQueueEndBecauseOfSync = true;
    }

    @Override
    protected void onQueueEndOfStream() {
        Logger.d(TAG, "onQueueEndOfStream: " + mCanUse
                + ", " + mQueueEndBecauseOfSync + Log.getStackTraceString(new Throwable()));

        //这个表示不是重新配置的结束，是播放器报的结束
        boolean queueEndBecauseOfSync = mQueueEndBecauseOfSync;
        mQueueEndBecauseOfSync = false;

        // A player-reported end makes the next queueInput rebuild the pipeline.
        mEndOfSource = !queueEndBecauseOfSync;

        // Only a pipeline in use is drained, stopped and released, and its tail becomes the final
        // output.
        if (mPipeline != null && mCanUse && !queueEndBecauseOfSync) {
            List<byte[]> currentBufferList = new LinkedList<>();
            int bufferBytesLength = pullPcmDataToBytesList(currentBufferList);
            if (mDataSourceInterceptor != null &&
                    mDataSourceInterceptor.getBooleanConfig("hisound_reset_pipeline_for_queue_end", true)) {
                // The push clock is reset to 0 once the tail has been drained.
                resetParams(true);
            }
            Logger.d(TAG, "onQueueEndOfStream, mPipeline != null, bufferBytesLength: " + bufferBytesLength);
            try {
                Logger.d(TAG, "before stop");
                mPipeline.stop();
                Logger.d(TAG, "after stop");
                mPipeline.release();
                Logger.d(TAG, "after release");
                mPipeline = null;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "onQueueEndOfStream error", e);

                if (XMediaPlayerConstants.isDebug) {
                    // Debug builds fail loudly; release builds only report the trace.
                    throw new RuntimeException("onQueueEndOfStream异常", e);
                } else {
                    if (mDataSourceInterceptor != null) {
                        mDataSourceInterceptor.uploadInfo("soundEffectError2", TraceUtil.getTrace(e.getStackTrace()));
                    }
                }
            }

            // With no tail, one zeroed frame is output, so the end-of-stream output still holds a
            // single frame: a 4-byte frame gives 4 zero bytes.
            if (bufferBytesLength == 0) {
                int frameCount = Util.getPcmFrameSize(mAudioFormat.encoding,
                        mAudioFormat.channelCount);
                ByteBuffer byteBuffer = replaceOutputBuffer(frameCount); //一帧数据
                byte[] byteArray = new byte[frameCount];
                byteArray[0] = 0;
                byteBuffer.put(byteArray, 0, byteArray.length);
                byteBuffer.flip();
            } else {
                // Otherwise the buffer is sized exactly to the tail, and the whole tail goes out
                // at once.
                ByteBuffer byteBuffer = replaceOutputBuffer(bufferBytesLength); //剩余全部数据
                putDataToByteBuffer(byteBuffer, bufferBytesLength, currentBufferList);
                byteBuffer.flip();
            }
        }
    }

    @Override
    public ByteBuffer getOutput() {
        return super.getOutput();
    }

    /**
     * The base reset runs first; the pipeline is then released and all state, including the skip
     * count, cleared.
     */
    @Override
    protected void onReset() {
        Logger.d(TAG, "SoundEffectProcessor onReset: ");
        super.onReset();
        // Releases the Pipeline and clears state.
        if (mPipeline != null) {
            try {
                mPipeline.stop();
                mPipeline.release();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "onReset error", e);
            } finally {
                mPipeline = null;
            }
        }
        resetPipeline(true);
    }

    /**
     * Clears usage and the cached model but leaves any Pipeline object alive; callers release it
     * themselves.
     */
    private void resetPipeline(boolean resetSkipCount) {
        resetParams(resetSkipCount);
        mCanUse = false;

        Logger.i(TAG, "resetPipeline");
        mConfigModel = null;
        isUsingSoundEffect = false;
    }

    /**
     * Restarts the push clock at 0 s and zeroes the gap-prediction baseline; the skip count is
     * cleared only when asked.
     */
    private void resetParams(boolean resetSkipCount) {
        mPushTimeStamp = DEFAULT_TIME_STAMP;
        if (resetSkipCount) {
            mSkippedFrameCount = 0;
        }
        mLastPullTimeStamp = 0;
        mLastPullSampleCount = 0;
    }
}
