package com.ximalaya.ting.android.host.hybrid.provider.media;

import android.content.Context;

import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;

/**
 * The ExoPlayer-based player of the page's audio actions, with the player's default data source
 * interceptor. It remembers the path it was last given, so an action can tell whether the shared
 * player still holds a page's audio; reset() forgets it.
 */
public class SimpleExoMediaPlayer extends XmExoMediaPlayer {

    private String mDataSource;

    public SimpleExoMediaPlayer(Context context) {
        super(context, XmMediaPlayerFactory.getDefaultDataSourceInterceptor());
    }

    @Override
    public void setDataSource(String path) {
        super.setDataSource(path);
        mDataSource = path;
    }

    /** The path last set, or null after reset() or before any. */
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void reset() {
        super.reset();
        mDataSource = null;
    }
}
