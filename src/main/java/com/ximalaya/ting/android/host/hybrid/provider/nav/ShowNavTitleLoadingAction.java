/*
 * Shows the title bar progress bar and sets it to the request's "progress" value. Success is
 * answered in every case, including a null container, title view or bar.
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
 * Shows the title bar progress bar with the given progress.
 */
@Deprecated
public class ShowNavTitleLoadingAction extends BaseAction{

	
	@Override
	public void doAction(IHybridContainer hybridContainer, JSONObject args,
			AsyncCallback callback, Component comp, String scheme) {
		super.doAction(hybridContainer, args, callback, comp, scheme);
		// A missing or non-numeric "progress" gives 0. ProgressBar clamps the value to its range,
		// so 150 with a max of 100 shows full.
		int progress = args.optInt("progress", 0);
		if(hybridContainer != null){
			TitleViewInterface titleBarView = hybridContainer.getTitleView();
			if(titleBarView != null){
				ProgressBar progressBar = titleBarView.getProgressBar();
				if(progressBar != null){
					// Made visible on every call, so the bar reappears after a hideNavTitleLoading
					// request set it to GONE.
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				}
			} 
		}
		callback.callback(NativeResponse.success());
	}

	@Override
	public boolean needStatRunloop() {
		return false;
	}
	
}
