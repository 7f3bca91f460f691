/*
 * Tracks ExoPlayer extracting loadables through weak references in a copy-on-write list, so
 * entries go stale once their loadables are collected. add prunes cleared references, clears the
 * whole list once it holds 20, skips duplicates, and raises a LOADABLE_TYPE log callback when
 * enough loadables are tracked and one has been running over 20000 ms. remove drops a loadable by
 * identity. setLogCallback installs the callback and lets it override the shared count threshold.
 */
package com.ximalaya.ting.android.manager;

import com.google.android.exoplayer2.source.XmProgressiveMediaPeriod;
import com.google.android.exoplayer2.util.SystemClock;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaLoadableManager {

    /**
     * Because the list is copy-on-write, iteration in add and remove sees a snapshot and tolerates
     * removal mid-loop; getLoadableRefList hands out this same list.
     */
    private List<WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable>> mLoadableRefList;
    private ILogCallback mLogCallback;
    /**
     * Static threshold shared by all callers, defaulting to 2 and replaced through setLogCallback.
     */
    private static int sLoadableMaxCount = 2;

    private MediaLoadableManager() {
        mLoadableRefList = new CopyOnWriteArrayList<>();
    }
    public void remove(XmProgressiveMediaPeriod.ExtractingLoadable extractingLoadable) {
        if (extractingLoadable == null) {
            return;
        }

        try {
            // Matching is by identity, and only the first matching reference is removed.
            WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable> ref = null;
            for (WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable> weakReference : mLoadableRefList) {
                if (weakReference != null && weakReference.get() == extractingLoadable) {
                    ref = weakReference;
                    break;
                }
            }

            if (ref != null) {
                mLoadableRefList.remove(ref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void add(XmProgressiveMediaPeriod.ExtractingLoadable extractingLoadable) {
        if (extractingLoadable == null) {
            return;
        }

        try {
            Iterator<WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable>> iterator = mLoadableRefList.iterator();
            while (iterator.hasNext()) {
                WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable> next = iterator.next();
                // Removing while iterating is allowed here because the copy-on-write iterator
                // walks an unchanging snapshot.
                if (next == null || next.get() == null) {
                    mLoadableRefList.remove(next);
                }
            }

            // This is a hard cap: once 20 live entries remain after pruning, all of them are
            // forgotten rather than trimmed.
            if (mLoadableRefList.size() >= 20) {
                mLoadableRefList.clear();
            }

            // Holds the largest age in milliseconds among the loadables already tracked; the
            // incoming loadable is not counted.
            long maxStartTime = 0;
            long nowTime = SystemClock.DEFAULT.elapsedRealtime();
            for (WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable> ref : mLoadableRefList) {
                if (ref == null) {
                    continue;
                }

                XmProgressiveMediaPeriod.ExtractingLoadable loadable = ref.get();
                if (loadable == extractingLoadable) {
                    return;
                }

                if (loadable != null) {
                    maxStartTime = Math.max(maxStartTime, nowTime - loadable.startTime);
                }
            }

            mLoadableRefList.add(new WeakReference<>(extractingLoadable));
            // Example with threshold 2: one tracked loadable started 25000 ms ago plus the new one
            // gives size 2 and age 25000, so the callback fires; at an age of 15000 it would not.
            if (mLoadableRefList.size() >= sLoadableMaxCount && maxStartTime > 20000) {
                if (mLogCallback != null) {
                    mLogCallback.onLog(ILogCallback.LOADABLE_TYPE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<WeakReference<XmProgressiveMediaPeriod.ExtractingLoadable>> getLoadableRefList() {
        return mLoadableRefList;
    }

    public void setLogCallback(ILogCallback logCallback) {
        mLogCallback = logCallback;

        if (mLogCallback != null) {
            // The callback receives the default 2, and its return value becomes the threshold for
            // every later add.
            sLoadableMaxCount = mLogCallback.maxLoadableCount(2);
            Logger.d("zimotag", "MediaLoadableManager setLogCallback: " + sLoadableMaxCount);
        }
    }


    private static class MediaLoaderManagerHolder {
        private static MediaLoadableManager INSTANCE = new MediaLoadableManager();
    }

    public static MediaLoadableManager getInstance() {
        return MediaLoaderManagerHolder.INSTANCE;
    }
}
