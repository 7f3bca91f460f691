/*
 * Keeps the live module's actions in a string-keyed map and returns them cast to the live
 * fragment, function and activity action types. Actions go in through addLiveAction and come out
 * through the three getters. A getter returns null until something has been stored under its key.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.ILiveActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.ILiveFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class LiveActionRouter implements IActionRouter {

    /**
     * Because this field is public and mutable, callers can also read or replace entries directly.
     * A second put with the same key replaces the first action.
     */
    public Map<String, IAction> sActionMap = new HashMap<>(); ;

    public void addLiveAction(String key, IAction action){
        sActionMap.put(key, action);
    }

    @Override
    public ILiveFragmentAction getFragmentAction() {
        // A missing key gives null, and the cast passes null through. A stored action that does
        // not implement ILiveFragmentAction makes the cast throw ClassCastException.
        return (ILiveFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public ILiveFunctionAction getFunctionAction() {
        // The lookup uses the literal key "funtion_action", so registration has to use that exact
        // string.
        return (ILiveFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public ILiveActivityAction getActivityAction() {
        return (ILiveActivityAction) sActionMap.get("activity_action");
    }
}
