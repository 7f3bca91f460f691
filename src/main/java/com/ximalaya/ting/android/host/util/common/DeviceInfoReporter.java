package com.ximalaya.ting.android.host.util.common;

import android.content.Context;

/**
 * Reports that the user opened the app from a push message of a provider (e.g. "xiaomi"): the
 * click is sent with the message id and the recommendation source and track, on a background
 * thread (see PushStat.statClick).
 */
public class DeviceInfoReporter {

    private final PushStat mPushStat;

    public DeviceInfoReporter(Context context, String msgId, String provider, String recSrc, String recTrack) {
        mPushStat = new PushStat(context, msgId, provider, recSrc, recTrack);
    }

    public void report() {
        mPushStat.statClick();
    }
}
