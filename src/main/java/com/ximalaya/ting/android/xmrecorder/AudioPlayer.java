/*
 * Runs a worker thread that decodes background music and a sound effect, mixes them into one mono
 * 16-bit frame, plays that frame through an AudioTrack and passes it on for echo cancellation and
 * to the final mixer. Callers never drive the decoders directly: setBgmFileSource, startDecodeBgm,
 * startDecodeEffect and pausePlay post typed Args. handleQueue applies them on the worker thread
 * before each doRealWork pass. The two init flags set in handleQueue decide which decoder
 * doRealWork reads, and a source that isn't read is replaced by a mute piece so the mixer always
 * gets two inputs.
 */
package com.ximalaya.ting.android.xmrecorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ximalaya.mediaprocessor.AudioMixer;
import com.ximalaya.mediaprocessor.BgmDecoder;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.EffectDecoder;
import com.ximalaya.mediaprocessor.Utils;
import com.ximalaya.ting.android.xmrecorder.data.Args;
import com.ximalaya.ting.android.xmrecorder.data.Buffer;
import com.ximalaya.ting.android.xmutil.Logger;

import java.nio.ShortBuffer;
import java.util.Random;

public class AudioPlayer extends BaseThread {
    /**
     * Set on the worker thread once EffectDecoder.Init succeeded for a TYPE_START_WORK_EFFECT
     * message; doRealWork reads effect frames only while this is true.
     */
    private volatile boolean mEffDecoderInit = false;
    /**
     * Set on the worker thread after every switch call in TYPE_START_WORK succeeded; doRealWork
     * reads bgm frames only while this is true.
     */
    private volatile boolean mBgmDecoderInit = false;
    private FinalMixer mFinalMixer;
    private BgmDecoder mBgmDecoder;
    private EffectDecoder mEffectDecoder;
    private AudioTrack mAudioTrack;
    private AudioMixer mAudioMixer;
    /**
     * Minimum AudioTrack buffer in bytes for mono 16-bit at SAMPLE_RATE_IN_HZ, also used as the
     * track's own buffer size.
     */
    private int mMinBuffSizeInByteWithAudioTrackMono;
    private IAudioPlayerListener mAudioPlayerListener;
    private AudioCapturer mAudioCapturer;
    public static final int PLAYBACK_STREAM = AudioManager.STREAM_MUSIC;
    public static final int SAMPLE_RATE_IN_HZ = Constants.sample_rate_in_Hz;
    public static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_OUT_MONO;
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Player-only message types, placed above the base TYPE_START_WORK and TYPE_PAUSE_WORK values
     * so the switch in handleQueue can tell them apart.
     */
    private static final int TYPE_SET_BGM_FILE = TYPE_BASE + 3;
    private static final int TYPE_START_WORK_EFFECT = TYPE_BASE + 4;


    /**
     * Uses the shared final mixer, bgm decoder and capturer, builds its own effect decoder and a
     * single-channel mixer, then starts the thread. An IllegalStateException from the track is
     * only logged, so the thread still starts; doRealWork rebuilds the track when its play state
     * is not PLAYING.
     */
    AudioPlayer(FinalMixer finalMixer, BgmDecoder bgmDecoder, AudioCapturer audioCapturer) {
        super("_AudioPlayer");
        mFinalMixer = finalMixer;
        mBgmDecoder = bgmDecoder;
        mAudioCapturer = audioCapturer;
        mEffectDecoder = new EffectDecoder();
        mAudioMixer = new AudioMixer();
        mAudioMixer.Init(Constants.nb_channels_single);
        // Gives the random sleep times for the final mixer retry loop in doRealWork.
        mRandom = new Random();
        try {
            initAudioTrack();
        } catch (IllegalStateException e) {
            Logger.d("XmRecorder", "发生在线程初始化时的异常 initAudioTrack e = " + e.getLocalizedMessage());
        }

        // start() comes last so the thread never runs before every field above is set.
        start();
    }

