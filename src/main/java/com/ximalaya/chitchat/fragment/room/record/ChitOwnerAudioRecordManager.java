/*
 * Records two AAC tracks for the room owner: a microphone track written to a self-<room>-<time>
 * file and a mixed track written to a mixed-<room>-<time> file. Each track is its own
 * EncoderThread fed by its own WriteThread. Both file names take a time fetched from
 * ChitChatRecordUploadManager before their threads are built. The microphone track starts from
 * onStarRealRecordAudioFile and is guarded by a per-start token; the mixed track starts from
 * initRecordData. onAudioRecordCallback sends type 4 buffers to the mixed writer and type 1
 * buffers to the microphone writer. deletedMixRecordFile marks that the host left the mic, stops
 * the mixed pipeline and removes its file, and isHostRoleOnlyUploadExitMic reports that mark.
 */
package com.ximalaya.chitchat.fragment.room.record;

import com.ximalaya.chitchat.fragment.room.upload.ChitChatRecordUploadManager;
import com.ximalaya.chitchat.util.RoomUtils;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Locale;

/**
 * 房主的音频录制管理类
 */
public class ChitOwnerAudioRecordManager extends IChitBaseAudioRecordManager {

    private WriteThread mWriteThread;
    private EncoderThread mEncoderThread;
    /**
     * Identity of the pending microphone start; stop clears it so a late time callback does
     * nothing.
     */
    private volatile Object mStartToken;
    private String mAacFilePath;
    /**
     * 混音文件
     */
    private String mAacFilePathCapture;
    /**
     * Encoder and writer for the mixed track, kept apart from the microphone pair so each can stop
     * on its own.
     */
    private EncoderThread mEncoderCaptureThread;
    private WriteThread mWriteCaptureThread;

    public ChitOwnerAudioRecordManager(long roomId, boolean isCanLocalRecord) {
        resetUserStatus();
        mRoomId = roomId;
        mIsCanLocalRecord = isCanLocalRecord;
    }

