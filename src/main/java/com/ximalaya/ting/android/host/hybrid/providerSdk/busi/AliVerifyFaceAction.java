/*
 * Runs a real-person face verification for the web page. It checks the JS access token, loads the
 * "aliauth" bundle through Router, resolves a MainActivity and asks for the camera permission, and
 * only then starts verification. Each failure along that path answers the page with
 * NativeResponse.fail(-1, …) and stops. The verification SDK is initialised lazily, and the
 * isSdkInit flag limits that to the first success per action instance. The three-argument audit
 * result becomes a JSON payload with a numeric result plus the detail code and message, sent as a
 * success response.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.permission.PermissionManager;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mainsupport.IAliAuthCallback;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.AliAuthActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliVerifyFaceAction extends BaseAction {

    private static final String TAG = "AliVerifyFaceAction";
    /**
     * Set only after initAliAuth returns without throwing. If it throws, the flag stays false, so
     * the next verification retries the initialisation.
     */
    private boolean isSdkInit = false;

    public AliVerifyFaceAction() {
    }

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject object,
                         final BaseJsSdkAction.AsyncCallback callback, Component component, final String funName) {
        super.doAction(hybridContainer, object, callback, component, funName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + object);

        // optString yields an empty string for a missing key, so an absent token and a blank token
        // are both refused here.
        final String accessToken = object.optString("accessToken");
        if (TextUtils.isEmpty(accessToken)) {
            callback.callback(NativeResponse.fail(-1, "accessToken is empty"));
            return;
        }

        try {
            // The bundle may need installing first. The answer arrives asynchronously through one
            // of the three callback methods below, and only exceptions thrown synchronously by
            // this call reach the catch block.
            Router.getActionByCallback("aliauth",
                    new Router.IBundleInstallCallback() {

                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            Logger.i(TAG, "onInstallSuccess invoked");
                            //请求动态权限
                            Map<String, Integer> permissions = new ArrayMap<>();
                            // Only the camera is requested; the map pairs that permission with a
                            // string resource id for PermissionManager.
                            permissions.put(Manifest.permission.CAMERA, R.string.host_my_ali_xiangji_quanxian);

                            // The permission check needs a MainActivity, looked up in this order:
                            // the top activity, then the application's main activity, then the
                            // container's own activity context. The first match wins.
                            Activity topActivity = BaseApplication.getTopActivity();
                            MainActivity activity = null;
                            if (topActivity instanceof MainActivity) {
                                activity = (MainActivity) topActivity;
                            }
                            if (activity == null && BaseApplication.getMainActivity() != null) {
                                activity = (MainActivity) BaseApplication.getMainActivity();
                            }

                            if (activity == null && hybridContainer.getActivityContext() instanceof MainActivity) {
                                activity = (MainActivity) hybridContainer.getActivityContext();

                            }

                            // If none of the three lookups gives a MainActivity, verification
                            // cannot start and the page is told so.
                            if (activity == null) {
                                if (callback != null) {
                                    callback.callback(NativeResponse.fail(-1, "Activity获取失败"));
                                }
                                return;
                            }

                            // Both the container's activity context and the resolved MainActivity
                            // are passed; the final string explains why the camera is needed.
                            PermissionManager.checkPermission(hybridContainer.getActivityContext(), activity,
                                    permissions, new IMainFunctionAction.IPermissionListener() {
                                        @Override
                                        public void havedPermissionOrUseAgree() {
                                            // Verification starts only on this granted path; a
                                            // refusal ends the call with a failure instead.
                                            doAliVeriFace(hybridContainer.getActivityContext(), accessToken, callback);
                                        }

                                        @Override
                                        public void userReject(Map<String, Integer> permissionMap) {
                                            if (callback != null) {
                                                callback.callback(NativeResponse.fail(-1, "无相机权限"));
                                            }
                                        }
                                    }, "为了可以正常实人认证，MyClub需要访问您的相机权限，请授权打开相机权限");
                        }

                        // Local and remote install errors give the same reply, so the page cannot
                        // tell them apart.
                        @Override
                        public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                            Logger.i(TAG, "onInstallError invoked");
                            if (callback != null) {
                                callback.callback(NativeResponse.fail(-1, "bundle install error"));
                            }
                        }

                        @Override
                        public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                            Logger.i(TAG, "onRemoteInstallError invoked");
                            if (callback != null) {
                                callback.callback(NativeResponse.fail(-1, "bundle install error"));
                            }
                        }
                    },
                    true,
                    2);
        } catch (Exception e) {
            // Reached only if getActionByCallback throws before any install callback fires.
            Logger.i(TAG, "exception occured");
            e.printStackTrace();
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "aliAuthBundle is not installed"));
            }
        }

    }

    /**
     * Initialises the aliauth SDK on first use, then starts verification with the token. An
     * exception from either step is reported as a failure carrying the exception message. A failed
     * initialisation returns before verification is attempted.
     */
    private void doAliVeriFace(Context context, String accessToken, final BaseJsSdkAction.AsyncCallback callback) {
        if (!isSdkInit) {
            try {
                ((AliAuthActionRouter) Router.getActionRouter("aliauth")).getFunctionAction().initAliAuth(context);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.callback(NativeResponse.fail(-1, e.getMessage()));
                }
                return;
            }
            isSdkInit = true;
        }
        try {
            ((AliAuthActionRouter) Router.getActionRouter("aliauth")).getFunctionAction().startAliAuth(accessToken, context, new IAliAuthCallback() {
                // Only the three-argument form reports back to the page; this overload does
                // nothing.
                @Override
                public void onAuditResult(int code) {
                }

                @Override
                public void onAuditResult(int code, String detailCode, String msg) {
                    // The payload carries the SDK's detailCode and msg. A put error is only
                    // printed, so the callback still runs with whatever fields were set.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", detailCode);
                        object.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    /*
                        0：实人认证校验通过
                        非0：实人认证校验失败*/
                    if (code == AUDIT_RESULT_SUCCESS) {
                        // The audit code maps to result as follows: success gives 0, failed gives
                        // -2, user cancel gives -1, still in progress gives 1, and any other code
                        // gives -3. For example, a user cancel yields {"code": detailCode, "msg":
                        // msg, "result": -1}.
                        try {
                            object.put("result", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (code == AUDIT_RESULT_FAILED) {
                        try {
                            object.put("result", -2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (code == AUDIT_RESULT_USER_CANCEL) {
                        try {
                            object.put("result", -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (code == AUDIT_RESULT_IN_PROCESS) {
                        try {
                            object.put("result", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            object.put("result", -3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Failed, cancelled and pending audits are also sent as
                    // NativeResponse.success, so the page must read the result field to tell them
                    // apart.
                    callback.callback(NativeResponse.success(object));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, e.getMessage()));
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
