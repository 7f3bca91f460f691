/*
 * Keeps actions by name, and the fragment and function getters cast the entries under
 * fragment_action and funtion_action, while the activity getter returns null whatever was added.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.hybrid.IHybridFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.hybrid.IHybridViewFragmentAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Router的目的，是在宿主和插件之间的沟通的门
 * Action的目的，是在Router之上的再一层抽象类（对区分fragment的activity action function action）让代码更加的清晰
 */
public class HybridViewActionRouter implements IActionRouter {

    public Map<String,IAction> sActionMap = new HashMap<>();

    public void addHybridViewAction(String hybridViewName, IAction hybridViewAction) {
        // Registering the same name again overwrites the earlier action.
        sActionMap.put(hybridViewName, hybridViewAction);
    }

    @Override
    public IHybridViewFragmentAction getFragmentAction() {
        // Null when nothing was added under fragment_action, and ClassCastException if the entry
        // is not an IHybridViewFragmentAction.
        return (IHybridViewFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public IHybridFunctionAction getFunctionAction() {
        // The name must be exactly funtion_action to be found here.
        return (IHybridFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public IAction getActivityAction() {
        return null;
    }

}
