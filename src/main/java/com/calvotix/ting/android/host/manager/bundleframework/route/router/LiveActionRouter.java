/*
 * Serves as the one shared router for live actions. addLiveAction stores an action under a key,
 * and each of the three getters reads its fixed key ("fragment_action", "funtion_action" or
 * "activity_action") and casts the result to the matching live interface. A getter returns null
 * until addLiveAction has run with its key.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.router;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveActivityAction;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFragmentAction;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.util.HashMap;
import java.util.Map;

public class LiveActionRouter implements IActionRouter {

    private  static volatile LiveActionRouter singleton;

    public Map<String,IAction> sActionMap=new HashMap<>();

    private LiveActionRouter(){
    }
    public static LiveActionRouter getInstanse(){
        if (singleton == null) {
            synchronized (LiveActionRouter.class) {
                if (singleton == null) {
                    singleton = new LiveActionRouter();
                }
            }
        }
        return singleton;
    }
    /**
     * A later call with the same key replaces the earlier action. A getter's cast throws
     * ClassCastException if the stored action doesn't implement the interface that getter returns.
     */
    public void addLiveAction(String key, IAction iAction){
        sActionMap.put(key,iAction);
    }

    @Override
    public ILiveFragmentAction getFragmentAction() {
        return (ILiveFragmentAction) sActionMap.get("fragment_action");
    }

    @Override
    public ILiveFunctionAction getFunctionAction() {
        return (ILiveFunctionAction) sActionMap.get("funtion_action");
    }

    @Override
    public ILiveActivityAction getActivityAction() {
        return (ILiveActivityAction) sActionMap.get("activity_action");
    }
}
