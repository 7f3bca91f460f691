/*
 * Holds the settings for a chat room's audio and stream session and exposes them through the
 * IChitchatRoomConfig getters. The caller fills the public fields directly, and each getter
 * returns exactly one field. Unless changed, echo cancellation and noise suppression are on, audio
 * device mode is 0, mute strategy is 1, BGM on the aux channel and audio preprocessing are off,
 * and no library loader or preprocessor is set.
 */
package com.ximalaya.ting.android.myclub.data;

import com.ximalaya.ting.android.liveav.lib.api.IZegoSoLoader;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioPreprocess;
import com.ximalaya.ting.android.liveim.base.model.AppType;

public class ChitcharRoomConfig implements IChitchatRoomConfig {

    public String mAppId;
    public String mAppKey;
    public long mRoomId;
    public String mStreamId;
    public String mUserId;
    public String mRealName;
    public String mToken;
    public String mVersion;
    public String mDeviceId;
    public String mFlvUrl;
    public PlayerConfig mPlayerConfig;
    public int mCaptureVolume;
    public boolean mEnableAGC;
    public int mMaxChannels;
    public boolean mEnableMicOffPublish;
    public String mExtend;
    public long mSendTimestampInterval;
    public AppType mAppType;
    /**
     * These two default to true, so a caller must clear them explicitly to turn them off.
     */
    public boolean mIsEnableAEC = true;
    public boolean mIsEnableNoiseSuppress = true;
    public int mAudioDeviceMode = 0;
    public int mMuteStrategy = 1;
    public boolean mPublishBgmOnAuxChannel = false;
    /**
     * This stays null unless the caller supplies a loader, and getZegoSoLoader returns it
     * unchanged.
     */
    public IZegoSoLoader mZegoSoLoader = null;
    /**
     * The flag and the processor are set separately, and nothing here ties one to the other.
     */
    public boolean isOpenAudioPreProcess = false;
    public IXmAudioPreprocess processor = null;

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public long getRoomId() {
        return mRoomId;
    }

    @Override
    public String getStreamId() {
        return mStreamId;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String getRealName() {
        return mRealName;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public String getVersion() {
        return mVersion;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String getFlvUrl() {
        return mFlvUrl;
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    @Override
    public int getCaptureVolume() {
        return mCaptureVolume;
    }

    @Override
    public boolean getEnableAGC() {
        return mEnableAGC;
    }

    @Override
    public String toString() {
        // Only the first sixteen fields, mAppId through mExtend, are printed;
        // mSendTimestampInterval and every field after it are left out.
        return "ChitcharRoomConfig{" +
                "mAppId='" + mAppId + '\'' +
                ", mAppKey='" + mAppKey + '\'' +
                ", mRoomId=" + mRoomId +
                ", mStreamId='" + mStreamId + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mRealName='" + mRealName + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mFlvUrl='" + mFlvUrl + '\'' +
                ", mPlayerConfig=" + mPlayerConfig +
                ", mCaptureVolume=" + mCaptureVolume +
                ", mEnableAGC=" + mEnableAGC +
                ", mMaxChannels=" + mMaxChannels +
                ", mEnableMicOffPublish=" + mEnableMicOffPublish +
                ", mExtend='" + mExtend + '\'' +
                '}';
    }

    @Override
    public int getMaxChannels() {
        return mMaxChannels;
    }

    @Override
    public boolean getEnableMicOffPublish() {
        return mEnableMicOffPublish;
    }

    @Override
    public String getExtend() {
        return mExtend;
    }

    @Override
    public long getSendTimestampInterval() {
        return mSendTimestampInterval;
    }

    @Override
    public AppType getAppType() {
        return mAppType;
    }

    @Override
    public boolean isEnableAEC() {
        return mIsEnableAEC;
    }

    @Override
    public boolean isEnableNoiseSuppress() {
        return mIsEnableNoiseSuppress;
    }

    @Override
    public int getAudioDeviceMode() {
        return mAudioDeviceMode;
    }

    @Override
    public int getMuteStrategy() {
        return mMuteStrategy;
    }

    @Override
    public boolean isPublishBgmOnAuxChannel() {
        return mPublishBgmOnAuxChannel;
    }

    @Override
    public boolean isOpenAudioPreProcess() {
        // The getter has the same name as the public field it reads, so both spellings refer to
        // the same flag.
        return isOpenAudioPreProcess;
    }

    @Override
    public IXmAudioPreprocess getXmAudioPreprocess() {
        // The processor is returned whether or not isOpenAudioPreProcess is true.
        return processor;
    }

    @Override
    public IZegoSoLoader getZegoSoLoader() {
        return mZegoSoLoader;
    }
}
