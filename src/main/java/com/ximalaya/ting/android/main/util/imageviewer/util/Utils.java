/*
 * Static helpers for the image viewer that cope with null input instead of throwing. Screen sizes
 * come from the real display metrics. When no context is given they use the application context of
 * the viewer context registered with ViewerContextProvider. The pad check and pad sizes come from
 * its pad helper when one is registered. The rest wrap collection checks, view detaching, bitmap
 * and gif handling, network state and hashing.
 */
package com.ximalaya.ting.android.main.util.imageviewer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ximalaya.ting.android.main.util.imageviewer.IPadCompat;
import com.ximalaya.ting.android.main.util.imageviewer.IViewerContext;
import com.ximalaya.ting.android.main.util.imageviewer.ViewerContextProvider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.List;

/**
 * Small helpers of the image viewer: screen and pad sizes, collections, gif pausing and the
 * current activity (from the registered IViewerContext).
 */
public class Utils {

    /**
     * The private constructor leaves only the static methods to use.
     */
    private Utils() {
    }

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            // Without a context the dp value is returned unscaled.
            return (int) dp;
        }
        // Adds 0.5 before truncating so the value rounds: 10.2 dp at density 3 is 30.6, which
        // gives 31.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** Real display size (status and navigation bars included) when a window manager is at hand. */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (context == null) {
            IViewerContext viewerContext = ViewerContextProvider.getViewerContext();
            // A null context falls back to the application context of the registered viewer
            // context.
            context = viewerContext != null ? viewerContext.getApplicationContext() : null;
        }
        if (context == null) {
            // With no context at all the metrics stay empty, so width and height read as 0.
            return metrics;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager or a default display, the resources' display metrics are copied
        // instead.
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static boolean isPad() {
        IPadCompat padCompat = ViewerContextProvider.getPadCompat();
        return padCompat != null && padCompat.isPad();
    }

    public static int getPadScreenWidth() {
        IPadCompat padCompat = ViewerContextProvider.getPadCompat();
        // Without a pad helper this is the screen width from the registered viewer context.
        return padCompat != null ? padCompat.getScreenWidth() : getScreenWidth(null);
    }

    public static int getPadScreenHeight() {
        IPadCompat padCompat = ViewerContextProvider.getPadCompat();
        return padCompat != null ? padCompat.getScreenHeight() : getScreenHeight(null);
    }

    /** The activity on top, or null when no viewer context is registered. */
    public static Activity getCurrentActivity() {
        IViewerContext viewerContext = ViewerContextProvider.getViewerContext();
        return viewerContext != null ? viewerContext.getCurrentActivity() : null;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyCollects(Collection<?> collection) {
        // Same check as isEmpty.
        return isEmpty(collection);
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** The element at position, or null when the list is null or the position is out of range. */
    public static <T> T getCollectionsData(List<T> list, int position) {
        // The bounds are checked first, so a bad index yields null instead of an exception.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public static void removeView(View view) {
        // Detaches the view from its parent so it can be added somewhere else; Android refuses to
        // add a view that still has a parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void setBitmapToView(Bitmap bitmap, ImageView imageView) {
        // A recycled bitmap is skipped, since drawing it would throw.
        if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** Stops an animated (gif) drawable; other drawables are left alone. */
    public static void pauseGif(Drawable drawable) {
        // isRunning is checked first, so stop and start are called only when the state actually
        // changes.
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).stop();
        }
    }

    public static void resumeGif(Drawable drawable) {
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }

    /** In debug builds a broken state fails at once; in release it is ignored. */
    public static void postDebugCrash(boolean crash, String message) {
        // Throws only when crash is true and the provider reports a debug build.
        if (crash && ViewerContextProvider.isDebug()) {
            throw new RuntimeException(message);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as unavailable.
        return info != null && info.isConnected();
    }

    /** Lower-case hex MD5 of the text (used for cache file names). */
    public static String md5(String text) {
        if (text == null) {
            // A null text is hashed as empty text.
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes to two hex digits; the 16 digest bytes
                // give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is not available, the decimal string of the text's hashCode is returned
            // instead, which has a different form.
            return String.valueOf(text.hashCode());
        }
    }
}