    private void initAudioTrack() throws IllegalStateException {
        mMinBuffSizeInByteWithAudioTrackMono = AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ, AUDIO_CHANNEL, AUDIO_FORMAT);
        Logger.d("XmRecorder", "AudioTrack 需要的最小buf字节大小 minBuffSizeInByteWithAudioTrackMono = " + mMinBuffSizeInByteWithAudioTrackMono);
        mAudioTrack = new AudioTrack(PLAYBACK_STREAM, SAMPLE_RATE_IN_HZ, AUDIO_CHANNEL,
                AUDIO_FORMAT, mMinBuffSizeInByteWithAudioTrackMono, AudioTrack.MODE_STREAM);
        // The track is put in the playing state at once; doRealWork then keeps it fed with write
        // calls.
        mAudioTrack.play();
    }

    /**
     * 设置背景音乐文件路径
     * @param bgmSource
     */
    void setBgmFileSource(String bgmSource) {
        // Only queued, with no wake: the file is set the next time the worker thread drains its
        // queue.
        sendArgs2Queue(TYPE_SET_BGM_FILE, bgmSource);
    }

    /**
     * 开始播放，或者继续播放 bgm
     * @param withMic
     * @param startTimeInSec 开始播放的起始时间
     */
    void startDecodeBgm(boolean withMic, float startTimeInSec) {
        // Parameter order matters: handleQueue reads withMic from index 0 and the start time from
        // index 1.
        sendArgs2Queue(TYPE_START_WORK, withMic, startTimeInSec);
        // Wakes a waiting thread so it drains the queue and starts working.
        wakeThread();
    }

    void startDecodeEffect(String effectSource) {
        sendArgs2Queue(TYPE_START_WORK_EFFECT, effectSource);
        wakeThread();
    }

    /**
     * Applied directly on the caller's thread, not through the queue.
     */
    void setEffVolume(float volume) {
        if (mEffectDecoder != null) {
           mEffectDecoder.SetVolume(volume);
        }
    }

    void pausePlay(boolean isBgm) {
        // Queued without a wake; isBgm chooses between turning the bgm switch off and pausing the
        // effect side.
        sendArgs2Queue(TYPE_PAUSE_WORK, isBgm);
    }

    @Override
    protected void onStart() {
        // XmRecorder.dubAwait runs on every work pass, before the base onStart reports the running
        // state.
        XmRecorder.dubAwait();
        super.onStart();
    }

    @Override
    protected void doRealWork() {
        ShortBuffer effBuffer = null, bgmBuffer = null;
        boolean isDecodingBgm = XmRecorder.isBgDecoding();
        boolean isDecodingEff = XmRecorder.isEffDecoding();
        // When XmRecorder reports neither source as decoding, the pass does nothing.
        if (!isDecodingBgm && !isDecodingEff) {
            return;
        }
        if (isDecodingBgm && mBgmDecoderInit) {
            bgmBuffer = Buffer.obtain();
            int decodedBytesBgm = mBgmDecoder.GetDecodedFrame(bgmBuffer.array(), bgmBuffer.capacity());
            // A bgm frame must fill the whole pooled buffer. A negative or short count goes to
            // onError, which also stops the thread.
            if (decodedBytesBgm < 0 || decodedBytesBgm != bgmBuffer.capacity()) {
                String des = Utils.getErrorStr(decodedBytesBgm, "BgmDecoder." + "GetDecodedFrame");
                onError(decodedBytesBgm, des, null);
                return;
            }
            bgmBuffer.limit(decodedBytesBgm);

            //进度回调
            if (mAudioPlayerListener != null) {
                // Seconds to milliseconds, e.g. 12.5 s gives 12500.
                mAudioPlayerListener.onBgMusicPlayProgress((int) (mBgmDecoder.GetCurrentTimeInSec() * 1000));
            }
        }

        if (isDecodingEff && mEffDecoderInit) {
            effBuffer = Buffer.obtain();
            int decodedBytesEff = mEffectDecoder.GetDecodedFrame(effBuffer.array(), effBuffer.capacity());
            // At the end of the effect file the listener hears that the effect paused. If bgm
            // isn't decoding, the buffer goes back to the pool and the thread pauses; otherwise
            // the pass goes on so the bgm keeps playing.
            if (decodedBytesEff == com.ximalaya.mediaprocessor.Error.AVERROR_EOF.getErrNum()) {
                if (mAudioPlayerListener != null) {
                    mAudioPlayerListener.onEffectPausePlay();
                }
                if (!isDecodingBgm) {
                    Buffer.recycle(effBuffer);
                    pauseThread();
                    return;
                }
            } else {
                // Unlike bgm, a short effect frame is accepted; only a negative count is an error.
                if (decodedBytesEff < 0) {
                    String des = Utils.getErrorStr(decodedBytesEff, "EffectDecoder." + "GetDecodedFrame");
                    onError(decodedBytesEff, des, null);
                    return;
                }

                effBuffer.limit(decodedBytesEff);
                if (mAudioPlayerListener != null) {
                    mAudioPlayerListener.onEffectPlayProgress(mEffectDecoder.GetCurrentPosition());
                }
            }
        }

        // A source not read this pass becomes a mute piece, so Mix always has two inputs.
        if (bgmBuffer == null) {
            bgmBuffer = Buffer.getMutePiece();
        }

        if (effBuffer == null) {
            effBuffer = Buffer.getMutePiece();
        }

        if (isDecodingBgm) {
            Logf.log_write(bgmBuffer, Logf.fos_bgm_out);
        }

        ShortBuffer buffer = Buffer.obtain();
        // Mixes exactly the default buffer length in shorts, whatever limits the inputs carry, and
        // the output is capped at that length.
        mAudioMixer.Mix(bgmBuffer.array(), effBuffer.array(), buffer.array(), Buffer.getDefaultBuffSizeInShort());
        buffer.limit(Buffer.getDefaultBuffSizeInShort());
        //播放出来
        int playState = mAudioTrack.getPlayState();
        // The frame is written only while the track really plays; otherwise the else branch
        // rebuilds the track.
        if (playState == AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.write(buffer.array(), 0, buffer.limit());
            //AEC 填充远端参考数据
            if (!XmRecorder.isHeadSetOn() && XmRecorder.isMicRecording() && mAudioCapturer != null) {
                int audioProcessingAecFillFarBufRet = mAudioCapturer.audioProcessingAecFillFarBufSafe(buffer.array(), buffer.limit());
                if (audioProcessingAecFillFarBufRet < 0) {
                    String des = Utils.getErrorStr(audioProcessingAecFillFarBufRet, "AudioProcessing_AEC_FillFarBuf");
                    Logger.e("XmRecorder", des);
                    // An AEC fill error is only logged, but the pass ends here and this frame is
                    // not passed to the final mixer.
                    return;
                }
            }

            Logf.log_write(buffer, Logf.fos_pcm_to_play);
            // In video dub mode the mixed frame is only played, not handed to the final mixer.
            if (!XmRecorder.isVideoDubMode()) {
                // While checkIfMixBufLeadBlock returns true the frame is held. There are up to 3
                // retries with a 0–199 ms random sleep each, so about 600 ms at most, and then the
                // frame is dropped.
                boolean isMixBufLeadBlock = mFinalMixer.checkIfMixBufLeadBlock(buffer);
                int retry = 0;
                while (isMixBufLeadBlock && retry < 3) {
                    try {
                        int time = mRandom.nextInt(200);
                        retry++;
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isMixBufLeadBlock = mFinalMixer.checkIfMixBufLeadBlock(buffer);
                }

                if (!isMixBufLeadBlock) {
                    mFinalMixer.putEffectBgmMixedData(buffer);
                } else {
                    Logger.d("ignore", "checkRet = false. 放弃 mix buf!!!!!! count :" + retry);
                }
            }
            Buffer.recycle(bgmBuffer);
            Buffer.recycle(effBuffer);
            Buffer.recycle(buffer);
        } else {
            //重置 audioTrack
            Logger.w("XmRecorder", "AudioTrack 播放状态异常，尝试重置后播放。getPlayState:" + mAudioTrack.getPlayState());
            // Rebuild: release the old track and make a new one. If the new track plays, this
            // frame is written to it; if not, onError stops the thread.
            releaseAudioTrack();
            try {
                initAudioTrack();
            } catch (IllegalStateException e) {
                onError("AudioPlayer 运行时重置AudioTrack异常 e = " + e.getLocalizedMessage(), e);
            }
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                Logger.e("XmRecorder", "AudioTrack 重置失败, 暂停播放. getPlayState:" + mAudioTrack.getPlayState());
                String des = "AudioTrack 重置失败, 暂停播放. getPlayState: " + mAudioTrack.getPlayState();
                onError(des, null);
            } else {
                Logger.i("XmRecorder", "AudioTrack 重置成功，继续播放. ");

                mAudioTrack.write(buffer.array(), 0, buffer.limit());
            }
        }
    }

    /**
     * A track that isn't stopped is stopped and flushed first, then released, and the reference is
     * dropped. An uninitialised track is returned from untouched.
     */
    private void releaseAudioTrack() {
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            //can't release
            return;
        }
        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            mAudioTrack.stop();
            mAudioTrack.flush();
        }
        mAudioTrack.release();
        mAudioTrack = null;

    }

    @Override
    protected void doRelease() {
        // Called from BaseThread.onEnd on the worker thread after the loop exits: clears both
        // flags, drops the shared references and releases the track.
        mEffDecoderInit = false;
        mBgmDecoderInit = false;
        mEffectDecoder = null;
        mBgmDecoder = null;
        mFinalMixer = null;
        mAudioCapturer = null;
        releaseAudioTrack();
    }

    @Override
    protected void handleQueue() {
        if (mQueue.isEmpty()) {
            return;
        }
        Args args;
        while ((args = mQueue.poll()) != null) {
            Logger.v("XmRecorder", "AudioPlayer.handleQueue type:" + args.getType());
            switch (args.getType()) {
                case TYPE_SET_BGM_FILE:
                    String bgmSource = (String) args.getParams()[0];
                    int initBgmRet = mBgmDecoder.SetBgmFile(bgmSource);
                    if (initBgmRet < 0) {
                        String des = Utils.getErrorStr(initBgmRet, "BgmDecoder.SetBgmFile：" + bgmSource);
                        onError(initBgmRet, des, null);
                        return;
                    }
                    break;

                case TYPE_START_WORK:
                    float inTimeSec = (Float) args.getParams()[1];
                    // A start time of 0 or less skips the seek. An EOF result from the seek is
                    // only logged, and bgm is still switched on.
                    if (inTimeSec > 0) {
                        int setBgmStartTimeRet = mBgmDecoder.SetBgmStartTime(inTimeSec);
                        if (setBgmStartTimeRet == com.ximalaya.mediaprocessor.Error.AVERROR_EOF.getErrNum()) {
                            Logger.w("XmRecorder", "SetBgmStartTime 返回 AVERROR_EOF, 不处理. startSec:" + inTimeSec);
                        } else if (setBgmStartTimeRet < 0) {
                            String des = Utils.getErrorStr(setBgmStartTimeRet, "BgmDecoder.SetBgmStartTime：" + inTimeSec);
                            onError(setBgmStartTimeRet, des, null);
                            return;
                        }
                    }
                    int setBgmStartRet = mBgmDecoder.SetBgmSwitch(true);
                    if (setBgmStartRet < 0) {
                        String des = Utils.getErrorStr(setBgmStartRet, "BgmDecoder.SetBgmSwitch true.");
                        onError(setBgmStartRet, des, null);
                        return;
                    }
                    // The mic switch is only ever turned on here, never off.
                    boolean withMic = (Boolean) args.getParams()[0];
                    if (withMic) {
                        int setMicStartRet = mBgmDecoder.SetMicSwitch(true);
                        if (setMicStartRet < 0) {
                            String des = Utils.getErrorStr(setMicStartRet, "BgmDecoder.SetMicSwitch true.");
                            onError(setMicStartRet, des, null);
                            return;
                        }
                    }
                    if (mAudioPlayerListener != null) {
                        mAudioPlayerListener.onBgmMusicStartPlay();
                    }
                    // The flag is set last, so frames are read only after all switches succeeded;
                    // clearing mIsPause lets the loop go on to doRealWork.
                    mBgmDecoderInit = true;
                    mIsPause = false;
                    break;

                case TYPE_PAUSE_WORK:
                    boolean isBgm = (Boolean) args.getParams()[0];
                    // The thread pauses only if the other source isn't still decoding. For
                    // example, pausing bgm while an effect plays keeps the thread running.
                    boolean needPause = true;
                    if (isBgm) {
                        int setBgmPauseRet = mBgmDecoder.SetBgmSwitch(false);
                        if (setBgmPauseRet < 0) {
                            String des = Utils.getErrorStr(setBgmPauseRet, "BgmDecoder.SetBgmSwitch false.");
                            onError(setBgmPauseRet, des, null);
                            return;
                        }
                        if (XmRecorder.isEffDecoding()) {
                            needPause = false;
                        }
                    } else {
                        if (XmRecorder.isBgDecoding()) {
                            needPause = false;
                        }
                    }
                    if (needPause) {
                        pauseThread();
                    }
                    break;

                case TYPE_START_WORK_EFFECT:
                    String effectSource = (String) args.getParams()[0];
                    // Each effect start re-inits the decoder with the new file at the common
                    // sample rate in mono.
                    int initEffRet = mEffectDecoder.Init(effectSource, Constants.sample_rate_in_Hz, Constants.nb_channels_single);
                    if (initEffRet < 0) {
                        String des = Utils.getErrorStr(initEffRet, "EffectDecoder.Init");
                        onError(initEffRet, des, null);
                        return;
                    }
                    if (mAudioPlayerListener != null) {
                        mAudioPlayerListener.onEffectStartPlay();
                    }
                    mEffDecoderInit = true;
                    break;

            }
            // Handled messages go back to the Args pool.
            Args.recycle(args);
        }

    }

    void setAudioPlayerListener(IAudioPlayerListener listener) {
        this.mAudioPlayerListener = listener;
    }

    private Random mRandom;


    /**
     * Callbacks run on the worker thread; bgm progress is in milliseconds, effect progress is the
     * decoder's current position.
     */
    public interface IAudioPlayerListener {
        void onBgmMusicPausePlay();
        void onBgmMusicStartPlay();
        void onBgMusicPlayProgress(int progress);
        void onEffectStartPlay();
        void onEffectPausePlay();
        void onEffectPlayProgress(int progress);

    }


}
