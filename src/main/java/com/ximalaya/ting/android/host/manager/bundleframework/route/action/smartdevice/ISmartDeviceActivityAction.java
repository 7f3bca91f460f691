/*
 * Declares a lookup, extending IAction, that returns the Activity class for an integer activity id
 * in the smart-device area; the lookup is declared to throw BundleException when it fails.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.smartdevice;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISmartDeviceActivityAction extends IAction {

    //获取智能设备 ActivityClass
    Class getActivityClassByAid(int aid) throws BundleException;
}
