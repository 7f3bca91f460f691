/*
 * Resources subclass whose identifier lookup retries under one fixed package name when the first
 * lookup returns 0, so a name missing from the requested package can still resolve.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.resource;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class ActivityResource extends Resources {

    public ActivityResource(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int id = super.getIdentifier(name, defType, defPackage);
        // Fall back to the host package when the resource is not found in the requested one
        if (id == 0) {
            // Skips the retry for empty names, and when the fixed package was already the target,
            // since that would only repeat the failed lookup.
            if (!TextUtils.isEmpty(name) && !"com.ximalaya.chitchat".equals(defPackage)) {
                return super.getIdentifier(name, defType, "com.ximalaya.chitchat");
            }
        }
        // Still 0 if neither lookup found the name.
        return id;
    }

}
