/*
 * Keeps weak references to listeners under string keys and broadcasts a successful post submission
 * to each one that is still alive. A second add with the same key replaces the first, and
 * removeListener drops it by key. submitPostSuccess passes the posted lines to every live listener
 * through notifyDataChange.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.framework.util.Consumer;
import com.ximalaya.ting.android.host.listener.ISubmitNotifyListener;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;

import java.lang.ref.WeakReference;

public class SubmitPostNotifyManager {
    private ArrayMap<String, WeakReference<ISubmitNotifyListener>> map = new ArrayMap<>();

    private static class SingleInstance {
        private static SubmitPostNotifyManager INSTANCE = new SubmitPostNotifyManager();
    }

    public static SubmitPostNotifyManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    private SubmitPostNotifyManager() {
    }

    public void addListener(String key, WeakReference<ISubmitNotifyListener> activityWeakReference) {
        if (activityWeakReference != null) {
            map.put(key, activityWeakReference);
        }
    }

    public void removeListener(String key) {
        map.remove(key);
    }

    //-------------------分发---------------
    private void notifyDataChange(Consumer<ISubmitNotifyListener> consumer) {
        for (WeakReference<ISubmitNotifyListener> iSubmitNotifyListenerWeakReference : map.values()) {
            // A listener that has already been garbage collected is skipped, but its entry stays
            // until removeListener is called with its key.
            if (iSubmitNotifyListenerWeakReference.get() != null) {
                consumer.accept(iSubmitNotifyListenerWeakReference.get());
            }
        }
    }

    //------------------实现----------------
    public void submitPostSuccess(FindCommunityModel.Lines lines) {
        notifyDataChange(listener -> listener.submitPostSuccess(lines));
    }
}
