/*
 * Handles the open-play-list JS call by sending an in-process local broadcast with the action
 * action_play_page_open_play_list. The callback is answered, with a failure, only when the
 * container has no activity context.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.playpge;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class OpenPlayListAction extends BaseJsSdkAction {


	public static final String TAG = "OpenPlayListAction";
	private SoftReference<WebView> mWebViewReference = null;

	@Override
	public void doAction(IJsSdkContainer hybridContainer, JSONObject args, AsyncCallback callback, String callbackName) {
		super.doAction(hybridContainer, args, callback, callbackName);
		McLogger.debugLog("mcJssdk调用=", this.getClass().getName()+":"+args);
		Logger.d(TAG, "action: OpenPlayListAction");
		// The context check comes before the broadcast, so a container without an activity sends
		// nothing.
		if (hybridContainer.getActivityContext() == null) {
			callback.callback(NativeResponse.fail());
			return;
		}
		Intent i = new Intent();
		i.setAction("action_play_page_open_play_list");
		// The broadcast manager is obtained from the application context, so the send itself does
		// not depend on the container's activity.
		LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(i);
	}
}
