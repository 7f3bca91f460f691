/*
 * Accepts actions by type into a public map, but all three getters return null, so nothing added
 * is reached through the IActionRouter methods.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.util.HashMap;
import java.util.Map;

public class GameAdActionRouter implements IActionRouter {

    public Map<String,IAction> mActionMap = new HashMap<>();

    public void addAction(String type,IAction action){
        // A repeated type replaces the earlier action.
        mActionMap.put(type,action);
    }

    @Override
    public IAction getFragmentAction() {
        return null;
    }

    @Override
    public IAction getFunctionAction() {
        return null;
    }

    @Override
    public IAction getActivityAction() {
        return null;
    }
}
