/*
 * Checks each page-opening call before a subclass runs: the lifecycle hook goes first, then a gone
 * page or a missing url answers fail with code -1, and only a call passing both checks reaches
 * toStartPage.
 */
package com.ximalaya.ting.android.hybridview.provider.page;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;

import org.json.JSONObject;

/**
 * Base of the actions that open a page: checks the page is alive and has a url, then hands on
 * to {@link #toStartPage}.
 */
public abstract class BaseStartPageAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject args, AsyncCallback callback,
                         Component comp, String scheme) {
        // Runs first so the action is tied to the container's lifecycle even when a check below
        // answers fail.
        super.doAction(container, args, callback, comp, scheme);
        if (container == null || !container.checkLifecycle()) {
            callback.callback(NativeResponse.fail(-1L, "page is gone"));
            return;
        }
        // optString with a default of "" turns a missing url key into an empty string, so that
        // case fails here too.
        if (args == null || args.optString("url", "").isEmpty()) {
            callback.callback(NativeResponse.fail(-1L, "url is empty"));
            return;
        }
        toStartPage(container, args, callback, comp, scheme);
    }

    protected abstract void toStartPage(IHybridContainer container, JSONObject args, AsyncCallback callback,
                                        Component component, String scheme);

    /**
     * The bridge does not time page-opening calls.
     */
    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
