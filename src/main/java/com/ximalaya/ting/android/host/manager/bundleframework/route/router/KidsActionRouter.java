/*
 * Stores actions by type, but only the activity getter reads the map; the fragment and function
 * getters return null.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.kids.IKidsActivityAction;

import java.util.HashMap;
import java.util.Map;

public class KidsActionRouter implements IActionRouter {
    public Map<String,IAction> mActionMap = new HashMap<>();

    public void addAction(String type,IAction action){
        // A repeated type replaces the earlier action.
        mActionMap.put(type,action);
    }
    @Override
    public IAction getFragmentAction() {
        return null;
    }

    @Override
    public IAction getFunctionAction() {
        return null;
    }

    @Override
    public IKidsActivityAction getActivityAction() {
        // Null until something is added under activity_action, and a ClassCastException if that
        // entry is not an IKidsActivityAction.
        return (IKidsActivityAction) mActionMap.get("activity_action");
    }
}
