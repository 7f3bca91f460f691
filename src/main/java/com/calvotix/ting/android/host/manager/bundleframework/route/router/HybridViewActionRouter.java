/*
 * Keeps one lazily created router whose map links string keys to hybrid-view actions.
 * addHybridViewAction stores actions, and the getters look up the fragment and function actions by
 * key and cast them to their hybrid interfaces. A getter returns null when nothing was stored
 * under its key, and the activity getter always returns null.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.router;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.hybrid.IHybridFunctionAction;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.hybrid.IHybridViewFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.util.HashMap;
import java.util.Map;

public class HybridViewActionRouter implements IActionRouter {

    private  static volatile HybridViewActionRouter singleton;

    public Map<String, IAction> sActionMap = new HashMap<>();

    private HybridViewActionRouter() {
    }
    public static HybridViewActionRouter getInstance() {
        if (singleton == null) {
            synchronized (HybridViewActionRouter.class) {
                // Checked again under the class lock so that two threads which both saw null on
                // the first check create only one router.
                if (singleton == null) {
                    singleton = new HybridViewActionRouter();
                }
            }
        }
        return singleton;
    }
    public void addHybridViewAction(String key, IAction iAction){
        sActionMap.put(key,iAction);
    }

    @Override
    public IHybridViewFragmentAction getFragmentAction() {
        return (IHybridViewFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public IHybridFunctionAction getFunctionAction() {
        return (IHybridFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public IAction getActivityAction() {
        return null;
    }
}
