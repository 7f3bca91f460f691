/*
 * Process-wide fan-out for video play status. One lazily created instance keeps a list of
 * listeners and implements the same listener interface. A player can report each event once here,
 * and every registered listener receives it in the order it was added. Listeners join through
 * addVideoPlayStatusListener and leave through removeVideoPlayStatusListener or clear, and add
 * ignores nulls and duplicates. The list is a plain ArrayList with no locking of its own.
 */
package com.ximalaya.ting.android.xmplaysdk.video;

import com.ximalaya.ting.android.xmplaysdk.video.player.IVideoPlayStatusListener;

import java.util.ArrayList;
import java.util.List;

public class GlobalVideoPlayStatusWatcher implements IVideoPlayStatusListener {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile GlobalVideoPlayStatusWatcher instance;
    /**
     * Raw list of IVideoPlayStatusListener entries, cast back on each dispatch; the order of
     * addition is the order of delivery.
     */
    private List videoPlayStatusListeners = new ArrayList();

    /**
     * The first check skips the lock once the instance exists. The second check, under the class
     * lock, stops two threads that both saw null from creating two instances.
     */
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
     * Private so getInstance is the only way to obtain one.
     */
    private GlobalVideoPlayStatusWatcher() {
    }

    /**
     * Recreates the list if it is null, then adds only a non-null listener that is not already
     * present by equals. Adding the same listener twice still delivers each event to it once.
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
     * A null listener or a missing list is a no-op; removing a listener that is not present
     * changes nothing.
     */
    public void removeVideoPlayStatusListener(IVideoPlayStatusListener iVideoPlayStatusListener) {
        if (!(iVideoPlayStatusListener == null || this.videoPlayStatusListeners == null)) {
            this.videoPlayStatusListeners.remove(iVideoPlayStatusListener);
        }
    }

    /**
     * Drops every listener but keeps the list itself, so later adds need no re-creation.
     */
    public void clear() {
        if (this.videoPlayStatusListeners != null) {
            this.videoPlayStatusListeners.clear();
        }
    }

    /**
     * Every event method has the same shape: return at once on a null or empty list, otherwise
     * call each non-null entry with the arguments unchanged.
     */
    public void onStart(String path) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            // Indexes by position and reads size() on each pass. Listeners added during a dispatch
            // are reached in that same pass, and removing one shifts the later entries down by one
            // position.
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onStart(path);
                }
            }
        }
    }

    public void onPause(String path, long curPos, long duration) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onPause(path, curPos, duration);
                }
            }
        }
    }

    public void onStop(String path, long curPos, long duration) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onStop(path, curPos, duration);
                }
            }
        }
    }

    public void onComplete(String path, long duration) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onComplete(path, duration);
                }
            }
        }
    }

    /**
     * Forwarded like the rest; listeners that keep the interface's empty default ignore it.
     */
    public void onLoopComplete(String path, long duration) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onLoopComplete(path, duration);
                }
            }
        }
    }

    /**
     * what and extra are passed through untouched; this class gives them no meaning.
     */
    public void onError(String path, long what, long extra) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onError(path, what, extra);
                }
            }
        }
    }

    public void onProgress(String path, long curPos, long duration) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onProgress(path, curPos, duration);
                }
            }
        }
    }

    public void onRenderingStart(String path, long firstRenderTime) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onRenderingStart(path, firstRenderTime);
                }
            }
        }
    }

    public void onBlockingStart(String path) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onBlockingStart(path);
                }
            }
        }
    }

    public void onBlockingEnd(String path) {
        if (!isNullOrEmpty(this.videoPlayStatusListeners)) {
            for (int i = 0; i < this.videoPlayStatusListeners.size(); i++) {
                IVideoPlayStatusListener iVideoPlayStatusListener = (IVideoPlayStatusListener) this.videoPlayStatusListeners.get(i);
                if (iVideoPlayStatusListener != null) {
                    iVideoPlayStatusListener.onBlockingEnd(path);
                }
            }
        }
    }

    /**
     * Shared guard for every dispatch method, covering a null list as well as an empty one.
     */
    private boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
