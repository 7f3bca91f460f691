/*
 * Stores actions under any names, and exposes the ones under fragment_action, funtion_action and
 * activity_action, cast to the chat-support interfaces; actions under other names stay in the map
 * but no getter reaches them.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chatsupport.IChatSupportActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chatsupport.IChatSupportFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chatsupport.IChatSupportFunctionAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Router的目的，是在宿主和插件之间的沟通的门
 * Action的目的，是在Router之上的再一层抽象类（对区分fragment的activity action function action）让代码更加的清晰
 */
public class ChatSupportActionRouter implements IActionRouter {

    public Map<String, IAction> sActionMap = new HashMap<>();

    public void addChatAction(String chatName, IAction chatAction) {
        // Overwrites any action already stored under chatName.
        sActionMap.put(chatName, chatAction);
    }

    @Override
    public IChatSupportFragmentAction getFragmentAction() {
        // The type is checked only here: an action of the wrong type under this key throws
        // ClassCastException at lookup, not when it is added.
        return (IChatSupportFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public IChatSupportFunctionAction getFunctionAction() {
        return (IChatSupportFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public IChatSupportActivityAction getActivityAction() {
        // Null when no action was added under activity_action.
        return (IChatSupportActivityAction) sActionMap.get("activity_action");
    }
}
