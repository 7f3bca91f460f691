package com.ximalaya.ting.android.hybridview.provider.ui;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;

import org.json.JSONObject;

/**
 * Base of the actions that change the container's own UI (title bar, menus): they need a live
 * page, so a call from a page that is gone answers "fail" without running.
 */
public abstract class HybridBaseUIAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject args, AsyncCallback callback,
                         Component comp, String scheme) {
        super.doAction(container, args, callback, comp, scheme);
    }

    /** @return false (and answers the page) when the container cannot show UI any more */
    protected boolean checkUiAvailable(IHybridContainer container, AsyncCallback callback) {
        if (container == null || !container.checkLifecycle()) {
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1L, "page is gone"));
            }
            return false;
        }
        return true;
    }
}
