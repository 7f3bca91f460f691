/*
 * Drives a single recording session: microphone audio and optional background music and effect
 * clips are decoded, mixed and encoded into one AAC file, with later trimming of that file by
 * percentage. The constructor wires one pipeline: AudioCapturer feeds FinalMixer, AudioPlayer
 * feeds FinalMixer from BgmDecoder, and FinalMixer writes through AacEncoder, while phone, headset
 * and recording-config events arrive through PhoneEventReceiver. Worker threads report back
 * through the listener interfaces this class implements, and each report is posted to a private
 * handler on a background HandlerThread, which fans it out to every registered
 * IXmRecorderListener. The instance is a process-wide singleton: static queries read sInstance and
 * return defaults once release() has cleared it. In continue mode mLastRecordDuration holds the
 * seconds recorded in earlier segments, and it shifts progress, cut positions and the time cap.
 */
package com.ximalaya.ting.android.xmrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.mediaprocessor.AacEncoder;
import com.ximalaya.mediaprocessor.BgmDecoder;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.GlobalSet;
import com.ximalaya.mediaprocessor.Utils;
import com.ximalaya.ting.android.xmrecorder.audio.PhoneEventReceiver;
import com.ximalaya.ting.android.xmrecorder.data.BeautyFilter;
import com.ximalaya.ting.android.xmrecorder.data.BgSoundUsage;
import com.ximalaya.ting.android.xmrecorder.data.Buffer;
import com.ximalaya.ting.android.xmrecorder.data.SpecialEffectFilter;
import com.ximalaya.ting.android.xmrecorder.data.VoiceFeature;
import com.ximalaya.ting.android.xmrecorder.listener.IRecordThreadListener;
import com.ximalaya.ting.android.xmrecorder.listener.IXmRecorderListener;
import com.ximalaya.ting.android.xmrecorder.tools.RecCacheDirManager;
import com.ximalaya.ting.android.xmrecorder.tools.RecordTool;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 录音核心操作类
 */
