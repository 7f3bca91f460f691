/*
 * Turns media-button key presses into calls to the running XmPlayerService. When the service is
 * not running, a play-type key starts the player through XmPlayerManager and plays once it is
 * connected; any other key is dropped.
 */
package com.ximalaya.ting.android.opensdk.player.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

/**
 * Headset and car media buttons: play, pause, play/pause (and the headset hook), stop, next and
 * previous, on key down. mKeyCode keeps the last key, so the media session can tell a play that
 * came from a button.
 */
public class WireControlReceiver extends BroadcastReceiver {
    /**
     * -1 until the first key-down arrives; this is per receiver instance.
     */
    public int mKeyCode = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only key-down is handled, so one press acts once; acting on key-up as well would toggle
        // play/pause back.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        // Saved before the service check, so a key that has to start the service is still
        // recorded.
        mKeyCode = event.getKeyCode();
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (service == null) {
            // Pause, stop, next and previous need no action when nothing is running.
            if (mKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY || mKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || mKeyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                initAndStartPlay(context);
            }
            return;
        }
        switch (mKeyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                startPlay(service);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                service.pausePlay(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (service.isPlaying()) {
                    service.pausePlay(true);
                } else {
                    startPlay(service);
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                service.stopPlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                service.playNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                service.playPre();
                break;
            default:
                break;
        }
    }

    /** Plays the current track (taking the audio focus first). */
    public static void startPlay(XmPlayerService service) {
        if (service == null) {
            return;
        }
        // Audio focus is requested before play starts.
        service.requestAudioFocusControl();
        service.startPlay(true);
    }

    /** Starts the player service and plays once it is there. */
    public static void initAndStartPlay(final Context context) {
        final XmPlayerManager manager = XmPlayerManager.getInstance(context);
        manager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                // The listener removes itself on the first connection, so a later reconnect does
                // not start playback again.
                manager.removeOnConnectedListerner(this);
                manager.play();
            }
        });
        // init runs after the listener is added, so it is in place when the connection is
        // reported.
        manager.init(true);
    }
}
