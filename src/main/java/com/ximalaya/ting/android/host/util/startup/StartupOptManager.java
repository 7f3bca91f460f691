/*
 * Defers main-looper idle handlers registered before the home page shows until the splash ad is
 * destroyed, when optimization is on. It also caches configuration booleans in MMKV.
 * addMainLooperIdleHandler either installs a handler at once or queues a listener.
 * onSplashAdDestroy sets isHomePageShowed once and runs the queued listeners, each of which
 * installs its handler. Both methods are synchronized on the class, so a concurrent add is either
 * queued before the drain or installed directly. A handler added while isOpenOpt is false is
 * installed immediately and never deferred.
 */
package com.ximalaya.ting.android.host.util.startup;

import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 启动优化：开启后，首页展示前添加的主线程空闲任务延迟到首页展示后再添加
 */
public class StartupOptManager {

    public static final String TAG = "StartupOptManager";

    public interface IHomePageLoadingListener {

        void onHomePageLoadFinish();
    }

    /**
     * When false, handlers are never deferred and config reads go to ConfigureCenter.
     */
    private static boolean isOpenOpt;

    /**
     * Becomes true on the first onSplashAdDestroy and stays true, so every later add installs at
     * once.
     */
    private static boolean isHomePageShowed;

    /**
     * One wrapper per deferred handler, appended only while the home page has not shown. Entries
     * are not removed after they run.
     */
    private static final List<IHomePageLoadingListener> sBusinessListeners = new CopyOnWriteArrayList<>();

    public static synchronized void addMainLooperIdleHandler(final MessageQueue.IdleHandler idleHandler) {
        if (idleHandler == null) return;

        Log.d(TAG, "addMainLooperIdleHandler, " + "isOpenOpt: " + isOpenOpt + ", isHomePageShowed: " + isHomePageShowed);
        if (!isOpenOpt || isHomePageShowed) {
            // 未打开优化或者首页已展示，不缓存直接执行
            addIdleHandler(idleHandler);
            return;
        }

        sBusinessListeners.add(new IHomePageLoadingListener() {
            @Override
            public void onHomePageLoadFinish() {
                Log.d(TAG, "onLoadingFinish, " + "addIdleHandler: " + idleHandler);

                addIdleHandler(idleHandler);
            }
        });

        Log.d(TAG, "addMainLooperIdleHandler, size: " + sBusinessListeners.size());
    }

    /**
     * On the main thread the handler goes straight into that thread's queue. Otherwise the add is
     * posted through HandlerManager.postOnUIThread, because Looper.myQueue() on the calling thread
     * would return that thread's own queue.
     */
    private static void addIdleHandler(final MessageQueue.IdleHandler idleHandler) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Looper.myQueue().addIdleHandler(idleHandler);
        } else {
            HandlerManager.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Looper.myQueue().addIdleHandler(idleHandler);
                }
            });
        }
    }

    public static void setIsOpenOpt(boolean isOpen) {
        isOpenOpt = isOpen;

        Log.d(TAG, "setIsOpenOpt: " + isOpen);
    }

    public static synchronized void onSplashAdDestroy() {
        if (isHomePageShowed) {
            return;
        }

        isHomePageShowed = true;

        Log.d(TAG, "onSplashAdDestroy, " + " isOpenOpt: " + isOpenOpt + ", size: " + sBusinessListeners.size());
        // These locals shadow the fields for the rest of the drain.
        boolean isOpenOpt = StartupOptManager.isOpenOpt;
        List<IHomePageLoadingListener> sBusinessListeners = StartupOptManager.sBusinessListeners;

        // The flag is already set at this point, so later adds install immediately even when
        // nothing was queued.
        if (!isOpenOpt || sBusinessListeners.isEmpty()) return;

        // Runs the listeners newest first: handlers queued as A then B are added to the idle queue
        // as B, then A.
        for (int i = sBusinessListeners.size() - 1; i >= 0; i--) {
            sBusinessListeners.get(i).onHomePageLoadFinish();
        }
    }

    /**
     * With optimization off, the live ConfigureCenter value is read. Otherwise the value saved by
     * saveBooleanFromConfigureCenter under the same key is returned, or defaultValue if nothing
     * was saved.
     */
    public static boolean getBooleanFromConfigureCenter(String className, String fieldName,
                                                        boolean defaultValue) {
        if (!isOpenOpt) {
            return ConfigureCenter.getInstance().getBool(className, fieldName, false);
        }

        String key = buildKey(className, fieldName);
        boolean retValue = MMKVUtil.getInstance().getBoolean(key, defaultValue);

        Log.d(TAG, "getBooleanFromConfigureCenter: " + key + " = " + retValue);
        return retValue;
    }

    public static void saveBooleanFromConfigureCenter(String className, String fieldName, boolean value) {
        String key = buildKey(className, fieldName);

        MMKVUtil.getInstance().saveBoolean(key, value);

        Log.d(TAG, "saveBooleanFromConfigureCenter: " + key + " = " + value);
    }

    public static String buildKey(String className, String fieldName) {
        // Example: className "Home" and fieldName "ad" give
        // "configure_center_startup_opt_Home_ad". Get and save must receive identical arguments to
        // share an entry.
        return String.format(Locale.getDefault(), "configure_center_startup_opt_%s_%s", className, fieldName);
    }
}