public class XmRecorder implements PhoneEventReceiver.IAudioFocusListener,
        FinalMixer.IMixerListener, IRecordThreadListener, AudioPlayer.IAudioPlayerListener {

    private static final String TAG = "XmRecorder";

    public final static int RECORD_MODE = 0;  //普通录音

    public final static int VIDEO_DUB_MODE = 2; //视频配音

    /**
     * Either RECORD_MODE or VIDEO_DUB_MODE; it sets how long a recording must be for isHadRecord()
     * and whether dubAwait() may block at all.
     */
    private int mRecordMode;

    /**
     * Volatile so the double-checked locking in getSingleInstance(Params) sees a fully built
     * instance, and so the static state queries see it cleared after release().
     */
    private static volatile XmRecorder sInstance;

    /**
     * Fixed at construction; the AAC encoder is initialised with this path, so changing it later
     * would not redirect the output.
     */
    private final String mRecordOutputFilePath;

    /**
     * The mixer, capturer and player are threads (release() joins them), while the decoder and
     * encoder are native wrappers shared by those threads and released only after they are
     * stopped.
     */
    private FinalMixer mFinalMixer;
    private AudioCapturer mAudioCapturer;
    private AudioPlayer mAudioPlayer;
    private BgmDecoder mBgmDecoder;
    private AacEncoder mAacEncoder;
    private PhoneEventReceiver mPhoneEventReceiver;

    /**
     * Background music segments of the current file, appended in time order, with start and
     * duration in milliseconds of the current segment; cuts drop the entries that start after the
     * cut point.
     */
    private final List<BgSoundUsage> mBgSoundUsageList = new LinkedList<>();

    /**
     * Copy-on-write because the handler thread iterates it while callers add or remove listeners;
     * adding the same listener twice has no effect.
     */
    private Set<IXmRecorderListener> mXmRecorderListeners = new CopyOnWriteArraySet<>();

    //多段录音设置的对应当前时间录音文件的时长
    private float mLastRecordDuration = 0;

    /**
     * 上限5400秒
     */
    public static final int MAX_RECORD_TIME_BY_SECONDS = 5400;
    /**
     * 录音长度的底线
     */
    public static final long MIN_RECORD_TIME_TO_SAVE = 4000;

    /**
     * Volatile because these flags are written by the calling thread and read by the handler
     * thread, the worker callbacks and the static queries.
     */
    private volatile boolean mIsMicRecording = false;
    private volatile boolean mIsBgmDecoding = false;
    private volatile boolean mIsEffDecoding = false;

    private HandlerThread mBgHandlerThread;

    /**
     * Every listener callback goes through this handler, so listeners run on the background
     * HandlerThread and not on the thread that raised the event.
     */
    private final XmRecordCallBackHandler mXmRecordCallBackHandler;

    /**
     * Guards mHasNotAwaitParties between dubAwait() and doMicClose(); it is static, but the state
     * it guards belongs to sInstance.
     */
    private static final Object DUB_NOT_AWAIT_LOCK = new byte[0];
    private CyclicBarrier mDubCyclicBarrier;
    /**
     * How many dubAwait() calls in the current round may still block on the barrier; doMicClose()
     * resets it to the full party count for the next round.
     */
    private volatile int mHasNotAwaitParties;

    private XmRecorder(Params params) {
        Logger.d(TAG, "XmRecorder 开始实例化....");
        mRecordMode = params.recordMode;
        // The handler thread must be started before the handler is built, because the handler
        // takes its looper.
        mBgHandlerThread = new HandlerThread("_Bg_Handler_XmRecorder");
        mBgHandlerThread.start();
        mXmRecordCallBackHandler = new XmRecordCallBackHandler(this, mBgHandlerThread.getLooper());
        Context context = params.context;
        // An empty or null path falls back to a timestamped file under the private record
        // directory.
        mRecordOutputFilePath = TextUtils.isEmpty(params.audioFilePath) ? generateOutputPath(context) : params.audioFilePath;
        // Runs before the encoder and decoder are initialised, so FFmpeg is registered and the
        // native log level is set first.
        initLog(context, params.enableNativeLog);

        initAacEncoder(mRecordOutputFilePath, params.outAudioChannelNumber, params.outAudioSampleHz);

        mBgmDecoder = new BgmDecoder();
        // The decoder always works at Constants.sample_rate_in_Hz with one channel, the same input
        // format the encoder is given.
        int retBgm = mBgmDecoder.Init(Constants.sample_rate_in_Hz, Constants.nb_channels_single);
        if (retBgm < 0) {
            Logger.e(TAG, Utils.getErrorStr(retBgm, "BgmDecoder.Init"));
            // On failure the encoder that already succeeded and the handler thread are released
            // before throwing, since no instance will exist to release them later.
            mAacEncoder.release();
            mBgHandlerThread.quit();
            throw new RuntimeException(Utils.getErrorStr(retBgm, "BgmDecoder Init"));
        }

        RecCacheDirManager.getInstance(context);

        // The mixer receives both the encoder and the decoder; the first argument is 60 dp
        // converted to pixels for this context.
        mFinalMixer = new FinalMixer(RecordTool.dp2px(context.getApplicationContext(), 60), mAacEncoder, mBgmDecoder);
        mFinalMixer.setMixerListener(this);

        // The capturer pushes microphone data into the mixer; its listeners route thread events
        // and progress back to this object.
        mAudioCapturer = new AudioCapturer(mFinalMixer, context.getApplicationContext());
        mAudioCapturer.setRecordThreadListener(this);
        mAudioCapturer.setChannelType(params.channelTypeIsStereo);
        mAudioCapturer.setIsLowerNoise(params.enableNoiseSuppression);
        mAudioCapturer.setPriority(Thread.NORM_PRIORITY + 5);

        // The player shares the mixer and decoder with the other stages and also receives the
        // capturer.
        mAudioPlayer = new AudioPlayer(mFinalMixer, mBgmDecoder, mAudioCapturer);
        mAudioPlayer.setAudioPlayerListener(this);
        mAudioPlayer.setRecordThreadListener(this);
        mAudioPlayer.setPriority(Thread.NORM_PRIORITY + 5);

        // When built on a background thread that has no Looper, one is prepared before
        // PhoneEventReceiver is created; on the main thread the main looper already exists.
        if(Thread.currentThread() != Looper.getMainLooper().getThread() && Looper.myLooper() == null){
            Looper.prepare();
        }
        mPhoneEventReceiver = new PhoneEventReceiver(context.getApplicationContext());
        mPhoneEventReceiver.setAudioFocusListener(this);

    }

    /**
     * Double-checked lock: params are used only by the first call, and later calls return the
     * existing instance even if their params differ, until release() clears it.
     */
    public static XmRecorder getSingleInstance(Params params) {
        if (sInstance == null) {
            synchronized (XmRecorder.class) {
                if (sInstance == null) {
                    sInstance = new XmRecorder(params);
                }
            }
        }
        return sInstance;
    }

    /**
     * might be null
     */
    public static XmRecorder getSingleInstance() {
        return sInstance;
    }

    /**
     * Creates the parent directories and an empty target file when missing; an IOException is only
     * logged, so Init below can still fail and throw.
     */
    private void initAacEncoder(String outputFile, int outAudioChannelNumber, int outAudioSampleHz) {
        mAacEncoder = new AacEncoder();
        File file = new File(outputFile);
        if (!file.exists()){
            try {
                if(file.getParentFile()!=null){
                    file.getParentFile().mkdirs();
                }
                boolean newFile = file.createNewFile();
                Logger.v(TAG, String.format("创建aac文件路径:%s 结果:%s", outputFile,  newFile));
            } catch (IOException e) {
                e.printStackTrace();
                Logger.e(TAG, "创建aac文件路径失败 = " + e.getMessage());
            }
        }
        // Input is mono at the shared sample rate; output channels and sample rate come from
        // Params, which default to two channels at the same rate.
        int retAac = mAacEncoder.Init(outputFile, Constants.sample_rate_in_Hz, Constants.nb_channels_single, outAudioSampleHz, outAudioChannelNumber);
        if (retAac < 0) {
            Logger.e(TAG, Utils.getErrorStr(retAac, "AacEncoder Init " + outputFile));
            throw new RuntimeException(Utils.getErrorStr(retAac, "AacEncoder Init " + outputFile));
        }
    }

    private String generateOutputPath(Context context) {
        return generateOutputPath(context, true);
    }


    /**
     * 生成当前录音输出的文件地址
     */
    public static String generateOutputPath(Context context, boolean usePrivateDir) {
        // US locale keeps the timestamp digits ASCII whatever the device locale; two calls within
        // the same second produce the same file name.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        String toRet = RecCacheDirManager.getInstance(context).getRecOutPath(usePrivateDir) + "ximalaya-" + nowTime + ".aac";
        return toRet;
    }

    public String getRecordOutputFilePath() {
        return mRecordOutputFilePath;
    }

    /**
     * @param context :
     * @param enableNativeLog 是否打印native层的日志
     */
    private void initLog(Context context, boolean enableNativeLog) {
        // The debug file log is only redirected and reset when Logf.IS_DEBUG_RECORD is set.
        if (Logf.IS_DEBUG_RECORD) {
            Logf.BASE_PATH = RecCacheDirManager.getInstance(context).getRecFilePath();
            Logf.reset();
        }

        GlobalSet.RegisterFFmpeg();

        GlobalSet.GSetLogMode(1);

        GlobalSet.GSetLogLevel(enableNativeLog ? GlobalSet.kLogAll : GlobalSet.kLogOff);
    }

    public int getRecordChannelType() {
        if (mAudioCapturer != null) {
            return mAudioCapturer.getCurChannelType();
        }
        // With no capturer this reports stereo, which matches the Params default.
        return AudioFormat.CHANNEL_IN_STEREO;
    }

    public void setRecordChannelType(boolean isChannelStereo) {
        Logger.d(TAG, "setRecordChannelType() called with: isStereo = [" + isChannelStereo + "]");
        if (mAudioCapturer != null) {
            mAudioCapturer.setChannelType(isChannelStereo);
        }
    }

    public void setIsLowerNoise(boolean isLowerNoise) {
        if (mAudioCapturer != null) {
            mAudioCapturer.setIsLowerNoise(isLowerNoise);
        }
    }

    public void setAudioCapturedListener(AudioCapturer.IAudioCapturedListener l) {
        if (mAudioCapturer != null) {
            mAudioCapturer.setAudioCapturedListener(l);
        }
    }

    /**
     *
     * @param lastDuration 设为多段录音的最后一段时长（s）， 为 0 代表不是多段录音
     */
    public void setLastRecordDuration(float lastDuration) {
        Logger.d(TAG, "setLastRecordDuration() called with: lastDuration = [" + lastDuration + "]");
        mLastRecordDuration = lastDuration;
        if (isContinueMode()) {
            // Divides the earlier duration by the seconds one default buffer covers (shorts times
            // 2 bytes over sample rate times 2 bytes); for example, if a buffer covered 0.05 s, a
            // 10 s earlier segment gives 200.
            float dataCount = lastDuration / ((float) (Buffer.getDefaultBuffSizeInShort() * 2) / (Constants.sample_rate_in_Hz * 2));
            List<VoiceFeature> tempList = new ArrayList<VoiceFeature>();
            // One placeholder feature per whole buffer is appended, so the waveform list covers
            // the earlier segments too and cut percentages index the full timeline; a zero
            // duration appends nothing.
            for (int i = 0; i < (int) dataCount; i++) {
                tempList.add(new VoiceFeature(40, false));
            }
            // Appends to the mixer's own list, returned live by getVoiceFeatureList(); this throws
            // if the mixer is gone after release().
            getVoiceFeatureList().addAll(tempList);
        }
    }

    public void addXmRecorderListener(IXmRecorderListener listener) {
        if (mXmRecorderListeners != null && listener != null) {
            mXmRecorderListeners.add(listener);
        }
    }

    public void removeXmRecorderListener(IXmRecorderListener listener) {
        if (mXmRecorderListeners != null && listener != null) {
            mXmRecorderListeners.remove(listener);
        }
    }

    /**
     * Returns the mixer's live list rather than a copy, so the cut methods edit it in place; null
     * after release().
     */
    public List<VoiceFeature> getVoiceFeatureList() {
        if (mFinalMixer != null) {
            return mFinalMixer.getVoiceFeatures();
        }
        return null;
    }

    public String getCurBgmFile() {
        // Empty string when the decoder is gone; otherwise whatever file the decoder last had set.
        return mBgmDecoder != null ? mBgmDecoder.GetBgmFile() : "";
    }

    public void setInitBgmVolume(float perInitBgmVolume) {
        if (mBgmDecoder != null) {
            mBgmDecoder.SetInitBgmVolume(perInitBgmVolume);
        }
    }

    public void setBgmVolume(float samplePercent) {
        if (mBgmDecoder != null) {
            mBgmDecoder.SetBgmVolume(samplePercent);
        }
    }

    public float getBgmVolume() {
        if (mBgmDecoder != null) {
            return mBgmDecoder.GetBgmVolume();
        }
        return 0;
    }

    public double getCurrentBgmTimeInSec() {
        if (mBgmDecoder != null) {
            return mBgmDecoder.GetCurrentTimeInSec();
        }
        return 0;
    }

    /**
     * Static so callers can check it without holding the instance; false once the singleton is
     * released.
     */
    public static boolean isBgDecoding() {
        return sInstance != null && sInstance.mIsBgmDecoding;
    }

    private boolean isContinueMode() {
        // Any positive earlier duration switches cut, progress and max-time calculations into
        // continue mode.
        return mLastRecordDuration > 0;
    }

    /**
     * 它比较该percent值是否有意义，大于等于0小于等于1,根据是否是continue模式计算新值并判断。
     * @param percent
     * @return
     */
    public boolean isValidCutPercent(float percent) {
        // percent is valid ?
        if (percent < 0 || percent > 1) {
            return false;
        }

        //If not continue mode,it is return true.
        if (isContinueMode()) {
            // Subtracts the share of the timeline taken by earlier segments: with 30 s earlier and
            // 10000 ms now the share is 30/40 = 0.75, so 0.5 gives -0.25 (invalid) and 0.8 gives
            // 0.05 (valid).
            float newPercent = percent - mLastRecordDuration / (getRecordTime() / 1000f + mLastRecordDuration);
            return !(newPercent < 0);
        }
        return true;
    }

    /**
     * 根据百分比裁剪
     * @param percent 大于等于0小于等于1 否则返回-2：percent invalid；
     * @return  0：no error，-1：readonly，-2：percent invalid；
     */
    public int cutCurrentRecord(float percent) {
        // Both -1 cases, no encoder or mixer and a recording in progress, mean the file cannot be
        // edited now.
        if (mAacEncoder == null || mFinalMixer == null) {
            return -1;
        }
        if (isRecording()) {
            return -1;
        }
        if (!isValidCutPercent(percent)) {
            Logger.e(TAG, "剪裁无效的参数 percent = " + percent);
            return -2;
        }

        float cutTime;
        if (isContinueMode()) {
            // Maps the percentage of the whole timeline onto the current file: (30000 + 10000) *
            // 0.8 - 30000 = 2000 ms into this file; without earlier segments 10000 * 0.5 = 5000
            // ms.
            cutTime = (mLastRecordDuration * 1000 + getRecordTime()) * percent - mLastRecordDuration * 1000;
        } else {
            cutTime = getRecordTime() * percent;
        }
        Logger.d(TAG, "剪裁时间 cutTimeInMs = " + cutTime);
        // The mixer pools are flushed before the encoder is repositioned.
        mFinalMixer.flushDataPoolAll();
        // The encoder returns the nearest time it can seek to exactly, and that time, not cutTime,
        // positions the background music.
        double accurateSeekTimeInSec = mAacEncoder.GetAccurateSeekTime(cutTime / 1000f);
        ShortBuffer bgBuffer = Buffer.obtain4X();
        // The scratch buffer receives the decoder's output at the seek point and is passed
        // straight to RecoveryEncoder, tying the two calls together.
        int retCutBgMix = mBgmDecoder.SeekToTargetTime(accurateSeekTimeInSec, bgBuffer.array(), bgBuffer.capacity());  //重定位bgm
        if (retCutBgMix < 0) {
            Logger.e(TAG, Utils.getErrorStr(retCutBgMix, "BgmDecoder.SeekToTargetTime"));
            return retCutBgMix;
        }
        // Negative values from either native call are returned as is, so callers see those error
        // codes next to 0, -1 and -2.
        int retCutRecover = mAacEncoder.RecoveryEncoder(bgBuffer.array(), bgBuffer.capacity());
        if (retCutRecover < 0) {
            Logger.e(TAG, Utils.getErrorStr(retCutRecover, "BgmDecoder.recoveryEncoder"));  //恢复编码器
            return retCutRecover;
        }

        //修复音波图的数据
        List<VoiceFeature> voiceFeatureList = getVoiceFeatureList();
        if (voiceFeatureList != null && voiceFeatureList.size() > 0) {
            // Keeps the same fraction of waveform entries as of the timeline: 200 entries at 0.8
            // keep the first 160.
            int tempSize = (int) (voiceFeatureList.size() * percent);
            List<VoiceFeature> tempList = new ArrayList<>(tempSize);
            tempList.addAll(voiceFeatureList.subList(0, tempSize));
            voiceFeatureList.clear();
            voiceFeatureList.addAll(tempList);
        } else {
            Logger.w(TAG, "cutCurrentRecord: 异常！不能裁剪！getVoiceFeatureList 为空！");
        }

        //重新计算背景音
        BgSoundUsage usage = getCurBgSoundUsage(cutTime);
        if (usage != null) {
            // For example, a usage starting at 3000 ms with a cut at 5000 ms ends up lasting 2000
            // ms.
            usage.setDuration((int) cutTime - usage.getStartAt());
        }

        // Reaching here means RecoveryEncoder returned a non-negative value, which is passed back.
        return retCutRecover;
    }

    /**
     * 根据percent轴裁剪掉前面和后面
     * @param percentBegin 大于等于0小于等于percentEnd
     * @param percentEnd 大于于等于percentBegin，小于等于1
     * @return  0：no error，-1：readonly，-2：percent invalid，-3：percent invalid；
     */
    public int cutCurrentRecordByRange(float percentBegin, float percentEnd) {
        Logger.d(TAG, "剪裁参数 beginPercent = " + percentBegin + " endPercent = " + percentEnd);
        if (mAacEncoder == null || mFinalMixer == null) {
            return -1;
        }
        if (isRecording()) {
            return -1;
        }
        if (!isValidCutPercent(percentBegin)) {
            Logger.e(TAG, "剪裁无效的参数 percent = " + percentBegin);
            return -2;
        }
        if (!isValidCutPercent(percentEnd)) {
            Logger.e(TAG, "剪裁无效的参数 percent = " + percentBegin);
            return -2;
        }
        // Equal percentages are refused with -3, so a zero-length range never reaches the encoder.
        if (percentEnd <= percentBegin) {
            return -3;
        }

        float cutBeginTime;
        float cutEndTime;
        if (isContinueMode()) {
            // Both ends go through the same continue-mode mapping as cutCurrentRecord(), giving
            // milliseconds within the current file.
            cutBeginTime = (mLastRecordDuration * 1000 + getRecordTime()) * percentBegin - mLastRecordDuration * 1000;
            cutEndTime = (mLastRecordDuration * 1000 + getRecordTime()) * percentEnd - mLastRecordDuration * 1000;
        } else {
            cutBeginTime = getRecordTime() * percentBegin;
            cutEndTime = getRecordTime() * percentEnd;
        }
        Logger.d(TAG, "剪裁时间 cutBeginTimeInMs = " + cutBeginTime + " cutEndTimeInMs = " + cutEndTime);
        mFinalMixer.flushDataPoolAll();

        // Crop removes the range from the encoded file and returns the time the background music
        // must be re-seeked to.
        double accurateSeekTimeInSec = mAacEncoder.Crop(cutBeginTime / 1000f, cutEndTime / 1000f);
        Logger.d(TAG, "精确时间 accurateSeekTimeInSec = " + accurateSeekTimeInSec);
        ShortBuffer bgBuffer = Buffer.obtain4X();
        int retCutBgMix = mBgmDecoder.SeekToTargetTime(accurateSeekTimeInSec, bgBuffer.array(), bgBuffer.capacity());  //重定位bgm
        // End of file from the music seek is tolerated here and the encoder is still recovered;
        // any other negative result aborts the cut.
        if (retCutBgMix == com.ximalaya.mediaprocessor.Error.AVERROR_EOF.getErrNum()) {
            Logger.w(TAG, "mBgmDecoder.SeekToTargetTime 返回 AVERROR_EOF, 不处理. accurateSeekTimeInSec:" + accurateSeekTimeInSec);
        } else if (retCutBgMix < 0) {
            Logger.e(TAG, Utils.getErrorStr(retCutBgMix, "BgmDecoder.SeekToTargetTime"));
            return retCutBgMix;
        }
        int retCutRecover = mAacEncoder.RecoveryEncoder(bgBuffer.array(), bgBuffer.capacity());
        if (retCutRecover < 0) {
            Logger.e(TAG, Utils.getErrorStr(retCutRecover, "BgmDecoder.recoveryEncoder"));  //恢复编码器
            return retCutRecover;
        }

        //修复音波图的数据
        List<VoiceFeature> voiceFeatureList = getVoiceFeatureList();
        if (voiceFeatureList != null && voiceFeatureList.size() > 0) {
            List<VoiceFeature> tempList = new ArrayList<>();
            // Keeps the entries before the start and from the end onward: with 100 entries, 0.2
            // and 0.5 keep indices 0-19 and 50-99, 70 in all.
            tempList.addAll(voiceFeatureList.subList(0, (int) (voiceFeatureList.size() * percentBegin)));
            tempList.addAll(voiceFeatureList.subList((int) (voiceFeatureList.size() * percentEnd), voiceFeatureList.size()));
            voiceFeatureList.clear();
            voiceFeatureList.addAll(tempList);
        } else {
            Logger.w(TAG, "cutCurrentRecord: 异常！不能裁剪！getVoiceFeatureList 为空！");
        }

        //重新计算背景音
        BgSoundUsage usage = getCurBgSoundUsage(cutBeginTime);
        // 裁剪之后当前音效长度只能等于片段长度
        if (usage != null) {
            // Only the start of the range is used for the usage list, so usages starting after
            // cutBeginTime are dropped even when they lie past the removed range.
            usage.setDuration((int) cutBeginTime - usage.getStartAt());
        }

        return retCutRecover;
    }

    public boolean isHadRecord() {
        if (mAacEncoder == null) {
            return false;
        }
        // Duration in seconds as reported by the encoder for the current file only, without
        // earlier segments.
        float duration = mAacEncoder.GetAacDurationInSec();
        // Normal recording needs more than one second to count, while dub mode accepts any
        // positive length.
        if (mRecordMode == RECORD_MODE) {
            return duration > 1;
        }
        return duration > 0;
    }

    public boolean isMaxTimeArrived() {
        if (mAacEncoder != null) {
            // Compared against the cap reduced by earlier segments, so continued recordings share
            // one 5400 s budget.
            return mAacEncoder.GetAacDurationInSec() >= getMaxRecordTimeBySeconds();
        }
        return false;
    }

    /**
     * 返回录音时间，续录时用mLastRecordDuration + getRecordTime()算总时长
     *
     * @return 毫秒
     */
    public static float getRecordTime() {
        // Encoder duration converted to milliseconds; 0 when there is no instance or encoder, so
        // the static callers above never see null.
        return sInstance == null || sInstance.mAacEncoder == null ? 0 : sInstance.mAacEncoder.GetAacDurationInSec() * 1000;
    }

    //total = 本段时间 + 前面几段时间
    public static float getRecordTimeTotal() {
        float recordTime = getRecordTime();
        // Adds earlier segments in milliseconds: 2500 ms now plus 30 s earlier gives 32500.
        recordTime += sInstance != null ? sInstance.mLastRecordDuration * 1000 : 0;
        return recordTime;
    }

    public int getMaxRecordTimeBySeconds() {
        // Earlier seconds are truncated to whole seconds and the result never goes below 0, e.g.
        // 30.7 s earlier gives 5370.
        return Math.max(MAX_RECORD_TIME_BY_SECONDS - (int) mLastRecordDuration, 0);
    }

    public boolean isVoiceModified() {
        if (mAudioCapturer != null) {
            return mAudioCapturer.isVoiceModified();
        }
        return false;
    }

    public void doMicClose() {
        doMicClose(false);
    }

    public void doMicClose(boolean stopRecord) {
        Logger.d(TAG, "doMicClose() called" + " releaseFocus " + stopRecord);

        // Cleared before the capturer is paused, so isRecording() turns false immediately even
        // though the capture thread stops asynchronously.
        mIsMicRecording = false;
        if (sInstance != null) {
            synchronized (DUB_NOT_AWAIT_LOCK) {
                if (mDubCyclicBarrier != null) {
                    // Resets the await counter to the full party count, so the next recording
                    // round may again block in dubAwait() once per party.
                    mHasNotAwaitParties = mDubCyclicBarrier.getParties();
                }
            }
        }

        if (mAudioCapturer != null) {
            if (stopRecord) {
                // The flag chooses whether audio focus is released along with the pause.
                mAudioCapturer.pauseRecordWithReleaseFocus();
            } else {
                mAudioCapturer.pauseRecord();
            }
        }
    }

    public void releaseFocus() {
        if (mAudioCapturer != null) {
            mAudioCapturer.releaseFocus();
        }
    }

    public boolean isInitBarrier() {
        return mDubCyclicBarrier != null;
    }

    public void doMicOpen() {
        Logger.d(TAG, "doMicOpen() called");

        // Set before starting the capturer, so isMicRecording() is already true while the capture
        // thread starts up.
        mIsMicRecording = true;

        //开启录音
        if (mAudioCapturer != null) {
            mAudioCapturer.startRecord();
        }
    }

    public void stopRecord() {
        Logger.d(TAG, "stopRecord() called");

        // Each part is stopped only if running, so calling this when idle does nothing; it leaves
        // audio focus held, unlike stopRecordWithReleaseFocus().
        if (isMicRecording()) {
            doMicClose(false);
        }

        if (isBgDecoding()) {
            stopBgMusic();
        }

        if (isEffDecoding()) {
            stopEffect();
        }
    }

    public void stopRecordWithReleaseFocus() {
        Logger.d(TAG, "stopRecordWithReleaseFocus() called");

        if (isMicRecording()) {
            doMicClose(true);
        }

        if (isBgDecoding()) {
            stopBgMusic();
        }

        if (isEffDecoding()) {
            stopEffect();
        }
    }

    public static boolean isRecording() {
        // Effect playback does not count as recording, so the cut methods may run while an effect
        // is still playing.
        return isMicRecording() || isBgDecoding();
    }

    public static boolean isMicRecording() {
        return sInstance != null && sInstance.mIsMicRecording;
    }

    public static boolean isEffDecoding() {
        return sInstance != null && sInstance.mIsEffDecoding;
    }

    public interface IAddBgSoundListener {
        /**
         * @param timeInMs 在多少毫秒添加背景音
         */
        void onAdd(float timeInMs);
    }

    public void stopEffect() {
        Logger.d(TAG, "stopEffect() called");

        // The flag is cleared here and the pause message is posted only on a running-to-stopped
        // change; the player is paused either way.
        if (mIsEffDecoding) {
            mIsEffDecoding = false;
            sendMessage(XmRecordCallBackHandler.ON_EFFECT_BG_PAUSE_PLAY);
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.pausePlay(false);
        }
    }

    public void stopBgMusic() {
        Logger.d(TAG, "stopBgMusic() called");

        // Posting the pause message also makes the handler close the duration of the latest
        // background music usage.
        if (mIsBgmDecoding) {
            mIsBgmDecoding = false;
            sendMessage(XmRecordCallBackHandler.ON_BG_MUSIC_PAUSE_PLAY);
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.pausePlay(true);
        }
    }

    /**
     * @param bgmId
     * @param sampleFile          本地音乐文件(绝对路径)
     * @param addBgSoundListener
     * @param newMusic
     * @param startToPlaySecInFile
     * @return 失败返回 true
     */
    public boolean playBgMusic(long bgmId, String sampleFile, IAddBgSoundListener addBgSoundListener, boolean newMusic, float startToPlaySecInFile) {
        Logger.d(TAG, "playBgMusic() called with: bgmId = [" + bgmId + "], musicPath = [" + (TextUtils.isEmpty(sampleFile) ? "null" : sampleFile) + "], listener = [" + addBgSoundListener + "], isWithMic = [" + newMusic + "], startSec = [" + startToPlaySecInFile + "]");
        // Note the inverted result: true means the music was not started.
        if (mAacEncoder == null || mBgmDecoder == null || mAudioPlayer == null) {
            return true;
        }

        if (TextUtils.isEmpty(sampleFile) || !new File(sampleFile).exists()) {
            Logger.e(TAG, "背景音乐不存在!");
            return true;
        }

        float curTime = getRecordTime();

        // When music is already playing, the running usage gets its duration before a new usage is
        // considered.
        if (mIsBgmDecoding) {
            updateLatestBgSoundUsageTime();
        }
        // Records the usage at the current file time in milliseconds; addNewBgSoundUsage may merge
        // it into the previous entry instead.
        addNewBgSoundUsage(bgmId, curTime);

        //播放背景音乐
        mIsBgmDecoding = true;
        String curBgm = mBgmDecoder.GetBgmFile();
        // The source is switched and the listener told only when the file differs from the
        // decoder's current one, so restarting the same file resumes without onAdd.
        if (TextUtils.isEmpty(curBgm) || !sampleFile.equals(curBgm)) {
            mAudioPlayer.setBgmFileSource(sampleFile);  //播放bgm之前，需要设置音源
            if (addBgSoundListener != null) {
                addBgSoundListener.onAdd(curTime);
            }
        }
        // Decoding starts in every successful case, with newMusic and the start offset passed on
        // to the player.
        mAudioPlayer.startDecodeBgm(newMusic, startToPlaySecInFile);

        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus loss is only logged and recording keeps going; only phone calls and
        // recording-config changes stop it here.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            //这里不进行主动的关闭录音
            Logger.v(TAG, "onAudioFocusChange:" + focusChange);
        }
    }

    @Override
    public void onCallStateChanged(int state) {
        //振铃或通话时停止录音
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Ringing and an active call stop the microphone, music and effect through the same
            // path as a user stop.
            stopRecord();
        }
    }

    /**
     * 耳机
     */
    @Override
    public void onHeadSetState(boolean connected) {
        if (!connected) {
            // 16 and 17 are ON_HANDSET_PULL_OUT and ON_HANDSET_PLUGGED_IN in the handler below.
            sendMessage(16);
        } else {
            sendMessage(17);
        }
    }

    /**
     * Logs session id, source and silenced state of each configuration.
     */
    private void showConfigs(List<AudioRecordingConfiguration> configs) {
        for (int i = 0; i < configs.size(); i++) {
            Logger.v(TAG, "getClientAudioSessionId = " + configs.get(i).getClientAudioSessionId());
            Logger.v(TAG, "getClientAudioSource = " + configs.get(i).getClientAudioSource());
            Logger.v(TAG, "isClientSilenced = " + configs.get(i).isClientSilenced());
        }
    }

    /**
     * 这个方法用于接收其他APP的录音回调，录音状态改变了
     *
     * @param configs
     */
    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        // Nothing to compare against until the capturer has a local session id; -1 means none yet.
        if (mAudioCapturer == null || mAudioCapturer.getLocalAudioSessionId() == -1) {
            return;
        }
        int size = configs.size();
        if (size == 0) {
            return;
        }
        // 本地录音的Session id
        int currentSessionId = mAudioCapturer.getLocalAudioSessionId();
        for (int i = 0; i < size; i++) {
            // Stops only when this app's own microphone session is reported silenced while at
            // least one other recording configuration is active.
            AudioRecordingConfiguration config = configs.get(i);
            //AudioSource.MIC = 1
            if (config.getClientAudioSource() == 1
                    && config.getClientAudioSessionId() == currentSessionId
                    && config.isClientSilenced()
                    && size > 1) {

                Logger.v(TAG, "这里准备停止录音....");

                this.stopRecord();

                // After stopping, listeners get onRecordInterrupt so they can tell this apart from
                // a user stop.
                sendMessage(XmRecordCallBackHandler.ON_RECORD_INTERRUPT);
            }
        }
    }

    @Override
    public void onRecordProgress(int timeInMs) {
        // The raw per-file progress goes in arg1; the handler adds earlier segments before passing
        // it on.
        sendMessage(XmRecordCallBackHandler.ON_RECORD_PROGRESS, timeInMs, null);
    }

    @Override
    public void onOutputVoiceFeature(VoiceFeature voiceFeature) {
        sendMessage(XmRecordCallBackHandler.ON_VOICE_FEATURE_ADDED, voiceFeature);
    }

    @Override
    public void onMaxRecordTimeArrive() {
        sendMessage(XmRecordCallBackHandler.ON_MAX_RECORD_TIME_ARRIVE);
    }

    private void addNewBgSoundUsage(long bgmId, float timeRatio) {
        if (mBgSoundUsageList != null && mBgSoundUsageList.size() > 0) {
            BgSoundUsage last = mBgSoundUsageList.get(mBgSoundUsageList.size() - 1);
            // Merges into the previous entry when the same music resumes less than 300 ms after
            // that entry ended: an entry from 1000 ms lasting 4000 ms absorbs a restart at 5200
            // ms.
            if (last.getBgmId() == bgmId && timeRatio - (last.getStartAt() + last.getDuration()) < 300) {
                return;
            }
        }
        BgSoundUsage usage = new BgSoundUsage();
        usage.setBgmId(bgmId);
        // The time is the current file position in milliseconds, truncated to an int.
        usage.setStartAt((int) timeRatio);
        mBgSoundUsageList.add(usage);
    }

    private void updateLatestBgSoundUsageTime() {
        if (mBgSoundUsageList.isEmpty()) {
            return;
        }
        BgSoundUsage usage = mBgSoundUsageList.get(mBgSoundUsageList.size() - 1);
        if (usage == null) {
            return;
        }
        // Duration runs from the entry's start to the current file time; it is called when music
        // is paused, switched or replaced.
        usage.setDuration((int) (getRecordTime() - usage.getStartAt()));
    }

    private BgSoundUsage getCurBgSoundUsage(float cutTime) {
        // Counts entries kept while removing those that start after cutTime, so i ends as the
        // index of the last kept entry; with starts 0, 3000 and 8000 and a cut at 5000, the third
        // is removed and i is 1.
        int i = -1;
        Iterator<BgSoundUsage> it = mBgSoundUsageList.iterator();
        while (it.hasNext()) {
            BgSoundUsage usage = it.next();
            if (usage.getStartAt() <= cutTime) {
                i++;
            } else {
                it.remove();
            }
        }
        // No entry starts at or before the cut, so there is nothing to clip.
        if (i == -1 || i >= mBgSoundUsageList.size()) {
            return null;
        }
        return mBgSoundUsageList.get(i);
    }

    public List<BgSoundUsage> getBgSoundUsageList() {
        return mBgSoundUsageList;
    }

    public void setSpecialEffectFilter(SpecialEffectFilter filter) {
        if (mAudioCapturer != null) {
            mAudioCapturer.setSpecialEffectFilter(filter);
        }
        // Listeners are notified even when no capturer exists to apply the filter.
        sendMessage(XmRecordCallBackHandler.ON_SPECIAL_EFFECT_FILTER_SET, filter);
    }

    public void setBeautifyFilter(BeautyFilter filter) {
        if (mAudioCapturer != null) {
            mAudioCapturer.setBeautifyFilter(filter);
        }
        sendMessage(XmRecordCallBackHandler.ON_BEAUTIFY_FILTER_SET, filter);
    }

    public void decodeEffect(String effectFile) {
        if (TextUtils.isEmpty(effectFile) || !new File(effectFile).exists()) {
            return;
        }
        // The flag is set before the player starts, and only for an existing file; a missing file
        // returns without any change.
        mIsEffDecoding = true;
        if (mAudioPlayer != null) {
            mAudioPlayer.startDecodeEffect(effectFile);
        }
    }

    public void setEffectVolume(float volume) {
        if (mAudioPlayer != null) {
            mAudioPlayer.setEffVolume(volume);
        }
    }

    public static boolean isVideoDubMode() {
        return sInstance != null && sInstance.mRecordMode == VIDEO_DUB_MODE;
    }

    public synchronized void initDubBarrier(int parties) {
        mHasNotAwaitParties = parties;
        // One party or fewer leaves no barrier, so dubAwait() only decrements the counter and
        // returns.
        mDubCyclicBarrier = parties > 1 ? new CyclicBarrier(parties) : null;
    }

    public static void dubAwait() {
        // Blocking on the barrier would stall the main looper for up to 3000 ms, so it is refused
        // with an exception.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("栅栏不能在主线程等待！——————————————");
        }

        // Only non-normal modes synchronise threads; normal recording returns at once.
        if (sInstance == null || sInstance.mRecordMode == RECORD_MODE) {
            return;
        }

        synchronized (DUB_NOT_AWAIT_LOCK) {
            // Each round lets at most the counted number of callers through to the barrier; later
            // callers return at once until doMicClose() or initDubBarrier() reset the count.
            if (sInstance.mHasNotAwaitParties <= 0) {
                return;
            }
            --sInstance.mHasNotAwaitParties;
            if (sInstance.mDubCyclicBarrier == null) {
                return;
            }
        }

        try {
            Logger.v(TAG, "dubAwait 进入等待... mHasNotAwaitParties :" + sInstance.mHasNotAwaitParties);
            Logger.v(TAG, "当前dubwait的路径:\n" + Log.getStackTraceString(new Throwable()));
            // The 3000 ms timeout bounds the wait when a party never arrives; timeout, interrupt
            // and broken-barrier errors are only printed and the caller carries on.
            sInstance.mDubCyclicBarrier.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | BrokenBarrierException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one helper thread per party not yet waiting, so the waiters can be released before
     * the recorder is torn down. Any helper left over after the barrier trips times out on its own
     * 3000 ms await.
     */
    private void releaseCyclicBarrier() {
        if (mDubCyclicBarrier != null && mDubCyclicBarrier.getNumberWaiting() > 0) {
            // Spawns one helper per party not yet waiting: with 3 parties and 1 waiting, 2 helpers
            // arrive and trip the barrier.
            int numberWaiting = mDubCyclicBarrier.getParties() - mDubCyclicBarrier.getNumberWaiting();
            for (int i = 0; i < numberWaiting; i++) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mDubCyclicBarrier.await(3000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException | BrokenBarrierException | TimeoutException e) {
                            e.printStackTrace();
                        }
                    }
                }, "record_release_CyclicBarrier:" + i).start();
            }
        }
    }

    public void release() {
        Logger.d(TAG, "release() 释放单例");

        // Locks on the class like the singleton getter, so creation and release cannot interleave,
        // and a second call finds sInstance null and returns.
        synchronized (XmRecorder.class) {
            if (sInstance == null) {
                return;   //避免重复释放
            }

            // 在后台线程中放开正在等待的栅栏
            releaseCyclicBarrier();

            // Listeners are cleared first, so events raised while the threads shut down reach no
            // one.
            if (mXmRecorderListeners != null) {
                mXmRecorderListeners.clear();
            }

            //先stop所有线程
            List<Thread> list = new ArrayList<>();
            // The three worker threads are gathered so they can be joined after each has been
            // asked to stop.
            list.add(mAudioPlayer);
            list.add(mAudioCapturer);
            list.add(mFinalMixer);
            if (mAudioPlayer != null) {
                mAudioPlayer.release();
            }

            if (mAudioCapturer != null) {
                mAudioCapturer.release();
            }

            if (mFinalMixer != null) {
                mFinalMixer.release();
            }

            long start = System.currentTimeMillis();
            // Each join waits at most 100 ms, so release() may return with a worker still
            // finishing.
            for (Thread thread : list) {
                try {
                    thread.join(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            long end = System.currentTimeMillis();

            Logger.d(TAG, "等待所有线程停止 cost = " + (end - start) + "ms");

            mAudioPlayer = null;
            mAudioCapturer = null;
            mFinalMixer = null;

            // quitSafely lets messages already due be handled before the looper exits; it is only
            // available from API 18, so older devices use quit.
            if (mBgHandlerThread != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mBgHandlerThread.quitSafely();
                } else {
                    mBgHandlerThread.quit();
                }
                try {
                    mBgHandlerThread.join(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mBgHandlerThread = null;
            }

            // The native decoder and encoder are released only after the workers that use them
            // were stopped and joined.
            if (mBgmDecoder != null) {
                mBgmDecoder.release();
                mBgmDecoder = null;
            }

            if (mAacEncoder != null) {
                mAacEncoder.release();
                mAacEncoder = null;
            }

            if (mPhoneEventReceiver != null) {
                mPhoneEventReceiver.release();
                mPhoneEventReceiver = null;
            }

            // Clearing the singleton lets the next getSingleInstance(Params) build a fresh
            // recorder, and makes the static queries return their defaults.
            sInstance = null;

            Logf.unInit();

            Logger.v(TAG, "XmRecorder.release end.");
        }
    }

    @Override
    public void onThreadEvent(Thread thread, int eventCode) {
        // Only capturer events become notifications: code 1 means the microphone opened, 0 and 2
        // mean it closed, and events from other threads are ignored.
        if (thread instanceof AudioCapturer) {
            if (eventCode == 1) {
                sendMessage(XmRecordCallBackHandler.ON_MIC_OPEN);
            } else if (eventCode == 0 || eventCode == 2) {
                sendMessage(XmRecordCallBackHandler.ON_MIC_CLOSED);
            }
        }
    }

    @Override
    public void onThreadEventError(Thread thread, int errCode, String desc, Throwable t) {
        // A missing throwable is replaced by one carrying the description, so the message always
        // holds a stack trace.
        Throwable tempThrowable = t == null ? new Throwable(desc) : t;
        sendMessage(XmRecordCallBackHandler.ON_RECORD_ERROR, errCode, String.format("\n线程名称：%s\n描述：%s\n堆栈：%s", thread.getName(), desc, Log.getStackTraceString(tempThrowable)));
    }

    @Override
    public void onBgmMusicStartPlay() {
        sendMessage(XmRecordCallBackHandler.ON_BG_MUSIC_START_PLAY);
    }

    @Override
    public void onBgmMusicPausePlay() {
        sendMessage(XmRecordCallBackHandler.ON_BG_MUSIC_PAUSE_PLAY);
    }

    @Override
    public void onBgMusicPlayProgress(int progress) {
        sendMessage(XmRecordCallBackHandler.ON_BG_MUSIC_PLAY_PROGRESS, progress, null);
    }

    @Override
    public void onEffectStartPlay() {
        sendMessage(XmRecordCallBackHandler.ON_EFFECT_BG_START_PLAY);
    }

    @Override
    public void onEffectPausePlay() {
        sendMessage(XmRecordCallBackHandler.ON_EFFECT_BG_PAUSE_PLAY);
    }

    @Override
    public void onEffectPlayProgress(int progress) {
        sendMessage(XmRecordCallBackHandler.ON_EFFECT_BG_PLAY_PROGRESS, progress, null);
    }

    /**
     * Runs every callback on the background looper and holds the recorder weakly, so queued
     * messages do not keep a released recorder alive.
     */
    private static class XmRecordCallBackHandler extends Handler {
        private static final int ON_MIC_OPEN = 1;
        private static final int ON_MIC_CLOSED = 2;
        private static final int ON_BG_MUSIC_START_PLAY = 3;
        private static final int ON_BG_MUSIC_PAUSE_PLAY = 4;
        private static final int ON_EFFECT_BG_START_PLAY = 5;
        private static final int ON_EFFECT_BG_PAUSE_PLAY = 7;
        private static final int ON_EFFECT_BG_PLAY_PROGRESS = 8;
        private static final int ON_BG_MUSIC_PLAY_PROGRESS = 9;
        private static final int ON_VOICE_FEATURE_ADDED = 10;
        private static final int ON_RECORD_PROGRESS = 11;
        private static final int ON_RECORD_ERROR = 12;

        private static final int ON_MAX_RECORD_TIME_ARRIVE = 13;
        private static final int ON_SPECIAL_EFFECT_FILTER_SET = 14;
        private static final int ON_BEAUTIFY_FILTER_SET = 15;

        private static final int ON_HANDSET_PULL_OUT = 16;
        private static final int ON_HANDSET_PLUGGED_IN = 17;

        private static final int ON_RECORD_INTERRUPT = 19;

        private final WeakReference<XmRecorder> outer;

        private XmRecordCallBackHandler(XmRecorder outer, Looper looper) {
            super(looper);
            this.outer = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected recorder means any still queued messages are dropped.
            final XmRecorder xmr = outer.get();
            if (xmr == null) {
                return;
            }

            // Recording continues and no background music is playing: the flag is re-checked every
            // 40 ms until the mixer has drained its remaining mixed data.
            if (msg.what == ON_EFFECT_BG_PAUSE_PLAY) {
                // 混音数据未输出完时延迟置位音效解码标志
                if (xmr.mFinalMixer != null && xmr.mFinalMixer.hasRemainMixedData()
                        && !isBgDecoding() && isMicRecording()) {
                    Logger.d(TAG, "这里延迟置位音效解码标志位. ");
                    sendMessageDelayed(Message.obtain(this, ON_EFFECT_BG_PAUSE_PLAY), 40);
                } else {
                    Logger.d(TAG, "置位音效解码标志位: mIsEffDecoding = false");
                    xmr.mIsEffDecoding = false;
                }
            } else if (msg.what == ON_BG_MUSIC_PAUSE_PLAY) {
                // The pause closes the duration of the latest background music usage on this
                // thread before listeners are told.
                xmr.updateLatestBgSoundUsageTime();
            }

            // The flag and usage updates above happen even with no listeners.
            if (xmr.mXmRecorderListeners == null || xmr.mXmRecorderListeners.size() == 0) {
                return;
            }

            int what = msg.what;
            // Each listener gets the same message in turn; a listener that throws stops delivery
            // to the rest and ends this message.
            for (IXmRecorderListener listener : xmr.mXmRecorderListeners) {
                String uri;
                switch (what) {
                    case ON_MIC_OPEN:
                        listener.onMicOpen();
                        break;

                    case ON_MIC_CLOSED:
                        listener.onMicClosed();
                        break;

                    case ON_BG_MUSIC_START_PLAY:
                        // Both music cases report the decoder's current file, or an empty string
                        // when the decoder is gone.
                        uri = "";
                        if (xmr.mBgmDecoder != null) {
                            uri = xmr.mBgmDecoder.GetBgmFile();
                        }
                        listener.onBgMusicStartPlay(uri);
                        break;

                    case ON_BG_MUSIC_PAUSE_PLAY:
                        uri = "";
                        if (xmr.mBgmDecoder != null) {
                            uri = xmr.mBgmDecoder.GetBgmFile();
                        }
                        listener.onBgMusicPausePlay(uri);
                        break;

                    case ON_EFFECT_BG_START_PLAY:
                        listener.onEffectBgStartPlay();
                        break;

                    case ON_EFFECT_BG_PAUSE_PLAY:
                        listener.onEffectBgPausePlay();
                        break;

                    case ON_EFFECT_BG_PLAY_PROGRESS:
                        listener.onEffectBgPlayProgress(msg.arg1);
                        break;

                    case ON_BG_MUSIC_PLAY_PROGRESS: //注意arg1
                        listener.onBgMusicPlayProgress(msg.arg1);
                        break;

                    case ON_VOICE_FEATURE_ADDED:
                        Object obj = msg.obj;
                        if (obj instanceof VoiceFeature) {
                            listener.onVoiceFeatureAdded((VoiceFeature) obj);
                        }
                        break;

                    case ON_RECORD_PROGRESS:
                        int progress = msg.arg1;
                        // Continue mode shifts progress onto the whole timeline: 2000 ms now plus
                        // 30 s earlier is reported as 32000.
                        if (xmr.mLastRecordDuration > 0) {
                            progress += xmr.mLastRecordDuration * 1000;
                        }
                        listener.onRecordProgress(progress);
                        break;

                    case ON_RECORD_ERROR:
                        int errCode = msg.arg1;
                        uri = "";
                        obj = msg.obj;
                        // The error detail is the text built in onThreadEventError; anything else
                        // becomes an empty string.
                        if (obj instanceof String) {
                            uri = (String) obj;
                        }
                        Logger.e(TAG, "errCode：" + errCode + " detail: " + uri);
                        listener.onRecordError(errCode, uri);
                        break;

                    case ON_MAX_RECORD_TIME_ARRIVE:
                        listener.onMaxRecordTimeArrive();
                        break;

                    case ON_SPECIAL_EFFECT_FILTER_SET:
                        obj = msg.obj;
                        if (obj instanceof SpecialEffectFilter) {
                            SpecialEffectFilter specialEffectFilter = (SpecialEffectFilter) obj;
                            listener.onSpecialEffectFilterSet(specialEffectFilter);
                        }
                        break;

                    case ON_BEAUTIFY_FILTER_SET:
                        obj = msg.obj;
                        if (obj instanceof BeautyFilter) {
                            listener.onBeautifyFilterSet((BeautyFilter) obj);
                        }
                        break;

                    // Headset messages come from onHeadSetState, which posts the raw values 16 and
                    // 17.
                    case ON_HANDSET_PULL_OUT:
                        listener.onHeadsetPullOut();
                        break;

                    case ON_HANDSET_PLUGGED_IN:
                        listener.onHeadsetPluggedIn();
                        break;

                    case ON_RECORD_INTERRUPT:
                        listener.onRecordInterrupt();
                        break;

                }
            }
        }
    }

    /**
     * False when there is no instance or receiver, as after release().
     */
    public static boolean isHeadSetOn() {
        if (sInstance != null && sInstance.mPhoneEventReceiver != null) {
            return sInstance.mPhoneEventReceiver.isHeadSetOn();
        }
        return false;
    }

    private void sendMessage(int what) {
        sendMessage(what, 0, null);
    }

    private void sendMessage(int what, Object obj) {
        sendMessage(what, 0, obj);
    }

    private void sendMessage(int what, int arg1, Object obj) {
        // Message.obtain reuses pooled messages; arg1 is always overwritten and obj set only when
        // non-null.
        Message msg = Message.obtain(mXmRecordCallBackHandler, what);
        msg.arg1 = arg1;
        if (obj != null) {
            msg.obj = obj;
        }
        msg.sendToTarget();
    }

    /**
     * 录音引擎启动参数
     */
    public static class Params {

        /**
         * Context and mode are private and set only through the public constructors, so every
         * instance has both.
         */
        private Context context;
        public boolean enableNativeLog; //是否打开native层的日志
        public boolean enableNoiseSuppression;
        private int recordMode;  //录音模式（默认普通录音模式）

        public String audioFilePath;

        public boolean channelTypeIsStereo; // 是否是 双声道(默认是双声道)
        public int outAudioChannelNumber;
        public int outAudioSampleHz;

        /**
         * Defaults: stereo capture, two output channels, output at the shared sample rate; logging
         * and noise suppression start false and the path starts null.
         */
        private Params() {
            channelTypeIsStereo = true;
            outAudioChannelNumber = Constants.nb_channels_double;
            outAudioSampleHz = Constants.sample_rate_in_Hz;
        }

        public Params(Context context, int mode) {
            this();
            this.context = context;
            this.recordMode = mode;
        }

        /**
         * Single-argument form selects normal recording mode.
         */
        public Params(Context context) {
            this(context, XmRecorder.RECORD_MODE);
        }

        @Override
        public String toString() {
            return "Params{" +
                    "context=" + context +
                    ", recordMode=" + recordMode +
                    ", enableNativeLog=" + enableNativeLog +
                    ", enableNoiseSuppression=" + enableNoiseSuppression +
                    ", audioFilePath='" + audioFilePath + '\'' +
                    ", channelTypeIsStereo=" + channelTypeIsStereo +
                    ", outAudioChannelNumber=" + outAudioChannelNumber +
                    ", outAudioSampleHz=" + outAudioSampleHz +
                    '}';
        }
    }
}
