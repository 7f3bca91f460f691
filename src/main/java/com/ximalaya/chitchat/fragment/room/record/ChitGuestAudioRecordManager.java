/*
 * Records the microphone track of a guest on the mic into an AAC file. A start asks
 * ChitChatRecordUploadManager for a time, builds the file path from it, then starts an
 * EncoderThread and a WriteThread that feeds it. Type 1 buffers from onAudioRecordCallback go into
 * that WriteThread, and onStopRecordAudioFile stops the writer first and then the encoder. A
 * per-start token lets a late callback from a cancelled or replaced start be ignored.
 */
package com.ximalaya.chitchat.fragment.room.record;

import com.ximalaya.chitchat.fragment.room.upload.ChitChatRecordUploadManager;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Locale;

/**
 * 麦上嘉宾的音频录制管理类
 */
public class ChitGuestAudioRecordManager extends IChitBaseAudioRecordManager {

    private WriteThread mWriteThread;
    private EncoderThread mEncoderThread;
    /**
     * Identity of the latest pending start request; stop clears it and each new start replaces it,
     * so only the matching callback may build threads.
     */
    private volatile Object mStartToken;
    private String mAacFilePath;
    /**
     * Lets only the first audio callback write a line to the file log.
     */
    volatile boolean isFirstRecord = true;

    public ChitGuestAudioRecordManager(long roomId, boolean isCanLocalRecord) {
        resetUserStatus();
        mRoomId = roomId;
        mIsCanLocalRecord = isCanLocalRecord;
    }

    @Override
    public void onStarRealRecordAudioFile(UserStatus userStatus) {
        // Nothing is recorded unless local recording was allowed, the limit flag permits it, and
        // no encoder is already running.
        if (!mIsCanLocalRecord) {
            return;
        }
        if (!mUsedMaxLimitCanOpenRecord) {
            return;
        }

        if (mEncoderThread != null) {
            return;
        }

        // A new object per start makes tokens compare by identity, never equal to an earlier one.
        final Object startToken = new Object();
        mStartToken = startToken;
        ChitChatRecordUploadManager.INSTANCE.requestRoomBaseInfo(mRoomId, new IChitTimeCallBack() {
            @Override
            public void onSuccess(long time) {
                // Drops the result if stop ran or another start began meanwhile, or if an encoder
                // already exists.
                if (mStartToken != startToken || mEncoderThread != null) {
                    return;
                }
                mStartToken = null;
                // For example, a root path of "/r/", room 7 and time 1000 give
                // "/r/self-7-1000.aac".
                mAacFilePath = String.format(Locale.US, "%sself-%d-%d" + ".aac", getChatRoomRootPath(), mRoomId, time);
                // Registers the new file with a duration of 0 before any audio is encoded.
                updateDuration(mAacFilePath, 0);
                try {
                    mEncoderThread = new EncoderThread(mAacFilePath, mMaxAmp);
                    mEncoderThread.start();
                    mEncoderThread.setListVoiceFeatureListener(new EncoderThread.VoiceFeatureListener() {
                        @Override
                        public void onVoiceFeatureUpdated() {
                            // The encoder reports seconds as a float; times 1000 gives
                            // milliseconds, so 2.5 s becomes 2500.
                            long audioDuration = (long) (mEncoderThread.getAacDurationFloat() * 1000);
                            updateDuration(mAacFilePath, audioDuration);
                        }

                        @Override
                        public void onDurationUpdated(int duration) {
                        }
                    });
                    mWriteThread = new WriteThread(mEncoderThread);
                    mWriteThread.start();
                } catch (Exception e) {
                    // If the encoder cannot be built, for instance because the AAC encoder fails
                    // to initialize, no writer is started and nothing is recorded.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deletedMixRecordFile() {

    }

    @Override
    public void initRecordData(boolean isNeedDeletedDir) {
        super.initRecordData(isNeedDeletedDir);
    }

    @Override
    public void onStopRecordAudioFile() {
        resetUserStatus();
        // Clearing the token makes a start callback that is still pending return without building
        // threads.
        mStartToken = null;
        if (mWriteThread != null) {
            // The writer stops first, so no new data reaches the encoder while it drains the PCM
            // already queued.
            mWriteThread.stopRunning();
            mWriteThread = null;
        }
        if (mEncoderThread != null) {
            // With the stop flag set, the encoder encodes what is left in its pool before ending.
            mEncoderThread.setShouldStop(true);
            mEncoderThread.release();
            mEncoderThread = null;
        }
    }

    @Override
    public void onAudioRecordCallback(int type, byte[] audioModel, int sampleRate, int channelCount, int bitDepth) {
        Logger.d("IChitBaseAudioRecordManager", "onAudioRecordCallback,type: " + type + ", sampleRate:" + sampleRate + ", channel count：" + channelCount + ", bit depth:" + bitDepth);
        if (isFirstRecord) {
            isFirstRecord = false;
            ChitChatLogManager.writeLog(System.currentTimeMillis() + "onAudioRecordCallback");
        }
        // 类型 1：麦克风数据
        if (mWriteThread != null && type == 1 && audioModel != null) {
            mWriteThread.putData(audioModel);
        }
    }
}
