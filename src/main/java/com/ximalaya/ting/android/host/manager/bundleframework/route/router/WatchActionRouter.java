package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the watch bundle's actions in a private HashMap filled through addWatchAction. Unlike the
 * other routers, every getter returns the stored IAction with no cast, so callers cast it
 * themselves.
 */
public class WatchActionRouter implements IActionRouter {
    private Map<String,IAction> mActionMap;

    public WatchActionRouter() {
        mActionMap = new HashMap<>();
    }

    /**
     * The getters read only the keys "fragment_action", "funtion_action" and "activity_action".
     */
    public void addWatchAction(String actionType, IAction action) {
        mActionMap.put(actionType,action);
    }

    @Override
    public IAction getFragmentAction() {
        // Returns null until the key is added.
        return mActionMap.get("fragment_action");
    }

    @Override
    public IAction getFunctionAction() {
        return mActionMap.get("funtion_action");
    }

    @Override
    public IAction getActivityAction() {
        return  mActionMap.get("activity_action");
    }



}
