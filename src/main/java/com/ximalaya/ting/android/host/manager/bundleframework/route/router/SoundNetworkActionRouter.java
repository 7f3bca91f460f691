/*
 * Maps action type strings to the sound-network bundle's actions. addASoundNetworkAction stores
 * into a public HashMap, and the getters read the fixed keys and cast to the sound-network action
 * interfaces.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.soundnetwork.ISoundNetworkActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.soundnetwork.ISoundNetworkFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.soundnetwork.ISoundNetworkFunctionAction;

import java.util.HashMap;
import java.util.Map;

public class SoundNetworkActionRouter implements IActionRouter {
    /**
     * Public, so code outside the class can also change the map; the getters see whatever it holds
     * at call time.
     */
    public Map<String, IAction> sActionMap;
    public SoundNetworkActionRouter() {
        sActionMap = new HashMap<>();

    }

    /**
     * A second action under the same type replaces the first.
     */
    public void addASoundNetworkAction(String type,IAction iAction) {
        sActionMap.put(type, iAction);
    }

    @Override
    public ISoundNetworkFragmentAction getFragmentAction() {
        // Returns null when the key is absent. It throws ClassCastException if the stored action
        // is not an ISoundNetworkFragmentAction.
        return (ISoundNetworkFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public ISoundNetworkFunctionAction getFunctionAction() {
        // The registered key must be "funtion_action" exactly for this lookup to find it.
        return (ISoundNetworkFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public ISoundNetworkActivityAction getActivityAction() {
        return (ISoundNetworkActivityAction) sActionMap.get("activity_action");
    }
}
