/*
 * Connects a web page's payment requests to the native payment layer and reports each outcome to a
 * named JavaScript callback. xmPay first calls xmPayForQuora, which fetches the balance difference
 * and parses the encoded order. It then shows an H5 pay dialog whose pay action signs and submits
 * the order. The submit result opens a success or failure dialog and goes back to the page as
 * URL-encoded JSON. appPay, autoRenew and autoRenewWeChat pass their data to the parent fragment's
 * pay action. Across calls the module keeps the current pay dialog, a PayManager callback made on
 * first use and two reusable result dialogs; destroy releases the dialog and removes the callback.
 */
package com.ximalaya.ting.android.host.fragment.web.js;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.WebPayCallbackImpl;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.pay.PayActionHelper;
import com.ximalaya.ting.android.host.manager.pay.PayManager;
import com.ximalaya.ting.android.host.manager.pay.PaySignatureUtil;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSPayModule extends JSBaseModule {
    /**
     * The H5 pay dialog most recently created by xmPay. The guard in xmPay reads it, both branches
     * of the pay callback dismiss it, and destroy clears it.
     */
    private BaseDialogFragment dialog;
    public JSPayModule(Context context, IWebFragment.IJSInterface jsInterface) {
        super(context, jsInterface);
    }

    /**
     * Fetches the account balance difference, parses the URL-encoded order info and hands
     * the pay action, order description, price and difference to {@code callBack}.
     */
    public static void xmPayForQuora(final Context context, final String info, final IDataCallBack<Map<String, Object>> callBack, final IDataCallBack<JSONObject> payCallback) {
        Map<String, String> params = new HashMap<>();
        // The params map is sent empty. Order parsing happens only inside onSuccess, so the
        // balance response always comes before any result reaches callBack.
        CommonRequestM.getDifference(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                double difference = 0;
                if (!TextUtils.isEmpty(result)) {
                    // An empty or null result leaves the difference at 0; for example, "12.5"
                    // becomes 12.5.
                    difference = Double.valueOf(result);
                }
                // The balance is always requested first; empty info then ends in callBack.onError.
                if (TextUtils.isEmpty(info)) {
                    if (callBack != null) {
                        callBack.onError(-1, "参数错误");
                    }
                    return;
                }
                try {
                    // info holds URL-encoded JSON, and its "body" field is URL-encoded JSON as
                    // well. It is decoded twice: once for the outer object and once for the body,
                    // which supplies "orderDesc" as the dialog subject.
                    JSONObject jsonObject = new JSONObject(URLDecoder.decode(info, "UTF-8"));
                    String body = jsonObject.optString("body");
                    JSONObject bodyJson = new JSONObject(URLDecoder.decode(body, "utf-8"));
                    String subject = bodyJson.optString("orderDesc");
                    double price = jsonObject.optDouble("total_amount");
                    // optDouble yields NaN when "total_amount" is absent or not numeric; that and
                    // a price of zero or less end here in callBack.onError, without a dialog.
                    if (Double.isNaN(price) || price <= 0) {
                        if (callBack != null) {
                            callBack.onError(-1, "参数错误");
                        }
                        return;
                    }
                    final JSONObject object = jsonObject;
                    // The pay step is built now but runs only when the dialog invokes it. It
                    // captures the parsed order object and payCallback, so the dialog needs no
                    // order data of its own.
                    IPayInH5 payInternal = new IPayInH5() {
                        @Override
                        public void pay(DialogFragment dialog) {
                            // Thirteen order fields are copied by name. optString puts "" for any
                            // field that is missing, so the map always has all thirteen keys.
                            Map<String, String> map = new HashMap<>();
                            map.put("service", object.optString("service"));
                            map.put("channel_type_id", object.optString("channel_type_id"));
                            map.put("partner_id", object.optString("partner_id"));
                            map.put("input_charset", object.optString("input_charset"));
                            map.put("sign_type", object.optString("sign_type"));
                            map.put("sign", object.optString("sign"));
                            map.put("notify_url", object.optString("notify_url"));
                            map.put("merchant_order_no", object.optString("merchant_order_no"));
                            map.put("subject", object.optString("subject"));
                            map.put("body", object.optString("body"));
                            map.put("total_amount", object.optString("total_amount"));
                            map.put("payee_user_id", object.optString("payee_user_id"));
                            map.put("business_type_id", object.optString("business_type_id"));
                            // The signature is computed before "signature" is added to the map, so
                            // the signature is not part of its own input.
                            String signature = PaySignatureUtil.getSignature(context, map);
                            map.put("signature", signature);

                            CommonRequestM.xiPay(map, new IDataCallBack<JSONObject>() {
                                @Override
                                public void onSuccess(JSONObject data) {
                                    if (payCallback != null) {
                                        payCallback.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    if (payCallback != null) {
                                        payCallback.onError(code, message);
                                    }
                                }
                            });
                        }
                    };
                    // price and difference are autoboxed to Double here. That is why the
                    // instanceof Double checks in xmPay succeed for both.
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("callback", payInternal);
                    resultMap.put("info", subject);
                    resultMap.put("price", price);
                    resultMap.put("difference", difference);

                    if (callBack != null) {
                        callBack.onSuccess(resultMap);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });


    }

    @Override
    public void destroy() {
        // Clears the dialog and unregisters the web pay callback before the base class tears down,
        // so PayManager no longer holds this module's callback once the page is gone.
        if (dialog != null) {
            dialog.clear();
        }
        if(mWebPayCallbackImpl != null){
            PayManager.getInstance().removePayCallback(mWebPayCallbackImpl);
        }
        super.destroy();
    }

    public String getSupportPayType() {
        // Returns the pay-type string from PayActionHelper for the current activity unchanged, and
        // logs it.
        String result = PayActionHelper.getSupportPayType(mActivity);
        Logger.log("getSupportPayType=" + result);
        return result;
    }

    /**
     * orderInfo arrives URL-encoded and is decoded once before it is passed to the parent
     * fragment's pay action. The page always gets JSON with "ret" and "msg".
     */
    public void appPay(final String callback, String orderInfo) {
        try {
            orderInfo = URLDecoder.decode(orderInfo, "utf-8");
            mParentFragment.getPayAction().appPay(orderInfo, new IPayAction.PayCallBack() {
                @Override public void onPayResult(PayResult payResult) {
                    String msg = "支付异常";
                    int ret = -1;
                    if (payResult != null) {
                        // Only retCode 0 gives ret 0. A null result, or a failure without an
                        // errorMsg, keeps ret -1 with the default message. A failure with an
                        // errorMsg sends that text as msg.
                        if (payResult.retCode == 0) {
                            ret = 0;
                            msg = "支付成功";
                        } else if (!TextUtils.isEmpty(payResult.errorMsg)) {
                            msg = payResult.errorMsg;
                        }
                    }

                    JSONObject jsResult = new JSONObject();
                    try {
                        jsResult.put("ret", ret);
                        jsResult.put("msg", msg);
                        doJsCallback(jsResult.toString(), callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The callback name is stored on the parent fragment after the payment starts. The
            // result listener above has already captured callback directly.
            mParentFragment.setCallbackName(callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * msg is passed through to payFinishedInternal, which leaves the page the same way whether or
     * not msg is given.
     */
    public void payFinished(String msg) {
        payFinishedInternal(msg);
    }

    public void payFinished() {
        payFinishedInternal(null);
    }

    public void autoRenew(final String callback, String mProductId) {
        // The page gets a reply only when retCode is below zero. In that case the error is also
        // sent to the crash reporter, and the raw errorMsg goes to the callback without JSON
        // wrapping. Other results send nothing to the page.
        mParentFragment.getPayAction().autoRenewAlipay(true, mProductId, new IPayAction.PayCallBack() {
            @Override public void onPayResult(PayResult payResult) {
                if (payResult != null) {
                    if (payResult.retCode < 0) {
                        Exception exception = new Exception("签约自动续费(支付宝)ERROR：" + payResult.errorMsg);
                        CrashReport.postCatchedException(exception);
                        doJsCallback(payResult.errorMsg, callback);
                    }
                }
            }
        });
    }

    public void autoRenewWeChat(final String callback, String quickId) {
        // Same flow as autoRenew, but it signs through the WeChat action using quickId. Again only
        // retCode below zero reaches the page.
        mParentFragment.getPayAction().autoRenewWechat(true, quickId, new IPayAction.PayCallBack() {
            @Override public void onPayResult(PayResult payResult) {
                if (payResult != null) {
                    if (payResult.retCode < 0) {
                        Exception exception = new Exception("签约自动续费(微信)ERROR：" + payResult.errorMsg);
                        CrashReport.postCatchedException(exception);
                        doJsCallback(payResult.errorMsg, callback);
                    }
                }
            }
        });
    }

    private void payFinishedInternal(String msg) {
        if (mActivity != null) {
            // Posted to the UI thread because back navigation and finish() must run there. Inside
            // MainActivity a back press pops the web page; any other host activity is finished.
            mActivity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (mActivity instanceof MainActivity) {
                        mActivity.onBackPressed();
                    } else {
                        mActivity.finish();
                    }
                }
            });
        }
    }

    public void xmPay(final String callback, String info) {
        // While the previous pay dialog is still held by the fragment manager, the whole call is
        // ignored. The callback name then stays as the earlier request set it.
        if (dialog != null && mParentFragment.getFragmentManager().getFragments().contains(dialog)) return;
        mParentFragment.setCallbackName(callback);
        // This onError runs when xmPayForQuora rejects the input, for example when info is empty
        // or total_amount is 0. The page then gets ret -1 with a fixed message.
        xmPayForQuora(mContext, info, new IDataCallBack<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                // Each value from resultMap is type-checked before use. A missing or wrong-typed
                // entry falls back to null, "" or 0 instead of throwing.
                Object object = resultMap.get("callback");
                IPayInH5 callback = null;
                if (object != null && object instanceof IPayInH5) {
                    callback = (IPayInH5) object;
                }


                object = resultMap.get("info");
                String subject = "";
                if (object != null && object instanceof String) {
                    subject = (String) object;
                }

                object = resultMap.get("price");
                double price = 0;
                if (object != null && object instanceof Double) {
                    price = (double) object;
                }


                object = resultMap.get("difference");
                double difference = 0;
                if (object != null && object instanceof Double) {
                    difference = (double) object;
                }


                // A leftover dialog that is no longer visible is cleared and dropped before a new
                // one is made, so only one dialog is tracked at a time.
                if(null != JSPayModule.this.dialog && !JSPayModule.this.dialog.isVisible()){
                    JSPayModule.this.dialog.clear();
                    JSPayModule.this.dialog = null;
                }

                try {
                    JSPayModule.this.dialog = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newH5PayDialog(subject, price, difference, callback);
                    JSPayModule.this.dialog.show(mParentFragment.getFragmentManager(), JSPayModule.this.dialog.tag);
                    // The WebPayCallbackImpl is made once per module and reused on later calls. It
                    // is added to PayManager each time a dialog is shown, and destroy removes it.
                    if (mWebPayCallbackImpl == null) {
                        mWebPayCallbackImpl = new WebPayCallbackImpl(mParentFragment.getCurrentFragment());
                    }
                    PayManager.getInstance().addPayCallback(mWebPayCallbackImpl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", -1);
                    jsonObject.put("msg", "获取账户余额异常");
                    // The JSON is URL-encoded twice before it is handed to the page callback. The
                    // pay-result success path below does the same.
                    String value = URLEncoder.encode(URLEncoder.encode(jsonObject.toString(), "UTF-8"), "UTF-8");
                    doJsCallback(value,mParentFragment.getCallbackName());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                dialog.dismissAllowingStateLoss();
                String msg = "";
                int ret = -1;

                if (data != null) {
                    // optInt returns 0 when "ret" is absent, so a response without "ret" takes the
                    // success branch. It runs paySuccess on the fragment's quora callback, if one
                    // is set, and shows the success dialog.
                    ret = data.optInt("ret");
                    msg = data.optString("msg");
                    if (ret == 0) {
                        if (mParentFragment.getPayQuoraCallback() != null) {
                            mParentFragment.getPayQuoraCallback().paySuccess();
                        }
                        showPaySuccessDialog();
                    } else {
                        showPayFailedDialog();
                    }
                } else {
                    showPayFailedDialog();
                }

                try {
                    if (data == null) {
                        data = new JSONObject();
                        data.put("ret", -1);
                        data.put("msg", "支付异常");
                    }
                    // A failure that carries no message is given the default message before
                    // encoding. A null response is first replaced with ret -1 and that default.
                    if (ret != 0 && TextUtils.isEmpty(data.optString("msg"))) {
                        data.put("msg", "支付异常");
                    }
                    String value = URLEncoder.encode(URLEncoder.encode(data.toString(), "UTF-8"), "UTF-8");
                    doJsCallback(value,mParentFragment.getCallbackName());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                // On a request error the dialog is dismissed and the failure dialog is shown. The
                // page gets ret -1 with the server message, or a fixed fallback when the message
                // is empty. This path encodes the JSON once, not twice.
                dialog.dismissAllowingStateLoss();
                showPayFailedDialog();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("msg", TextUtils.isEmpty(message) ? "服务端异常" : message);
                    jsonObject.put("ret", -1);
                    String value = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                    doJsCallback(value,mParentFragment.getCallbackName());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A PayManager listener created the first time xmPay shows a dialog. It is tied to the
     * parent's current fragment at that moment.
     */
    private PayManager.PayCallback mWebPayCallbackImpl;

    /**
     * The pay step handed to the H5 pay dialog. The version built in xmPayForQuora signs the
     * order, submits it and forwards the reply to the pay-result callback.
     */
    public interface IPayInH5 {
        void pay(DialogFragment dialog);
    }

    private BaseDialogFragment mSingleTrackPaySuccess;
    private void showPaySuccessDialog() {
        // Both result dialogs are made once through the main action router and reused. The isAdded
        // and isVisible checks keep repeated results from stacking a second copy in the child
        // fragment manager.
        if (mSingleTrackPaySuccess == null) {
            try {
                mSingleTrackPaySuccess = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newPayResultSimpleDialog(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!mSingleTrackPaySuccess.isAdded() && !mSingleTrackPaySuccess.isVisible()) {
            mSingleTrackPaySuccess.show(mParentFragment.getChildFragmentManager(), mSingleTrackPaySuccess.tag);
        }
    }

    private BaseDialogFragment mSingleTrackPayFailed;
    /**
     * Works the same way as showPaySuccessDialog. It is called for a non-zero ret, a null response
     * and request errors.
     */
    private void showPayFailedDialog() {
        if (mSingleTrackPayFailed == null) {
            try {
                mSingleTrackPayFailed = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newPayResultSimpleDialog(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!mSingleTrackPayFailed.isAdded() && !mSingleTrackPayFailed.isVisible()) {
            mSingleTrackPayFailed.show(mParentFragment.getChildFragmentManager(), mSingleTrackPayFailed.tag);
        }
    }

    /**
     * Set on the parent fragment. xmPay calls paySuccess only when the submit reply has ret 0,
     * before the success dialog is shown.
     */
    public interface IPayQuora {
        void paySuccess();
    }
}
