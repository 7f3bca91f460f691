/*
 * Provides a static broadcast channel for album subscription state. A helper sends the subscribe
 * or cancel request for an album. On success, the new state (the inverse of the state passed in)
 * goes first to the caller's callback and then to every registered listener. On error only the
 * callback hears about it, so listeners keep the previous state.
 */
package com.calvotix.ting.android.host.manager.album;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class McAlbumEventManager {

    /**
     * Copy-on-write so listeners may unregister from inside their callback while a notification
     * loop runs.
     */
    private static List<AlbumSubscribeListener> sListeners = new CopyOnWriteArrayList<>();

    public static void notifyAlbumSubscribeStatusChanged(boolean isSubscriber, long albumId) {
        McLogger.debugLog("McAlbumEventManager==","notify专辑订阅状态变化==albumId="+albumId+",isSubscribed="+isSubscriber);
        for (AlbumSubscribeListener listener : sListeners) {
            listener.onAlbumSubscribeStatusChanged(isSubscriber, albumId);
        }
    }


    public static void addAlbumSubscribeListener(AlbumSubscribeListener listener) {
        // Duplicates are ignored; the listener must be non-null because its class name is read for
        // the log line.
        if (!sListeners.contains(listener)) {
            McLogger.debugLog("McAlbumEventManager==","添加专辑订阅状态=="+listener.getClass().getName());
            sListeners.add(listener);
        }
    }


    public static void removeAlbumSubscribeListener(AlbumSubscribeListener listener) {
        if(sListeners.contains(listener)){
            McLogger.debugLog("McAlbumEventManager==","移除专辑订阅状态=="+listener.getClass().getName());
            sListeners.remove(listener);
        }
    }

    public interface AlbumSubscribeListener {
        void onAlbumSubscribeStatusChanged(boolean isSubscribed, long albumId);
    }


    public interface OnAlbumSubscriberActionCallBack {

        void onAlbumSubscriberSuccess(boolean isSubscriber, long albumId);

        void onAlbumSubscriberError(int code, String message);

    }

    /**
     * isCurSubscribed is the state before the action: true sends a cancel request, false sends a
     * subscribe request. Example: false with albumId 42 subscribes, then reports (true, 42) to the
     * callback and to all listeners.
     */
    public static void doAlbumSubscriberAction(final boolean isCurSubscribed, final long albumId, final OnAlbumSubscriberActionCallBack actionCallBack) {
        McLogger.debugLog("McAlbumEventManager==","发起订阅操作==isCurSubscribed:"+isCurSubscribed+",albumId="+albumId);
        IDataCallBack subscriberCallBack = new IDataCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject o) {
                McLogger.debugLog("McAlbumEventManager==","返回结果success:"+isCurSubscribed+",albumId="+albumId);
                if (actionCallBack != null) {
                    // The callback is told before the broadcast, so the requesting screen updates
                    // ahead of the other listeners.
                    actionCallBack.onAlbumSubscriberSuccess(!isCurSubscribed, albumId);
                }
                notifyAlbumSubscribeStatusChanged(!isCurSubscribed, albumId);
            }

            // Errors are not broadcast, so other screens keep showing the unchanged state.
            @Override
            public void onError(int code, String message) {
                McLogger.debugLog("McAlbumEventManager==","返回结果error:"+isCurSubscribed+",albumId="+albumId+",code="+code+",message="+message);
                if (actionCallBack != null) {
                    actionCallBack.onAlbumSubscriberError(code, message);
                }
            }
        };
        if (isCurSubscribed) {
            McLogger.debugLog("McAlbumEventManager==","取消-订阅操作==isCurSubscribed:"+isCurSubscribed+",albumId="+albumId);
            CommonRequestM.requestCancelSubscriber(albumId, subscriberCallBack);
        } else {
            McLogger.debugLog("McAlbumEventManager==","发起-订阅操作==isCurSubscribed:"+isCurSubscribed+",albumId="+albumId);
            // The subscribe request takes the id as a string, so the long is concatenated with an
            // empty string.
            CommonRequestM.requestSubscriber(albumId + "", subscriberCallBack);
        }

    }


}
