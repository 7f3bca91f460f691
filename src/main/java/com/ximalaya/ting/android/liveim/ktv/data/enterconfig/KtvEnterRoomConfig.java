/*
 * Mutable holder behind IKtvEnterRoomConfig: callers fill the public m-fields directly and each
 * getter returns its field unchanged. Nothing is checked or defaulted, so unset strings read as
 * null and numbers as zero.
 */
package com.ximalaya.ting.android.liveim.ktv.data.enterconfig;

public class KtvEnterRoomConfig implements IKtvEnterRoomConfig {
    /**
     * Every field must be set before the config is handed on, since no getter supplies a fallback.
     */
    public String mAppId;
    public String mAppKey;
    public long mRoomId;
    public String mUserId;
    public String mToken;
    public String mVersion;
    public String mDeviceId;
    /**
     * Read back through getName.
     */
    public String mUserName;
    public String mExtend;
    public long mSendTimestampInterval;
    public int mCaptureVolume;
    public boolean mEnableAGC;
    public boolean mIsAnchor;
    public String mMixId;
    public String mLibFilePath;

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
    public String getUserId() {
        return mUserId;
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
    public String getName() {
        return mUserName;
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
    public boolean getEnableAGC() {
        return mEnableAGC;
    }

    @Override
    public int getCaptureVolume() {
        return mCaptureVolume;
    }

    @Override
    public boolean isAnchor() {
        return mIsAnchor;
    }

    @Override
    public String getMixId() {
        return mMixId;
    }

    @Override
    public String getLibFilePath() {
        return mLibFilePath;
    }

    /**
     * Not backed by any field: it returns false whatever the other fields hold.
     */
    @Override
    public boolean getEnableMicOffPublish() {
        return false;
    }
}
