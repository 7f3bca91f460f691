/*
 * Runs real-identity verification through the RPVerify SDK and reports the outcome to a host
 * callback. Initialization stores the SDK's success flag in a static field shared by every
 * instance, and hasInitAliAuth reads that flag back. startAliAuth passes a token to RPVerify.start
 * and gets a listener back. The listener turns the SDK result into a numeric code for both
 * callback overloads and sends trace events when verification starts, when biometrics start and
 * finish, and when the whole flow finishes.
 */
package com.ximalaya.ting.android.aliauth;

import android.content.Context;
import android.os.Build;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mainsupport.IAliAuthCallback;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mainsupport.IMainSupportFunctionAction;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Locale;

public class MainSupportFunctionActionImpl implements IMainSupportFunctionAction {
    private static final String TAG = "XMAliCloudAuth";
    /**
     * Static, so every instance sees the same value; it holds what RPVerify.init returned, so a
     * failed init leaves it false and a later avoid-repeat call tries again.
     */
    private static boolean sHasInit;

    @Override
    public void initAliAuth(Context context) {
        initAliAuth(context, false);
    }

    @Override
    public void initAliAuthAvoidRepeat(Context context) {
        initAliAuth(context, true);
    }

    private void initAliAuth(Context context, boolean avoidRepeat) {
        Logger.d(TAG, "initAliAuth");
        // With avoidRepeat false the SDK is initialized on every call; with true it is skipped
        // only after an earlier init returned true.
        if (!avoidRepeat || !sHasInit) {
            Logger.d(TAG, "real initAliAuth");
            sHasInit = RPVerify.init(context);
        }
    }

    @Override
    public void startAliAuth(final String token, Context context, final IAliAuthCallback callback) {
        Logger.d(TAG, "startAliAuth");
        // On API 19 and lower the user sees a toast and the method returns, so neither the SDK nor
        // the callback is ever invoked.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            CustomToast.showFailToast("您的系统版本过低，请更换设备进行认证");
            return;
        }
        RPVerify.start(context, token, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                // Every finish is reported to XDCS under "aliauth" with the SDK result code and
                // message, the returned code and message, and the token.
                XDCSCollectUtil.statErrorToXDCS("aliauth",
                        String.format(Locale.getDefault(), "RPVerify.start onFinish RPResult:[%d,%s]. code:%s msg:%s. token:%s", auditResult.code, auditResult.message, code, message, token));
                Logger.logToFile(TAG + " - code: " + code + ", msg: " + message);
                // Maps results to callback codes: AUDIT_PASS is 0, AUDIT_NOT is 1, AUDIT_FAIL is
                // 2, AUDIT_IN_AUDIT is 3, and any other result is 4; each branch calls the
                // code-only overload first, then the one with code and message.
                if (auditResult == RPResult.AUDIT_PASS) {
                    callback.onAuditResult(0);
                    callback.onAuditResult(0, code, message);
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    callback.onAuditResult(2);
                    callback.onAuditResult(2, code, message);
                } else if (auditResult == RPResult.AUDIT_NOT) {
                    callback.onAuditResult(1);
                    callback.onAuditResult(1, code, message);
                } else if (auditResult == RPResult.AUDIT_IN_AUDIT) {
                    callback.onAuditResult(3);
                    callback.onAuditResult(3, code, message);
                } else {
                    callback.onAuditResult(4);
                    callback.onAuditResult(4, code, message);
                }
                // Only AUDIT_PASS counts as success in the trace; pending or not-started audits
                // are recorded as not succeeded.
                traceAliAuthFinish(auditResult == RPResult.AUDIT_PASS, message);
            }

            @Override
            public void onStart() {
                // The super calls keep the listener's default handling before each trace event is
                // sent.
                super.onStart();
                traceAliAuthStart();
            }

            @Override
            public void onBiometricsStart() {
                super.onBiometricsStart();
                traceBiometricsStart();
            }

            @Override
            public void onBiometricsFinish(int i) {
                super.onBiometricsFinish(i);
                traceBiometricsFinish();
            }
        });

    }

    /**
     * The four trace helpers each send one event on the "阿里SDK" page, each with its own meta id;
     * the biometrics-start event is sent through click() and has no service id or explore type.
     */
    private void traceAliAuthStart() {
        new XMTraceApi.Trace()
                .setMetaId(44011)
                .setServiceId("slipPage")
                .put("currPage", "阿里SDK")
                .put("exploreType", "verifyAliSDK")
                .createTrace();
    }

    /**
     * The SDK message goes into errorMessage even when verification passed.
     */
    private void traceAliAuthFinish(boolean isSuccess, String message) {
        new XMTraceApi.Trace().setMetaId(44014)
                .setServiceId("slipPage")
                .put("errorMessage", message)
                .put("isSucceed", String.valueOf(isSuccess))
                .put("currPage", "阿里SDK")
                .put("exploreType", "verifyAliSDK")
                .createTrace();
    }

    private void traceBiometricsStart() {
        new XMTraceApi.Trace().click(44012)
                .put("currPage", "阿里SDK")
                .createTrace();
    }

    private void traceBiometricsFinish() {
        new XMTraceApi.Trace().setMetaId(44013)
                .setServiceId("slipPage")
                .put("currPage", "阿里SDK")
                .put("exploreType", "verifyAliSDK")
                .createTrace();
    }

    /**
     * Returns the static flag, so it reports whether the most recent real init call succeeded.
     */
    @Override
    public boolean hasInitAliAuth() {
        return sHasInit;
    }
}
