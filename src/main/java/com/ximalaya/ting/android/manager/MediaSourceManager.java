/*
 * Holds weak references to progressive media periods in a copy-on-write list that other code reads
 * through getPeriodRefList. addMediaPeriod appends without checking for duplicates, so one period
 * can appear more than once, and it prunes cleared references only once the list has reached 20.
 * removePerid deletes the first entry whose referent is the given period.
 */
package com.ximalaya.ting.android.manager;

import android.os.Build;

import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.XmProgressiveMediaPeriod;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class MediaSourceManager {

    private List<WeakReference<XmProgressiveMediaPeriod>> mPeriodRefList;

    private MediaSourceManager() {
        mPeriodRefList = new CopyOnWriteArrayList<>();
    }
    public void removePerid(MediaPeriod mediaPerid) {
        try {
            WeakReference<XmProgressiveMediaPeriod> ref = null;
            for (WeakReference<XmProgressiveMediaPeriod> weakReference : mPeriodRefList) {
                // Compares by identity against a plain MediaPeriod; entries are never null
                // references because add always wraps the period in a new WeakReference.
                if (weakReference.get() == mediaPerid) {
                    ref = weakReference;
                    break;
                }
            }

            if (ref != null) {
                mPeriodRefList.remove(ref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addMediaPeriod(XmProgressiveMediaPeriod mediaPerid) {
        try {
            if (mPeriodRefList.size() >= 20) {
                // removeIf needs API 24, so on older releases nothing is pruned and a full list is
                // simply cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mPeriodRefList.removeIf(new Predicate<WeakReference<XmProgressiveMediaPeriod>>() {
                        @Override
                        public boolean test(WeakReference<XmProgressiveMediaPeriod> weakReference) {
                            return weakReference == null || weakReference.get() == null;
                        }
                    });
                }

                // If 20 live periods remain after pruning, the whole list is dropped before the
                // new period is added.
                if (mPeriodRefList.size() >= 20) {
                    mPeriodRefList.clear();
                }
            }
            mPeriodRefList.add(new WeakReference<XmProgressiveMediaPeriod>(mediaPerid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<WeakReference<XmProgressiveMediaPeriod>> getPeriodRefList() {
        return mPeriodRefList;
    }

    private static class MediaSourceManagerHolder {
        private static MediaSourceManager INSTANCE = new MediaSourceManager();
    }

    public static MediaSourceManager getInstance() {
        return MediaSourceManagerHolder.INSTANCE;
    }
}
