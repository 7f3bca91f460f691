/*
 * Hides the title bar's progress bar for a "hideNavTitleLoading" request. Success is always
 * reported, even when the title view or its progress bar is absent and nothing changes.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav;

import android.view.View;
import android.widget.ProgressBar;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;

import org.json.JSONObject;

/**
 * define "hideNavTitleLoading"
 * 
 */
public class HideNavTitleLoadingAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        TitleViewInterface titleBarView = hybridContainer.getTitleView();
        // Both the title view and its progress bar may be null; each is checked so the request
        // still succeeds with no bar to hide.
        if (titleBarView != null) {
            ProgressBar progressBar = titleBarView.getProgressBar();
            if (progressBar != null) {
                // GONE also removes the bar from layout, so it stays hidden until the show-loading
                // action makes it visible again.
                progressBar.setVisibility(View.GONE);
            }
        }
        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
