/*
 * Builds API endpoint URLs, finds the running Application through reflection, stops a light-sensor
 * listener and reads the advertising ID over a raw binder call. URL building depends on the shared
 * static urlParity, which the reporter's unknown-host handling raises, so which host is used
 * depends on earlier failures. The Application lookup tries the ActivityThread static field first
 * and falls back to its static method. The advertising ID read blocks, so it must run off the main
 * thread, and it binds and unbinds a fresh service connection on each call.
 */
package app.http;

import app.util.Logger2;
import device.info.BinderConnection;
import device.info.LightSensorValues;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtil2 {

    // even: server host, odd: tracking host
    public static int urlParity;

    public static SensorManager sensorManager;
    public static LightSensorValues sensorListener;

    /**
     * Unregisters the listener only when both the manager and listener are set; exceptions from
     * unregistering are swallowed, and the manager reference is cleared in every case once it was
     * non-null.
     */
    public static void stopSensorListening() {
        if (sensorManager == null) {
            return;
        }
        try {
            LightSensorValues tempListener = sensorListener;
            if (tempListener != null) {
                sensorManager.unregisterListener(tempListener);
                sensorListener = null;
            }
        } catch (Exception e) {
        }
        // Clearing this afterwards makes a second call return at the first check.
        sensorManager = null;
    }

    /**
     * Builds scheme, host, a fixed "xuid-server/v8/" prefix and a mapped last segment; for example
     * path "trace" with fallback true gives the tracking host followed by
     * "/xuid-server/v8/tracking".
     */
    public static String buildUrl(String path, boolean fallback) {
        StringBuilder url = new StringBuilder();
        url.append("https://");
        if (fallback) {
            url.append("xuid-tracking.example");
        } else {
            url.append("xuid-server.example");
        }
        url.append("/");
        url.append("xuid-server");
        url.append("/");
        url.append("v8");
        url.append("/");

        // Only three keys are recognised; any other value, including null, maps to an empty
        // segment, so the URL ends at the version slash.
        if("open".equals(path)) {
            path = "init";
        } else if ("report".equals(path)) {
            path = "report";
        } else if ("trace".equals(path)) {
            path = "tracking";
        } else {
            path = "";
        }

        url.append(path);
        return url.toString();
    }

    /**
     * Even parity picks the server host and odd parity the tracking host; urlParity 0 or 2 gives
     * the server host, 1 or 3 gives the tracking host.
     */
    public static String buildApiUrl(String path) {
        String apiUrl;
        if(urlParity % 2 == 0) {
            apiUrl = buildUrl(path, false);
        } else {
            apiUrl = buildUrl(path, true);
        }
        return apiUrl;
    }

    /**
     * Returns null when no ActivityThread can be found, when it reports no Application, or when
     * any reflective step throws.
     */
    public static Application currentApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = getActivityThread();
            if (activityThread == null) {
                return null;
            }
            Method getApplicationMethod = activityThreadClass.getMethod("getApplication");
            Object appObj = getApplicationMethod.invoke(activityThread);
            if (appObj == null) {
                return null;
            }
            return (Application) appObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tries the static field first; the static method is only consulted when the field read fails
     * or yields null.
     */
    public static Object getActivityThread() {
        Object currentActivityThread = getActivityThreadInActivityThreadStaticField();
        if (currentActivityThread != null) {
            return currentActivityThread;
        }
        return getActivityThreadInActivityThreadStaticMethod();
    }

    private static Object getActivityThreadInActivityThreadStaticField() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = activityThread.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            return sCurrentActivityThreadField.get(null);
        } catch (Exception e) {
            Logger2.logError("AppUtil", "getActivityThreadInActivityThreadStaticField: " + e.getMessage());
            return null;
        }
    }

    private static Object getActivityThreadInActivityThreadStaticMethod() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method getActivityThread = activityThread.getMethod("currentActivityThread");
            return getActivityThread.invoke(null);
        } catch (Exception e) {
            Logger2.logError("AppUtil", "getActivityThreadInActivityThreadStaticMethod: " + e.getMessage());
            return null;
        }
    }

    /**
     * Must be called off the main thread, because it blocks until the service connection delivers
     * a binder; failures from the package lookup or the remote call propagate to the caller.
     */
    public static String getAdvertisingId(Context context) throws Exception {

        // On the main thread the method returns this message text instead of an ID, so callers
        // cannot tell it from a real value by type alone.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return "Cannot call in the main thread, You must call in the other thread";
        }
        // getPackageInfo throws NameNotFoundException when that package is absent, so the method
        // fails before any bind attempt.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        BinderConnection binderConnection = new BinderConnection();
        Intent class2Intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        class2Intent.setPackage("com.google.android.gms");
        // When binding is refused, nothing needs unbinding and the method falls through to return
        // an empty string.
        if (context.bindService(class2Intent, binderConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // The flag marks the connection as consumed so the same connection object cannot
                // be used for a second read.
                if (binderConnection.connected) {
                    throw new IllegalStateException();
                } else {
                    binderConnection.connected = true;
                    // take() waits for the binder from the connection callback, which is why the
                    // main-thread guard above is needed.
                    IBinder bb = binderConnection.binderQueue.take();
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    String adId;
                    try {
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // Transaction code 1 is sent with the interface token as the only data;
                        // readException rethrows any exception the remote side wrote before the
                        // string is read.
                        bb.transact(1, data, reply, 0);
                        reply.readException();
                        adId = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    return adId;
                }
            } finally {
                // Runs on every path after a successful bind, including exceptions from take() or
                // transact, so the service connection is never left bound.
                context.unbindService(binderConnection);
            }
        }
        return "";
    }

}
