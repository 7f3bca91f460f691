/*
 * Declares a routing action through which the host exposes an Activity class for React Native
 * debug screens.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.reactnative;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IRNActivityRouter extends IAction {
	/**
	 * 供Debug跳转到宿主指定的Activity
	 */
	Class getDebugActivity();
}
