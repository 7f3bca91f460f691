/*
 * Sets the badge on the Huawei launcher by calling the method "change_badge" on its settings
 * content provider. The call passes a Bundle with the app's package, the component's class and the
 * count. getSupportLaunchers returns the one launcher package this badger is declared for.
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

/** Huawei launcher: the badge provider's "change_badge" call. */
public class HuaweiHomeBadger implements Badger {

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("com.huawei.android.launcher");
    }

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) {
        if (context == null || componentName == null) {
            // A null context or component makes the call a no-op, because both are read below.
            return;
        }
        try {
            Bundle extra = new Bundle();
            // The package comes from the context, not from componentName; only the class is taken
            // from the component.
            extra.putString("package", context.getPackageName());
            extra.putString("class", componentName.getClassName());
            extra.putInt("badgenumber", badgeCount);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            Logger.w("HuaweiHomeBadger", "badge not set: " + e);
        }
    }
}
