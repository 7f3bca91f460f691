/*
 * Conch room queries: whether a uid is on a seat, and a calling check that takes an
 * ILiveFunctionAction callback.
 */
package com.ximalaya.ting.android.live.host.liverouter.conch;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;

public interface IConchFunctionAction {

    //是否在麦上
    boolean isUserOnSeat(long uid);

    //开启多人通话，并执行callback
    boolean checkOpenCalling(Context context, ILiveFunctionAction.IActionCallback callback);
}
