/*
 * Holds one shared string key named for feed collect tips.
 */
package com.ximalaya.ting.android.host.socialModule;

public class SocialConstant {
    public static final String KEY_FEED_SHOW_COLLECT_TIPS = "key_feed_show_collect_tips";
}
