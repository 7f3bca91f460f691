/*
 * Declares two intent action strings for badge count updates, shared as interface constants.
 */
package com.ximalaya.ting.android.launcherbadge.impl;

/**
 * 角标使用的intent常量
 */
public interface IntentConstants {
    public static final String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String DEFAULT_OREO_INTENT_ACTION = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";
}
