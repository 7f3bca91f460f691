/*
 * Collects actions by type through addAction, and the getters return the ones under
 * fragment_action, funtion_action and activity_action, cast to the feed interfaces.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IFeedActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IFeedFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IFeedFunctionAction;

import java.util.HashMap;

public class FeedActionRouter implements IActionRouter {

    public HashMap<String, IAction> actionMap = new HashMap<>();

    @Override
    public IFeedFragmentAction getFragmentAction() {
        // A missing entry returns null, and an entry of another type throws ClassCastException.
        return (IFeedFragmentAction) actionMap.get("fragment_action");
    }

    @Override
    public IFeedFunctionAction getFunctionAction() {
        // The key is spelled funtion_action, and registration has to match it exactly.
        return (IFeedFunctionAction) actionMap.get("funtion_action");
    }

    @Override
    public IFeedActivityAction getActivityAction() {
        return (IFeedActivityAction) actionMap.get("activity_action");
    }

    public void addAction(String type, IAction action) {
        // A repeated type overwrites the earlier action.
        actionMap.put(type, action);
    }
}
