/*
 * Runs the Alipay SDK's authV2 call on a new background thread and reports the outcome through
 * AliAuthorizationCallback. The raw result map is wrapped in AliAuthResult. Its status and result
 * code decide whether success, cancel or error is called.
 */
package com.ximalaya.ting.android.host.util.rn;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权工具
 */
public class AliAuthTool {

    /**
     * Kept so the worker thread can build the AuthTask; it is read only inside the runnable.
     */
    Activity mActivity;

    public AliAuthTool(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns without doing anything when callback is null. Every callback method runs on the
     * "xm_alipay_auth" worker thread, not the main thread, so UI work inside a callback has to be
     * posted back to the main thread.
     */
    public void startAuthorization(final String authInfo, AliAuthorizationCallback callback) {
        if (callback == null) {
            return;
        }
        final AliAuthorizationCallback authorizationCallback = callback;
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(mActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                // A null result is replaced by an empty map, so the key logging and AliAuthResult
                // below always get a map.
                if (result == null) {
                    result = new HashMap<>();
                }
                Logger.d("z_auth", "ali_授权=结果====:" + (result.keySet()));
                AliAuthResult authResult = new AliAuthResult(result, true);
                final String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    final String authCode = authResult.getAuthCode();
                    authorizationCallback.onAuthorizationSuccess(authCode);
                } else {
                    // 其他状态值则为授权失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        authorizationCallback.onAuthorizationCancel(resultStatus, "用户取消");
                    } else {
                        authorizationCallback.onAuthorizationError(resultStatus, "授权失败");
                    }
                }
            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable, "xm_alipay_auth");
        authThread.start();
    }

    /**
     * Each method is called on the worker thread started by startAuthorization.
     */
    public interface AliAuthorizationCallback {
        void onAuthorizationSuccess(String authCode);
        void onAuthorizationCancel(String resultStatus, String resultMessage);
        void onAuthorizationError(String resultStatus, String resultMessage);
    }
}
