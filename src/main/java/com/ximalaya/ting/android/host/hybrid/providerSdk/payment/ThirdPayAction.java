/*
 * Connects payment calls from web pages to native code. Subclasses call checkParams to take the
 * nested "params" object out of the request, then hand it to unionPay or jdPay. Those two methods
 * load the "rnunionpay" bundle through Router and pass the order to its function action. Every
 * outcome is reported to the caller's AsyncCallback as a NativeResponse, including missing fields
 * and bundle install errors. isUnionPayInstall reduces the bundle load to a true/false answer,
 * which getSupportPayType and isUnionPayInstalled reuse. When FireworkApi reports normal earning
 * mode, the optional "options" object is logged before paying and passed to buyAction after a
 * successful payment.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.payment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.rnunionpay.IRNUnionPayFunctionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RNUnionPayActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.pay.PayActionHelper;
import com.ximalaya.ting.android.host.manager.pay.PaySignatureUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmlog.XmLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能: 类似JSBridge的支付方式
 */
public class ThirdPayAction extends BaseAction {
    public static final String NAME = "Pay";
    /**
     * This is only a weak reference, so the callback it points to can still be collected and get()
     * may return null.
     */
    public static WeakReference<BaseJsSdkAction.AsyncCallback> promiseWeakReference;
    /**
     * These are keys looked up in the parameters object: unionPay needs orderId and env, and jdPay
     * needs orderId, merchant and signData.
     */
    private static final String KEY_PAY_MERCHANT = "merchant";
    private static final String KEY_PAY_SINGDATA = "signData";
    private static final String KEY_PAY_ORDER_ID = "orderId";
    private static final String KEY_PAY_EXTRA_INFO = "extraInfo";
    private static final String KEY_PAY_ENV = "env";
    private static final String ABC = "abc";
    private static final String ABC_PARAM = "from_bankabc_param";

    @Override
    public void doAction(IHybridContainer container, JSONObject args, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String type) {
        super.doAction(container, args, asyncCallback, component, type);
        // This step only logs the raw arguments after the base handling; subclasses parse and
        // dispatch after calling super.
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
    }

    /**
     * Returns the nested "params" object, or null after it has already sent failure -1 to the
     * callback, so callers must stop on null and not answer again. If "params" is present but is
     * not an object, optJSONObject returns null and no callback is sent.
     */
    public JSONObject checkParams(JSONObject args, BaseJsSdkAction.AsyncCallback asyncCallback) {
        if (args.has("params")) {
            return args.optJSONObject("params");
        } else {
            asyncCallback.callback(NativeResponse.fail(-1, "params is empty"));
            return null;
        }
    }

    private void closeWebFragment(Activity activity) {
    }

