/*
 * Maps action type strings to the VIP bundle's actions. addVipAction stores into a public HashMap,
 * and the three getters read fixed keys and cast to the VIP action interfaces.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.vip.IVipActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.vip.IVipFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.vip.IVipFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class VipActionRouter implements IActionRouter {
    public Map<String, IAction> sActionMap;

    public VipActionRouter() {
        sActionMap = new HashMap<>();
    }

    /**
     * A repeated actionType overwrites the earlier action.
     */
    public void addVipAction(String actionType, IAction iAction) {
        sActionMap.put(actionType, iAction);
    }


    @Override
    public IVipFragmentAction getFragmentAction() {
        // Returns null when "fragment_action" is missing. It throws ClassCastException if the
        // stored action is not an IVipFragmentAction.
        return (IVipFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public IVipFunctionAction getFunctionAction() {
        // The key has to be registered as "funtion_action" for this lookup to find it.
        return (IVipFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public IVipActivityAction getActivityAction() {
        return (IVipActivityAction) sActionMap.get("activity_action");
    }


}
