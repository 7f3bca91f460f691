/*
 * Keeps a small, weakly held map from track data id to a RemovableCallback and fires each callback
 * once, when the player reports base info for that id. Callers register through the static
 * addCallback, which creates the single instance on first use. Its constructor subscribes to the
 * player manager's base-info events, so nothing is received before the first registration. Success
 * and error events both look up and remove the entry under the shared lock, then invoke the
 * callback outside it.
 */
package com.ximalaya.ting.android.host.manager.track.callback;

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestListener;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayRemovableCallbackManager implements IXmPlayerBaseInfoRequestListener {

    private static final String TAG = "PlayRemovableCallbackManager";

    private final Object lock = new Object();
    /**
     * Values are weak, so a callback that nothing else holds can be collected and its event is
     * then dropped without notice.
     */
    private final HashMap<Long, WeakReference<RemovableCallback>> callbackRecorder = new HashMap<>();
    /**
     * Ids in insertion order, oldest first, used to choose which entries to evict; it is changed
     * only together with callbackRecorder under lock.
     */
    private final List<Long> orderList = new ArrayList<>();
    private static final int MAX_RECORD_SIZE = 5;

    public static void addCallback(long dataId, RemovableCallback callback) {
        if (callback == null) {
            return;
        }
        SingletonHolder.INSTANCE.addCallbackToRecord(dataId, callback);
    }

    private PlayRemovableCallbackManager() {
        XmPlayerManager playerManager = XmPlayerManager.getInstance(ToolUtil.getCtx());
        playerManager.addBaseInfoRequestListener(this);
    }

    private void addCallbackToRecord(long dataId, RemovableCallback callback) {
        synchronized (lock) {
            // Registering an id again replaces its callback and moves the id to the newest end
            // without evicting anything.
            if (callbackRecorder.containsKey(dataId)) {
                callbackRecorder.put(dataId, new WeakReference<>(callback));
                orderList.remove(dataId);
                orderList.add(dataId);
            } else {
                // Eviction runs only once the map already holds more than five ids: with six ids
                // removeSize is 1, so the oldest id at index 0 is dropped before the new one is
                // added, leaving six again.
                if (MAX_RECORD_SIZE < callbackRecorder.size()) {
                    try {
                        int removeSize = orderList.size() - MAX_RECORD_SIZE;
                        for (int i = 0; i < removeSize; i++) {
                            Long aLong = orderList.remove(i);
                            if (aLong != null) {
                                callbackRecorder.remove(aLong);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callbackRecorder.put(dataId, new WeakReference<>(callback));
                orderList.add(dataId);
            }
        }
    }

    @Override
    public void onTrackBaseInfoBackSuccess(Track track) {
        Logger.d(TAG, "onTrackBaseInfoBackSuccess");
        if (track == null) {
            return;
        }
        long dataId = track.getDataId();
        // The lookup also removes the entry, so each registration is answered at most once.
        RemovableCallback removableCallback = findRemovableCallback(dataId);
        if (removableCallback != null) {
            removableCallback.callBack(dataId, track, null);
        }
    }

    @Override
    public void onTrackBaseInfoBackError(BaseInfoOnErrorModel baseInfoOnErrorModel) {
        Logger.d(TAG, "onTrackBaseInfoBackError");
        if (baseInfoOnErrorModel == null) {
            return;
        }
        // Errors are matched by trackId, while successes use the track's data id.
        long trackId = baseInfoOnErrorModel.trackId;
        RemovableCallback removableCallback = findRemovableCallback(trackId);
        if (removableCallback != null) {
            removableCallback.callBack(trackId, null, baseInfoOnErrorModel);
        }
    }

    private RemovableCallback findRemovableCallback(long dataId) {
        WeakReference<RemovableCallback> callbackWeakReference;
        synchronized (lock) {
            // The long is boxed, so this removes the id by value rather than by index.
            callbackWeakReference = callbackRecorder.remove(dataId);
            orderList.remove(dataId);
        }
        // Returns null both when the id was never recorded and when its callback has already been
        // collected.
        if (callbackWeakReference != null) {
            return callbackWeakReference.get();
        }
        return null;
    }


    /**
     * The holder defers construction, and so listener registration, until addCallback first reads
     * INSTANCE; class initialization creates it only once.
     */
    private static class SingletonHolder {
        private static final PlayRemovableCallbackManager INSTANCE = new PlayRemovableCallbackManager();
    }
}
