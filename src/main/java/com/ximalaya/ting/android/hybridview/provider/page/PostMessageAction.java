package com.ximalaya.ting.android.hybridview.provider.page;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;

import org.json.JSONObject;

/**
 * Hands the call's arguments (as JSON text) to the container, which passes them back to the
 * page that opened this one when it closes.
 */
public class PostMessageAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject args, AsyncCallback callback,
                         Component comp, String scheme) {
        super.doAction(container, args, callback, comp, scheme);
        if (container == null) {
            callback.callback(NativeResponse.fail(-1L, "page is gone"));
            return;
        }
        container.postMessage(args == null ? "{}" : args.toString());
        callback.callback(NativeResponse.success());
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
