/*
 * Declares the routed action for Ali authorization: two init variants, a start call that takes an
 * auth string, a context and an IAliAuthCallback for the result, and a query of init state.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.mainsupport;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IMainSupportFunctionAction extends IAction {

    void initAliAuth(Context context);

    void initAliAuthAvoidRepeat(Context context);

    void startAliAuth(String authInfo, Context context, IAliAuthCallback auditResultCallback);

    boolean hasInitAliAuth();

}
