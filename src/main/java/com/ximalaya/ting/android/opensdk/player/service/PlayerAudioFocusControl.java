package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * The player's audio focus: asks for it before playing and gives it up on stop; focus changes go
 * to the listener the player service gives.
 */
public class PlayerAudioFocusControl {
    private final AudioManager mAudioManager;
    private final AudioManager.OnAudioFocusChangeListener mListener;

    public PlayerAudioFocusControl(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mListener = listener;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    /** True when the focus was granted. */
    @SuppressWarnings("deprecation")
    public boolean requestAudioFocus() {
        if (mAudioManager == null) {
            return false;
        }
        int result = mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mListener);
        }
    }
}
