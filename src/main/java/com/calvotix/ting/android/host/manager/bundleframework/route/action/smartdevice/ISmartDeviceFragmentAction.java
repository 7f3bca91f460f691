/*
 * Declares a smart-device routing action that creates fragments from integer ids.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.smartdevice;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISmartDeviceFragmentAction extends IAction {

	/**
	 * Returns a new fragment for the given id and may throw BundleException, so callers must
	 * handle failure.
	 */
	BaseFragment newFragmentByFid(int fragmentId) throws BundleException;

}
