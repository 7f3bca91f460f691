/*
 * Maps action type strings to the smart-device bundle's actions. addSmartDeviceAction fills the
 * private HashMap, and the three getters read their fixed keys and cast to the smart-device action
 * interfaces.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.smartdevice.ISmartDeviceActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.smartdevice.ISmartDeviceFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.smartdevice.ISmartDeviceFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class SmartDeviceActionRouter implements IActionRouter {
    /**
     * Only addSmartDeviceAction writes to it. A repeated actionType replaces the earlier action.
     */
    private Map<String, IAction> mActionMap;

    public SmartDeviceActionRouter() {
        mActionMap = new HashMap<>();
    }

    public void addSmartDeviceAction(String actionType,IAction iAction){
        mActionMap.put(actionType,iAction);
    }

    @Override
    public ISmartDeviceFragmentAction getFragmentAction() {
        // Returns null until "fragment_action" is added. A stored action of the wrong interface
        // throws ClassCastException here.
        return (ISmartDeviceFragmentAction) mActionMap.get("fragment_action");
    }

    @Override
    public ISmartDeviceFunctionAction getFunctionAction() {
        // The key must be spelled "funtion_action" when registering, matching this lookup exactly.
        return (ISmartDeviceFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public ISmartDeviceActivityAction getActivityAction() {
        // Same null-until-added and cast rule as the other getters, for "activity_action".
        return (ISmartDeviceActivityAction) mActionMap.get("activity_action");
    }


}
