/*
 * Maps string keys to the main module's actions and returns them cast to main fragment, function
 * and activity action types. Callers fill the map with addMainAction before using the getters. An
 * unregistered key yields null.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class MainActionRouter implements IActionRouter {

    /**
     * This map is public, so entries can also be changed without going through addMainAction. Keys
     * are compared with String.equals.
     */
    public Map<String, IAction> sActionMap = new HashMap<>(); ;

    public void addMainAction(String key, IAction action){
        sActionMap.put(key, action);
    }

    @Override
    public IMainFragmentAction getFragmentAction() {
        // An entry of the wrong IAction subtype under "fragment_action" makes this cast throw
        // ClassCastException.
        return (IMainFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public IMainFunctionAction getFunctionAction() {
        // The lookup key is the literal "funtion_action", and an action added under any other
        // spelling is never returned here.
        return (IMainFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public IMainActivityAction getActivityAction() {
        return (IMainActivityAction) sActionMap.get("activity_action");
    }
}
