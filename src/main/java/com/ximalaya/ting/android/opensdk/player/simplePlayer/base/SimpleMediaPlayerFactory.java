package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;

/**
 * Makes the simple (standalone) players, e.g. for auditioning a clip outside the main player.
 * MEDIA_TYPE_DEFAULT is the ExoPlayer-backed SimpleMixPlayer fed by the player's default
 * data-source interceptor.
 */
public class SimpleMediaPlayerFactory {

    public static final SimpleMediaPlayerFactory INS = new SimpleMediaPlayerFactory();

    public enum PlayerType {
        MEDIA_TYPE_DEFAULT
    }

    private SimpleMediaPlayerFactory() {
    }

    public IMediaPlayer createPlayer(Context context, PlayerType type) {
        return new SimpleMixPlayer(context, XmMediaPlayerFactory.getDefaultDataSourceInterceptor());
    }
}
