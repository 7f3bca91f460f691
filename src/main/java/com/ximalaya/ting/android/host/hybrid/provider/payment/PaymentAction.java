/*
 * Serves the hybrid "pay" call: doAction reads "type", sends "alipay" and "wxpay" requests to
 * BasePayAction.appPay, and runs "xmpay" as a two-stage in-app flow. In that flow, xmPayForQuora
 * first fetches the account difference, then parses the page's payment JSON and returns the data
 * and a pay callback for a confirmation dialog. When that callback's pay method runs, it signs and
 * submits the order, and the result closes the dialog, shows a success or failure dialog and
 * answers the page. Dialogs and the pay listener are kept per container in a PropertyHolder,
 * created lazily and torn down by onDestroy or reset.
 */
package com.ximalaya.ting.android.host.hybrid.provider.payment;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.fragment.web.WebPayCallbackImpl;
import com.ximalaya.ting.android.host.fragment.web.js.JSPayModule;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.pay.PayManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAction extends BaseAction {
    private static final String TAG = "hybrid"+PaymentAction.class.getSimpleName();
    /**
     * Keyed weakly by container, so an entry can vanish once its container is no longer strongly
     * held; clear removes entries explicitly on destroy or reset.
     */
    private WeakHashMap<IHybridContainer, PropertyHolder> manager = new WeakHashMap<>();

    /**
     * Returns the stored holder or creates and stores one, so every call for the same container
     * shares the same dialog and listener fields.
     */
    private PropertyHolder getPropertyHolder(IHybridContainer container) {
        PropertyHolder propertyHolder = manager.get(container);
        if (null == propertyHolder) {
            propertyHolder = new PropertyHolder();
            manager.put(container, propertyHolder);
        }
        return propertyHolder;
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        // Destroy and reset both clear, so no dialog or pay listener outlives the page state it
        // belongs to.
        clear(container);
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        clear(container);
    }

    /**
     * Removing the entry first means the next getPropertyHolder call starts with a fresh holder;
     * returns early when nothing was stored. It dismisses both result dialogs, dismisses and
     * clears the confirmation dialog, and unregisters the listener from PayManager.
     */
    private void clear(IHybridContainer container) {
        PropertyHolder propertyHolder = manager.remove(container);
        if (null == propertyHolder) {
            return;
        }
        if (null != propertyHolder.mSingleTrackPaySuccess) {
            propertyHolder.mSingleTrackPaySuccess.dismiss();
        }
        if (null != propertyHolder.mSingleTrackPayFailed) {
            propertyHolder.mSingleTrackPayFailed.dismiss();
        }
        if (null != propertyHolder.dialog) {
            propertyHolder.dialog.dismiss();
            propertyHolder.dialog.clear();
            propertyHolder.dialog = null;
        }
        if (null != propertyHolder.mWebPayCallbackImpl) {
            PayManager.getInstance().removePayCallback(propertyHolder.mWebPayCallbackImpl);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(final IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component comp, String func) {
        super.doAction(container, jsonObject, callback, comp, func);
        // Built per call from the activity context; only the alipay and wxpay branches use it.
        BasePayAction basePayAction = new BasePayAction(container.getActivityContext());
        // A missing "type" gives an empty string, which matches no branch and gets a -1 failure.
        String type = jsonObject.optString("type");
        try {
            if ("alipay".equals(type)) {
                alipay(basePayAction, container, jsonObject, callback);
            } else if ("wxpay".equals(type)) {
                wxpay(basePayAction, container, jsonObject, callback);
            } else if ("xmpay".equals(type)) {
                xmpay(container, jsonObject, callback);
            } else {
                callback.callback(NativeResponse.fail(-1, "type参数错误"));
                doXDCS(func, "0");
            }
        } catch (JSONException e) {
            callback.callback(NativeResponse.fail(-1, "参数错误"));
            doXDCS(func, "0");
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     *
     * @param basePayAction
     * @param container
     * @param jsonObject
     * @param callback
     * @throws JSONException
     */
    public void alipay(BasePayAction basePayAction, IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback) throws JSONException {
        try {
            // payType 1 is written into the page's own JSON object, which is then serialized for
            // appPay.
            jsonObject.put("payType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        basePayAction.appPay(jsonObject.toString(), container, callback);
    }

    /**
     * 微信支付
     *
     * @param basePayAction
     * @param container
     * @param jsonObject
     * @param callback
     * @throws JSONException
     */
    public void wxpay(BasePayAction basePayAction, IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback) throws JSONException {
        try {
            // payType 2 is set before the install check, so the object is changed even when the
            // call fails.
            jsonObject.put("payType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The service or its "WxPay" action may be missing; either case, or an unsupported action,
        // fails with -1 and appPay is never called.
        IThirdPayManager thirdPayManager = RouterServiceManager.getInstance().getService(IThirdPayManager.class);
        IPayAction action = null == thirdPayManager?null:thirdPayManager.getPayActionForType(container.getActivityContext(), "WxPay");
        if (action == null || !action.isSupported()) {
            callback.callback(NativeResponse.fail(-1, "weixin is not install"));
        } else {
            basePayAction.appPay(jsonObject.toString(), container, callback);
        }
    }

    public void xmpay(final IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback) {
        final PropertyHolder propertyHolder = getPropertyHolder(hybridContainer);
        // If an earlier confirmation dialog is still among the attach fragment's fragments, this
        // call returns at once and never answers its callback.
        if (null != propertyHolder.dialog
                && hybridContainer.getAttachFragment() != null
                && hybridContainer.getAttachFragment().getFragmentManager().getFragments().contains(propertyHolder.dialog)) {
            return;
        }
        // The payment JSON text; when it is missing, the empty string makes xmPayForQuora report
        // an error.
        String params = jsonObject.optString("params");
        // The first callback receives the dialog data or a setup error; the second receives the
        // final payment result once the dialog's pay step runs.
        xmPayForQuora(hybridContainer.getActivityContext().getApplicationContext(), params, new IDataCallBack<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> objectMap) {
                Object callbackObject = objectMap.get("callback");
                Object infoObject = objectMap.get("info");
                Object priceObject = objectMap.get("price");
                Object differenceObject = objectMap.get("difference");
                // Each map value is type-checked, and a missing or mistyped one falls back to
                // null, "" or 0.
                JSPayModule.IPayInH5 callbackInH5 = null == callbackObject ||  (!(callbackObject instanceof JSPayModule.IPayInH5))?null:(JSPayModule.IPayInH5) callbackObject;
                String info = null == infoObject ||  (!(infoObject instanceof String))? "" : (String) infoObject;
                double price = null == priceObject ||  (!(priceObject instanceof Double))? 0 : (Double) priceObject;
                double difference = null == differenceObject ||  (!(differenceObject instanceof Double))? 0 : (Double) differenceObject;
                // A leftover dialog that is no longer visible is cleared and dropped before a new
                // one is made.
                if (propertyHolder.dialog != null && !propertyHolder.dialog.isVisible()) {
                    propertyHolder.dialog.clear();
                    propertyHolder.dialog = null;
                }

                try {
                    // A failure from the router cast, dialog creation or a null attach fragment
                    // lands in the catch and answers -1.
                    propertyHolder.dialog = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newH5PayDialog(info, price, difference, callbackInH5);
                    propertyHolder.dialog.show(hybridContainer.getAttachFragment().getFragmentManager(), propertyHolder.dialog.tag);
                    // The listener is built once per holder and registered with PayManager each
                    // time a dialog is shown; clear unregisters it.
                    if (null == propertyHolder.mWebPayCallbackImpl) {
                        propertyHolder.mWebPayCallbackImpl = new WebPayCallbackImpl((BaseFragment2) hybridContainer.getAttachFragment());
                    }
                    PayManager.getInstance().addPayCallback(propertyHolder.mWebPayCallbackImpl);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(new NativeResponse(-1, "支付异常"));
                    doXDCS(hybridContainer.getCompPage(), "0");
                }
            }

            @Override
            public void onError(int i, String s) {
                JSONObject object = new JSONObject();
                try {
                    object.put("ret", -1);
                    object.put("msg", "获取账户余额异常");
                    // A failed balance or parameter step answers -1, and no dialog is shown.
                    callback.callback(new NativeResponse(-1,"获取账户余额异常"));
                    doXDCS(hybridContainer.getCompPage(), "0");
                } catch (JSONException e) {
                    // do nothing
                }
            }
        }, new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // If the container's lifecycle check fails, nothing is dismissed or shown and the
                // page gets no answer.
                if(!hybridContainer.checkLifecycle()){
                    return;
                }
                if (null != propertyHolder.dialog) {
                    // dismissAllowingStateLoss lets the result close the dialog even after the
                    // host's state has been saved.
                    propertyHolder.dialog.dismissAllowingStateLoss();
                }
                // ret starts at -1, so a null response counts as failure. For example,
                // {"ret":0,"msg":""} shows the success dialog and answers 0 with the default
                // success text, while {"ret":3} shows the failure dialog and answers -1.
                int ret = -1;
                String msg = "";
                try {
                    if (null != jsonObject) {
                        ret = jsonObject.optInt("ret");
                        msg = jsonObject.optString("msg");
                        if (ret == 0) {
                            showPaySuccessDialog(hybridContainer);
                        } else {
                            showPayFailedDialog(hybridContainer);
                        }
                    } else {
                        showPayFailedDialog(hybridContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ret == 0) {
                    String postMsg;
                    // The literal text "null" is treated as empty; org.json's optString returns it
                    // for a JSON null value.
                    if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
                        postMsg = "支付成功";
                    } else {
                        postMsg = msg;
                    }
                    callback.callback(new NativeResponse(0,postMsg));
                    doXDCS(hybridContainer.getCompPage(), "1");
                } else {
                    String postMsg;
                    if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
                        postMsg = "支付异常";
                    } else {
                        postMsg = msg;
                    }
                    callback.callback(new NativeResponse(-1, postMsg));
                    doXDCS(hybridContainer.getCompPage(), "0");
                }
            }

            @Override
            public void onError(int i, String s) {
                if (!hybridContainer.checkLifecycle()) {
                    return;
                }
                if (null != propertyHolder.dialog) {
                    propertyHolder.dialog.dismissAllowingStateLoss();
                }
                try {
                    showPayFailedDialog(hybridContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty server message is replaced by a default, and the code is always -1.
                callback.callback(new NativeResponse(-1, TextUtils.isEmpty(s)?"服务端异常":s));
                doXDCS(hybridContainer.getCompPage(), "0");
            }
        });
    }

    /**
     * Requests the difference first and parses payInfo only in its success callback, so setup
     * errors come back through callBack. An empty difference text becomes 0 and "12.5" becomes
     * 12.5.
     */
    public static void xmPayForQuora(final Context context, final String payInfo, final IDataCallBack<Map<String, Object>> callBack, final IDataCallBack<JSONObject> payCallback) {
        CommonRequestM.getDifference(new HashMap<String, String>(), new IDataCallBack<String>() {
            @Override
            public void onSuccess(String differenceText) {
                double difference = (TextUtils.isEmpty(differenceText) ? 0 : Double.valueOf(differenceText).doubleValue());
                if (!TextUtils.isEmpty(payInfo)) {
                    try {
                        final JSONObject object = new JSONObject(payInfo);
                        String body = object.optString("body");
                        // "body" holds URL-encoded JSON that is decoded as UTF-8 before
                        // "orderDesc" is read; a missing body gives "", whose parse throws
                        // JSONException.
                        String info = new JSONObject(URLDecoder.decode(body, "utf-8")).optString("orderDesc");
                        // optDouble yields NaN for a missing or non-numeric amount, so only a
                        // positive number goes on; "9.9" proceeds, while 0 or absent reports a
                        // parameter error.
                        double price = object.optDouble("total_amount");
                        if (!Double.isNaN(price) && price > 0) {
                            // The callback keeps the parsed object and context, and builds the
                            // request only when pay is invoked; the dialogFragment argument is not
                            // used.
                            JSPayModule.IPayInH5 payInH5 = new JSPayModule.IPayInH5() {
                                @Override
                                public void pay(DialogFragment dialogFragment) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("service", object.optString("service"));
                                    params.put("channel_type_id", object.optString("channel_type_id"));
                                    params.put("partner_id", object.optString("partner_id"));
                                    params.put("input_charset", object.optString("input_charset"));
                                    params.put("sign_type", object.optString("sign_type"));
                                    params.put("sign", object.optString("sign"));
                                    params.put("notify_url", object.optString("notify_url"));
                                    params.put("merchant_order_no", object.optString("merchant_order_no"));
                                    params.put("subject", object.optString("subject"));
                                    params.put("body", object.optString("body"));
                                    params.put("total_amount", object.optString("total_amount"));
                                    params.put("payee_user_id", object.optString("payee_user_id"));
                                    params.put("business_type_id", object.optString("business_type_id"));
                                    // The signature is computed after every other field is in the
                                    // map, and before "signature" itself is added.
                                    params.put("signature", BasePayAction.getSignature(context, params));
                                    // The request's result is passed unchanged to payCallback when
                                    // one was given.
                                    CommonRequestM.xiPay(params, new IDataCallBack<JSONObject>() {

                                        @Override
                                        public void onSuccess(JSONObject object) {
                                            if (payCallback != null) {
                                                payCallback.onSuccess(object);
                                            }
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            if (payCallback != null) {
                                                payCallback.onError(i, s);
                                            }
                                        }
                                    });
                                }
                            };
                            // These keys are the ones xmpay's first onSuccess reads back.
                            Map<String, Object> resultMap = new HashMap<>();
                            resultMap.put("callback", payInH5);
                            resultMap.put("info", info);
                            resultMap.put("price", price);
                            resultMap.put("difference", difference);
                            if (callBack != null) {
                                callBack.onSuccess(resultMap);
                            }
                        } else if (callBack != null) {
                            callBack.onError(-1, "参数错误");
                        }
                    } catch (JSONException e) {
                        // A malformed payInfo or decoded body ends here as a parameter error.
                        callBack.onError(-1, "参数错误");
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        callBack.onError(-1, "解析错误");
                        e.printStackTrace();
                    }
                } else if (callBack != null) {
                    callBack.onError(-1, "参数错误");
                }
            }

            @Override
            public void onError(int i, String s) {
                // Any failure of the difference request is reported as -1, whatever the original
                // code.
                callBack.onError(-1, "获取用户余额异常");
            }
        });
    }

    /**
     * One success dialog is made per holder and reused; it is shown in the attach fragment's child
     * manager only when not already added or visible, so repeated results do not stack copies.
     */
    private void showPaySuccessDialog(IHybridContainer container) throws Exception {
        PropertyHolder propertyHolder = getPropertyHolder(container);
        if (propertyHolder.mSingleTrackPaySuccess == null) {
            propertyHolder.mSingleTrackPaySuccess = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newPayResultSimpleDialog(true);
        }

        if (!propertyHolder.mSingleTrackPaySuccess.isAdded() && !propertyHolder.mSingleTrackPaySuccess.isVisible()) {
            propertyHolder.mSingleTrackPaySuccess.show(container.getAttachFragment().getChildFragmentManager(), propertyHolder.mSingleTrackPaySuccess.tag);
        }
    }

    /**
     * Same reuse rule as the success dialog, for the failure dialog.
     */
    private void showPayFailedDialog(IHybridContainer container) throws Exception {
        PropertyHolder propertyHolder = getPropertyHolder(container);
        if (propertyHolder.mSingleTrackPayFailed == null) {
            propertyHolder.mSingleTrackPayFailed = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newPayResultSimpleDialog(false);
        }

        if (!propertyHolder.mSingleTrackPayFailed.isAdded() && !propertyHolder.mSingleTrackPayFailed.isVisible()) {
            propertyHolder.mSingleTrackPayFailed.show(container.getAttachFragment().getChildFragmentManager(), propertyHolder.mSingleTrackPayFailed.tag);
        }
    }

    // Tracking hook for payment results; currently does nothing.
    private void doXDCS(String page, String result) {
    }

    /**
     * Per-container state: the reusable success and failure dialogs, the current confirmation
     * dialog, and the PayManager listener that clear removes.
     */
    private static class PropertyHolder{
        private BaseDialogFragment mSingleTrackPayFailed;
        private BaseDialogFragment mSingleTrackPaySuccess;
        private BaseDialogFragment dialog;
        private PayManager.PayCallback mWebPayCallbackImpl;
    }
}
