/*
 * Fallback badger that does nothing. Its empty launcher list never matches a launcher package, and
 * ShortcutBadger's isSupportBadger treats an instance of it as unsupported.
 */
package com.ximalaya.ting.android.launcherbadge.impl;

import android.content.ComponentName;
import android.content.Context;

import com.ximalaya.ting.android.launcherbadge.Badger;

import java.util.ArrayList;
import java.util.List;

/**
 * Only for fallback
 */
public class NoSupportBadger implements Badger {

    @Override
    public List<String> getSupportLaunchers() {
        return new ArrayList<>();
    }

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) {
        // Do nothing
    }
}
