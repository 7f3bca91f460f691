package com.ximalaya.ting.android.launcherbadge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Apps which want to support Badger directly or add support for a new launcher should implement this interface.
 */
public interface Badger {

    /**
     * Launcher package names, matched exactly against the current home package.
     */
    List<String> getSupportLaunchers();

    /**
     * A count of 0 clears the badge.
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount);
}
