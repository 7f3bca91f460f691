/*
 * Fronts payment work that needs other bundles or a signed server call. requestMultiCoupon checks
 * login, signs a coupon-claim body and posts it, turning the reply into a success or failure
 * callback through notifySuccess and setFail. The dialog methods each wait for the "main" bundle
 * through Router.getActionByCallback and then hand their arguments to the matching
 * IMainFunctionAction method. The dialog therefore opens asynchronously, and nothing happens if
 * the bundle or its action is unavailable. The shorter requestAndShowUniversalPaymentActionsDialog
 * overloads fill in defaults and funnel into the seven-argument one. loadRnBundle looks up the
 * "reactnative" router on a background task.
 */
package com.ximalaya.ting.android.host.util.commercial;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.pay.PaySignatureUtil;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.payment.behavior.BehaviorAction;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment {
    /**
     * Shared, stateless task. The router lookup is done only for its side effect and the returned
     * router is discarded. Any exception is printed rather than thrown, so a failing lookup does
     * not propagate out of the task.
     */
    private static final Runnable loadRnTask = new Runnable() {
        @Override
        public void run() {
            try {
                Router.getActionRouter("reactnative");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns at once because the lookup runs later on MyAsyncTask, so callers cannot tell when or
     * whether it finished.
     */
    public static void loadRnBundle() {
        MyAsyncTask.execute(loadRnTask);
    }

    /**
     * Claims the given coupons in one signed POST. On success the callback receives the same
     * couponIds collection it was given, not data from the reply. Every failure path reports code
     * -10 with a fixed message, except request errors, which pass the request layer's own code and
     * message through.
     */
    public static void requestMultiCoupon(Collection<Long> couponIds, final IDataCallBack<Collection<Long>> callBack) {
        // Without a login, the login screen is opened and the method returns without ever calling
        // callBack, so callers must not wait on it in that case.
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
            return;
        }
        // With nothing to claim, success is reported immediately with the input and no request is
        // sent.
        if (ToolUtil.isEmptyCollects(couponIds)) {
            notifySuccess(callBack, couponIds);
            return;
        }

        try {
            // The Long values are copied into a JSONArray only to be read back with getLong while
            // building the id string.
            JSONArray multiCoupon = new JSONArray(couponIds);
            JSONObject jsonObject = new JSONObject();
            final Map<String, String> params = new HashMap<>();
            jsonObject.put("domain", "1");
            jsonObject.put("comment", "get_rebate_coupon");
            String couponStrIds = "";
            if (couponIds != null) {
                // Builds a comma list with no leading or trailing comma; for example, ids 12 and
                // 34 give "12,34".
                for (int index = 0; index < multiCoupon.length(); index++) {
                    if (index > 0) {
                        couponStrIds = couponStrIds + ",";
                    }
                    couponStrIds = couponStrIds + multiCoupon.getLong(index);
                }
            }
            // the signed timestamp must match the one sent in the body
            String ts = System.currentTimeMillis() + "";
            jsonObject.put("couponStrIds", couponStrIds);
            jsonObject.put("ts", ts);
            // The map repeats the four body fields with the same values because the signature is
            // computed over this map while the body is what gets sent. Any field added to one must
            // be added to the other.
            params.put("domain", "1");
            params.put("comment", "get_rebate_coupon");
            params.put("couponStrIds", couponStrIds);
            params.put("ts", ts);
            String signatureStr = PaySignatureUtil.getSignature(BaseApplication.getMyApplicationContext(), params);
            // The signature is put only into the body, after signing, so it is not itself among
            // the signed fields.
            jsonObject.put("signature", signatureStr);
            String url = UrlConstants.getInstanse().getMultiRequestCouponUrl();
            String jsonStr = jsonObject.toString();
            CommonRequestM.basePostRequestWithStr(url, jsonStr, new IDataCallBack<String>() {
                @Override
                public void onSuccess(String object) {
                    // A null reply counts as a failed claim.
                    if (object == null) {
                        setFail(callBack, -10, "领取代金券失败", couponIds);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(object);
                        // Only a numeric code of exactly 200 is success. A missing code, any other
                        // number, or non-numeric text (optInt then falls back to 0) is a failure.
                        if (jsonObject.has("code") && 200 == jsonObject.optInt("code", 0)) {
                            notifySuccess(callBack, couponIds);
                        } else {
                            setFail(callBack, -10, "领取代金券失败", couponIds);
                        }
                    } catch (JSONException e) {
                        Logger.e(e);
                        setFail(callBack, -10, "领取代金券失败", couponIds);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // Request errors keep their own code and message rather than the -10 used on
                    // the other failure paths.
                    setFail(callBack, code, message, couponIds);
                }
            }, new CommonRequestM.IRequestCallBack<String>() {
                @Override
                public String success(String result) throws Exception {
                    // Identity converter, so onSuccess gets the raw response text and parses it
                    // itself.
                    return result;
                }
            });
        } catch (JSONException e) {
            // Covers JSON errors raised while the request body is being built.
            Logger.e(e);
            setFail(callBack, -10, "领取代金券失败", couponIds);
        }
    }

    /**
     * Skips quietly when no callback was given, so callBack may be null.
     */
    private static <T> void notifySuccess(IDataCallBack<T> callBack, T data) {
        if (callBack != null) {
            callBack.onSuccess(data);
        }
    }

    /**
     * Also tolerates a null callback. The data argument is accepted, but only code and message
     * reach the callback.
     */
    private static <T> void setFail(IDataCallBack<T> callBack, int code, String message, T data) {
        if (callBack != null) {
            callBack.onError(code, message);
        }
    }

    /**
     * Opens the no-purchase payment-actions dialog once the "main" bundle is ready. The method
     * returns before the dialog appears. If loading fails or the router or action is missing,
     * nothing is shown and the caller is not told.
     */
    public static void requestAndShowUniversalPaymentActionsNonePurchaseDialog(final BaseFragment2 fragment,
                                                                               final String source, final String orderContext, final String itemExtension) {
        Router.getActionByCallback("main", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    MainActionRouter homeRouter = (MainActionRouter) Router.getActionRouter("main");
                    // A missing router or action ends the flow silently, and any exception from
                    // the cast or the delegated call is printed and swallowed.
                    if (homeRouter == null) {
                        return;
                    }
                    IMainFunctionAction homeAction = homeRouter.getFunctionAction();
                    if (homeAction == null) {
                        return;
                    }
                    homeAction.requestAndShowUniversalPaymentActionsNonePurchaseDialog(fragment, source,
                            orderContext, itemExtension);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Install failures are ignored here and in the other dialog methods, so no dialog and
            // no message follow.
            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }

    /**
     * Track-based variant that passes the track and the ad-free flag straight to the main action
     * instead of building a PaymentMaterial like the overloads below.
     */
    public static void requestAndShowUniversalPaymentActionsDialog(final BaseFragment2 fragment, final String source,
                                                                   final long albumId, final Track track, final boolean showAdFreeListen) {
        Router.getActionByCallback("main", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    MainActionRouter homeRouter = (MainActionRouter) Router.getActionRouter("main");
                    if (homeRouter == null) {
                        return;
                    }
                    IMainFunctionAction homeAction = homeRouter.getFunctionAction();
                    if (homeAction == null) {
                        return;
                    }
                    homeAction.requestAndShowUniversalPaymentActionsDialog(fragment, source, albumId, track, showAdFreeListen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }

    /**
     * Start of a defaults chain: this goes to the six-argument overload with a null order context
     * and item extension, which in turn sets showAdFreeListen to false.
     */
    public static void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 fragment, String source,
                                                                   long albumId, UniversalPayment.PaymentMaterial paymentMaterial) {
        requestAndShowUniversalPaymentActionsDialog(fragment, source, albumId, paymentMaterial, null, null);
    }

    /**
     * Wraps the outer action hook in a new PaymentMaterial and copies track and albumId into it,
     * so albumId reaches the main action both directly and inside the material.
     */
    public static void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 fragment, String source,
                                                                   long albumId, Track track, BehaviorAction.IActionOuterImp actionOuterImp) {
        UniversalPayment.PaymentMaterial paymentMaterial = new UniversalPayment.PaymentMaterial(actionOuterImp);
        paymentMaterial.track = track;
        paymentMaterial.albumId = albumId;
        requestAndShowUniversalPaymentActionsDialog(fragment, source, albumId, paymentMaterial, null, null);
    }

    /**
     * Only adds showAdFreeListen = false.
     */
    public static void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 fragment, String source,
                                                                   long albumId, UniversalPayment.PaymentMaterial paymentMaterial, String orderContext, String itemExtension) {
        requestAndShowUniversalPaymentActionsDialog(fragment, source, albumId, paymentMaterial, orderContext, itemExtension, false);
    }

    /**
     * Every PaymentMaterial overload ends here, and all seven arguments are forwarded unchanged
     * once the bundle loads.
     */
    public static void requestAndShowUniversalPaymentActionsDialog(final BaseFragment2 fragment,
                                                                   final String source, final long albumId, final UniversalPayment.PaymentMaterial paymentMaterial, final String orderContext, final String itemExtension, final boolean showAdFreeListen) {
        Router.getActionByCallback("main", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    MainActionRouter homeRouter = (MainActionRouter) Router.getActionRouter("main");
                    if (homeRouter == null) {
                        return;
                    }
                    IMainFunctionAction homeAction = homeRouter.getFunctionAction();
                    if (homeAction == null) {
                        return;
                    }
                    homeAction.requestAndShowUniversalPaymentActionsDialog(fragment, source, albumId,
                            paymentMaterial, orderContext, itemExtension, showAdFreeListen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }

    /**
     * ForITing variant for the combined-actions dialog. transmissionParams is handed over as is,
     * and like the other dialog methods it waits on the "main" bundle and stays silent on any
     * failure.
     */
    public static void requestAndShowUniversalPaymentCombineActionsDialogForITing(final BaseFragment2 fragment, final String
            source, final long albumId, final HashMap<String, String> transmissionParams, final boolean showAdFreeListen) {
        Router.getActionByCallback("main", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    MainActionRouter homeRouter = (MainActionRouter) Router.getActionRouter("main");
                    if (homeRouter == null) {
                        return;
                    }
                    IMainFunctionAction homeAction = homeRouter.getFunctionAction();
                    if (homeAction == null) {
                        return;
                    }
                    homeAction.requestAndShowUniversalPaymentCombineActionsDialogForITing(fragment, source, albumId, transmissionParams, showAdFreeListen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }
}
