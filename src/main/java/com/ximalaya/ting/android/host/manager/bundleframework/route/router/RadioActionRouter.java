/*
 * Keeps the radio module's actions in a string-keyed map and returns them cast to the radio
 * fragment, function and activity action types. Callers register through addRadioAction before any
 * getter can return non-null.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.radio.IRadioActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.radio.IRadioFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.radio.IRadioFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class RadioActionRouter implements IActionRouter {

    /**
     * This public map can be modified without addRadioAction, and the getters reflect any such
     * change.
     */
    public Map<String, IAction> sActionMap = new HashMap<>(); ;

    public void addRadioAction(String key, IAction action){
        // Putting the same key again replaces the stored action.
        sActionMap.put(key, action);
    }

    @Override
    public IRadioFragmentAction getFragmentAction() {
        return (IRadioFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public IRadioFunctionAction getFunctionAction() {
        // The lookup uses the literal key "funtion_action", so registration must use that exact
        // string or this returns null.
        return (IRadioFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public IRadioActivityAction getActivityAction() {
        // A stored action that does not implement IRadioActivityAction makes this cast throw
        // ClassCastException.
        return (IRadioActivityAction) sActionMap.get("activity_action");
    }
}
