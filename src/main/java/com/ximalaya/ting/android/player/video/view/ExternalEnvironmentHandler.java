/*
 * Pauses or resumes an IXmVideoCallback player when audio focus changes and when headset, phone or
 * alarm events come from an ExternalEnvironmentListener. startObserveEnvironment asks for focus
 * and registers the event callback. stopObserveEnvironment gives up focus and unregisters it, and
 * should be called to match each start so the system receivers are released.
 */
package com.ximalaya.ting.android.player.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.ximalaya.ting.android.player.video.listener.IXmVideoCallback;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 耳机插拔，电话，闹钟等外部因素变化的处理
 */
class ExternalEnvironmentHandler {
    private static final String TAG = "ExternalEnvironmentHandler";
    private ExternalEnvironmentListener mExternalEnvironmentListener;
    private AudioManager mAudioManager;
    /**
     * Holds the result of the last focus request or focus change seen on the main thread, and is
     * what startObserveEnvironment returns.
     */
    private boolean mAudioFocusGained;
    private IXmVideoCallback mMediaPlayerControl;

    /**
     * 外部变化的监听处理
     */
    private ExternalEnvironmentListener.Callback mExternalEnvironmentListenerCallback = new ExternalEnvironmentListener.Callback() {
        /**
         * 耳机插拔
         * 耳机拔掉的时候暂停播放
         * @param connected 耳机是否连接
         */
        @Override
        public void onHeadsetStateChanged(boolean connected) {
            // A live stream keeps playing when the headset is removed; only non-live playback is
            // paused.
            if (!connected && !mMediaPlayerControl.isLive()) {
                mMediaPlayerControl.pause();
            }
        }

        /**
         * 电话来了暂停播放
         */
        @Override
        public void onPhoneRinging() {
            mMediaPlayerControl.pause();
        }

        /**
         * 电话摘机就暂停播放
         */
        @Override
        public void onPhoneOffHook() {
            mMediaPlayerControl.pause();
        }

        @Override
        public void onAlarmAlert() {
            mMediaPlayerControl.pause();
        }

    };

    /**
     * 焦点监听
     */
    private AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.i(TAG, "onAudioFocusChange: " + focusChange);
            // 只在主线程做这个处理
            if (Looper.getMainLooper() != Looper.myLooper()) return;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // You can start playback
                    mAudioFocusGained = true;
                    mMediaPlayerControl.start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // You don't have audio focus for an unbounded period of time.
                    mAudioFocusGained = false;
                    mMediaPlayerControl.pause();
                    break;
                // Transient loss is handled like permanent loss. Other values, such as ducking,
                // match no case and change nothing.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mAudioFocusGained = false;
                    mMediaPlayerControl.pause();
            }
        }
    };

    /**
     * @param exo 播放器
     */
    ExternalEnvironmentHandler(IXmVideoCallback exo, Context context) {
        mMediaPlayerControl = exo;
        mExternalEnvironmentListener = new ExternalEnvironmentListener(context);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 开始监听外部因素的改变
     */
    boolean startObserveEnvironment() {
        if (mAudioManager != null) {
            // Asks for lasting focus on the music stream, so this listener later receives gain and
            // loss changes.
            int audioFocusRequestResult = mAudioManager.requestAudioFocus(mAfChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mAudioFocusGained = (audioFocusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            Logger.i(TAG, "granted" + String.valueOf(mAudioFocusGained));
        }
        mExternalEnvironmentListener.register(mExternalEnvironmentListenerCallback);
        mExternalEnvironmentListener.startListen();
        // The event listener is registered and started whether or not focus was granted; the
        // return value only reports the grant.
        return mAudioFocusGained;
    }

    /**
     * 停止监听
     */
    void stopObserveEnvironment() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAfChangeListener);
        }
        mExternalEnvironmentListener.unregister(mExternalEnvironmentListenerCallback);
        mExternalEnvironmentListener.stopListen();
    }
}
