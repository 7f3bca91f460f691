/*
 * Stores this module's actions in a map keyed by string and returns them as typed interfaces.
 * Callers register actions with addChatAction. Each getter then looks up a fixed key and casts the
 * result, so it returns null while nothing is stored under that key.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone.IZoneActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone.IZoneFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone.IZoneFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class ZoneActionRouter implements IActionRouter {
    public Map<String, IAction> sActionMap = new HashMap<>();
    public void addChatAction(String key,IAction action) {
        // This is a plain HashMap put, so a second add under the same key replaces the earlier
        // action.
        sActionMap.put(key,action);
    }
    public IZoneFragmentAction getFragmentAction() {
        return (IZoneFragmentAction) sActionMap.get("fragment_action");
    }

    public IZoneFunctionAction getFunctionAction() {
        return (IZoneFunctionAction) sActionMap.get("funtion_action");
    }

    public IZoneActivityAction getActivityAction() {
        return (IZoneActivityAction) sActionMap.get("activity_action");
    }

}
