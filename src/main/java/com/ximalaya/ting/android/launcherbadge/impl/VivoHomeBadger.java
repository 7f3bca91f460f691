/*
 * Sets the badge on the Vivo launcher by sending a broadcast with the action
 * "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM". The broadcast carries the app's package,
 * the component's class and the count. getSupportLaunchers returns the one launcher package this
 * badger is declared for.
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

/** Vivo launcher: its badge broadcast. */
public class VivoHomeBadger implements Badger {

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("com.bbk.launcher2");
    }

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) {
        // A null context or component makes the call a no-op, because both are read below.
        if (context == null || componentName == null) {
            return;
        }
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            // Unlike the class name, the package name comes from the context rather than from
            // componentName.
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", componentName.getClassName());
            intent.putExtra("notificationNum", badgeCount);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.w("VivoHomeBadger", "badge not set: " + e);
        }
    }
}
