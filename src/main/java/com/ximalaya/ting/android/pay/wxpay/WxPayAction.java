/*
 * Starts a WeChat payment by handing a signed PayReq to the WeChat app through the open SDK; the
 * outcome does not come back to this class. Before sending, pay puts the caller's callback in
 * ThirdPayManager's single slot. It also publishes a started PayActionLog through
 * PayActionManager. XMWXPayEntryActivity later ends that log and calls the callback when WeChat
 * responds. isSupported lets callers check the app and its API level before paying.
 */
package com.ximalaya.ting.android.pay.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.pay.log.PayActionLog;
import com.ximalaya.ting.android.pay.log.PayActionManager;
import com.ximalaya.ting.android.pay.log.PayConstants;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;

public class WxPayAction implements IPayAction<WxPayRequest> {

    private IWXAPI api;

    private PayActionLog mPayActionLog;

    public WxPayAction(Activity activity) {
        // Bound to the app id in WXPayConstants; the activity is used only to create the API.
        api = WXAPIFactory.createWXAPI(activity, WXPayConstants.WEIXIN_APP_ID_FOR_PAY, false);
    }

    private void wxPay(WxPayRequest wxPayRequest) {
        PayReq request = new PayReq();
        request.appId = wxPayRequest.getAppid();
        request.partnerId = wxPayRequest.getPartnerid();
        request.prepayId = wxPayRequest.getPrepayid();
        request.nonceStr = wxPayRequest.getNoncestr();
        request.timeStamp = wxPayRequest.getTimestamp();
        request.packageValue = wxPayRequest.getPackageValue();
        request.sign = wxPayRequest.getSign();
        // Fields are copied unchanged from the request. sendReq only dispatches to WeChat, so no
        // result exists when pay returns.
        api.sendReq(request);
    }

    @Override
    public void pay(WxPayRequest request, PayCallBack callBack) {
        // A new log on each call, so a retried payment replaces the log held in PayActionManager.
        mPayActionLog = new PayActionLog(PayConstants.TYPE_WX_PAY);
        if(request != null && request instanceof  WxPayRequest){
            IThirdPayManager thirdPayManager =
                    RouterServiceManager.getInstance().getService(IThirdPayManager.class);
            if (thirdPayManager != null) {
                // Registered before sending, so the callback is in place when the result activity
                // looks it up.
                thirdPayManager.registerPayCallBack(callBack);
            }
            mPayActionLog.startPay();
            PayActionManager.getInstance().setCurPayActionLog(mPayActionLog);
            wxPay(request);
        } else {
            if (callBack != null) {
                PayResult payResult = new PayResult();
                payResult.retCode = -1;
                payResult.errorMsg = "微信支付IPayRequest必须是WxPayRequest";
                callBack.onPayResult(payResult);
                // Reached only with a non-null callback; a null request without a callback returns
                // with no result and no log.
                mPayActionLog.endPay(payResult);
            }
        }
    }

    @Override
    public boolean isSupported() {
        // True only when the WeChat app is installed and reports an API level of at least the
        // SDK's PAY_SUPPORTED_SDK_INT.
        if (api != null && api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            return true;
        }
        return false;
    }
}
