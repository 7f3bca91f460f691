/*
 * Handles a page's request by telling the container its component page has loaded and hiding the
 * container's tip view; this method does not call the callback itself.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class HideLoadingAction extends BaseAction {

	@Override
	public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
		super.doAction(container, params, callback, component, url);
		container.onCompPageLoaded();
        container.getTipView().hide();
	}

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
