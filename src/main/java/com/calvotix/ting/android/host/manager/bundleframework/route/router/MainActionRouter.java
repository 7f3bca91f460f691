/*
 * Narrows the return types of the inherited router's getters to the main-module action interfaces,
 * reading each action from the inherited sActionMap by its fixed key and casting it.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.router;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainActivityAction;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;

/**
 * @describe 分包支持返回对应的Fragment
 */
public class MainActionRouter extends com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter {


    @Override
    public IMainFragmentAction getFragmentAction() {
        return (IMainFragmentAction) sActionMap.get("fragment_action");
    }
    @Override
    public IMainFunctionAction getFunctionAction() {
        // Returns null when nothing is stored under "funtion_action", and throws
        // ClassCastException when the stored action has another type.
        return (IMainFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public IMainActivityAction getActivityAction() {
        return (IMainActivityAction) sActionMap.get("activity_action");
    }


}
