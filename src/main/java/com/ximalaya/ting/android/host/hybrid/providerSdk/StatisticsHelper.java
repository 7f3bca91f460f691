/*
 * Turns one JS SDK call into a statistics event map and hands it to
 * HybridViewApplication.statistics(). The event records the function, URL, SDK version, runloop
 * and a success status. It also carries component id, page id and version when the call came from
 * a component.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybridviewmodule.HybridViewApplication;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.provider.StatisticsResponse;
import com.ximalaya.ting.android.hybridview.utils.JsSdkUtil;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelper {

    public static void statisticsDoActionFinish(BaseJsSdkAction.AsyncCallback asyncCallback) {
        // Completes the action by passing StatisticsResponse.stat() to the async callback.
        asyncCallback.callback(StatisticsResponse.stat());
    }

    public static void doStaticUpload(String appId, String url, String function, Component comp,
                                      String pageId, long runloop, NativeResponse nativeResponse) {
        // errno 0 maps to status "1"; any other errno maps to "0".
        String status = String.valueOf(nativeResponse.getErrno() == 0 ? 1 : 0);
        String errmsg = nativeResponse.getErrmsg();

        Map<String, Object> event = new HashMap<>();
        event.put("function", function);
        event.put("url", url);
        event.put("jsv", JsSdkUtil.getJsSdkVersion());
        event.put("runloop", runloop);
        event.put("status", status);
        // "note" is added only when the response has a non-empty error message.
        if (!TextUtils.isEmpty(errmsg)) {
            event.put("note", errmsg);
        }
        event.put("appid", appId);

        boolean isCompFile = false;
        boolean isComponentHost = false;

        Uri uri = Uri.parse(url);
        // Both checks require a non-null comp, so the comp.getID() and comp.getVersion() calls
        // below cannot run on null.
        isCompFile = uri != null && uri.getScheme() != null && uri.getScheme().contains("file") && comp != null;
        isComponentHost = "component.xm".equals(uri.getHost()) && comp != null;

        // A component call, meaning a file-scheme URL or the "component.xm" host, gets apptype "2"
        // plus component fields; every other call gets apptype "1" only.
        if (isCompFile || isComponentHost) {
            event.put("apptype", "2");
            event.put("compid", comp.getID());
            event.put("pageid", pageId);
            event.put("compv", comp.getVersion());
        } else {
            event.put("apptype", "1");
        }
        HybridViewApplication.statistics().onJsSdkEvent(event);
    }
}
