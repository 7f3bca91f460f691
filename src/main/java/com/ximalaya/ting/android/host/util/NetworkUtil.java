/*
 * Fetches public IP-information pages synchronously and cuts a fragment out of each with a regex:
 * the <code> element from one service, or the <center> element from another. The second service's
 * page address is read from an iframe on its home page and cached in SharedPreferences, with a
 * year-based address as fallback. Every request goes through getHttpRequestResponseMsg, which
 * blocks the caller and returns null on any failure. The returned fragments keep their surrounding
 * tags.
 */
package com.ximalaya.ting.android.host.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtil {
    public static final String IP_138 = "http://www.ip138.com/";
    public static final String IP_CN_URL = "https://ip.cn/";

    private static final String KEY_IP_138_IFRAME_URL = "KEY_IP_138_IFRAME_URL";

    private static final String TAG = "NetworkUtil";

    public static String getIpMsgSyncForIpCn() {
        String responseStr = getHttpRequestResponseMsg(IP_CN_URL, null);
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }

        // Greedy .* without DOTALL matches from the first <code> to the last </code> on a single
        // line, tags included.
        String regexStr = "<code>.*</code>";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(responseStr);
        if (matcher.find()) {
            String valueTxt = matcher.group();
            return valueTxt;
        }

        return null;
    }


    public static String getIpMsgSyncForIp138() {
        String url = null;
        if (BaseApplication.getMyApplicationContext() != null) {
            // The cached iframe address is only read or refreshed when an application context
            // exists.
            url = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_IP_138_IFRAME_URL);
            if (TextUtils.isEmpty(url)) {
                //先从iframe中获取到
                url = getIFrameUrlSyncForIp138();
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(KEY_IP_138_IFRAME_URL, url);
            }
        }

        // The fallback host uses the current four-digit year as its subdomain.
        if (TextUtils.isEmpty(url)) {
            //年份不同，url不同
            Calendar now = Calendar.getInstance();

            //ip138是带gb2312编码
            url = "http://" + now.get(Calendar.YEAR) + ".ip138.com/ic.asp";
        }

        String responseStr = getHttpRequestResponseMsg(url, "gb2312");
        if (TextUtils.isEmpty(responseStr)) {
            //重新获取一遍
            url = getIFrameUrlSyncForIp138();
            SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(KEY_IP_138_IFRAME_URL, url);
            return null;
        }

        String regexStr = "<center>.*</center>";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(responseStr);
        if (matcher.find()) {
            String valueTxt = matcher.group();
            return valueTxt;
        }

        return null;
    }

    private static String getIFrameUrlSyncForIp138() {
        String responseStr = getHttpRequestResponseMsg(IP_138, null);
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }

        // Group 2 is the lazily matched src value of the first iframe; the closing tag must be on
        // the same line, since DOTALL is not set.
        String regexStr = "<iframe(.*?)src=\"(.*?)\"(.*)</iframe>";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(responseStr);
        if (matcher.find()) {
            String valueTxt = matcher.group(2);
            return valueTxt;
        }

        return null;
    }


    private static String getHttpRequestResponseMsg(String url, String encoding) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            Request.Builder requestBuilder = BaseBuilder.urlGet(url, null);
            Response respons = BaseCall.getInstanse().doSync(requestBuilder.build());
            // The status code is not checked, so an error page that has a body is returned as
            // text.
            if (respons != null && respons.body() != null) {
                if (encoding == null) {
                    return respons.body().string();
                } else {
                    // An unsupported charset name throws, and the exception is caught below,
                    // giving null.
                    return new String(respons.body().bytes(), encoding);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        return null;
    }
}
