/*
 * Resumes playback of a sound whose kind is "myclub_flv" one second after a headset-plug or
 * audio-becoming-noisy broadcast, unless the broadcast says a headset was plugged in. onReceive
 * filters the action and the "state" extra, playIfNeeded schedules the shared runnable on the UI
 * handler, and the runnable checks the current sound again before calling play.
 */
package com.ximalaya.chitchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class HeadSetPlugReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean isAction = TextUtils.equals(
                action, Intent.ACTION_HEADSET_PLUG)
                || TextUtils.equals(
                AudioManager.ACTION_AUDIO_BECOMING_NOISY, action);
        if (!isAction) return;
        // Becoming-noisy broadcasts carry no "state" extra, so they read the default 0 and take
        // the resume path, as does an unplug with state 0.
        int state = intent.getIntExtra("state", 0);
        switch (state) {
            default://未插入耳机
                playIfNeeded(context);
                break;
            case 1://已插入耳机
                break;
        }
    }

    private void playIfNeeded(Context context) {
        XmPlayerManager xm = XmPlayerManager.getInstance(context);
        PlayableModel currSound = xm.getCurrSound();
        if (currSound != null && "myclub_flv".equals(currSound.getKind())) {
            // Removing first collapses several broadcasts within the second into one pending
            // resume.
            HandlerManager.removeCallbacks(mContinuePlayRunnable);
            HandlerManager.postOnUIThreadDelay(mContinuePlayRunnable, 1000);
        }
    }

    private final Runnable mContinuePlayRunnable = new Runnable() {
        @Override
        public void run() {
            XmPlayerManager xm = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
            PlayableModel currSound = xm.getCurrSound();
            // Checked again because the current sound may have changed during the delay.
            if (currSound != null && "myclub_flv".equals(currSound.getKind())) {
                xm.play();
            }
        }
    };
}
