package com.ximalaya.ting.android.live.host.liverouter.hall;

import android.content.Context;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;

/**
 * IActionCallback here is imported from the com.calvotix package, not com.ximalaya.
 */
public interface IEntHallFunctionAction {

    //开启多人通话，并执行callback
    boolean checkOpenCalling(Context context, ILiveFunctionAction.IActionCallback callback);
}
