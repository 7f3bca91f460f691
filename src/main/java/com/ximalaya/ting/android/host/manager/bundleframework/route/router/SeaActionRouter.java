/*
 * Keeps one bundle's actions in a HashMap keyed by type string. addAction stores an action, and
 * each getter reads a fixed key ("fragment_action", "funtion_action" or "activity_action") and
 * casts the result to the matching sea action interface.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.sea.ISeaActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.sea.ISeaFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.sea.ISeaFunctionAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 场景化操作路由
 */
public class SeaActionRouter implements IActionRouter {
    public Map<String, IAction> sActionMap;
    public SeaActionRouter() {
        sActionMap = new HashMap<>();

    }

    /**
     * A second put under the same type replaces the first. A getter returns null until its key has
     * been added.
     */
    public void addAction(String type, IAction iAction) {
        sActionMap.put(type, iAction);
    }

    @Override
    public ISeaFragmentAction getFragmentAction() {
        // The cast throws ClassCastException if the action stored under this key does not
        // implement ISeaFragmentAction.
        return (ISeaFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public ISeaFunctionAction getFunctionAction() {
        return (ISeaFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public ISeaActivityAction getActivityAction() {
        return (ISeaActivityAction) sActionMap.get("activity_action");
    }
}
