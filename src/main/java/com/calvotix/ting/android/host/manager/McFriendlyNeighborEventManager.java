/*
 * Sends like or unlike requests for a feed and broadcasts the like state to registered listeners.
 * doFriendlyNeighborLike notifies listeners optimistically with the requested state before
 * posting. If the server reports failure or the request errors, it notifies again with the
 * opposite state to roll the UI back, then forwards the outcome to the optional callback.
 * Listeners live in a static copy-on-write list shared by all callers.
 */
package com.calvotix.ting.android.host.manager;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件通知管理类
 */
public class McFriendlyNeighborEventManager {
    /**
     * 更新动态喜欢点赞状态
     *
     * @param isLiked
     * @param feedId
     */
    private static void notifyFriendlyNeighborLikeChanged(boolean isLiked, long feedId) {
        // Listeners are called synchronously on the calling thread in registration order;
        // copy-on-write iteration lets a listener remove itself during its callback.
        McLogger.debugLog("McFriendlyNeighborEventManager==", "notify动态喜欢状态==" + "feedId=" + feedId + ",isLiked=" + isLiked);
        for (FriendlyNeighborLikeChangeListener listener : sListeners) {
            listener.onFriendlyNeighborLikeChanged(isLiked, feedId);
        }
    }


    /**
     * The static list holds strong references, so each listener stays registered until removed
     * explicitly.
     */
    private static List<FriendlyNeighborLikeChangeListener> sListeners = new CopyOnWriteArrayList<>();


    public static void addFriendlyNeighborLikeChangeListener(FriendlyNeighborLikeChangeListener listener) {
        // The contains check de-duplicates, so adding the same listener twice leaves a single
        // entry.
        if (!sListeners.contains(listener)) {
            McLogger.debugLog("McFriendlyNeighborEventManager==", "添加动态喜欢点赞监听=" + listener.getClass().getName());
            sListeners.add(listener);
        }
    }

    public static void removeFriendlyNeighborLikeChangeListener(FriendlyNeighborLikeChangeListener listener) {
        if (sListeners.contains(listener)) {
            McLogger.debugLog("McFriendlyNeighborEventManager==", "移除动态喜欢点赞监听==" + listener.getClass().getName());
            sListeners.remove(listener);
        }
    }

    public static void doFriendlyNeighborLike(long feedId, boolean doIsLike, IDataCallBack<Void> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", String.valueOf(feedId));
        // The like flag is sent as the string "true" or "false".
        params.put("praise", doIsLike + "");
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/discovery/v1/like";
        //先更新UI，请求失败时再恢复
        notifyFriendlyNeighborLikeChanged(doIsLike, feedId);
        CommonRequestM.basePostRequestParmasToJson(url, params, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse object) {
                // A null body or a ret other than 0 counts as failure. A null body reaches the
                // callback as code -1 with an empty message.
                if (object == null || object.getRet() != 0) {//请求失败，后台告诉我们失败了
                    notifyFriendlyNeighborLikeChanged(!doIsLike, feedId);
                    if (callBack != null) {
                        if (object == null) {
                            callBack.onError(-1, "");
                        } else {
                            callBack.onError(object.getRet(), object.getMsg());
                        }
                    }
                    return;
                }
                if (callBack != null) {
                    // Success carries no payload, so the callback receives null.
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String message) {
                // On transport errors a toast shows the message and code, then listeners are
                // rolled back to the previous state.
                CustomToast.showSuccessToast("请求失败：msg:" + message + ",code:" + code);
                notifyFriendlyNeighborLikeChanged(!doIsLike, feedId);
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        }, new CommonRequestM.IRequestCallBack<CommonResponse>() {
            @Override
            public CommonResponse success(String responseJson) throws Exception {
                // The raw JSON is parsed with Gson into a CommonResponse before onSuccess sees it.
                return new Gson().fromJson(responseJson, CommonResponse.class);
            }
        });
    }

    /**
     * 动态中，点赞监听
     */
    public interface FriendlyNeighborLikeChangeListener {
        void onFriendlyNeighborLikeChanged(boolean isLke, long feedId);
    }


}
