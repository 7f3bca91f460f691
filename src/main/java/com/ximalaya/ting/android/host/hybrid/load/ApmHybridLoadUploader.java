/*
 * Reports H5 page load timing as APM log events while the static sOpen switch is on. onPageStart
 * records the start time for each URL and logs a start event. onPageLoadFinished removes that
 * entry and logs a success event whose cost is the elapsed milliseconds. Either error callback
 * drops the entry, so a failed load produces no success event. Both events carry the URL host and
 * a shortened path from cutPath, which keeps the leading path segments up to the first one that
 * looks like an ID.
 */
package com.ximalaya.ting.android.host.hybrid.load;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.monitor.IPageLoadMonitor;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

public class ApmHybridLoadUploader implements IPageLoadMonitor {
    private static final String TAG = "ApmHybridLoadUploader";
    private static final String APM_H5_TYPE = "apm";
    private static final String APM_SUB_TYPE_PAGE_START = "page_start_h5"; // h5页面启动
    private static final String APM_SUB_TYPE_PAGE_SUCCESS = "page_success_h5";  // h5页面加载成功
    /**
     * Checked first in every callback; while it is false nothing is recorded or logged, and
     * entries stored earlier stay in the map.
     */
    public static boolean sOpen;
    /**
     * Maps a URL to its start time in epoch millis; a second start for the same URL overwrites the
     * first time.
     */
    private Map<String, Long> map = new HashMap<>();

    @Override
    public void onPageReload(HybridView hybridView, String url) {
    }

    @Override
    public void onPageStart(HybridView hybridView, String url) {
        if(!sOpen) return;
        map.put(url, System.currentTimeMillis());
        uploadPageStart(url);
    }

    @Override
    public void onPageLoadFinished(HybridView hybridView, String url) {
        if(!sOpen) return;
        // Finishing a URL with no recorded start, for example one already cleared by an error
        // callback, logs nothing.
        if (TextUtils.isEmpty(url) || !map.containsKey(url)) {
            return;
        }
        Long startTime = map.remove(url);
        if (startTime != null) {
            uploadPageSuccess(url, startTime);
        }
    }

    @Override
    public void onReceivedError(HybridView hybridView, String url, int code, String desc) {
        if(!sOpen) return;
        map.remove(url);
    }

    @Override
    public void onReceivedHttpError(HybridView hybridView, String url, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if(!sOpen) return;
        map.remove(url);
    }


    private void uploadPageStart(String url) {
        Uri uri = Uri.parse(url);
        CommonApmModel model = new CommonApmModel();
        model.dataTime = System.currentTimeMillis();
        model.dimensions.put("host", uri.getHost());
        model.dimensions.put("path", cutPath(uri.getPath()));
        XmLogger.log(APM_H5_TYPE, APM_SUB_TYPE_PAGE_START, model.serialize());
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "type:" + APM_H5_TYPE + ",subtype:" + APM_SUB_TYPE_PAGE_START
                    + ",data:" + model.serialize());
        }
    }


    private void uploadPageSuccess(String url, long startTime) {
        Uri uri = Uri.parse(url);
        CommonApmModel model = new CommonApmModel();
        model.dataTime = System.currentTimeMillis();
        model.dimensions.put("host", uri.getHost());
        model.dimensions.put("path", cutPath(uri.getPath()));
        // Example: a start of 1000 and a dataTime of 1850 give a cost of 850.0 milliseconds.
        model.metrics.put("cost", (double) (model.dataTime - startTime));
        XmLogger.log(APM_H5_TYPE, APM_SUB_TYPE_PAGE_SUCCESS, model.serialize());
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "type:" + APM_H5_TYPE + ",subtype:" + APM_SUB_TYPE_PAGE_SUCCESS
                    + ",data:" + model.serialize());
        }
    }


    /**
     * Judges one path segment after lowercasing it. v plus a single digit and anything starting
     * with app_v are valid; otherwise a segment over 30 characters or one containing any digit is
     * invalid. Example: v2 and app_v10 are valid, while v10 and 12345 are invalid.
     */
    private static boolean isInValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        String lowCasePath = path.toLowerCase();

        // 特殊情况特判：v加一位数字（如v1、v2）或以app_v开头的路由段视为有效
        if (lowCasePath.length() == 2 && lowCasePath.charAt(0) == 'v' && Character.isDigit(lowCasePath.charAt(1))) {
            return false;
        }
        if (lowCasePath.startsWith("app_v")) {
            return false;
        }

        // 长度超过30的路由段视为无效
        if (lowCasePath.length() > 30) {
            return true;
        }

        for (int idx = 0; idx < lowCasePath.length(); idx ++) {
            if (Character.isDigit(lowCasePath.charAt(idx))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 路由规则过滤
     * 一个路由中如果分“/”之后，某个路由段无效（如包含数字），那么就直接裁剪，后面的全部剪切掉即可
     * @param path url的路径部分
     */
    private String cutPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        String[] splitPaths = path.split("/");
        // A path made only of slashes, such as "/", splits into an empty array.
        if (splitPaths.length == 0) {
            return "";
        }

        StringBuilder paths = new StringBuilder();
        int validPathNum = 0;

        for (String element : splitPaths) {
            // 跳过空的路由段
            if (TextUtils.isEmpty(element)) {
                continue;
            }
            // 路由段无效，直接退出裁剪
            if (isInValidPath(element)) {
                break;
            }

            // 拼接路由
            validPathNum ++;
            // The original casing is kept; only the validity check uses the lowercased copy.
            paths.append(element).append("/");
        }

        // Guards the trailing-slash removal below, which would fail on an empty builder.
        if(validPathNum == 0) {
            return "";
        }

        // Example: /live/room/12345/detail builds live/room/, stops at 12345, and returns
        // live/room.
        return paths.deleteCharAt(paths.length() - 1).toString();

    }


    /**
     * Serialized whole by Gson, so dataTime and all three maps appear in the logged JSON; params
     * stays empty in both events.
     */
    static class CommonApmModel extends AbsStatData {
        public long dataTime;
        public Map<String, String> dimensions = new HashMap<>();
        public Map<String, String> params = new HashMap<>();
        public Map<String, Double> metrics = new HashMap<>();

        @Override
        public String serialize() {
            return GsonUtils.toJson(this);
        }
    }
}
