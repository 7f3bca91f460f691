/*
 * Gson-mapped response from the recharge order call: a return code, a message and a list of
 * OrderData. It yields the first order's number, a Bundle of fixed arguments for the checkout
 * page, and checks on the code.
 */
package com.ximalaya.ting.android.main.model.pay;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 充值下单接口返回，用于打开RN收银台页面
 */
public class RechargeXiCurrencyRnOrder {

    public static final int CODE_WARN_MULTI_ACCOUNT = 1100;//多账号错误码

    @SerializedName("code")
    public int retCode;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<OrderData> data;

    public int getRetCode() {
        return retCode;
    }

    public String getUnifiedOrderNo() {
        // Returns null for a null or empty list or for a null first element, and it ignores later
        // elements.
        if (data == null || data.isEmpty()) {
            return null;
        }
        OrderData orderData = data.get(0);
        if (orderData == null) {
            return null;
        }
        return orderData.getOutOrderNo();
    }

    public Bundle buildRnPageArgument() {
        Bundle bundle = new Bundle();
        bundle.putString("bundle", "commonpayment");
        bundle.putString("pageName", "CheckoutCounter");
        bundle.putString("domain", "1");
        bundle.putString("context", "{\"sourceType\":\"native_RN\"}");
        // The order entry is added only when data is non-null, while the other four entries are
        // always set.
        if (data != null) {
            bundle.putString("order", data.toString());
        }
        return bundle;
    }

    public boolean isCode200() {
        return 200 == retCode;
    }

    public boolean isNeedCheckAdult() {
        // Both checks compare retCode with fixed sets of codes (1201 or 1205 here; 1202, 1203,
        // 1206 or 1207 below), and a code that is in neither set and is not 200 matches none of
        // the checks.
        return 1201 == retCode || 1205 == retCode;
    }

    public boolean isCheckedNotAdult() {
        return 1202 == retCode || 1203 == retCode
                || 1206 == retCode || 1207 == retCode;
    }
}
