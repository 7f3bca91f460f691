/*
 * Holds the loan module's actions in a public map but exposes only the function action. The
 * fragment and activity getters return null whatever the map holds.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.loan.ILoanFunctionRouter;

import java.util.HashMap;

public class LoanActionRouter implements IActionRouter {

    public HashMap<String, IAction> actionMap = new HashMap<>();

    @Override
    public IAction getFragmentAction() {
        return null;
    }

    @Override
    public ILoanFunctionRouter getFunctionAction() {
        // Reads only the "funtion_action" entry and casts it to ILoanFunctionRouter. If nothing is
        // stored under that key, it returns null.
        return (ILoanFunctionRouter) actionMap.get("funtion_action");
    }

    @Override
    public IAction getActivityAction() {
        return null;
    }

    public void addAction(String key, IAction action) {
        // An action added under "fragment_action" or "activity_action" is stored, but no getter in
        // this class reads it back.
        actionMap.put(key, action);
    }
}
