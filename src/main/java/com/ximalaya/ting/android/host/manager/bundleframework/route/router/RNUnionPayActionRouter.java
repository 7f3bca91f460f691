/*
 * Stores UnionPay-related React Native actions by key but returns only the function action. The
 * fragment and activity getters return null regardless of what has been added.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.rnunionpay.IRNUnionPayFunctionRouter;

import java.util.HashMap;

public class RNUnionPayActionRouter implements IActionRouter {

    public HashMap<String, IAction> actionMap = new HashMap<>();

    @Override
    public IAction getFragmentAction() {
        return null;
    }

    @Override
    public IRNUnionPayFunctionRouter getFunctionAction() {
        // Only the "funtion_action" entry is read, and it is cast to IRNUnionPayFunctionRouter.
        // The getter returns null until that key is stored.
        return (IRNUnionPayFunctionRouter) actionMap.get("funtion_action");
    }

    @Override
    public IAction getActivityAction() {
        return null;
    }

    public void addAction(String key, IAction action) {
        // Actions added under keys other than "funtion_action" stay in the map, but nothing here
        // reads them.
        actionMap.put(key, action);
    }
}
