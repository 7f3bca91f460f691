/*
 * Stores the live-support module's actions by string key and returns them cast to that module's
 * fragment, function and activity action types. Entries are added through addChatAction and read
 * back by the three getters. Each getter returns null until its key has been registered.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.livesupport.ILiveSupportActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.livesupport.ILiveSupportFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.livesupport.ILiveSupportFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class LiveSupportActionRouter implements IActionRouter {

    public Map<String, IAction> sActionMap = new HashMap<>(); ;

    public void addChatAction(String key, IAction action){
        // A repeated key overwrites the earlier action, so the last registration wins.
        sActionMap.put(key, action);
    }

    @Override
    public ILiveSupportFragmentAction getFragmentAction() {
        return (ILiveSupportFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public ILiveSupportFunctionAction getFunctionAction() {
        // The lookup uses the literal key "funtion_action", and the registering side must match it
        // character for character.
        return (ILiveSupportFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public ILiveSupportActivityAction getActivityAction() {
        // If the stored action does not implement ILiveSupportActivityAction, this cast throws
        // ClassCastException.
        return (ILiveSupportActivityAction) sActionMap.get("activity_action");
    }
}
