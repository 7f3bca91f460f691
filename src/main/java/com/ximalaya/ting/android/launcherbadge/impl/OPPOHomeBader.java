package com.ximalaya.ting.android.launcherbadge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ximalaya.ting.android.launcherbadge.Badger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Arrays;
import java.util.List;

/** OPPO launcher: the badge provider's "setAppBadgeCount" call. */
public class OPPOHomeBader implements Badger {

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("com.oppo.launcher");
    }

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) {
        // A null context or component makes the call a no-op.
        if (context == null || componentName == null) {
            return;
        }
        try {
            Bundle extra = new Bundle();
            // The Bundle carries only the count; it names no package or class.
            extra.putInt("app_badge_count", badgeCount);
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extra);
        } catch (Exception e) {
            Logger.w("OPPOHomeBader", "badge not set: " + e);
        }
    }
}
