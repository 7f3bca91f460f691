/*
 * Integer media play states: stopped is 0, playing 1, paused 2.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

public class MediaPlayState {
    public final static int STOPPED = 0;
    public final static int PLAYING = 1;
    public final static int PAUSED  = 2;
}
