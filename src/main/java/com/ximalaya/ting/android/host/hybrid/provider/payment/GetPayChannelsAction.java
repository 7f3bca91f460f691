/*
 * Answers a hybrid page's request for usable payment channels with a JSON array. "wxpay" comes
 * first when the WX app is installed and reports a supported API level at or above the fixed
 * minimum; "alipay" and "xmpay" always follow. For example, with the app missing, the page gets
 * ["alipay","xmpay"].
 */
package com.ximalaya.ting.android.host.hybrid.provider.payment;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calvotix.ting.android.host.util.constant.AppConfigConstants;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取当前设备支持的支付方式
 */
public class GetPayChannelsAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(hybridContainer, jsonObject, callback, component, functionName);
        NativeResponse response = NativeResponse.success(getSupportPayType(hybridContainer));
        callback.callback(response);
    }

    /**
     * 获取当前设备支持的支付方式
     */
    private JSONArray getSupportPayType(IHybridContainer hybridContainer){
        List<String> payMethods = new ArrayList<>();
        // The API object is created from the attached fragment's activity context, so the
        // container must have an attached fragment with an activity when this runs.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(hybridContainer.getAttachFragment().getActivity().getApplicationContext(), AppConfigConstants.WEIXIN_APP_ID, false);
        boolean isSupportWxPay = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 0x22000001;
        if (isSupportWxPay) {
            payMethods.add("wxpay");
        }
        // These two entries are added unconditionally, so the array is never empty.
        payMethods.add("alipay");
        payMethods.add("xmpay");

        return new JSONArray(payMethods);
    }
}
