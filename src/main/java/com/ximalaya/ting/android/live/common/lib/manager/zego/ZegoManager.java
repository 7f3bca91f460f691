/*
 * Integer error codes for a server network failure and for a mixed stream that is absent or not
 * opened, plus a private audio bitrate.
 */
package com.ximalaya.ting.android.live.common.lib.manager.zego;

public class ZegoManager {

    public static final int ERROR_SERVER_NET_ERROR          = 10;
    public static final int ERROR_MIX_STREAM_NO_EXIST       = 150;
    public static final int ERROR_MIX_STREAM_NO_EXIST_NEW   = 82000150;
    public static final int ERROR_MIX_NO_OPEN               = 157;

    private static final int AUDIO_BITRATE                  = 131072;
}
