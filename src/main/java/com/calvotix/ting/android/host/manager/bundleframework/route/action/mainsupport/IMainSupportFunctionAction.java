/*
 * Declares two setup calls, a start call that reports to an IAliAuthCallback, and a boolean setup
 * query; it extends IAction.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.mainsupport;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IMainSupportFunctionAction extends IAction{
    void initAliAuthAvoidRepeat(Context context);
    void initAliAuth(Context context);
    void startAliAuth(String authParam, final Context context, final IAliAuthCallback callback);

    boolean hasInitAliAuth();
}
