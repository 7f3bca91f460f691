/*
 * Pauses the sub-player when headphones are unplugged, when audio is about to become noisy, or
 * when audio focus is lost, and requests or gives up audio focus on its behalf. The constructor
 * registers a broadcast receiver on the application context and looks up the AudioManager, and
 * release() unregisters that receiver. The focus listener and the three focus methods share the
 * audioManager field, so they depend on the constructor having received a context.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：插播播放音频焦点控制类
 */
public class XmSubPlayerAudioFocusControl {
    private Context mContext;
    private AudioManager audioManager;

    public XmSubPlayerAudioFocusControl(Context context) {
        // Keeping the application context means registerReceiver here and unregisterReceiver in
        // release() act on the same context object.
        this.mContext = context.getApplicationContext();
        initListener();
    }

    private void initListener() {
        if (null == mContext) {
            return;
        }

        // This is the only place audioManager is assigned, so the focus methods below need
        // construction to reach this line with a non-null context.
        audioManager = SystemServiceManager.getAudioManager(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver can be called right after
        // registering with the current headset state.
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public void release() {
        if (null == mContext) {
            return;
        }
        // unregisterReceiver throws if the receiver is not registered, for example on a second
        // release(); such a call only prints a stack trace.
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 耳机拔出时，自动暂停
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // When this flag is true, an unplug or noisy event does not pause; instead a timer clears
        // the flag 3000 ms later.
        private boolean isContinuePlay;

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case Intent.ACTION_HEADSET_PLUG:
                    case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                        // For ACTION_HEADSET_PLUG, 1 means plugged in. ACTION_AUDIO_BECOMING_NOISY
                        // carries no "state" extra, so it reads the default 0 and always takes the
                        // pause path.
                        int state = intent.getIntExtra("state", 0);
                        if (state != 1) {
                            if (isContinuePlay) {
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        isContinuePlay = false;
                                    }
                                }, 3000);
                            } else {
                                XmSubPlayManager manager = XmSubPlayManager.getInstance(context);
                                if (manager != null && manager.isPlaying()) {
                                    manager.pausePlay();
                                }
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * 音频焦点变换监听器
     */
    private AudioManager.OnAudioFocusChangeListener audioFoucusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.log("XmPlayerAudioFocusControl : onAudioFocusChange = " + focusChange);

            // Full and transient loss are handled the same way: pause if playing, then abandon
            // focus. No branch handles focus gain, so playback is not resumed here when focus
            // returns.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                XmSubPlayManager playerManager = XmSubPlayManager.getInstance(mContext);
                if (playerManager != null && playerManager.isPlaying()) {
                    playerManager.pausePlay();
                }
                if (null != audioManager) {
                    audioManager.abandonAudioFocus(audioFoucusListener);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                XmSubPlayManager playerManager = XmSubPlayManager.getInstance(mContext);
                if (playerManager != null && playerManager.isPlaying()) {
                    playerManager.pausePlay();
                }
                if (null != audioManager) {
                    audioManager.abandonAudioFocus(audioFoucusListener);
                }
            }
        }
    };

    /**
     * Requests short-term focus. The result of the request is ignored, and any exception,
     * including one from a null audioManager, is discarded.
     */
    public void setAudioFocusAtStartStateAtTransient() {
        try {
            audioManager.requestAudioFocus(audioFoucusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {

        }
    }

    public void setAudioFocusAtStartState() {
        try {
            audioManager.requestAudioFocus(audioFoucusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {

        }
    }

    /**
     * AudioManager matches this abandon call to the earlier request by the listener instance, so
     * the same audioFoucusListener object must be passed.
     */
    public void setAudioFocusAtStopState() {
        audioManager.abandonAudioFocus(audioFoucusListener);
    }
}
