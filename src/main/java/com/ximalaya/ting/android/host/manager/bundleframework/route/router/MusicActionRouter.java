/*
 * Collects the music module's actions in a string-keyed map and returns them cast to the music
 * fragment, function and activity action types. Actions are stored through addAction and fetched
 * by the three getters. A getter returns null until an action sits under its key.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.music.IMusicActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.music.IMusicFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.music.IMusicFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class MusicActionRouter implements IActionRouter {

    /**
     * Set in the constructor, so it is non-null from the start. Being public, it can also be
     * replaced or edited from outside, which changes what the getters return.
     */
    public Map<String, IAction> mActionMap;

    public MusicActionRouter() {
        mActionMap = new HashMap<>();
    }

    public void addAction(String key, IAction action){
        // A later call with the same key overwrites the earlier action.
        mActionMap.put(key, action);
    }

    @Override
    public IMusicFragmentAction getFragmentAction() {
        return (IMusicFragmentAction) mActionMap.get("fragment_action");
    }

    @Override
    public IMusicFunctionAction getFunctionAction() {
        // The lookup uses the literal key "funtion_action", which the registering code must match
        // exactly.
        return (IMusicFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public IMusicActivityAction getActivityAction() {
        return (IMusicActivityAction) mActionMap.get("activity_action");
    }
}
