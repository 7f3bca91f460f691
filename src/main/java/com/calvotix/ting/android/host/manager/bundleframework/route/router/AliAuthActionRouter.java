/*
 * Holds one shared registry that maps string keys to actions. addAction fills it, and the
 * IActionRouter getters read from it. Only the function action is resolved: its getter looks up
 * the "funtion_action" key and casts the result. The activity and fragment getters return null.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.router;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.mainsupport.IMainSupportFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.util.HashMap;
import java.util.Map;

public class AliAuthActionRouter implements IActionRouter {


    public Map<String, IAction> mActionMap = new HashMap<>();

    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it on the unlocked first check.
     */
    private static volatile AliAuthActionRouter mInstance;

    private AliAuthActionRouter() {
    }

    public static AliAuthActionRouter getInstance() {

        if (mInstance == null) {

            synchronized (AliAuthActionRouter.class) {

                if (mInstance == null) {

                    mInstance = new AliAuthActionRouter();
                }
            }
        }

        return mInstance;
    }


    public void addAction(String key, IAction iAction) {
        mActionMap.put(key, iAction);
    }

    @Override
    public IMainSupportFunctionAction getFunctionAction() {
        return (IMainSupportFunctionAction) mActionMap.get("funtion_action");
    }

    @Override
    public IAction getActivityAction() {
        return null;
    }

    @Override
    public IAction getFragmentAction() {
        return null;
    }
}
