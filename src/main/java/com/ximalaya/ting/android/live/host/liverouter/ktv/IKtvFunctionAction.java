/*
 * KTV calling check: it takes a context and an ILiveFunctionAction callback and returns a boolean.
 */
package com.ximalaya.ting.android.live.host.liverouter.ktv;

import android.content.Context;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;

public interface IKtvFunctionAction {

    //开启多人通话，并执行callback
    boolean checkOpenCalling(Context context, ILiveFunctionAction.IActionCallback callback);
}
