/*
 * Sends requests that add or remove a track from the user's collection and tells registered
 * listeners when that state changes. requestCollectOrUnCollect sends users who are not logged in
 * to login and stops; otherwise it asks the server for the opposite of the current state and, on a
 * true reply, calls notifyListener with the new state before reporting success. notifyListener
 * informs every listener and, in the main process, the player.
 */
package com.ximalaya.ting.android.host.manager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TrackCollectManager {
    /**
     * A copy-on-write set, so listeners may add or remove themselves during notification, and
     * adding the same listener twice has no effect.
     */
    private final Set<CollectListener> mListeners = new CopyOnWriteArraySet<>();

    private TrackCollectManager() {
    }

    private static class TrackCollectManagerHolder {
        private static final TrackCollectManager INSTANCE = new TrackCollectManager();
    }

    public static TrackCollectManager getInstance(){
        return TrackCollectManagerHolder.INSTANCE;
    }

    public interface CollectListener{
        void onTrackCollectChanged(boolean isCollected, long trackId);
    }

    public void addListener(CollectListener listener){
        mListeners.add(listener);
    }

    public void removeListener(CollectListener listener){
        mListeners.remove(listener);
    }

    /**
     * Listeners run on the calling thread; the player update runs only in the main process.
     */
    public void notifyListener(boolean isCollected, long relatedId){
        for (CollectListener listener : mListeners) {
            listener.onTrackCollectChanged(isCollected, relatedId);
        }

        if (BaseUtil.isMainProcess(ToolUtil.getCtx())) {
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).updateTrackCollectStatus(relatedId, isCollected);
        }
    }

    /**
     * currentStatus is the state before the request, and its negation is sent as the wanted state;
     * when not logged in, callBack is never called.
     */
    public void requestCollectOrUnCollect(boolean currentStatus, long relatedId, IDataCallBack<Boolean> callBack) {
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("relatedId", String.valueOf(relatedId));
        params.put("businessType", "100");
        CommonRequestM.requestAddOrDeleteCollectTrack(params, !currentStatus, new IDataCallBack<Boolean>() {
            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.onError(i, s);
                }
            }

            @Override
            public void onSuccess(Boolean isSuccess) {
                // A null or false reply is reported as error -1 and listeners are not told.
                if (isSuccess == null || !isSuccess) {
                    if (callBack != null) {
                        callBack.onError(-1, "请求错误");
                    }

                    return;
                }

                notifyListener(!currentStatus, relatedId);

                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }
        });
    }
}
