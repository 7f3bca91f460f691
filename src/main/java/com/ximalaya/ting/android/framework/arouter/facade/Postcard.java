/*
 * Carries one route request: its path, group, extras bundle, flags and whether interceptors are
 * skipped. The with… and greenChannel methods return this so that calls can be chained, and
 * navigation hands the postcard to the ARouter singleton, which does the routing.
 */
package com.ximalaya.ting.android.framework.arouter.facade;

import android.content.Context;
import android.os.Bundle;

import com.ximalaya.ting.android.framework.arouter.launcher.ARouter;

/** A route request: a path with its extras, sent with {@link #navigation()}. */
public final class Postcard {
    private final String path;
    private final String group;
    private final Bundle extras = new Bundle();
    /**
     * Stays -1 until withFlags sets a value.
     */
    private int flags = -1;
    private boolean greenChannel;

    public Postcard(String path, String group) {
        this.path = path;
        this.group = group;
    }

    public String getPath() {
        return path;
    }

    public String getGroup() {
        return group;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public Postcard withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * Copies the bundle's entries into the postcard's own extras. A key already present is
     * overwritten, and a null bundle changes nothing.
     */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    /** Skips the interceptors. */
    public Postcard greenChannel() {
        this.greenChannel = true;
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return ARouter.getInstance().navigation(context, this);
    }

    @Override
    public String toString() {
        return "Postcard{path='" + path + "', group='" + group + "', greenChannel=" + greenChannel + "}";
    }
}
