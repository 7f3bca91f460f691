/*
 * Closes the hybrid container when the page asks, without sending any response through the
 * callback.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;

import org.json.JSONObject;

public class CloseAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        // Runs after the base doAction, and no response follows, so the caller is never notified
        // of the close.
        hybridContainer.close();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
