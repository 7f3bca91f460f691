/*
 * Holds actions added by type and hands out the three stored under fragment_action, funtion_action
 * and activity_action, each cast to the matching discover interface.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.discover.IDiscoverActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.discover.IDiscoverFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.discover.IDiscoverFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class DiscoverActionRouter implements IActionRouter {
    public Map<String, IAction> mActionMap = new HashMap<>();

    public void addAction(String type, IAction action) {
        // Putting the same type twice keeps only the later action.
        mActionMap.put(type, action);
    }

    @Override
    public IDiscoverFragmentAction getFragmentAction() {
        // A missing key gives null, and a wrong type gives ClassCastException here rather than in
        // addAction.
        return (IDiscoverFragmentAction) mActionMap.get("fragment_action");
    }

    @Override
    public IDiscoverFunctionAction getFunctionAction() {
        // The type passed to addAction must be spelled funtion_action to be found.
        return (IDiscoverFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public IDiscoverActivityAction getActivityAction() {
        return (IDiscoverActivityAction) mActionMap.get("activity_action");
    }
}
