/*
 * Keeps the my-listen module's actions in a string-keyed map and hands them out as typed fragment,
 * function and activity actions. The module stores them with addAction, and the getters then look
 * up fixed keys. A lookup before registration returns null, so callers need to handle that case.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mylisten.IMyListenActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mylisten.IMyListenFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mylisten.IMyListenFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class MyListenActionRouter implements IActionRouter {

    /**
     * Built in the constructor, so it is never null unless outside code reassigns this public
     * field.
     */
    public Map<String, IAction> mActionMap;

    public MyListenActionRouter() {
        mActionMap = new HashMap<>();
    }

    public void addAction(String key, IAction action){
        // The last action put under a given key is the one the getters return.
        mActionMap.put(key, action);
    }

    @Override
    public IMyListenFragmentAction getFragmentAction() {
        return (IMyListenFragmentAction) mActionMap.get("fragment_action");
    }

    @Override
    public IMyListenFunctionAction getFunctionAction() {
        // The lookup uses the literal key "funtion_action". An action registered under a different
        // string is stored but never returned by this getter.
        return (IMyListenFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public IMyListenActivityAction getActivityAction() {
        // A missing entry returns null, and a wrong subtype makes the cast throw
        // ClassCastException.
        return (IMyListenActivityAction) mActionMap.get("activity_action");
    }
}
