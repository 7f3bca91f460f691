/*
 * Subscribes the user to an album on behalf of a hybrid page. doAction reads "albumId" and, when
 * the container's fragment is a BaseFragment2, passes it to subscribe. subscribe builds an AlbumM
 * holding only that id and runs AlbumEventManage's collect action, which includes a login check.
 * The collect callback answers JavaScript with the resulting favourite state, or with a fail on
 * error. A host of any other type fails at once.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.ICollectWithFollowStatusCallback;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.album.AlbumCollectParam;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject param, final BaseJsSdkAction.AsyncCallback callback,
                         Component component, String jsBridgeUrl) {
        super.doAction(container, param, callback, component, jsBridgeUrl);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + param);
        if (ConstantsOpenSdk.isDebug){
            Logger.d("SubscribeAction", "doAction: "+param.toString());
        }
        // optLong yields 0 when "albumId" is missing or cannot be read as a number, and that 0 is
        // passed on as the album id.
        final long albumId = param.optLong("albumId");

        // instanceof is false for a null fragment too, which sends that case to the fail branch.
        if (container.getAttachFragment() instanceof BaseFragment2) {
            subscribe(albumId, (BaseFragment2) container.getAttachFragment(), callback);
        } else {
            callback.callback(NativeResponse.fail(-1L, "订阅失败"));
        }
    }

    private void subscribe(final long albumId, BaseFragment2 baseFragment, final BaseJsSdkAction.AsyncCallback callback) {
        AlbumM albumM = new AlbumM();
        albumM.setId(albumId);
        // The album carries only its id. The other constructor arguments are the same fixed values
        // on every call from this action.
        AlbumCollectParam albumCollectParam = new AlbumCollectParam("podcast", 50020, 16, 8, albumM, true);
        AlbumEventManage.doCollectActionV3WithLoginCheckDeferredAction(albumCollectParam, baseFragment, new ICollectWithFollowStatusCallback() {
            @Override
            public void onCollectSuccess(int collectId, boolean isCollected) {
                // The response body is built as JSON text. For example, isCollected true gives
                // {"ret":0, "data":{"isFavorite":true}}, which is parsed and sent with code 0.
                String str = "{\"ret\":0, \"data\":{\"isFavorite\":" + isCollected + "}}";
                try {
                    callback.callback(NativeResponse.success(0L, new JSONObject(str)));
                } catch (JSONException e) {

                }
            }

            @Override
            public void followDialogAction(int i) {

            }

            @Override
            public void onError() {
                callback.callback(NativeResponse.fail(-1L, "订阅失败"));
            }
        }, "");
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

}
