/*
 * Receives the WeChat SDK's response after a payment and turns it into a PayResult for the rest of
 * the app. Both onCreate and onNewIntent hand the incoming intent to the API, which calls onResp.
 * onResp maps the error code to a result code and message and ends the WeChat log held by
 * PayActionManager. It then passes the result to the callback that WxPayAction registered with
 * ThirdPayManager, unregisters that callback, and finishes the activity.
 */
package com.ximalaya.ting.android.pay.wxpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.pay.log.PayActionLog;
import com.ximalaya.ting.android.pay.log.PayActionManager;
import com.ximalaya.ting.android.pay.log.PayConstants;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;

public class XMWXPayEntryActivity extends FragmentActivity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Uses the same app id that WxPayAction used to send the request.
        api = WXAPIFactory.createWXAPI(this, WXPayConstants.WEIXIN_APP_ID_FOR_PAY);
        //注入activity通信
        api.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest response when the activity instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        McLogger.debugLog("充值流程:微信onResp--");
        if (baseResp instanceof PayResp) {
            PayResp payResponse = (PayResp) baseResp;
            String extData = payResponse.extData;
        }
        String errorMsg;
        int code;
        // 5: WeChat pay response type
        if (baseResp.getType() == 5) {
            // Example: ERR_OK gives 0, user cancel gives -2, ERR_COMM gives -1, a send failure
            // gives -3 and unsupported gives -5; any other code gives -1. The values 0, -2 and -1
            // match AliPayAction's RESULT_ constants.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                errorMsg = "微信支付成功";
                code = 0;
            }else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                errorMsg = "微信支付已取消";
                code = -2;
            }else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                errorMsg = "微信支付时遇到错误";
                code = -1;
            }else if (baseResp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                errorMsg = "微信支付请求发送失败";
                code = -3;
            }else if (baseResp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                errorMsg = "微信支付未支持";
                code = -5;
            }else {
                errorMsg = "微信支付失败";
                code = -1;
            }
        }else {
            // Responses that are not payment responses are reported as a generic failure and still
            // reach the callback.
            errorMsg = "微信支付失败";
            code = -1;
        }
        PayResult payResult = new PayResult();
        payResult.retCode = code;
        payResult.errorMsg = errorMsg;
        payResult.payType = "WxPay";
        PayActionLog curPayActionLog = PayActionManager.getInstance().getCurPayActionLog();
        // Only a log typed TYPE_WX_PAY is ended and cleared, so another channel's log is left in
        // place.
        if (curPayActionLog != null && curPayActionLog.getType() == PayConstants.TYPE_WX_PAY) {
            curPayActionLog.endPay(payResult);
            PayActionManager.getInstance().setCurPayActionLog(null);
        }
        IThirdPayManager thirdPayManager =
                RouterServiceManager.getInstance().getService(IThirdPayManager.class);
        if (thirdPayManager != null) {
            IPayAction.PayCallBack registerPayCallBack = thirdPayManager.getRegisterPayCallBack();
            if (registerPayCallBack != null) {
                // The callback is removed after one delivery, so a repeated response reaches no
                // callback.
                registerPayCallBack.onPayResult(payResult);
                thirdPayManager.unRegisterPayCallBack(registerPayCallBack);
            }
        }
        // Closed after every response, whatever its outcome.
        finish();
    }
}
