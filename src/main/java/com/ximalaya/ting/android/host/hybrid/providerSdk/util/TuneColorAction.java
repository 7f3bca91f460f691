/*
 * Passes a color-tuning request from a hybrid page to TuneColorUtil.tuneColorByHSBInner and relays
 * its asynchronous result. doAction reads an int "type", a "source" string and an optional "param"
 * array. It copies the array's elements, in order, into a list of strings. It then forwards either
 * the util's success list or its error code and message to JavaScript.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.util.Log;

import com.ximalaya.ting.android.host.util.ui.TuneColorUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调色
 */
public class TuneColorAction extends BaseAction {
    public static final String TAG = "TuneColorAction";

    @Override
    public void doAction(IHybridContainer container, JSONObject param, final BaseJsSdkAction.AsyncCallback callback,
                         Component component, String jsBridgeUrl) {
        super.doAction(container, param, callback, component, jsBridgeUrl);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + param);
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, "doAction: " + param);
        }
        // Missing keys fall back to defaults: type becomes 0 and source becomes empty. A missing
        // array leaves argsList empty, and the util is still called.
        int type = param.optInt("type");
        String source = param.optString("source");
        JSONArray argsNames = param.optJSONArray("param");
        List<String> argsList = new LinkedList<>();
        if (argsNames != null) {
            for (int i = 0; i < argsNames.length(); i++) {
                try {
                    // An element that getString rejects stops the whole call with a fail before
                    // TuneColorUtil is reached, so no partial list is ever passed on.
                    argsList.add(argsNames.getString(i));
                } catch (JSONException e) {
                    callback.callback(NativeResponse.fail(-1, "获取参数失败：" + e.getMessage()));
                    return;
                }
            }
        }

        TuneColorUtil.Callback cb = new TuneColorUtil.Callback() {
            @Override
            public void onSuccess(List<String> result) {
                // The result list becomes the response data, with code 0.
                callback.callback(new NativeResponse(0L, "解析成功", result));
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The util's own error code is passed through unchanged, instead of the -1 used by
                // the other failures.
                callback.callback(NativeResponse.fail(errorCode, msg));
            }
        };
        TuneColorUtil.tuneColorByHSBInner(type, source, argsList, cb);
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

}
