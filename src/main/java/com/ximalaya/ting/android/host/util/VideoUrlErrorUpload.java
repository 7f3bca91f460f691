/*
 * Checks a video playback URL with OkHttp's HttpUrl parser. When parsing returns null or throws,
 * it reports the URL, the caller's message and a stack from this call site to XDCS under the
 * VideoUrlError module; a URL that parses produces no report.
 */
package com.ximalaya.ting.android.host.util;

import android.util.Log;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;

import okhttp3.HttpUrl;

/**
 * 视频播放链接异常上报
 */
public class VideoUrlErrorUpload {
    private static String MODULE = "VideoUrlError";

    public static void checkVideoUrlException(String url, String msg) {
        try {
            //这里看情况是否需要trim空格或换行符
            HttpUrl httpUrl = HttpUrl.get(url);
            if (httpUrl == null) {
                XDCSCollectUtil.statErrorToXDCS(MODULE, "url=" + url + ",message=" + msg + Log.getStackTraceString(new Throwable()));
            }
        } catch (Exception e) {
            String allMsg = "url=" + url + "\nmessage=" + msg + "\nexception=" + e + "," + e.getMessage() +
                    "," + e.getCause() + "," + e.getClass() + "\n" + Log.getStackTraceString(new Throwable());
            XDCSCollectUtil.statErrorToXDCS(MODULE, allMsg);
        }
    }
}
