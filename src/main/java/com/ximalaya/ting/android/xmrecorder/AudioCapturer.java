/*
 * Captures microphone PCM with an AudioRecord, runs it through a chain of native voice processors
 * and feeds the result to the FinalMixer. Control calls such as startRecord, the filter setters
 * and the pause request post typed Args through sendArgs2Queue, and handleQueue applies them: it
 * builds and starts the recorder, swaps filter settings or stops capture. doRealWork reads one
 * frame per call, keeps only the left channel of stereo input, and posts the frame to a separate
 * handler thread. There processData applies echo cancellation, noise suppression, beautify, echo
 * or reverb, and voice change in that order before the listener and the mixer receive the frame.
 * The volatile filter fields are written by handleQueue and read by processData, while
 * per-processor lock objects keep a configure call and a process call off the same native object
 * at once.
 */
package com.ximalaya.ting.android.xmrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ximalaya.mediaprocessor.AecControl;
import com.ximalaya.mediaprocessor.Beautify;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.EchoFilter;
import com.ximalaya.mediaprocessor.MorphFilter;
import com.ximalaya.mediaprocessor.Ns;
import com.ximalaya.mediaprocessor.SolaFs;
import com.ximalaya.mediaprocessor.Utils;
import com.ximalaya.ting.android.xmrecorder.data.Args;
import com.ximalaya.ting.android.xmrecorder.data.BeautyFilter;
import com.ximalaya.ting.android.xmrecorder.data.Buffer;
import com.ximalaya.ting.android.xmrecorder.data.SpecialEffectFilter;
import com.ximalaya.ting.android.xmrecorder.tools.RecCacheDirManager;
import com.ximalaya.ting.android.xmrecorder.tools.RecordTool;
import com.ximalaya.ting.android.xmutil.Logger;

import java.nio.ShortBuffer;
import java.util.Random;

/**
 * <p> 音频采集 </p>
 */
public class AudioCapturer extends BaseThread {
    /**
     * Message what value for captured frames posted from doRealWork to the processing handler;
     * messages with any other what value are ignored.
     */
    private static final int TAG_MSG = 0x00;

    /**
     * Request types queued through sendArgs2Queue and dispatched in handleQueue.
     */
    private static final int TYPE_INIT_AUDIO_RECORD = 103;
    private static final int TYPE_SET_SPECIAL_EFFECT_FILTER = 104;
    private static final int TYPE_SET_BEAUTIFY_FILTER = 105;
    private static final int TYPE_PAUSE_AUDIO_RECORD = 106;

    private static final int RIGHT_CHANNEL_INDEX = 1; // 立体声右声道索引
    private static final int LEFT_CHANNEL_INDEX = 0; // 立体声左声道索引

    /**
     * With the post-increment checks in doRealWork, counter values 0 through 7 allow eight resets,
     * and the ninth consecutive failure reports an error.
     */
    private static final int RETRY_TIMES_LIMITS = 8;// mic上的实际录制数据是0的时候的重试机制的循环重试限制，超过之后走异常上报流程。
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Counts consecutive capture failures; a successful read and either pause method reset it to
     * 0.
     */
    private int retryRestartTimes = 0;
    public static final int SAMPLE_RATE_IN_HZ = Constants.sample_rate_in_Hz;
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord mAudioRecord;
    private IAudioCapturedListener mAudioCapturedListener;

    private FinalMixer mFinalMixer;
    private final Context mContext;

    private volatile BeautyFilter mBeautyFilter = BeautyFilter.NONE;
    private volatile SpecialEffectFilter mVocalEffectFilter = SpecialEffectFilter.NONE;
    private volatile SpecialEffectFilter mEnvEffectFilter = SpecialEffectFilter.NONE;

    private MorphFilter mMorphFilter;
    private volatile boolean isLowerNoise = false;

    private EchoFilter mEchoFilter;
    private SolaFs mSolaFs;
    private Beautify mBeautify;

    private AecControl mAecControl;
    private Ns mNs;

    private Random mRandom;

