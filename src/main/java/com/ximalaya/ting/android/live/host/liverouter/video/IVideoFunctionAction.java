/*
 * Contract for the video module's calling check: it takes a Context and a callback and reports in
 * its boolean whether the setting is open.
 */
package com.ximalaya.ting.android.live.host.liverouter.video;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;

public interface IVideoFunctionAction {
    /**
     * 判断进行检查是否打开通话设置
     * @return 是否有打开设置
     */
    boolean checkOpenCalling(Context context, ILiveFunctionAction.IActionCallback callback);
}
