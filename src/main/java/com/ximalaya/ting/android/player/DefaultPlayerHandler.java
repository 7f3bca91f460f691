package com.ximalaya.ting.android.player;

import android.content.Context;
import android.media.AudioManager;

import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;
import com.ximalaya.ting.android.player.listener.IXmAudioPlayerHandler;

/** The handler used when none is given: the factory's player, and its own audio focus request. */
public class DefaultPlayerHandler implements IXmAudioPlayerHandler {
    private Context mContext;
    private boolean mLossAudioFocus;
    private final AudioManager.OnAudioFocusChangeListener mFocusListener =
            change -> mLossAudioFocus = change < 0;

    @Override
    public XMediaplayerImpl getMediaPlayer(Context context) {
        mContext = context.getApplicationContext();
        return XmMediaPlayerFactory.getMediaPlayer(context);
    }

    @Override
    public boolean canUseMediaCache() {
        return false;
    }

    @Override
    public boolean isLossAudioFocus() {
        return mLossAudioFocus;
    }

    @Override
    public void setLossAudioFocus(boolean lossAudioFocus) {
        mLossAudioFocus = lossAudioFocus;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void requestAudioFocusControl() {
        if (mContext == null) {
            return;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int result = am.requestAudioFocus(mFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mLossAudioFocus = result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    @Override
    public boolean isDLNAState() {
        return false;
    }
}