    @Override
    public void onStarRealRecordAudioFile(UserStatus userStatus) {
        // Unlike initMixRecordData, this start checks only the limit flag and an already running
        // encoder, not mIsCanLocalRecord.
        if (!mUsedMaxLimitCanOpenRecord) {
            return;
        }
        if (mEncoderThread != null) {
            return;
        }
        final Object startToken = new Object();
        mStartToken = startToken;
        ChitChatRecordUploadManager.INSTANCE.requestRoomBaseInfo(mRoomId, new IChitTimeCallBack() {
            @Override
            public void onSuccess(long time) {
                // Ignores a callback made stale by stop or a newer start, or one arriving after an
                // encoder already exists.
                if (mStartToken != startToken || mEncoderThread != null) {
                    return;
                }
                mStartToken = null;
                // For example, root "/r/", room 7 and time 1000 give "/r/self-7-1000.aac".
                mAacFilePath = String.format(Locale.US, "%sself-%d-%d" + ".aac", getChatRoomRootPath(), mRoomId, time);
                updateDuration(mAacFilePath, 0);
                try {
                    mEncoderThread = new EncoderThread(mAacFilePath, mMaxAmp);
                    mEncoderThread.start();
                    mEncoderThread.setListVoiceFeatureListener(new EncoderThread.VoiceFeatureListener() {
                        @Override
                        public void onVoiceFeatureUpdated() {
                            // Seconds from the encoder times 1000 give milliseconds, so 1.2 s is
                            // stored as 1200.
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
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deletedMixRecordFile() {
        // The flag is set even when no mixed file exists, so isHostRoleOnlyUploadExitMic returns
        // true from here on.
        isHostExitMic = true;
        if (TextUtils.isEmpty(mAacFilePathCapture)) {
            return;
        }
        // The mixed writer and encoder are stopped before the file is deleted, so the encoder no
        // longer writes into it.
        onStopMixRecordAudioFile();
        RoomUtils.INSTANCE.safeDeleteFile(mAacFilePathCapture);
    }

    @Override
    protected void initRecordData(boolean isNeedDeletedDir) {
        // Base set-up runs first, then the mixed track is started.
        super.initRecordData(isNeedDeletedDir);
        initMixRecordData();
    }

    /**
     * Starts the mixed track only when local recording is allowed and the limit flag permits it.
     */
    public void initMixRecordData() {
        if (!mIsCanLocalRecord) {
            return;
        }
        if (!mUsedMaxLimitCanOpenRecord) {
            return;
        }
        ChitChatRecordUploadManager.INSTANCE.requestRoomBaseInfo(mRoomId, new IChitTimeCallBack() {
            @Override
            public void onSuccess(long time) {
                // The time is formatted with %s, which prints a long the same way as %d; room 7
                // and time 1000 give "mixed-7-1000.aac" under the root path.
                mAacFilePathCapture = String.format(Locale.US, "%smixed-%d-%s.aac", getChatRoomRootPath(), mRoomId, time);
                updateDuration(mAacFilePathCapture, 0);
                try {
                    mEncoderCaptureThread = new EncoderThread(mAacFilePathCapture, mMaxAmp);
                    mEncoderCaptureThread.start();
                    mEncoderCaptureThread.setListVoiceFeatureListener(new EncoderThread.VoiceFeatureListener() {
                        @Override
                        public void onVoiceFeatureUpdated() {
                            long audioDuration = (long) (mEncoderCaptureThread.getAacDurationFloat() * 1000);
                            updateDuration(mAacFilePathCapture, audioDuration);
                        }

                        @Override
                        public void onDurationUpdated(int duration) {
                        }
                    });
                    mWriteCaptureThread = new WriteThread(mEncoderCaptureThread);
                    mWriteCaptureThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onAudioRecordCallback(int type, byte[] audioModel, int sampleRate, int channelCount, int bitDepth) {
        Logger.d("IChitBaseAudioRecordManager", "onAudioRecordCallback,type: " + type + ", sampleRate:" + sampleRate + ", channel count：" + channelCount + ", bit depth:" + bitDepth);
        // 类型 4：混音数据
        if (audioModel != null && type == 4 && mWriteCaptureThread != null) {
            mWriteCaptureThread.putData(audioModel);
            return;
        }
        // 类型 1：麦克风数据
        if (audioModel != null && type == 1 && mWriteThread != null) {
            mWriteThread.putData(audioModel);
        }
    }

    @Override
    public void onStopRecordAudioFile() {
        resetUserStatus();
        // Clearing the token cancels a microphone start whose time request is still pending.
        mStartToken = null;
        // Both writers stop before either encoder, so each encoder drains its queue without new
        // data arriving.
        if (mWriteThread != null) {
            mWriteThread.stopRunning();
            mWriteThread = null;
        }
        if (mWriteCaptureThread != null) {
            mWriteCaptureThread.stopRunning();
            mWriteCaptureThread = null;
        }
        if (mEncoderThread != null) {
            mEncoderThread.setShouldStop(true);
            mEncoderThread.release();
            mEncoderThread = null;
        }

        if (mEncoderCaptureThread != null) {
            mEncoderCaptureThread.setShouldStop(true);
            mEncoderCaptureThread.release();
            mEncoderCaptureThread = null;
        }
    }

    /**
     * Stops only the mixed track, leaving the microphone track running.
     */
    public void onStopMixRecordAudioFile() {
        if (mWriteCaptureThread != null) {
            mWriteCaptureThread.stopRunning();
            mWriteCaptureThread = null;
        }
        if (mEncoderCaptureThread != null) {
            mEncoderCaptureThread.setShouldStop(true);
            mEncoderCaptureThread.release();
            mEncoderCaptureThread = null;
        }
    }

    @Override
    public boolean isHostRoleOnlyUploadExitMic() {
        return isHostExitMic;
    }

}
