/*
 * Keeps weak references to ExoPlayer Loader instances in a copy-on-write list, like the loadable
 * tracker but without age checks. add prunes cleared references, clears the whole list at 20
 * entries and ignores a loader already present. It then calls the log callback with LOADER_TYPE
 * once more than five loaders are tracked. remove drops one loader by identity.
 */
package com.ximalaya.ting.android.manager;

import com.google.android.exoplayer2.upstream.Loader;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaLoaderManager {

    private List<WeakReference<Loader>> mLoaderRefList;
    private ILogCallback mLogCallback;

    private MediaLoaderManager() {
        mLoaderRefList = new CopyOnWriteArrayList<>();
    }
    public void remove(Loader loader) {
        try {
            WeakReference<Loader> ref = null;
            for (WeakReference<Loader> weakReference : mLoaderRefList) {
                // A null loader matches a cleared reference, so remove(null) drops the first such
                // entry.
                if (weakReference != null && weakReference.get() == loader) {
                    ref = weakReference;
                    break;
                }
            }

            if (ref != null) {
                mLoaderRefList.remove(ref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void add(Loader loader) {
        try {
            Iterator<WeakReference<Loader>> iterator = mLoaderRefList.iterator();
            while (iterator.hasNext()) {
                WeakReference<Loader> next = iterator.next();
                if (next == null || next.get() == null) {
                    mLoaderRefList.remove(next);
                }
            }

            if (mLoaderRefList.size() >= 20) {
                mLoaderRefList.clear();
            }

            for (WeakReference<Loader> weakReference : mLoaderRefList) {
                if (weakReference != null && weakReference.get() == loader) {
                    return;
                }
            }

            mLoaderRefList.add(new WeakReference<>(loader));
            // This fires from the sixth tracked loader onward, on every add that leaves the list
            // above five.
            if (mLoaderRefList.size() > 5) {
                if (mLogCallback != null) {
                    mLogCallback.onLog(ILogCallback.LOADER_TYPE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<WeakReference<Loader>> getLoaderRefList() {
        return mLoaderRefList;
    }

    public void setLogCallback(ILogCallback logCallback) {
        mLogCallback = logCallback;
    }


    private static class MediaLoaderManagerHolder {
        private static MediaLoaderManager INSTANCE = new MediaLoaderManager();
    }

    public static MediaLoaderManager getInstance() {
        return MediaLoaderManagerHolder.INSTANCE;
    }
}
