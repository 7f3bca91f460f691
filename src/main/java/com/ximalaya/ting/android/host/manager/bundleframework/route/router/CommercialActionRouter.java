/*
 * Maps business names to plugin actions, and the three getters pull fixed keys from the same map
 * and cast them to commercial interfaces; a getter called before its action is registered returns
 * null.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.commercial.ICommercialActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.commercial.ICommercialFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.commercial.ICommercialFunctionAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Router的目的，是在宿主和插件之间的沟通的门
 * Action的目的，是在Router之上的再一层抽象类（对区分fragment的activity action function action）让代码更加的清晰
 */
public class CommercialActionRouter implements IActionRouter {

    public Map<String,IAction> sActionMap = new HashMap<>();

    public void addBusinessAction(String businessName, IAction businessAction) {
        // A repeated name replaces the earlier action.
        sActionMap.put(businessName, businessAction);
    }

    @Override
    public ICommercialFragmentAction getFragmentAction() {
        // Throws ClassCastException if the action under fragment_action is not an
        // ICommercialFragmentAction.
        return (ICommercialFragmentAction) sActionMap.get("fragment_action");
    }
    @Override
    public ICommercialFunctionAction getFunctionAction() {
        // funtion_action is matched exactly, including its spelling.
        return (ICommercialFunctionAction) sActionMap.get("funtion_action");
    }
    @Override
    public ICommercialActivityAction getActivityAction() {
        // Null until an action is added under activity_action.
        return (ICommercialActivityAction) sActionMap.get("activity_action");
    }

}
