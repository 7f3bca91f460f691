/*
 * Registers the login module's actions by string key in a private map and returns them as login
 * fragment, function or activity actions. Because the map is private, addLoginAction is the only
 * way to fill it. Each getter returns null until the matching key has been added.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.login.ILoginActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.login.ILoginFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.login.ILoginFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class LoginActionRouter implements IActionRouter {

    /**
     * Created in the constructor, so it is never null by the time addLoginAction or a getter runs.
     */
    private Map<String, IAction> mActionMap;

    public LoginActionRouter() {
        mActionMap = new HashMap<>();
    }

    public void addLoginAction(String key, IAction action){
        // Adding a key that is already present replaces the stored action. Storing null makes the
        // matching getter return null.
        mActionMap.put(key, action);
    }

    @Override
    public ILoginFragmentAction getFragmentAction() {
        return (ILoginFragmentAction) mActionMap.get("fragment_action");
    }

    @Override
    public ILoginFunctionAction getFunctionAction() {
        // The lookup uses the literal key "funtion_action", so the login module has to register
        // under exactly that string.
        return (ILoginFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public ILoginActivityAction getActivityAction() {
        return (ILoginActivityAction) mActionMap.get("activity_action");
    }
}
