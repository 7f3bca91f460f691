/*
 * Static helpers used around ad requests and reporting. They cover URL matching for ad cookies and
 * IPv6 cookies, appending a timestamp path segment, and checking ad hosts. They also map content
 * codes to labels, derive focus position ids and take one-shot click tokens. init hands
 * device-macro setup to a private thread pool so it stays off the main thread.
 */
package com.ximalaya.ting.android.host.manager.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.ad.util.IPV6Util;
import com.ximalaya.ting.android.host.model.ad.ShareAdRequestParams;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTrackingUrlMatcher;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 广告相关的工具类方法汇总
 */
public class AdManager {
    /**
     * 广告添加 ts key 的总开关
     */
    public static boolean addUrlTs = true;
    public static final String KEY = "&key=YOUR_KEY_HERE";

    public static final int AD_MASK_HEIGHT=12;
    /**
     * 服务器 dg
     */
    public static final String RESPONE_HEADER = "x-ad-dg";
    /**
     * Unbounded cached pool: each task reuses an idle thread or creates a new one named
     * ad-record-thread.
     */
    private static ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ad-record-thread");
            return thread;
        }
    });

    /**
     * Prepares ad reporting once the main screen is up: the third-party report macros (device ids,
     * user agent) are filled on the ad thread, off the main thread.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The task keeps only the application context, so an Activity passed in is not held by the
        // pool thread.
        final Context appContext = context.getApplicationContext();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                ThirdAdStatUtil.getInstance(appContext);
            }
        });
    }

    /**
     * 判断url是否需要添加广告 cookie
     */
    public static boolean isNeedAdCookie(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        // Plain substring test: the URL matches if any listed fragment appears anywhere in it.
        java.util.List<String> urls = UserTrackingUrlMatcher.URL_AD_COOKIE_INSTALLED;
        for (String url : urls) {
            if (urlString.contains(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 需要主动添加 IPV6 的 cookie
     */
    public static String addIPV6ToCookie(String urlString, String cookie) {
        if (TextUtils.isEmpty(urlString) || TextUtils.isEmpty(cookie)) {
            return cookie;
        }
        boolean hasIPV6 = false;
        String[] urls = UserTrackingUrlMatcher.IPV6_AD_REQUEST;
        for (String url : urls) {
            if (urlString.contains(url)) {
                hasIPV6 = true;
                break;
            }
        }
        if (!hasIPV6) {
            return cookie;
        }
        // Skipped when the cookie already contains "IPV6", so repeated calls do not append it
        // twice. Example: cookie "a=1;" becomes "a=1;IPV6=<addresses>;".
        if (cookie.contains("IPV6")) {
            return cookie;
        }
        StringBuilder sb = new StringBuilder(cookie);
        String ipv6 = IPV6Util.getAllIPv6();
        sb.append("IPV6").append("=").append(ipv6).append(";");
        return sb.toString();
    }

    /**
     * 添加 ts
     */
    public static String addTsToUrl(String url) {
        if (addUrlTs && !TextUtils.isEmpty(url)) {
            if (url.endsWith("/")) {
                url = url + "ts-" + System.currentTimeMillis();
            } else {
                url = url + "/ts-" + System.currentTimeMillis();
            }
        }
        return url;
    }

    /**
     * 添加 ts
     */
    public static String addTsToUrl(String url, long ts) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("/")) {
                url = url + "ts-" + ts;
            } else {
                url = url + "/ts-" + ts;
            }
        }
        return url;
    }


    /**
     * Exact match against three ad hosts; null gives false.
     */
    public static boolean isAdRequest(String scheme) {
        return scheme != null && (scheme.equals("adse.example") || scheme.equals("adse.test.example")
                || scheme.equals("adse.uat.example"));
    }

    /**
     * 修正返回的值
     */
    public static String checkAdIsRight(String adStr, String type) {

        return "";
    }

    /**
     * 处理相关广告位请求之前的额外逻辑
     */
    public static <T> boolean checkNeedRequestAd(Map<String, String> param, IDataCallBack<T> callback) {

        return true;
    }

    /**
     * Codes other than 1, 4, 5, 8, 9 and 10 fall through to the default label "0".
     */
    public static String converContentType(int contentType) {
        String contentTypeStr = "0";
        switch (contentType) {
            case 1:
                contentTypeStr = "H5";
                break;
            case 4:
                contentTypeStr = "专辑";
                break;
            case 5:
                contentTypeStr = "声音";
                break;
            case 8:
                contentTypeStr = "专辑类听单";
                break;
            case 9:
                contentTypeStr = "声音类听单";
                break;
            case 10:
                contentTypeStr = "个人直播";
                break;
            default:
        }
        return contentTypeStr;
    }

    /***
     * 通过H5链接获取分享广告请求参数
     * @param h5url
     * @return
     */
    public static ShareAdRequestParams getShareAdRequestParamsByH5Url(String h5url) {
        return null;
    }

    /**
     * 获得相关广告位的id
     */
    public static String getFocusPositionId(long focusId) {
        // The offset is added to the magnitude and the sign is kept: -5 gives "-66000005", and 5
        // gives "66000005".
        if (focusId < 0) {
            return "" + (-1 * (66000000L + focusId * -1));
        }
        return "" + (66000000L + focusId);
    }

    public static String wrapVideoPlayUrl(String videoPlayUrl) {
        return videoPlayUrl;
    }

    public static String getDefaultMarket(Context context, Intent intent) {
        return null;
    }

    public static boolean isThirdAd(Advertis advertis) {
        return  false;
    }

    /**
     * Takes the next click token of the ad. A token is good for one report, so it is removed from
     * the list; "" when none is left.
     */
    public static String getToken(java.util.List<String> tokens) {
        if (tokens == null) {
            return "";
        }
        // Locks on the list itself so two reporters cannot take the same token. Callers that lock
        // the same list share this guard.
        synchronized (tokens) {
            while (!tokens.isEmpty()) {
                String token;
                try {
                    // Null or empty tokens are removed and skipped, and the loop moves on to the
                    // next one.
                    token = tokens.remove(0);
                } catch (UnsupportedOperationException e) {
                    // A fixed-size or read-only list cannot shrink. In that case the first
                    // non-empty token is returned but stays in the list, so later calls may return
                    // it again.
                    for (String t : tokens) {
                        if (!TextUtils.isEmpty(t)) {
                            return t;
                        }
                    }
                    return "";
                }
                if (!TextUtils.isEmpty(token)) {
                    return token;
                }
            }
        }
        return "";
    }

}
