package com.ximalaya.ting.android.host.view.other;

/**
 * A switch for view debugging aids; MainActivity turns it off once the app's main screen starts.
 */
public final class ViewFlags {
    public static boolean enabled = true;

    private ViewFlags() {
    }
}
