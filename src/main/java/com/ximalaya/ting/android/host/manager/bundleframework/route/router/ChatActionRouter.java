/*
 * A plugin fills this router through addChatAction, and the host reads the actions back by three
 * fixed keys, with each getter casting the stored IAction to the chat interface.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat.IChatActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat.IChatFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat.IChatFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class ChatActionRouter implements IActionRouter {

    public Map<String, IAction> sActionMap = new HashMap<>();

    public void addChatAction(String chatName, IAction chatAction) {
        // Registering again under the same name overwrites the earlier action.
        sActionMap.put(chatName, chatAction);
    }

    @Override
    public IChatFragmentAction getFragmentAction() {
        // Returns null when nothing was added under fragment_action.
        return (IChatFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public IChatFunctionAction getFunctionAction() {
        // The lookup key is spelled funtion_action, so the registering side must use the same
        // spelling.
        return (IChatFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public IChatActivityAction getActivityAction() {
        return (IChatActivityAction) sActionMap.get("activity_action");
    }

}
