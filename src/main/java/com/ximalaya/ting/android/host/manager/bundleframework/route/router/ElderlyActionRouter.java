/*
 * Holds actions by type in one map, and each getter reads a fixed key and casts the action to the
 * matching elderly interface.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.elderly.IElderlyActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.elderly.IElderlyFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.elderly.IElderlyFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class ElderlyActionRouter implements IActionRouter {
    public Map<String, IAction> mActionMap = new HashMap<>();

    public void addAction(String type, IAction action) {
        // A second action for the same type replaces the first.
        mActionMap.put(type, action);
    }

    @Override
    public IElderlyFragmentAction getFragmentAction() {
        // Null when nothing was added for fragment_action, and ClassCastException when the stored
        // action has another type.
        return (IElderlyFragmentAction) mActionMap.get("fragment_action");
    }

    @Override
    public IElderlyFunctionAction getFunctionAction() {
        // Lookup uses the exact string funtion_action.
        return (IElderlyFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public IElderlyActivityAction getActivityAction() {
        // Null until an action is added under activity_action.
        return (IElderlyActivityAction) mActionMap.get("activity_action");
    }
}
