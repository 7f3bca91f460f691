/*
 * Maps string keys to the record module's actions and returns them as typed fragment, function and
 * activity actions. Actions are stored with addRecordAction, and each getter reads one fixed key.
 * A getter returns null until that key has an entry.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.record.IRecordActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.record.IRecordFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.record.IRecordFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class RecordActionRouter implements IActionRouter {

    /**
     * The field is public, so outside code can add or remove entries directly, which changes what
     * the getters return.
     */
    public Map<String, IAction> sActionMap = new HashMap<>(); ;

    public void addRecordAction(String key, IAction action){
        // A second registration under an existing key overwrites the first.
        sActionMap.put(key, action);
    }

    @Override
    public IRecordFragmentAction getFragmentAction() {
        return (IRecordFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public IRecordFunctionAction getFunctionAction() {
        // The lookup uses the literal key "funtion_action", and any other spelling at registration
        // leaves this getter returning null.
        return (IRecordFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public IRecordActivityAction getActivityAction() {
        // The cast throws ClassCastException if the entry is not an IRecordActivityAction. A
        // missing key returns null.
        return (IRecordActivityAction) sActionMap.get("activity_action");
    }
}
