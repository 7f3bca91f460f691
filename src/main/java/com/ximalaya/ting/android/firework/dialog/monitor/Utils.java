/*
 * Small helpers around the monitor. One installs a reporter on the shared monitor, one finds an
 * activity's root view, one matches a view's context to an activity, and one asks for storage
 * write permission.
 */
package com.ximalaya.ting.android.firework.dialog.monitor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class Utils {

    /**
     * Installs a reporter whose enableDialogBlockMonitor returns false, so after this call the
     * shared monitor's checked entry points stay inactive.
     */
    public static void test() {

        IDialogMonitor.DEFAULT.setReporter(new IReporter() {
            @Override
            public void onReport(DialogBlockInfo info) {

            }

            @Override
            public boolean enableDialogBlockMonitor() {
                return false;
            }

            @Override
            public boolean isDebug() {
                return false;
            }
        });
    }

    /**
     * Returns targetView when its context is the activity itself, the activity's Application, or
     * unwraps to the activity through ContextThemeWrapper layers. Unwrapping stops at the first
     * context that is not a ContextThemeWrapper, and in that case the result is null.
     */
    private static View getTargetDecorView(Activity activity, View targetView) {

        View tempView = targetView;
        View result = null;
        Context context = tempView.getContext();
        if (context == activity || (context instanceof Application && context == activity.getApplication())) {
            result = targetView;
        } else {
            while (true) {
                if (context instanceof ContextThemeWrapper) {
                    context = ((ContextThemeWrapper) context).getBaseContext();
                    if (context == activity) {
                        result = tempView;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the decor view when it is a ViewGroup. A null activity or window, a decor that is
     * not a ViewGroup, or an exception each give null.
     */
    public static ViewGroup getRootView(Activity activity) {
        if (activity == null) {
            return null;
        }

        ViewGroup rootView;
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return null;
            }
            View decorView = window.getDecorView();
            if (decorView instanceof ViewGroup) {
                rootView = (ViewGroup) decorView;
                return rootView;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    public static void requestPermissions(Activity activity) {
        // Requests WRITE_EXTERNAL_STORAGE with code 1001 on API 23 and above, where runtime
        // permission requests exist; below that nothing is requested.
        int requestCode = 1001;
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }
}
