/*
 * Declares a smart-device routing action that resolves an Activity class from an integer id.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.smartdevice;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISmartDeviceActivityAction extends IAction {

	/**
	 * Callers must handle BundleException, which the signature allows when the id cannot be
	 * resolved.
	 */
	Class getActivityClassByAid(int activityId) throws BundleException;
}
