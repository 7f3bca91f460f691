/*
 * Answers a JS-SDK call that asks for a preloaded request's result. It reads the target URL and an
 * accepted age in seconds from the call's JSON, then asks the shared PreRequestManager for the
 * stored result of that URL. Success or failure from the manager goes back to the page through the
 * async callback. If the hosting fragment is a NativeHybridFragment, it is also flagged so the
 * page controls refresh after login. When the JSON is null, or the container is not an
 * IWebContainer, this method makes no callback at all.
 */
package com.ximalaya.ting.android.host.fragment.web.prerequest;

import com.ximalaya.prerequest.IRequestResult;
import com.ximalaya.prerequest.IWebContainer;
import com.ximalaya.prerequest.PreResponse;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class PreRequestAction extends BaseAction {

    @Override
    public void doAction(final IHybridContainer container, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String func) {
        super.doAction(container, jsonObject, callback, component, func);
        if(jsonObject == null) {
            return;
        }

        if(container.getAttachFragment() instanceof NativeHybridFragment) {
            ((NativeHybridFragment)(container.getAttachFragment())).setH5controlLoginRefresh(true);
        }

        String url = jsonObject.optString("url");

        // The age is given in seconds, defaulting to 10, and is passed on in milliseconds, so the
        // default becomes 10 * 1000 = 10000 ms.
        int bearableExpires = jsonObject.optInt("bearableExpires", 10);
        if(container instanceof IWebContainer) {
            PreRequestInstance.getPreRequestManagerInstance().getPreLoadResult((IWebContainer)container, url, bearableExpires * 1000, new IRequestResult() {
                @Override
                public void onSuccess(PreResponse preResponse) {
                    // A null callback simply drops the result; the same holds for errors below.
                    if(callback != null) {
                        callback.callback(NativeResponse.success(preResponse.getResult()));
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if(callback != null) {
                        callback.callback(NativeResponse.fail(code, msg));
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

}
