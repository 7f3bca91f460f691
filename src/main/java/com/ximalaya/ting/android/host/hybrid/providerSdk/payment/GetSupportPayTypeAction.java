/*
 * Answers the page's query for supported payment types by calling getSupportPayType from
 * ThirdPayAction with the container's activity. Unlike its neighbours, it overrides the doAction
 * overload that takes an IJsSdkContainer and no Component.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.payment;

import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * 支持的充值类型
 */
public class GetSupportPayTypeAction extends ThirdPayAction {

    @Override
    public void doAction(IJsSdkContainer jsSdkContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, String oldUrl) {
        super.doAction(jsSdkContainer, jsonObject, callback, oldUrl);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        getSupportPayType(jsSdkContainer.getActivityContext(), callback);

    }
}
