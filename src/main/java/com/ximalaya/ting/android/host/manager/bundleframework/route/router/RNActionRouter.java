/*
 * Holds React Native actions in a public HashMap keyed by string and returns them cast to the RN
 * fragment, function and activity router types. Actions are added with addAction, and the getters
 * look up fixed keys. A getter returns null when its key has no entry.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.reactnative.IRNActivityRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.reactnative.IRNFragmentRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.reactnative.IRNFunctionRouter;

import java.util.HashMap;

public class RNActionRouter implements IActionRouter {

    public HashMap<String, IAction> actionMap = new HashMap<>();

    @Override
    public IRNFragmentRouter getFragmentAction() {
        // If the entry under "fragment_action" does not implement IRNFragmentRouter, this cast
        // throws ClassCastException.
        return (IRNFragmentRouter) actionMap.get("fragment_action");
    }

    @Override
    public IRNFunctionRouter getFunctionAction() {
        // The lookup uses the literal key "funtion_action", so addAction has to be called with
        // that exact string.
        return (IRNFunctionRouter) actionMap.get("funtion_action");
    }

    @Override
    public IRNActivityRouter getActivityAction() {
        return (IRNActivityRouter) actionMap.get("activity_action");
    }

    public void addAction(String key, IAction action) {
        // A repeated key replaces the earlier action rather than adding a second one.
        actionMap.put(key, action);
    }
}