    /**
     * @param asyncCallback 返回支付方式
     */
    public void getSupportPayType(Activity activity, BaseJsSdkAction.AsyncCallback asyncCallback) {
        // Only a MainActivity gets the supported types. Any other activity, an empty type string,
        // or an exception thrown while starting the check falls through to the failure response at
        // the end.
        if (activity instanceof FragmentActivity && activity instanceof MainActivity) {
            final String supportType = PayActionHelper.getSupportPayType(activity);
            if (!TextUtils.isEmpty(supportType)) {
                try {
                    // The answer arrives through the lambda, so the method returns right after
                    // registering it and the success response is sent from there. If building the
                    // JSON throws inside the lambda, the exception is printed and no response is
                    // sent.
                    isUnionPayInstall(installed -> {
                        try {
                            // supportType must be the text of a JSON object. All six keys added
                            // below take the same bundle-installed flag, so "{}" with the bundle
                            // loaded becomes an object with six true values.
                            JSONObject jsonObject = new JSONObject(supportType);
                            jsonObject.put("unionpay", installed);
                            jsonObject.put("ccbpay", installed);
                            jsonObject.put("abcpay", installed);
                            jsonObject.put("jdpay", installed);
                            jsonObject.put("spdbpay", installed);
                            jsonObject.put("bocpay", installed);
                            asyncCallback.callback(NativeResponse.success(jsonObject));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        asyncCallback.callback(NativeResponse.fail(-1, "获取支付类型失败"));
    }

    /**
     * This always answers success with a boolean; install errors arrive as false rather than as a
     * failure.
     */
    public void isUnionPayInstalled(BaseJsSdkAction.AsyncCallback asyncCallback) {
        isUnionPayInstall(installed -> {
            asyncCallback.callback(NativeResponse.success(installed));
        });
    }

    /**
     * 银联支付
     */
    public void unionPay(Activity activity, JSONObject params, BaseJsSdkAction.AsyncCallback callback) {
        String orderId = null;
        String env = null;
        // Checking isNull keeps a JSON null from becoming the text "null" through optString.
        // orderId and env must both be non-empty, otherwise the request ends in the else-branch
        // failure.
        if (null != params && params.has(KEY_PAY_ORDER_ID) && !params.isNull(KEY_PAY_ORDER_ID)) {
            orderId = params.optString(KEY_PAY_ORDER_ID);
        }
        if (null != params && params.has(KEY_PAY_ENV) && !params.isNull(KEY_PAY_ENV)) {
            env = params.optString(KEY_PAY_ENV);
        }
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(env)) {
            // options is optional. When it is absent, neither the pre-pay log nor the buyAction
            // report happens.
            JSONObject options = params.optJSONObject("options");
            if (options != null) {
                recordPayLog(options, "银联支付");
            }

            // Final copies are needed because orderId and env are reassigned above, so the
            // anonymous callback cannot capture them directly.
            final String finalOrderId = orderId;
            final String finalEnv = env;
            // The router is looked up only after onInstallSuccess, once the bundle is loaded; both
            // install-error callbacks give the same failure message.
            Router.getActionByCallback("rnunionpay", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    try {
                        RNUnionPayActionRouter rnUnionPayActionRouter = (RNUnionPayActionRouter) Router.getActionRouter("rnunionpay");
                        rnUnionPayActionRouter.getFunctionAction().startPay(
                                activity,
                                null,
                                null,
                                finalOrderId,
                                finalEnv, new IRNUnionPayFunctionRouter.IUPPayResult() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // The raw result string goes to the page first, then
                                        // options are reported through handlePaySuccess. An error
                                        // forwards only errorMsg, with code -1.
                                        callback.callback(NativeResponse.success(result));
                                        if (options != null) {
                                            handlePaySuccess(options);
                                        }
                                    }

                                    @Override
                                    public void onError(String s, String errorMsg) {
                                        callback.callback(NativeResponse.fail(-1, errorMsg));
                                    }
                                });
                    } catch (Exception e) {
                        // A failed cast or a failed startPay call is reported as a plain failure
                        // with no message.
                        callback.callback(NativeResponse.fail());
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    callback.callback(NativeResponse.fail(-1, "bundle 未安装"));
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    callback.callback(NativeResponse.fail(-1, "bundle 未安装"));
                }
            });

        } else {
            callback.callback(NativeResponse.fail(-1, "orderId or env is empty"));
        }
    }

    /**
     * 京东支付
     */
    public void jdPay(Activity activity, JSONObject params, BaseJsSdkAction.AsyncCallback callback) {
        // params must not be null here. The three fields are checked in order and the first empty
        // one sets the message, so a request missing all three reports only orderId. optString
        // returns an empty string for a missing key, so a missing key and an empty one are treated
        // the same.
        final String orderId = params.optString(KEY_PAY_ORDER_ID);
        if (TextUtils.isEmpty(orderId)) {
            callback.callback(NativeResponse.fail(-1, "orderId is empty"));
        } else {
            final String merchant = params.optString(KEY_PAY_MERCHANT);
            if (TextUtils.isEmpty(merchant)) {
                callback.callback(NativeResponse.fail(-1, "merchant is empty"));
            } else {
                final String signData = params.optString(KEY_PAY_SINGDATA);
                if (TextUtils.isEmpty(signData)) {
                    callback.callback(NativeResponse.fail(-1, "signData is empty"));
                } else {
                    JSONObject options = params.optJSONObject("options");
                    if (options != null) {
                        recordPayLog(options, "银联支付");
                    }

                    Router.getActionByCallback("rnunionpay", new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            try {
                                RNUnionPayActionRouter rnUnionPayActionRouter = (RNUnionPayActionRouter) Router.getActionRouter("rnunionpay");
                                // Unlike unionPay, the whole params object, options included, is
                                // passed to the bundle's jdPay.
                                rnUnionPayActionRouter.getFunctionAction().jdPay(activity, params, new IRNUnionPayFunctionRouter.IUPPayResult() {
                                    @Override
                                    public void onSuccess(String result) {
                                        callback.callback(NativeResponse.success(result));
                                        if (options != null) {
                                            handlePaySuccess(options);
                                        }
                                    }

                                    @Override
                                    public void onError(String s, String errorMsg) {
                                        callback.callback(NativeResponse.fail(-1, errorMsg));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while getting the router or starting jdPay is
                                // printed and answered with a plain failure.
                                callback.callback(NativeResponse.fail());
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                            callback.callback(NativeResponse.fail(-1, "bundle 未安装"));
                        }

                        @Override
                        public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                            callback.callback(NativeResponse.fail(-1, "bundle 未安装"));
                        }
                    });

                }
            }
        }

    }

    /**
     * 银联，京东支付参数签名
     */
    public void getSignature(Activity activity, JSONObject args, BaseJsSdkAction.AsyncCallback callback) {
        // Every top-level key is flattened to a string with toString(), so nested objects become
        // their JSON text and numbers their decimal form. A null args signs an empty map.
        Map<String, String> params = new HashMap<>();
        if (null != args) {
            Iterator<String> keys = args.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, args.opt(key).toString());
            }
        }
        // PaySignatureUtil computes the value from the application context and this map. The
        // result is always sent as success.
        callback.callback(NativeResponse.success(PaySignatureUtil.getSignature(activity.getApplicationContext(), params)));
    }



    /**
     * Reduces the three Router install outcomes to a single boolean.
     */
    private interface IBundleInstallCallback {
        void installCallback(boolean installSucceed);
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

    /**
     * onInstallSuccess maps to true and either install error maps to false. An exception thrown
     * directly by Router also gives false, through the catch.
     */
    private void isUnionPayInstall(final IBundleInstallCallback callback) {
        try {
            Router.getActionByCallback("rnunionpay", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    callback.installCallback(true);
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    callback.installCallback(false);
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    callback.installCallback(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.installCallback(false);
        }
    }



    private void recordPayLog(JSONObject jsonObject, String payType) {
        // Logging happens only in normal earning mode. A "prePay" entry under "firework" carries
        // payType, orderId, subject, amount, and thingId, which is read from albumId.
        if (FireworkApi.getInstance().isInNormalEarning()) {
            if (jsonObject == null) {
                return;
            }
            Map<String, String> paramsMap = new HashMap<>(3);
            paramsMap.put("payType", payType);

            String orderId = null;
            String thingTitle = null;
            double amount = 0D;
            String thingId = null;
            try {

                Object objectOrderId = jsonObject.opt("orderId");

                if (objectOrderId != null) {
                    // The casts require string values. For example, a numeric orderId throws
                    // ClassCastException before any of the four puts, so the log still goes out
                    // holding only payType.
                    orderId = (String) objectOrderId;
                }
                Object objectThingTitle = jsonObject.opt("subject");
                if (objectThingTitle != null) {
                    thingTitle = (String) objectThingTitle;
                }
                Object objectAmount = jsonObject.opt("amount");
                if (objectAmount != null) {
                    // amount must be a Number. For example, 9.9 is logged as "9.9", and a missing
                    // amount is logged as "0.0".
                    amount = ((Number) objectAmount).doubleValue();
                }
                Object objectThingId = jsonObject.opt("albumId");
                if (objectThingId != null) {
                    thingId = (String) objectThingId;
                }

                // HashMap accepts null values, so a missing field is logged with a null value
                // rather than being left out.
                paramsMap.put("orderId", orderId);
                paramsMap.put("subject", thingTitle);
                paramsMap.put("amount", amount + "");
                paramsMap.put("thingId", thingId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            XmLogger.log(XmLogger.Builder.buildLog("firework", "prePay").put(paramsMap));
        }
    }

    /**
     * Reads the same fields as recordPayLog and reports them through buyAction. A null object or a
     * mode other than normal earning returns early, and a failed cast skips the report entirely.
     */
    private void handlePaySuccess(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        boolean inNormalEarning = FireworkApi.getInstance().isInNormalEarning();
        if (!inNormalEarning) {
            return;
        }
        String orderId = null;
        String thingTitle = null;
        double amount = 0D;
        String thingId = null;
        try {
            Object objectOrderId = jsonObject.opt("orderId");

            if (objectOrderId != null) {
                orderId = (String) objectOrderId;
            }
            Object objectThingTitle = jsonObject.opt("subject");
            if (objectThingTitle != null) {
                thingTitle = (String) objectThingTitle;
            }
            Object objectAmount = jsonObject.opt("amount");
            if (objectAmount != null) {
                amount = ((Number) objectAmount).doubleValue();
            }
            Object objectThingId = jsonObject.opt("albumId");
            if (objectThingId != null) {
                thingId = (String) objectThingId;
            }
            // The arguments are passed in the order title, album id, order id, amount, with
            // missing strings as null and a missing amount as 0.
            FireworkApi.getInstance().buyAction(thingTitle, thingId, orderId, amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a query string on '&' and then '='. For example, "a=1&b=&c=2=3" yields only a=1,
     * because "b=" splits into one part and "c=2=3" into three. Later duplicate keys overwrite
     * earlier ones, and values are not URL-decoded.
     */
    private Map<String, String> getUrlParams(String params) {
        Map<String, String> paramsMap = new HashMap<>();
        if (TextUtils.isEmpty(params)) {
            return paramsMap;
        }
        String[] paramsArr = params.split("&");
        for (int i = 0; i < paramsArr.length; i++) {
            String[] splitInfo = paramsArr[i].split("=");
            if (splitInfo.length == 2) {
                paramsMap.put(splitInfo[0], splitInfo[1]);
            }
        }
        return paramsMap;
    }
}
