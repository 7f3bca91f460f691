package com.ximalaya.ting.android.opensdk.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson off the main thread: the json is made or read on a worker, and the result (or the
 * exception) is handed to the callback on the main thread (or, with toJsonResultOnThread, on the
 * worker).
 */
public class AsyncGson<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public interface IResult<R> {
        void postResult(R result);

        default void postException(Exception e) {
        }
    }

    public void toJson(final Object object, final IResult<String> result) {
        MyAsyncTask.execute(() -> {
            try {
                final String json = GSON.toJson(object);
                post(() -> result.postResult(json));
            } catch (final Exception e) {
                post(() -> result.postException(e));
            }
        });
    }

    /** Like toJson, with the callback told on the worker thread. */
    public void toJsonResultOnThread(final Object object, final IResult<String> result) {
        MyAsyncTask.execute(() -> {
            try {
                result.postResult(GSON.toJson(object));
            } catch (Exception e) {
                result.postException(e);
            }
        });
    }

    public void fromJson(final String json, final Class<T> cls, final IResult<T> result) {
        MyAsyncTask.execute(() -> {
            try {
                final T value = GSON.fromJson(json, cls);
                post(() -> result.postResult(value));
            } catch (final Exception e) {
                post(() -> result.postException(e));
            }
        });
    }

    public void fromJson(final String json, final Type type, final IResult<T> result) {
        MyAsyncTask.execute(() -> {
            try {
                final T value = GSON.fromJson(json, type);
                post(() -> result.postResult(value));
            } catch (final Exception e) {
                post(() -> result.postException(e));
            }
        });
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
