/*
 * Holds the video bundle's actions, but only the function action is ever read. addAction can store
 * any key, yet the fragment and activity getters always return null.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IVideoFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class VideoActionRouter implements IActionRouter {
    public  Map<String,IAction> mActionMap;

    /**
     * Entries under keys other than "funtion_action" are stored but never returned by this class's
     * getters.
     */
    public void addAction(String actionType, IAction action) {
        mActionMap.put(actionType,action);
    }

    public VideoActionRouter() {
        mActionMap = new HashMap<>();
    }

    @Override
    public IAction getFragmentAction() {
        return null;
    }

    @Override
    public IVideoFunctionAction getFunctionAction() {
        // Returns null until "funtion_action" is added. It throws ClassCastException if the stored
        // action is not an IVideoFunctionAction.
        return (IVideoFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public IAction getActivityAction() {
        return null;
    }
}
