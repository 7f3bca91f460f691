/*
 * Lazily created process-wide singleton that keeps session-event listeners and delivers each event
 * to them on the main thread through a Handler. release clears the listeners, drops the Handler
 * and resets the instance, so the next getInstance builds a fresh one.
 */
package com.ximalaya.ting.android.host.imchat.update;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IMSessionUpdateManager implements ISessionUpdateManager {

    private List<ISessionInfoUpdateListener> mListeners = new ArrayList<>();
    private static volatile IMSessionUpdateManager sInstance;
    private Handler mHandler;

    //region singleton

    private IMSessionUpdateManager() {
        if (mHandler == null) {
            // Bound to the main Looper, so listeners run on the UI thread whichever thread calls
            // notifySessionEvent.
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static IMSessionUpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (IMSessionUpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new IMSessionUpdateManager();
                }
            }
        }

        return sInstance;
    }
    //endregion

    @Override
    public void registerSessionsUpdateListener(ISessionInfoUpdateListener listener) {
        if (listener == null) {
            return;
        }

        // A repeated registration is ignored, so a listener receives each event once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unRegisterSessionsUpdateListener(ISessionInfoUpdateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void notifySessionEvent(final int event, final long sessionId, final int sessionType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListeners.isEmpty()) {
                    return;
                }

                // Iterates over a copy, so a listener can register or unregister during its
                // callback without a ConcurrentModificationException.
                for (ISessionInfoUpdateListener listener : new ArrayList<>(mListeners)) {
                    listener.onGetSessionEvent(event, sessionId, sessionType);
                }
            }
        });
    }

    @Override
    public void release() {
        mListeners.clear();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        sInstance = null;
    }
}
