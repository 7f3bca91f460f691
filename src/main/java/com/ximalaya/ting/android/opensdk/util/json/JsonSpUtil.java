/*
 * Public entry point over the JsonSharedPreference singleton. The asynchronous methods run the
 * matching blocking call through MyAsyncTask.execute, and the read variants hand the result to an
 * OnDataLoadedListener through XmAppHelper.runOnUiThread. The Block methods do the same work on
 * the calling thread and return directly. Compat variants go through the one-time move from
 * SharedPreferencesUtil into the file store.
 */
package com.ximalaya.ting.android.opensdk.util.json;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.lang.reflect.Type;

public class JsonSpUtil {
    /**
     * Receives null when the key has no stored value or its JSON could not be parsed.
     */
    public interface OnDataLoadedListener<T> {
        void onLoaded(T data);
    }

    /**
     * Reads only the file store. The listener is called without a null check on the UI thread, so
     * it must be non-null.
     */
    public static <T> void getData(final Context context, final String key,
                                   final Type type, final OnDataLoadedListener<T> listener) {
        MyAsyncTask.execute(() -> {
            T data = getDataBlock(context, key, type, false);
            XmAppHelper.runOnUiThread(() -> {
                    listener.onLoaded(data);
            });
        });
    }

    /**
     * May copy a legacy SharedPreferences value into the file store on the worker thread before
     * delivering it.
     */
    public static <T> void getDataCompat(final Context context, final String key,
                                   final Type type, final OnDataLoadedListener<T> listener) {
        MyAsyncTask.execute(() -> {
            T data = getDataBlock(context, key, type, true);
            XmAppHelper.runOnUiThread(() -> {
                listener.onLoaded(data);
            });
        });
    }

    public static <T> void getData(final Context context, final String key,
                                   final Class<T> tClass, final OnDataLoadedListener<T> listener) {
        MyAsyncTask.execute(() -> {
            T data = getDataBlock(context, key, tClass, false);
            XmAppHelper.runOnUiThread(() -> {
                listener.onLoaded(data);
            });
        });
    }

    public static <T> void getDataCompat(final Context context, final String key,
                                   final Class<T> tClass, final OnDataLoadedListener<T> listener) {
        MyAsyncTask.execute(() -> {
            T data = getDataBlock(context, key, tClass, true);
            XmAppHelper.runOnUiThread(() -> {
                listener.onLoaded(data);
            });
        });
    }

    /**
     * Fire-and-forget: there is no callback, and serialization or I/O errors are only printed.
     */
    public static <T> void setDataCompat(final Context context, final String key, final T t) {
        MyAsyncTask.execute(() -> setDataBlockCompat(context, key, t));
    }

    public static <T> void setData(final Context context, final String key, final T t) {
        MyAsyncTask.execute(() -> setDataBlock(context, key, t));
    }

    /**
     * Goes straight to the unsynchronized remove, so it takes no lock against concurrent reads or
     * writes.
     */
    public static void remove(final Context context, final String key) {
        MyAsyncTask.execute(() -> {
            JsonSharedPreference.getInstance().remove(context, key);
        });
    }

    /**
     * Does file I/O and Gson serialization on the caller's thread while holding the singleton's
     * lock.
     */
    public static <T> void setDataBlock(final Context context, final String key, T t) {
          JsonSharedPreference.getInstance().setData(context, key, t);
    }

    /**
     * Exceptions propagate after the existing file has already been deleted.
     */
    public static <T> void setDataBlockThrow(final Context context, final String key, T t)
            throws Exception {
        JsonSharedPreference.getInstance().setDataThrow(context, key, t);
    }

    public static <T> void setDataBlockCompat(final Context context, final String key, T t) {
        JsonSharedPreference.getInstance().setDataCompat(context, key, t);
    }

    public static <T> T getDataBlock(final Context context, final String key,
                                   final Type type, boolean compat) {
        return JsonSharedPreference.getInstance().getData(context, key, type, compat);
    }

    public static <T> T getDataBlock(final Context context, final String key,
                                     final Class<T> tClass, boolean compat) {
        return JsonSharedPreference.getInstance().getData(context, key, tClass, compat);
    }

    /**
     * Exceptions from reading or parsing reach the caller; a missing file returns null.
     */
    public static <T> T getDataBlockThrow(final Context context, final String key,
                                       final Class<T> tClass, boolean compat) throws Exception{
        return JsonSharedPreference.getInstance().getDataThrow(context, key, tClass);
    }

    /**
     * Returns the raw text: null if the key was never migrated and is absent from the legacy
     * store, and an empty string if it was migrated but has no file.
     */
    public static String getJsonBlockCompat(Context context, final String key) {
        return JsonSharedPreference.getInstance().getJsonCompat(context, key);
    }

    /**
     * Reports only whether the key's file exists; a value still in the legacy store gives false.
     */
    public static boolean jsonFileExist(Context context, String key) {
        return JsonSharedPreference.jsonFileExist(context, key);
    }
}
