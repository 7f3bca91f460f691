package com.ximalaya.ting.android.player;

import com.ximalaya.ting.android.player.listener.IXmAudioPlayerHandler;

/** How an XmAudioPlayerManager is set up. */
public class AudioPlayerConfig {
    public IXmAudioPlayerHandler iXmAudioPlayerHandler;
}
