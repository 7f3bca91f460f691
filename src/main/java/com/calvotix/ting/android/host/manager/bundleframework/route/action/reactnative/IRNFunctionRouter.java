/*
 * Declares the routing action for React Native functions: opening RN pages or a KTV room, passing
 * on new intents and alarms, and exposing the RN fragment class.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * 对RN相关操作的接口
 */
public interface IRNFunctionRouter extends IAction {

	boolean startRNPage(Activity activity, Bundle params);

	boolean startKtvRoom(Activity activity);

	void onNewIntent(Activity activity, Intent intent);
	
	void onReceiveAlarm(Context context, Intent intent);

	/**
	 * Overload of the alarm callback that takes the alarm data as a string instead of the received
	 * Intent.
	 */
	void onReceiveAlarm(Context context, String alarmData);
	
	Class<? extends BaseFragment2> getRNFragmentClazz();
}
