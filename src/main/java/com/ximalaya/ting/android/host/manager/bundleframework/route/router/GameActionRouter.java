/*
 * Maps action types to plugin actions, and the three getters fetch fixed keys and cast them to the
 * game interfaces.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.game.IGameActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.game.IGameFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.game.IGameFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class GameActionRouter implements IActionRouter {
    public Map<String,IAction> mActionMap = new HashMap<>();

    public void addAction(String type,IAction action){
        // The same type added twice leaves only the later action.
        mActionMap.put(type,action);
    }
    @Override
    public IGameFragmentAction getFragmentAction() {
        // Null if nothing was registered under fragment_action, and ClassCastException if the
        // entry is of another type.
        return (IGameFragmentAction) mActionMap.get("fragment_action");
    }

    @Override
    public IGameFunctionAction getFunctionAction() {
        // Lookup requires the exact key funtion_action.
        return (IGameFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public IGameActivityAction getActivityAction() {
        return (IGameActivityAction) mActionMap.get("activity_action");
    }
}
