/*
 * Sets the badge on Samsung launchers by sending a broadcast with the action
 * IntentConstants.DEFAULT_INTENT_ACTION. The broadcast carries the count and the package and class
 * names, both taken from componentName. getSupportLaunchers returns the two launcher package names
 * this badger is declared for.
 */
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

/** Samsung launchers: the common badge broadcast. */
public class SamsungHomeBadger implements Badger {

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("com.sec.android.app.launcher", "com.sec.android.app.twlauncher");
    }

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) {
        // Without a context nothing can be sent, and without a component no package or class can
        // be named, so the call returns without doing anything.
        if (context == null || componentName == null) {
            return;
        }
        try {
            Intent intent = new Intent(IntentConstants.DEFAULT_INTENT_ACTION);
            intent.putExtra("badge_count", badgeCount);
            intent.putExtra("badge_count_package_name", componentName.getPackageName());
            intent.putExtra("badge_count_class_name", componentName.getClassName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.w("SamsungHomeBadger", "badge not set: " + e);
        }
    }
}
