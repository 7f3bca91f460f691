package com.ximalaya.ting.android.xmplaysdk.video;

import com.ximalaya.ting.android.xmplaysdk.video.player.IVideoPlayStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide fan-out: it is itself a listener and forwards each callback to every registered
 * listener in registration order. The list takes no lock, so registration and dispatch must stay
 * on one thread or be guarded by callers.
 */
public class GlobalVideoPlayStatusWatcher implements IVideoPlayStatusListener {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * half-built instance.
     */
    private static volatile GlobalVideoPlayStatusWatcher instance;
    private List videoPlayStatusListeners = new ArrayList();

    public static GlobalVideoPlayStatusWatcher getInstance() {
        if (instance == null) {
            synchronized (GlobalVideoPlayStatusWatcher.class) {
                if (instance == null) {
                    instance = new GlobalVideoPlayStatusWatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain one.
     */
    private GlobalVideoPlayStatusWatcher() {
    }

    /**
     * Null and already-registered listeners (by equals) are ignored, so each listener gets an
     * event at most once. The list is rebuilt if it is null.
     */
    public void addVideoPlayStatusListener(IVideoPlayStatusListener iVideoPlayStatusListener) {
        if (this.videoPlayStatusListeners == null) {
            this.videoPlayStatusListeners = new ArrayList();
        }
        if (iVideoPlayStatusListener != null && !this.videoPlayStatusListeners.contains(iVideoPlayStatusListener)) {
            this.videoPlayStatusListeners.add(iVideoPlayStatusListener);
        }
    }

    /**
     * A null listener is a no-op; removal matches by equals.
     */
    public void removeVideoPlayStatusListener(IVideoPlayStatusListener iVideoPlayStatusListener) {
        if (!(iVideoPlayStatusListener == null || this.videoPlayStatusListeners == null)) {
            this.videoPlayStatusListeners.remove(iVideoPlayStatusListener);
        }
    }

    /**
     * Drops all listeners; the singleton itself stays and can be reused.
     */
    public void clear() {
        if (this.videoPlayStatusListeners != null) {
            this.videoPlayStatusListeners.clear();
        }
    }

    /**
     * Every callback below loops by index and rereads size each pass. A listener added during
     * dispatch is called in the same pass, and one removed during dispatch can make the next one
     * be skipped. No iterator is used, so no ConcurrentModificationException.
     */
    public void onStart(String str) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onStart(str);
                }
            }
        }
    }

    public void onPause(String str, long j, long j2) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onPause(str, j, j2);
                }
            }
        }
    }

    public void onStop(String str, long j, long j2) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onStop(str, j, j2);
                }
            }
        }
    }

    public void onComplete(String str, long j) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onComplete(str, j);
                }
            }
        }
    }

    /**
     * Listeners that do not override the interface default get a no-op here.
     */
    public void onLoopComplete(String str, long j) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onLoopComplete(str, j);
                }
            }
        }
    }

    public void onError(String str, long j, long j2) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onError(str, j, j2);
                }
            }
        }
    }

    public void onProgress(String str, long j, long j2) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onProgress(str, j, j2);
                }
            }
        }
    }

    public void onRenderingStart(String str, long j) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onRenderingStart(str, j);
                }
            }
        }
    }

    public void onBlockingStart(String str) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onBlockingStart(str);
                }
            }
        }
    }

    public void onBlockingEnd(String str) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onBlockingEnd(str);
                }
            }
        }
    }

    /**
     * Lets every callback return early when nobody is registered.
     */
    private boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
