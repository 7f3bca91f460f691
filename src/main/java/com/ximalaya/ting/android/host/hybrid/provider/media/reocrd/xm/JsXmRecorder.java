/*
 * Adapts the shared XmRecorder instance to IJsXmRecorder. The constructor prepares the background
 * sounds, builds Params with the output file path and fetches the single instance. Most methods
 * forward to that instance and check for null first. After release the field is null, so those
 * methods do nothing and isReleased returns true. The class also serves as the
 * add-background-sound listener for playBGM and passes onAdd on to the registered
 * IJsRecordListener.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.soundeffects.BgSoundManager;
import com.ximalaya.ting.android.xmrecorder.XmRecorder;
import com.ximalaya.ting.android.xmrecorder.data.BeautyFilter;
import com.ximalaya.ting.android.xmrecorder.data.SpecialEffectFilter;
import com.ximalaya.ting.android.xmrecorder.listener.IXmRecorderListener;

public class JsXmRecorder implements IJsXmRecorder, XmRecorder.IAddBgSoundListener {

    /**
     * Null after release, or when built with the private constructor; this is why the forwarding
     * methods check it before each call.
     */
    private XmRecorder mXmRecorder;
    /**
     * Set by release so that isReleased stays true even if the shared XmRecorder instance is
     * created again later.
     */
    private boolean mHasReleaseCalled;
    private IJsRecordListener mJsRecordListener;

    public JsXmRecorder(Context context, String audioFilePath) {
        BgSoundManager.copyBgSoundBeforeUse(context);
        XmRecorder.Params params =
                new XmRecorder.Params(context);
        params.audioFilePath = audioFilePath;
        mXmRecorder = XmRecorder
                .getSingleInstance(params);
        mHasReleaseCalled = false;
    }

    /**
     * Leaves mXmRecorder null, so an instance built this way behaves as already released.
     */
    private JsXmRecorder() {
    }

    @Override
    public void pauseRecord() {
        // Pausing only closes the microphone; startRecord opens it again, and stopRecord is the
        // call that actually ends the recording.
        if (mXmRecorder != null) {
            mXmRecorder.doMicClose();
        }
    }

    @Override
    public void register(IXmRecorderListener listener) {
        if (mXmRecorder != null) {
            mXmRecorder.addXmRecorderListener(listener);
        }
    }

    @Override
    public void unregister(IXmRecorderListener listener) {
        if (mXmRecorder != null) {
            mXmRecorder.removeXmRecorderListener(listener);
        }
    }

    @Override
    public void startRecord() {
        if (mXmRecorder != null) {
            mXmRecorder.doMicOpen();
        }
    }

    @Override
    public void stopRecord() {
        if (mXmRecorder != null) {
            mXmRecorder.stopRecord();
        }
    }

    @Override
    public void release() {
        if (mXmRecorder != null) {
            mXmRecorder.release();
            // Nulling the field makes a second release skip the recorder and only set the flag
            // again.
            mXmRecorder = null;
        }
        mHasReleaseCalled = true;
    }

    @Override
    public String getRecordFilePath() {
        return mXmRecorder != null ? mXmRecorder.getRecordOutputFilePath() : null;
    }

    @Override
    public boolean isReleased() {
        // Also checks the shared single instance, so a release made through another wrapper of the
        // same XmRecorder shows up here.
        return mXmRecorder == null || XmRecorder.getSingleInstance() == null || mHasReleaseCalled;
    }

    /**
     * 音频加背景音效逻辑
     */
    public boolean useAudioBgEffect(long bgSoundId) {
        //解码背景音效
        String filePath = BgSoundManager.getInstance().getBgSoundPath(bgSoundId);
        // An id with no stored path skips decoding; the method returns true in every case, even
        // when the recorder has been released.
        if (!TextUtils.isEmpty(filePath)) {
            if(mXmRecorder != null) {
                mXmRecorder.decodeEffect(filePath);
            }
        }
        return true;
    }

    /**
     * 添加特效
     */
    public boolean useAudioSpEffect(int specialIndex) {
        // specialIndex counts from 1 while ofValue counts from 0; e.g. 1 becomes ofValue(0). It
        // returns false when no filter matches or the recorder is gone.
        SpecialEffectFilter specialEffectFilter = SpecialEffectFilter.ofValue(specialIndex - 1);
        if (specialEffectFilter != null && mXmRecorder != null) {
            mXmRecorder.setSpecialEffectFilter(specialEffectFilter);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 美颜
     */
    public boolean useAudioBeautify(int beautifyIndex) {
        // Uses the same 1-based to 0-based shift as useAudioSpEffect; e.g. beautifyIndex 3 becomes
        // ofValue(2).
        BeautyFilter beautyFilter = BeautyFilter.ofValue(beautifyIndex - 1);
        if (beautyFilter != null && mXmRecorder != null) {
            mXmRecorder.setBeautifyFilter(beautyFilter);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean isRecording() {
        // XmRecorder.isRecording is static and global, so the wrapper's own null check is what
        // ties the answer to this instance.
        return mXmRecorder != null && XmRecorder.isRecording();
    }

    @Override
    public void playBGM(long bgSoundId, String audioPath, float volume) {
        if(mXmRecorder != null) {
            // Passes this wrapper as the add listener, so a later onAdd reaches playBGMSuccess;
            // the current recording state is passed along as well.
            mXmRecorder.playBgMusic(bgSoundId, audioPath, this, isRecording(), volume);
        }
    }

    @Override
    public void pauseBGM() {
        if(mXmRecorder != null) {
            mXmRecorder.stopBgMusic();
        }
    }

    @Override
    public boolean isBGMPlaying() {
        // Reads static decoding state without the null check, so it can still report true after
        // release.
        return XmRecorder.isBgDecoding();
    }

    @Override
    public void registerListener(IJsRecordListener mJsRecordListener) {
        // Only one listener is kept: a new call replaces the previous one, and passing null clears
        // it.
        this.mJsRecordListener = mJsRecordListener;
    }

    @Override
    public IJsRecordListener getListener() {
        return mJsRecordListener;
    }

    @Override
    public void setBGMVolume(float volume) {
        if (mXmRecorder != null) {
            mXmRecorder.setBgmVolume(volume);
        }
    }

    @Override
    public void onAdd(float volume) {
        if (mJsRecordListener != null) {
            mJsRecordListener.playBGMSuccess();
        }
    }
}
