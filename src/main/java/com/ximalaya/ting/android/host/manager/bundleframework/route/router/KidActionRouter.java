package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.kid.IKidActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.kid.IKidFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.kid.IKidFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class KidActionRouter implements IActionRouter {
    /**
     * Stores actions by type, and each getter reads a fixed key and casts the action to the
     * matching kid interface.
     */
    public Map<String, IAction> mActionMap = new HashMap<>();

    public void addAction(String type, IAction action) {
        // A later action for the same type replaces the earlier one.
        mActionMap.put(type, action);
    }

    @Override
    public IKidFragmentAction getFragmentAction() {
        // Null when missing, and a ClassCastException for an entry of the wrong type.
        return (IKidFragmentAction) mActionMap.get("fragment_action");
    }

    @Override
    public IKidFunctionAction getFunctionAction() {
        // The key funtion_action must be matched exactly when registering.
        return (IKidFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public IKidActivityAction getActivityAction() {
        return (IKidActivityAction) mActionMap.get("activity_action");
    }
}