    /**
     * Empty arrays serve only as monitors, each guarding one native processor against overlapping
     * configure, process or release calls.
     */
    private final Object mAecLock = new byte[0];
    private final Object mBeautifyLock = new byte[0];
    private final Object mEchoFilterLock = new byte[0];
    private final Object mSolaFsLock = new byte[0];
    private final Object mMorphFilterLock = new byte[0];
    /**
     * Requested channel mask set by setChannelType; it is copied into mCurChannelType only when
     * handleQueue rebuilds the recorder, and mCurChannelType then selects the read buffer size and
     * the stereo downmix.
     */
    private int mTargetChannelType;
    private int mCurChannelType = AudioFormat.CHANNEL_IN_STEREO;

    AudioCapturer(FinalMixer mixer, Context context) {
        super("_AudioCapturer");
        mFinalMixer = mixer;
        mContext = context;
        initVoiceHandler();
        mHandlerThread = new HandlerThread("_process_data");
        mHandlerThread.start();
        // Frames are processed on this separate looper, so the capture loop can go back to reading
        // without waiting for the processor chain; the handler must exist before start() so the
        // first posted frame has a target.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != TAG_MSG) return;
                // Frames that arrive after stop are skipped instead of processed.
                if (msg.obj instanceof ShortBuffer && !mIsStop) {
                    ShortBuffer buffer = (ShortBuffer) msg.obj;
                    processData(buffer);
                }
            }
        };
        // Starts the worker only after the handler and every native processor exist.
        start();
    }

    /**
     * Creates and configures each native processor; a negative return code is logged and rethrown
     * as RuntimeException, so a failure here aborts the constructor before the capture thread
     * starts.
     */
    private void initVoiceHandler() {
        mNs = new Ns();
        mNs.Ns_Init(Constants.sample_rate_in_Hz);
        mNs.Ns_set_policy(3);

        mAecControl = new AecControl();
        int ret = mAecControl.AudioProcessing_AEC_Create();
        if (ret < 0) {
            Logger.e("XmRecorder", Utils.getErrorStr(ret, "AecControl.AudioProcessing_AEC_Create"));
            throw new RuntimeException(Utils.getErrorStr(ret, "AecControl.AudioProcessing_AEC_Create"));
        }
        // AEC starts from the current system volume; processData passes later volume changes into
        // each AEC_Process call.
        ret = mAecControl.AudioProcessing_AEC_Init(RecordTool.getSystemVolume(mContext), 0.6f, 0);
        if (ret < 0) {
            Logger.e("XmRecorder", Utils.getErrorStr(ret, "AecControl.AudioProcessing_AEC_Init"));
            throw new RuntimeException(Utils.getErrorStr(ret, "AecControl.AudioProcessing_AEC_Init"));
        }

        mEchoFilter = new EchoFilter();
        ret = mEchoFilter.EchoFilterInit((short) 0x4000, (short) 0x05, (short) 0x5FFF, (short) 0x3FFF, (short) 0x3FFF, (short) 0x3332);
        if (ret < 0) {
            Logger.e("XmRecorder", Utils.getErrorStr(ret, "EchoFilter.EchoFilterInit"));
            throw new RuntimeException(Utils.getErrorStr(ret, "EchoFilter.EchoFilterInit"));
        }

        mSolaFs = new SolaFs();
        ret = mSolaFs.AudioProcessing_SolaFs_Construct((short) 400, 1.75f);
        if (ret < 0) {
            Logger.e("XmRecorder", Utils.getErrorStr(ret, "SolaFs.AudioProcessing_SolaFs_Construct"));
            throw new RuntimeException(Utils.getErrorStr(ret, "SolaFs.AudioProcessing_SolaFs_Construct"));
        }

        mMorphFilter = new MorphFilter();
        // The morph model is loaded from the file path supplied by RecCacheDirManager.
        ret = mMorphFilter.VoiceMorph_Create(RecCacheDirManager.getInstance().getVoiceMorphFile());
        if (ret < 0) {
            Logger.e("XmRecorder", Utils.getErrorStr(ret, "mMorphFilter.VoiceMorph_Create"));
            throw new RuntimeException(Utils.getErrorStr(ret, "MorphFilter.VoiceMorph_Create"));
        }
        ret = mMorphFilter.VoiceMorph_Init();
        if (ret < 0) {
            Logger.e("XmRecorder", Utils.getErrorStr(ret, "mMorphFilter.VoiceMorph_Init"));
            throw new RuntimeException(Utils.getErrorStr(ret, "MorphFilter.VoiceMorph_Init"));
        }

        mBeautify = new Beautify();
        // Mode 0 is the same mode that setBeautifyFilterNative selects for BeautyFilter.NONE.
        mBeautify.BeautifySetMode(0);

        mRandom = new Random();
    }

    /**
     * True when a beautify, environment or vocal effect is active; noise suppression through
     * isLowerNoise is not counted.
     */
    boolean isVoiceModified() {
        return mBeautyFilter != BeautyFilter.NONE
                || (mEnvEffectFilter != SpecialEffectFilter.NONE)
                || (mVocalEffectFilter != SpecialEffectFilter.NONE);
    }

    void setIsLowerNoise(boolean isLowerNoise) {
        this.isLowerNoise = isLowerNoise;
    }

    /**
     * Applied asynchronously; handleQueue later decides whether the value is an environment effect
     * or a vocal effect.
     */
    void setSpecialEffectFilter(SpecialEffectFilter env) {
        sendArgs2Queue(TYPE_SET_SPECIAL_EFFECT_FILTER, env);
    }

    void setBeautifyFilter(BeautyFilter beautyFilter) {
        sendArgs2Queue(TYPE_SET_BEAUTIFY_FILTER, beautyFilter);
    }

    void setAudioCapturedListener(IAudioCapturedListener listener) {
        this.mAudioCapturedListener = listener;
    }

    /**
     * The field is read once into a local so a concurrent reset cannot null it between the check
     * and the call; -1 means no recorder exists.
     */
    int getLocalAudioSessionId() {
        AudioRecord audioRecord = mAudioRecord;
        if (audioRecord != null)
            return audioRecord.getAudioSessionId();
        return -1;
    }

    void setChannelType(boolean isStereo) {
        this.mTargetChannelType = isStereo ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
    }

    int getCurChannelType() {
        return mCurChannelType;
    }

    /**
     * Queues a rebuild when there is no usable recorder or the requested channel layout differs
     * from the current one. A recorder that was only stopped stays INITIALIZED, so no rebuild is
     * queued here, and doRealWork resets it after seeing the non-recording state.
     */
    void startRecord() {
        AudioRecord audioRecord = mAudioRecord;
        if (audioRecord == null || (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) || (mCurChannelType != mTargetChannelType)) {
            sendArgs2Queue(TYPE_INIT_AUDIO_RECORD);
        }
        FinalMixer finalMixer = mFinalMixer;
        if (finalMixer != null) {
            finalMixer.setMicSwitch(true);
        }
        wakeThread();
    }

    /**
     * Pauses the worker at once while the recorder keeps running; resetting the counter gives the
     * next start a full retry budget.
     */
    void pauseRecord() {
        pauseThread();
        FinalMixer finalMixer = mFinalMixer;
        if (finalMixer != null) {
            finalMixer.setMicSwitch(false);
        }
        retryRestartTimes = 0;
    }
    
    /**
     * While the worker runs, the stop is queued so handleQueue stops the recorder and then pauses
     * the thread; otherwise the recorder is stopped directly on the calling thread.
     */
    void pauseRecordWithReleaseFocus() {
        if (mIsRunning) {
            sendArgs2Queue(TYPE_PAUSE_AUDIO_RECORD);
            FinalMixer finalMixer = mFinalMixer;
            if (finalMixer != null) {
                finalMixer.setMicSwitch(false);
            }
            retryRestartTimes = 0;
        } else {
            releaseFocus();
        }
    }

    /**
     * Stops the recorder without releasing it; doRealWork later treats the stopped state as a
     * failure and rebuilds it through resetAudioRecord.
     */
    void releaseFocus() {
        AudioRecord audioRecord = mAudioRecord;
        if (audioRecord != null) {
            audioRecord.stop();
        }
    }

    /**
     * Owns readBuf. Each stage that succeeds recycles its input and continues with its output,
     * while a failed stage recycles its own output and passes the previous buffer on. The last
     * buffer is recycled after the mixer call, so a listener must not keep it past
     * onAudioCaptured.
     */
    private void processData(ShortBuffer readBuf) {
        ShortBuffer outBuf = readBuf;
        int ret;

        boolean notUsingEarPhone = !XmRecorder.isHeadSetOn();

        // Echo cancellation runs only when there is no headset and either the background decoder
        // or the effect decoder is active.
        if (notUsingEarPhone && mAecControl != null
                && (XmRecorder.isBgDecoding() || XmRecorder.isEffDecoding())) {

            ShortBuffer aecOutBuf = Buffer.obtain();
            ShortBuffer farBuf = Buffer.obtain();
            int[] aecOutLen = new int[1];
            int[] farOutLen = new int[1];
            ret = mAecControl.AudioProcessing_AEC_Process(
                    readBuf.array(), readBuf.limit(), aecOutBuf.array(), aecOutLen,
                    farBuf.array(), farOutLen, true, true,
                    RecordTool.isSystemVolumeChanged(mContext), RecordTool.sCurrentSysVolume, 0.6f);
            if (ret < 0) {
                Logger.e("XmRecorder", Utils.getErrorStr(ret, "AecControl.AudioProcessing_AEC_Process"));
                Buffer.recycle(aecOutBuf);
            } else {
                Buffer.recycle(readBuf);
                // Both reported lengths are halved to get the limits, so a reported 640 becomes a
                // limit of 320.
                farBuf.limit(farOutLen[0] >> 1);
                aecOutBuf.limit(aecOutLen[0] >> 1);
                outBuf = aecOutBuf;
                Logf.log_write(outBuf, Logf.fos_aec_out);
            }
            // farBuf is recycled in both branches; only aecOutBuf's fate depends on the result.
            Buffer.recycle(farBuf);
        }

        if (isLowerNoise && mNs != null) {
            ShortBuffer out = Buffer.obtain();
            // A non-negative return is the output sample count and becomes out's limit.
            ret = mNs.NS_Process(outBuf.array(), outBuf.limit(), out.array(), outBuf.limit());
            if (ret < 0) {
                Logger.e("XmRecorder", Utils.getErrorStr(ret, "Ns.xmly_monoNS_Process"));
                Buffer.recycle(out);
            } else {
                out.limit(ret);
                Buffer.recycle(outBuf);
                outBuf = out;
                Logf.log_write(outBuf, Logf.fos_ns_out);
            }
        }
        if (mBeautyFilter != BeautyFilter.NONE && mBeautify != null) {
            synchronized (mBeautifyLock) {
                // Beautify works in place on the same array, and its return value becomes that
                // buffer's new limit.
                ret = mBeautify.BeautifyProcess(outBuf.array(), outBuf.limit());
            }
            outBuf.limit(ret);
            Logf.log_write(outBuf, Logf.fos_beautify_out);
        }

        // Only the KTV and LIVE environment effects use the echo filter; setEnvFilterNative has
        // already chosen which variant it applies.
        if (mEnvEffectFilter == SpecialEffectFilter.KTV || mEnvEffectFilter == SpecialEffectFilter.LIVE) {
            ShortBuffer out = Buffer.obtain();
            short[] outLen = new short[1];
            synchronized (mEchoFilterLock) {
                ret = mEchoFilter.EchoFilterProcess(outBuf.array(), outBuf.limit(), out.array(), outLen);
            }
            out.limit(outLen[0] >> 1);
            if (ret < 0) {
                Logger.e("XmRecorder", Utils.getErrorStr(ret, "EchoFilter.EchoFilterProcess"));
                Buffer.recycle(out);
            } else {
                Logf.log_write(out, Logf.fos_echo_out);
                Buffer.recycle(outBuf);
                outBuf = out;
            }
        }

        if (mVocalEffectFilter != SpecialEffectFilter.NONE) {
            // Output goes into the larger buffer from obtain4X; ret starts at -1 so an unmatched
            // filter value recycles out and keeps the input.
            ShortBuffer out = Buffer.obtain4X();
            ret = -1;
            // ROBOT, MAN_VOICE and WOMAN_VOICE share the morph filter, and a flag selects the
            // robot mode; CHILDLIKE_VOICE uses SolaFs with the same 1.75 factor given at
            // construction.
            if ((mVocalEffectFilter == SpecialEffectFilter.ROBOT
                    || mVocalEffectFilter == SpecialEffectFilter.MAN_VOICE
                    || mVocalEffectFilter == SpecialEffectFilter.WOMAN_VOICE) && mMorphFilter != null) {
                int[] outLen = new int[1];
                synchronized (mMorphFilterLock) {
                    ret = mMorphFilter.VoiceMorph_Process(outBuf.array(), outBuf.limit(), out.array(), outLen,
                            mVocalEffectFilter == SpecialEffectFilter.ROBOT);
                }
                if (ret == 0)
                    out.limit(outLen[0] >> 1);
                else Logger.e("XmRecorder", Utils.getErrorStr(ret, "MorphFilter.VoiceMorph_Processs"));
            } else if (mVocalEffectFilter == SpecialEffectFilter.CHILDLIKE_VOICE && mSolaFs != null) {
                short[] outLen = new short[1];
                synchronized (mSolaFsLock) {
                    ret = mSolaFs.AudioProcessing_SolaFs_Process(outBuf.array(), outBuf.limit(), out.array(), outLen, 1.75f);
                }
                if (ret == 0) {
                    out.limit(outLen[0] >> 1);
                } else
                    Logger.e("XmRecorder", Utils.getErrorStr(ret, "SolaFs.AudioProcessing_SolaFs_Process"));
            } else {
                Logger.v("XmRecorder", "未知的状态 mVocalFilter = " + mVocalEffectFilter);
            }
            if (ret >= 0) {
                Logf.log_write(out, Logf.fos_vocal_out);
                Buffer.recycle(outBuf);
                outBuf = out;
            } else {
                Buffer.recycle(out);
            }
        }

        // Read once into a local so a concurrent setAudioCapturedListener cannot swap the listener
        // between the check and the call.
        IAudioCapturedListener listener = mAudioCapturedListener;
        if (listener != null) {
            listener.onAudioCaptured(outBuf);
        }

        // 混音器的mic缓冲领先过多时随机等待，最多重试3次，仍领先则丢弃本帧
        boolean checkRet = mFinalMixer.checkIfMicBufLeadBlock(outBuf);
        int count = 0;
        final int maxCount = 3;
        // In the worst case three random delays of 0 to 199 ms each, up to 597 ms in total, pass
        // before the frame is dropped.
        while (checkRet && count < maxCount) {
            try {
                int millis = mRandom.nextInt(200);
                count++;
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            checkRet = mFinalMixer.checkIfMicBufLeadBlock(outBuf);
        }
        if (!checkRet)
            mFinalMixer.putMicData(outBuf);
        else
            Logger.d("ignore", "checkRet = false. 放弃 mic buf!!!!!! count :" + count);
        // The buffer goes back to the pool right after putMicData, so the mixer must take what it
        // needs during that call.
        Buffer.recycle(outBuf);
    }

    /**
     * Reads one frame per call. A non-recording state, a zero-length read or
     * ERROR_INVALID_OPERATION queues a recorder reset until the retry budget is spent and then
     * calls onError; any other negative result goes straight to onError.
     */
    @Override
    protected void doRealWork() {
        // This catches a recorder stopped by releaseFocus or never started, and rebuilds it
        // instead of reading.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (retryRestartTimes++ < RETRY_TIMES_LIMITS) {
                resetAudioRecord();
            } else {
                onError("中断录制！非正常的录制状态:" + mAudioRecord.getRecordingState() + " 已录制时长：" + XmRecorder.getRecordTime() + "ms", null);
            }
            return;
        }
        final ShortBuffer audioBuffer;
        // Stereo reads use the double-size buffer, so that after keeping every second sample the
        // result fits a buffer from obtain.
        if (mCurChannelType == AudioFormat.CHANNEL_IN_STEREO) {
            audioBuffer = Buffer.obtain2X();
        } else {
            audioBuffer = Buffer.obtain();
        }
        // read into a short array returns a count of 16-bit samples, and that count is what the
        // code below uses.
        int bytesRead = mAudioRecord.read(audioBuffer.array(), 0, audioBuffer.capacity());
        if (bytesRead > 0) {
            audioBuffer.limit(bytesRead);
            ShortBuffer out = audioBuffer;
            if (mCurChannelType == AudioFormat.CHANNEL_IN_STEREO) {
                Logf.log_write(audioBuffer, Logf.fos_record_raw_stereo);
                out = Buffer.obtain();
                // 立体声只保留左声道的采样
                for (int i = 0; i < bytesRead; i++) {
                    // Interleaved stereo stores left samples at even indices, so a read of 640
                    // shorts keeps 320 samples.
                    if (i % 2 == 0) {
                        out.put(audioBuffer.get(i));
                    }
                }
                // flip sets the limit to the number of samples written and rewinds the position to
                // 0 for the later stages.
                out.flip();
                Buffer.recycle(audioBuffer);
            } else {
                Logf.log_write(audioBuffer, Logf.fos_record_raw_mono);
            }
            Logf.log_write(out, Logf.fos_record_raw);
            // Ownership of out passes to the processing thread, which recycles it at the end of
            // processData.
            mHandler.obtainMessage(TAG_MSG, out).sendToTarget();
            retryRestartTimes = 0;
        } else if (bytesRead == 0) {
            // A zero-length read counts as a failure and uses the same retry budget.
            if (retryRestartTimes++ < RETRY_TIMES_LIMITS) {
                resetAudioRecord();
                // 回收这个buf
                Buffer.recycle(audioBuffer);
            } else {
                onError("中断录制！read == 0, 已录制时长:" + XmRecorder.getRecordTime() + "ms", null);
            }
        } else if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
            if (retryRestartTimes++ < RETRY_TIMES_LIMITS) {
                resetAudioRecord();
            } else {
                onError("中断录制！read异常！返回 invalid_opera. 已录制时长：" + XmRecorder.getRecordTime() + "ms", null);
                return;
            }
            // Recycled only after a reset was queued, since the error branch has already returned.
            Buffer.recycle(audioBuffer);
        } else {
            onError("AudioRecord.read 返回失败! read: " + bytesRead + " 已录制时长：" + (XmRecorder.getRecordTime()) + "ms", null);
            Buffer.recycle(audioBuffer);
        }
    }

    /**
     * Feeds far-end reference samples into the AEC under mAecLock, so the call cannot overlap
     * doRelease freeing the AEC; it returns -1 once the AEC is gone.
     */
    int audioProcessingAecFillFarBufSafe(short[] data, int dataLen) {
        int result = -1;
        synchronized (mAecLock) {
            if (mAecControl != null) {
                result = mAecControl.AudioProcessing_AEC_FillFarBuf(data, dataLen, true, true);
            }
        }
        return result;
    }

    @Override
    protected void doRelease() {
        // Pending frames are dropped, and the handler thread is quit and joined before the native
        // processors are released, so no processData call can reach a released object.
        mHandler.removeMessages(TAG_MSG);
        mHandler = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }
            mHandlerThread.join();
            mHandlerThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mNs.release();
        mNs = null;

        // Pairs with audioProcessingAecFillFarBufSafe, so a far-end fill sees either the live AEC
        // or null.
        synchronized (mAecLock) {
            mAecControl.release();
            mAecControl = null;
        }

        mFinalMixer = null;
        mEchoFilter.release();
        mEchoFilter = null;
        mSolaFs.release();
        mSolaFs = null;
        mMorphFilter.release();
        mMorphFilter = null;

        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    @Override
    protected void onStart() {
        // Waits on XmRecorder.dubAwait before the base start logic runs.
        XmRecorder.dubAwait();
        super.onStart();
    }

    /**
     * Releases and clears the recorder at once and then queues a rebuild; until handleQueue runs,
     * getLocalAudioSessionId returns -1.
     */
    private void resetAudioRecord() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
        sendArgs2Queue(TYPE_INIT_AUDIO_RECORD);
    }

    @Override
    protected void handleQueue() {
        if (mQueue.isEmpty()) return;
        Args args;
        while ((args = mQueue.poll()) != null) {
            Logger.v("XmRecorder", "AudioCapturer.handleQueue type:" + args.getType());
            switch (args.getType()) {
                case TYPE_INIT_AUDIO_RECORD:
                    // Any existing instance is released here before a new one is built.
                    if (mAudioRecord != null) {
                        mAudioRecord.release();
                    }
                    // Adopting the target layout here is what clears the channel mismatch that
                    // startRecord checks.
                    mCurChannelType = mTargetChannelType;
                    try {
                        final int channelType = mCurChannelType, sampleRate = SAMPLE_RATE_IN_HZ;
                        final int audioFormat = AUDIO_FORMAT;
                        // The platform minimum buffer size for this rate, channel mask and 16-bit
                        // PCM is used as the record buffer size.
                        final int minBuffSizeInByte = AudioRecord.getMinBufferSize(sampleRate, channelType, audioFormat);
                        Logger.v("XmRecorder", "AudioRecord 需要的最小buf字节大小 minBuffSizeInByte = " + minBuffSizeInByte + " mCurChannelType:" + mCurChannelType);
                        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, mCurChannelType, audioFormat, minBuffSizeInByte);
                    } catch (IllegalArgumentException e) {
                        onError("AudioRecord实例化异常:", e);
                        return;
                    }
                    if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                        onError("AudioRecord实例化后，状态异常：" +
                                "mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED. \n", null);
                        return;
                    }
                    try {
                        mAudioRecord.startRecording();
                    } catch (IllegalStateException e) {
                        // A permission failure is recognised only by an exact message match and is
                        // reported with the dedicated permission error number.
                        boolean isRecorderPermissionError = "permission denied".equals(e.getLocalizedMessage());
                        if (isRecorderPermissionError) {
                            onError(com.ximalaya.mediaprocessor.Error.kAudioRecordPermissionDenied.getErrNum(), "startRecording失败:\n", null);
                        } else {
                            onError("startRecording失败:\n", null);
                        }
                        return;
                    }
                    break;
                case TYPE_SET_SPECIAL_EFFECT_FILTER:
                    SpecialEffectFilter editEffect = (SpecialEffectFilter) args.getParams()[0];
                    // Environment and vocal effects exclude each other: KTV or LIVE clears the
                    // vocal effect, and any other value, NONE included, clears the environment
                    // effect and becomes the vocal effect.
                    if (editEffect == SpecialEffectFilter.KTV || editEffect == SpecialEffectFilter.LIVE) {
                        setEnvFilterNative(editEffect);
                        setVocalFilterNative(SpecialEffectFilter.NONE);
                    } else {// 这里是变声
                        setEnvFilterNative(SpecialEffectFilter.NONE);
                        setVocalFilterNative(editEffect);
                    }
                    break;
                case TYPE_SET_BEAUTIFY_FILTER:
                    BeautyFilter beautyFilter = (BeautyFilter) args.getParams()[0];
                    setBeautifyFilterNative(beautyFilter);
                    break;
                // Stops the recorder first, then pauses the worker.
                case TYPE_PAUSE_AUDIO_RECORD: {
                    releaseFocus();
                    pauseThread();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the volatile field first, then loads the filter's coefficients into the morph filter
     * for NONE and the three morph effects; CHILDLIKE_VOICE needs no setup because SolaFs runs
     * with a fixed factor.
     */
    private void setVocalFilterNative(SpecialEffectFilter vocalFilter) {
        mVocalEffectFilter = vocalFilter;
        switch (mVocalEffectFilter) {
            case NONE:
            case MAN_VOICE:
            case WOMAN_VOICE:
            case ROBOT:
                synchronized (mMorphFilterLock) {
                    mMorphFilter.VoiceMorph_SetConfig(mVocalEffectFilter.getCoeff());
                }
                break;
            default:
                break;
        }

    }

    /**
     * NONE resets beautify to mode 0, and each other listed preset passes its own value as the
     * mode.
     */
    private void setBeautifyFilterNative(BeautyFilter beautyFilter) {
        mBeautyFilter = beautyFilter;
        switch (mBeautyFilter) {
            case NONE:
                synchronized (mBeautifyLock) {
                    mBeautify.BeautifySetMode(0);
                }
                break;
            case SOFT:
            case MAGNETIC:
            case BASS:
            case PENETRATING:
            case CLEAN:
            case LOWER:
                synchronized (mBeautifyLock) {
                    mBeautify.BeautifySetMode(mBeautyFilter.getValue());
                }
                break;
            default:
                break;
        }

    }

    /**
     * KTV selects the auditorium echo and LIVE the live reverb; any other value only updates the
     * field, which is enough to stop processData from calling the echo filter.
     */
    private void setEnvFilterNative(SpecialEffectFilter envFilter) {
        mEnvEffectFilter = envFilter;
        switch (mEnvEffectFilter) {
            case KTV:
                synchronized (mEchoFilterLock) {
                    mEchoFilter.setAuditoriumEcho();
                }
                break;
            case LIVE:
                synchronized (mEchoFilterLock) {
                    mEchoFilter.setLiveReverb();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called on the processing thread with each processed frame, before the mixer receives it.
     */
    public interface IAudioCapturedListener {
        void onAudioCaptured(ShortBuffer buffer);
    }
}
