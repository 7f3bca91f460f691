package com.ximalaya.ting.android.player;

/** The kinds of source the players tell apart. */
public final class XMediaplayerJNI {
    private XMediaplayerJNI() {
    }

    public enum AudioType {
        NORMAL_FILE, HLS_FILE, M3U8_FILE, M3U8_STATIC_FILE, FLV_FILE
    }
}
