/*
 * Declares the payment routing contract for several payment channels. Each method starts a payment
 * from an Activity. Only some of them report back through IUPPayResult; bocPay and ccbPay take no
 * result callback, so this interface gives them no way to return an outcome.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.rnunionpay;

import android.app.Activity;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import org.json.JSONObject;

public interface IRNUnionPayFunctionRouter extends IAction {

    /**
     * onSuccess carries only a message, while onError carries an error code and a message.
     */
    interface IUPPayResult{
        public void onSuccess(String message);

        public void onError(String errorCode, String message);
    }

    /**
     * 银联pay
     * @param mode 05
     * @param RnodeURI 00
     */
    public void startPay(Activity activity, String tn, String mode, String RnodeURI, String appName, IUPPayResult payResult);

    /**
     * The merchant id and name are passed separately instead of inside one params string.
     */
    public void abcPay(Activity activity, String uri, String appName, String eCMMerchantId, String eCMMerchantName, IUPPayResult payResult);

    public void bocPay(Activity activity, String params);

    public void spdbPay(Activity activity, String params, IUPPayResult payResult);

    public void ccbSdkPay(Activity activity, String params, IUPPayResult payResult);

    public void ccbPay(Activity activity, String params);

    /**
     * Unlike the other channels, the parameters here come as a JSONObject rather than a string.
     */
    public void jdPay(Activity activity, JSONObject params, IUPPayResult payResult);

    /**
     * This entry takes only a user id, with no Activity and no result callback.
     */
    public void enterCcbSdkPlatform(long userId);

    public void enterCcbSdkPlatformForDebug(Activity activity);
}
