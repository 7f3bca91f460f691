/*
 * Gates the JS "uploadLog" call behind a configuration switch and a per-container throttle. The
 * switch is read from ConfigureCenter on every call, and a debug build skips it. Throttle state
 * lives in a weak map keyed by container, so an entry disappears with its container, and reset
 * clears it to restart the backoff. In the shown method, a call that passes both checks only
 * records its time and interval, and the page is called back only when a call is refused.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.apm;

import android.util.Pair;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * js sdk 用户上传日志
 */

public class JssdkApmUploadLogAction extends BaseAction {
    //频繁调用的限制
    private static final long XDCS_MODULE_UPLOAD_MIN_INTERVAL = 2000;

    private static final String XDCS_MODULE_NAME = "web_apm_upload_log_module";

    /**
     * 频繁调用
     * key:容器
     * value.first:上次执行时间
     * value.second:调用间隔，默认2秒
     */
    private WeakHashMap<IHybridContainer, Pair<Long, Long>> uploadInfo =
            new WeakHashMap<IHybridContainer, Pair<Long, Long>>();

    @Override
    public void doAction(final IHybridContainer hybridContainer, final JSONObject object,
                         BaseJsSdkAction.AsyncCallback callback, Component component, final String funName) {
        super.doAction(hybridContainer, object, callback, component, funName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + object);

        //配置防止js端调用
        if (!ConfigureCenter.getInstance().getBool("android", "user_feedback_log", true)
                && !ConstantsOpenSdk.isDebug) {
            //打印提示
            CustomToast.showDebugFailToast("配置未开启");
            // The callback may be null, so each reply is guarded.
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "config not open"));
            }
            return;
        }

        //防止js 频繁调用
        Pair<Long, Long> pair = uploadInfo.get(hybridContainer);
        // A call is too fast when the container already has a record and less than the stored
        // interval has passed since the stored time.
        boolean toFast = pair != null
                && pair.first != null
                && pair.second != null
                && (System.currentTimeMillis() - pair.first < pair.second);
        if (toFast) {
            // Each refused call restarts the clock and widens the window by 2000 ms, so repeated
            // calls back off. With calls at 0, 1000 and 4500 ms, the entries become (0, 2000),
            // (1000, 4000) and (4500, 6000). A call at 11000 ms comes 6500 ms after the last one
            // and passes.
            uploadInfo.put(hybridContainer, new Pair<Long, Long>(System.currentTimeMillis(), pair.second + XDCS_MODULE_UPLOAD_MIN_INTERVAL));
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "please call later"));
            }
            return;
        }
        // An accepted call resets the window to the base 2000 ms, so the interval grows only while
        // calls keep arriving inside it.
        uploadInfo.put(hybridContainer, new Pair<Long, Long>(System.currentTimeMillis(), XDCS_MODULE_UPLOAD_MIN_INTERVAL));
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        if (uploadInfo != null) {
            // Dropping the entry clears both the last-call time and any widened interval, so the
            // next call from this container passes the throttle.
            uploadInfo.remove(hybridContainer);
        }

    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
