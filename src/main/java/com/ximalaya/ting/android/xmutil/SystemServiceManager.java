/*
 * Wraps Context.getSystemService so callers get typed services or null. getSystemService catches
 * and logs any exception, and the private get also returns null when the result is not of the
 * requested type. The other helpers build on these getters to vibrate, set the clipboard, show or
 * hide the keyboard, listen to call state, check the screen and list storage volumes. When its
 * service is missing, each of them does nothing or returns null or false.
 */
package com.ximalaya.ting.android.xmutil;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

/**
 * One place to get system services. Every getter returns null instead of throwing when the context is
 * null or the service is not there.
 */
public class SystemServiceManager {

    private static final String TAG = "SystemServiceManager";

    /**
     * A null context or name returns null without asking; a throwing lookup is logged under the
     * service name and returns null.
     */
    public static Object getSystemService(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        try {
            return context.getSystemService(name);
        } catch (Throwable t) {
            Logger.e(TAG, "getSystemService " + name, t);
            return null;
        }
    }

    /**
     * isInstance is false for null, so a missing service and one of another class both come back
     * as null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(Context context, String name, Class<T> type) {
        Object service = getSystemService(context, name);
        return type.isInstance(service) ? (T) service : null;
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return get(context, Context.TELEPHONY_SERVICE, TelephonyManager.class);
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return get(context, Context.INPUT_METHOD_SERVICE, InputMethodManager.class);
    }

    public static AudioManager getAudioManager(Context context) {
        return get(context, Context.AUDIO_SERVICE, AudioManager.class);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return get(context, Context.NOTIFICATION_SERVICE, NotificationManager.class);
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return get(context, Context.CONNECTIVITY_SERVICE, ConnectivityManager.class);
    }

    public static SensorManager getSensorManager(Context context) {
        return get(context, Context.SENSOR_SERVICE, SensorManager.class);
    }

    public static WindowManager getWindowManager(Context context) {
        return get(context, Context.WINDOW_SERVICE, WindowManager.class);
    }

    public static WifiManager getWifiManager(Context context) {
        // Resolves through the application context; a null context returns null before
        // getApplicationContext is called.
        return context == null ? null : get(context.getApplicationContext(), Context.WIFI_SERVICE, WifiManager.class);
    }

    public static PowerManager getPowerManager(Context context) {
        return get(context, Context.POWER_SERVICE, PowerManager.class);
    }

    public static ActivityManager getActivityManager(Context context) {
        return get(context, Context.ACTIVITY_SERVICE, ActivityManager.class);
    }

    public static CameraManager getCameraManager(Context context) {
        return get(context, Context.CAMERA_SERVICE, CameraManager.class);
    }

    /** Vibrates for the given milliseconds. */
    public static void setVibrator(Context context, long milliseconds) {
        Vibrator vibrator = get(context, Context.VIBRATOR_SERVICE, Vibrator.class);
        if (vibrator == null) {
            return;
        }
        try {
            // Errors such as a SecurityException without the vibrate permission are logged rather
            // than thrown.
            vibrator.vibrate(milliseconds);
        } catch (Throwable t) {
            Logger.e(TAG, "vibrate", t);
        }
    }

    /** Puts the text on the clipboard. */
    public static void setClipBoardData(Context context, String text) {
        ClipboardManager clipboard = get(context, Context.CLIPBOARD_SERVICE, ClipboardManager.class);
        if (clipboard == null) {
            return;
        }
        try {
            // The clip is always labelled text and replaces whatever primary clip was there.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        } catch (Throwable t) {
            Logger.e(TAG, "setClipBoardData", t);
        }
    }

    public static void hideSoftInputFromWindow(Context context, IBinder windowToken, int flags) {
        InputMethodManager imm = getInputMethodManager(context);
        // Nothing happens without a window token, e.g. for a view not yet attached to a window.
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, flags);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = getInputMethodManager(view.getContext());
        if (imm != null) {
            // Focus is requested first because the input method shows only for the view that holds
            // input focus.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows (show true) or hides the soft keyboard for the view. */
    public static void adjustSoftInput(View view, boolean show) {
        if (view == null) {
            return;
        }
        if (show) {
            showSoftInput(view);
        } else {
            // Flags 0 hides the keyboard whether or not it was shown implicitly.
            hideSoftInputFromWindow(view.getContext(), view.getWindowToken(), 0);
        }
    }

    /** Listens to call state on the default SIM. */
    public static void setTelephonyCallStateListener(Context context, PhoneStateListener listener) {
        setTelephonyCallStateListener(context, Context.TELEPHONY_SERVICE, listener);
    }

    /** Listens to call state on the telephony service of that name ("phone1", "phone2" for dual SIM). */
    public static void setTelephonyCallStateListener(Context context, String serviceName, PhoneStateListener listener) {
        // A name that does not resolve to a TelephonyManager, or a null listener, makes this a
        // silent no-op; errors from listen, such as a missing phone-state permission, are logged.
        Object service = getSystemService(context, serviceName);
        if (service instanceof TelephonyManager && listener != null) {
            try {
                ((TelephonyManager) service).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Throwable t) {
                Logger.e(TAG, "listen call state", t);
            }
        }
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = getPowerManager(context);
        // A missing power service reads as screen off.
        return pm != null && pm.isInteractive();
    }

    /** Paths of the mounted storage volumes, or null. */
    public static String[] getStoragePath(Context context) {
        StorageManager sm = get(context, Context.STORAGE_SERVICE, StorageManager.class);
        if (sm == null) {
            return null;
        }
        try {
            // getVolumePaths is found by name through reflection; if it is absent or throws, the
            // error is logged and null is returned.
            Method method = StorageManager.class.getMethod("getVolumePaths");
            return (String[]) method.invoke(sm);
        } catch (Throwable t) {
            Logger.e(TAG, "getStoragePath", t);
            return null;
        }
    }
}
