/*
 * Collects payment helpers for hybrid pages around one activity, which appPay, getSupportPayType
 * and payFinished all use. appPay passes an order string to PayActionHelper and turns the
 * PayResult into a NativeResponse for the page. getSupportPayType builds a JSON string of the
 * available payment options. payFinished closes the page and notifies the listener set through
 * setPayFinishedListener. The static getSignature needs only a logged-in user.
 */
package com.ximalaya.ting.android.host.hybrid.provider.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.pay.PayActionHelper;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.calvotix.ting.android.host.util.constant.AppConfigConstants;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;

import java.util.Map;

import org.json.JSONException;

/**
 * 支付基础类，集成支付通用功能，统一管理；
 */
public class BasePayAction {
    private Activity mActivity;
    /**
     * Held until removePayFinishedListener clears it; payFinished only ever calls its onSuccess.
     */
    private PayFinishedListener payFinishedListener;
    public static final int PAY_WAY_ALI = 1;
    public static final int PAY_WAY_WECHAT = 2;

    public BasePayAction (Activity activity) {
        mActivity = activity;
    }

    /**
     * An empty order string does nothing and sends no callback. The attached fragment is cast to
     * BaseFragment, so the container must attach one.
     */
    public void appPay(String orderString, IHybridContainer hybridContainer, BaseJsSdkAction.AsyncCallback callback) throws JSONException {
        if(!TextUtils.isEmpty(orderString)) {
            PayActionHelper payActionHelper = new PayActionHelper(mActivity, (BaseFragment) hybridContainer.getAttachFragment());
            payActionHelper.appPay(orderString, new IPayAction.PayCallBack() {
                @Override
                public void onPayResult(PayResult result) {
                    if(result != null) {
                        // Only retCode 0 counts as success. Any other code is reported as -1,
                        // keeping the result's error message when it has one. A null result gives
                        // "支付异常".
                        if(result.retCode == 0) { 
                            callback.callback(new NativeResponse(result.retCode, StringUtil.isEmpty(result.errorMsg) ? "支付成功" : result.errorMsg));
                        } else {
                            callback.callback(new NativeResponse(-1L, StringUtil.isEmpty(result.errorMsg) ? "支付失败" : result.errorMsg));
                        }
                    } else {
                        callback.callback(new NativeResponse(-1L, "支付异常"));
                    }
                }
            });
        }
    }

    /**
     * 获取当前设备支持的支付方式接口
     *
     */
    public String getSupportPayType(){
        // wxpay becomes true only when the router supplies a pay manager and its "WxPay" action
        // reports support; alipay is always true. Without that manager, the string reads
        // {"wxpay":false, "wxid": "…", "alipay": true}.
        boolean isInstalledAppForPlats = false;
        IThirdPayManager thirdPayManager = RouterServiceManager.getInstance().getService(IThirdPayManager.class);
        IPayAction WxPayAction = thirdPayManager == null ? null
                    : thirdPayManager.getPayActionForType(mActivity, "WxPay");
        if(WxPayAction != null && WxPayAction.isSupported()) {
            isInstalledAppForPlats = true;
        }
        String str = "{\"wxpay\":" + isInstalledAppForPlats + ", \"wxid\": " + "\"" + AppConfigConstants.WEIXIN_APP_ID_FOR_PAY + "\"" + ", \"alipay\": " + true + "}";
        return str;
    }

    /**
     * 支付完成后，关闭当前页面
     *
     */
    public void payFinished(String orderInfo) {
        if(mActivity != null) {
            // The close runs on the UI thread: a MainActivity goes back one step, and any other
            // activity is finished. The listener below is called without waiting for this
            // runnable.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mActivity instanceof MainActivity) {
                        mActivity.onBackPressed();
                    } else {
                        mActivity.finish();
                    }
                }
            });
        }

        if(payFinishedListener != null) {
            payFinishedListener.onSuccess();
        }
    }

    public void setPayFinishedListener(PayFinishedListener payFinishedListener) {
        this.payFinishedListener = payFinishedListener;
    }

    public void removePayFinishedListener() {
        this.payFinishedListener = null;
    }

    public static String getSignature(Context context, Map<String, String> params) {
        // Returns null unless a context is given and the current user exists with a uid above 0.
        if(context == null || UserInfoMannage.getInstance().getUser() == null
                || UserInfoMannage.getInstance().getUser().getUid() <= 0)
            return null;
        String signatureStr = EncryptProxy.getPaySignature(params);
        return signatureStr;
    }

    /**
     * 支付结束的回调
     */
    public interface PayFinishedListener {
        void onSuccess();
        void onFailure();
    }
}
