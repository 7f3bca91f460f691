package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.RemoteViews;

/**
 * Colours of custom notification views: whether the notification shade is dark (the system's
 * dark mode), and a text colour that reads on it.
 */
public class NotificationColorUtils {
    private static final int TEXT_COLOR_ON_DARK = Color.WHITE;
    private static final int TEXT_COLOR_ON_LIGHT = Color.BLACK;

    private static volatile Boolean sSystemDarkMode;

    /** The dark-mode state the app saw last (set by the notification services). */
    public static void setSystemDarkMode(boolean dark) {
        sSystemDarkMode = dark;
    }

    /** Whether notifications are shown on a dark shade. */
    public static boolean isDarkNotificationBar(Context context) {
        if (sSystemDarkMode != null) {
            return sSystemDarkMode;
        }
        if (context == null) {
            return false;
        }
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Gives the text view viewId of a custom notification view a colour that reads on the shade. */
    public static void setContentTextColor(Context context, RemoteViews views, int viewId) {
        if (views == null) {
            return;
        }
        views.setTextColor(viewId, isDarkNotificationBar(context) ? TEXT_COLOR_ON_DARK : TEXT_COLOR_ON_LIGHT);
    }
}
