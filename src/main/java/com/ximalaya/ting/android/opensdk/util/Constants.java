/*
 * Holds shared string key constants; each value is the lowercase, underscore-separated form of the
 * field name after KEY_.
 */
package com.ximalaya.ting.android.opensdk.util;

/**
 * 常量
 */
public class Constants {
    public static final String KEY_PLAY = "play";
    public static final String KEY_DAILY_NEWS = "daily_news";

    public static final String KEY_FEED_PLAY = "feed_play";
    public static final String KEY_MYCLUB_LIVE = "myclub_live";

    public static final String KEY_SLEEP = "sleep";
}
