/*
 * Stores this module's actions in a map keyed by string and returns them as typed interfaces.
 * Callers first register actions with addWeikeAction. Each getter then looks up a fixed key and
 * casts the result, so it returns null until something is stored under that key.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.weike.IWeikeActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.weike.IWeikeFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.weike.IWeikeFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class WeikeActionRouter implements IActionRouter {
    public Map<String, IAction> sActionMap = new HashMap<>();
    public void addWeikeAction(String key,IAction action) {
        sActionMap.put(key,action);
    }
    public IWeikeFragmentAction getFragmentAction() {
        return (IWeikeFragmentAction) sActionMap.get("fragment_action");
    }

    public IWeikeFunctionAction getFunctionAction() {
        // This getter looks up the key spelled "funtion_action", so an action must be registered
        // under exactly that string for it to be found.
        return (IWeikeFunctionAction) sActionMap.get("funtion_action");
    }

    public IWeikeActivityAction getActivityAction() {
        return (IWeikeActivityAction) sActionMap.get("activity_action");
    }

}
