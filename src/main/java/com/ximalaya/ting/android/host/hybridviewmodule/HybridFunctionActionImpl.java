/*
 * Hybrid function route that forwards a component debug request to HybridAPI.debugComponent, but
 * only when both the component id and the message id are non-empty.
 */
package com.ximalaya.ting.android.host.hybridviewmodule;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.hybrid.IHybridFunctionAction;
import com.ximalaya.ting.android.hybridview.HybridAPI;

public class HybridFunctionActionImpl implements IHybridFunctionAction {

    @Override
    public void toDebugComponent(String compId, String msgId) {
        if(!TextUtils.isEmpty(compId) && !TextUtils.isEmpty(msgId)) {
            HybridAPI.debugComponent(compId, msgId);
        }
    }

}
