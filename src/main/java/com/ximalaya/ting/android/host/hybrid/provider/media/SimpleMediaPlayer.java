package com.ximalaya.ting.android.host.hybrid.provider.media;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The MediaPlayer of the page's recording actions. It remembers the path it was last given, so an
 * action can tell whether the player already holds the file a page asks for; reset() forgets it.
 */
public class SimpleMediaPlayer extends MediaPlayer {

    private String mDataSource;

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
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
