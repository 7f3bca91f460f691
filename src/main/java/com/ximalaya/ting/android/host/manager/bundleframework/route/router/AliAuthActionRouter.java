/*
 * Keeps plugin actions in a string-keyed map; only the function getter reads it, and the activity
 * and fragment getters return null whatever was added.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mainsupport.IMainSupportFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class AliAuthActionRouter implements IActionRouter {

    public Map<String, IAction> mActionMap = new HashMap<>();

    public void addAction(String funcName, IAction action) {
        // A second add under the same name replaces the first.
        mActionMap.put(funcName, action);
    }

    @Override
    public IMainSupportFunctionAction getFunctionAction() {
        // The key must be exactly funtion_action, and an action of another type stored there
        // throws ClassCastException on this call.
        return (IMainSupportFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public IAction getActivityAction() {
        return null;
    }

    @Override
    public IAction getFragmentAction() {
        return null;
    }

}
