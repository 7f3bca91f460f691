/*
 * Builds server endpoints for sync, registry, ad callback, native, event, and first-access query
 * and report requests. Each method picks a host by comparing against the constants in the nested
 * Environment annotation, then appends a path. Most methods also append an appId query parameter.
 * Values other than the three constants fall back differently: the first five methods treat them
 * as the pre-release host, and the two first-access methods treat them as the online host.
 */
package com.ximalaya.ting.android.firework;

import com.ximalaya.ting.android.timeutil.TimeService;

public class UrlConstants {

    /**
     * 设置环境，正式or预发or测试
     */
    public @interface Environment {
        int ENVIRONMENT_ON_LINE = 1;
        int ENVIRONMENT_UAT = 6;
        int ENVIRONMENT_TEST = 4;
    }

    /**
     * Example: ENVIRONMENT_TEST with appId 3 yields the test host's v12 sync path ending in
     * appId=3. Any value other than 1 or 4 selects the pre-release host.
     */
    static String getUrl(@Environment int environment, int appId) {
        String url;
        if (environment == Environment.ENVIRONMENT_ON_LINE) {
            //线上
            url = "http://mobile.firework.example/firework-portal/v12/sync?appId=" + appId;
        } else if (environment == Environment.ENVIRONMENT_TEST) {
            //测试
            url = "http://mobile.test.firework.example/firework-portal/v12/sync?appId=" + appId;
        } else {
            //预发
            url = "http://mobile.uat.firework.example/firework-portal/v12/sync?appId=" + appId;
        }
        return url;
    }

    /**
     * The registry endpoint uses a v2 path and the same host choice as getUrl.
     */
    static String getRegisterUrl(@Environment int environment, int appId) {
        String url;
        if (environment == Environment.ENVIRONMENT_ON_LINE) {
            //线上
            url = "http://mobile.firework.example/firework-portal/v2/registry?appId=" + appId;
        } else if (environment == Environment.ENVIRONMENT_TEST) {
            //测试
            url = "http://mobile.test.firework.example/firework-portal/v2/registry?appId=" + appId;
        } else {
            //预发
            url = "http://mobile.uat.firework.example/firework-portal/v2/registry?appId=" + appId;
        }
        return url;

    }

    /**
     * Takes no appId. The current millisecond time becomes the last path segment, so each call
     * gives a new URL.
     */
    static String getAdCallbackUrl(@Environment int environment) {
        String url;
        if (environment == Environment.ENVIRONMENT_ON_LINE) {
            //线上
            url = "http://mobile.firework.example/firework-callback/v2/ad/popup/" + TimeService.currentTimeMillis();
        } else if (environment == Environment.ENVIRONMENT_TEST) {
            //测试
            url = "http://mobile.test.firework.example/firework-callback/v2/ad/popup/" + TimeService.currentTimeMillis();
        } else {
            //预发
            url = "http://mobile.uat.firework.example/firework-callback/v2/ad/popup/" + TimeService.currentTimeMillis();
        }
        return url;

    }

    /**
     * The native endpoint has no version segment in its path.
     */
    static String getFireworkNativeUrl(@Environment int environment, int appId) {
        String url;
        if (environment == Environment.ENVIRONMENT_ON_LINE) {
            //线上
            url = "http://mobile.firework.example/firework-portal/native?appId=" + appId;
        } else if (environment == Environment.ENVIRONMENT_TEST) {
            //测试
            url = "http://mobile.test.firework.example/firework-portal/native?appId=" + appId;
        } else {
            //预发
            url = "http://mobile.uat.firework.example/firework-portal/native?appId=" + appId;
        }
        return url;
    }

    /**
     * The event endpoint sits under its own firework-event path, with the same host choice as
     * getUrl.
     */
    static String getEventFireworkUrl(@Environment int environment, int appId) {
        String url;
        if (environment == Environment.ENVIRONMENT_ON_LINE) {
            //线上
            url = "http://mobile.firework.example/firework-event/v2/event?appId=" + appId;
        } else if (environment == Environment.ENVIRONMENT_TEST) {
            //测试
            url = "http://mobile.test.firework.example/firework-event/v2/event?appId=" + appId;
        } else {
            //预发
            url = "http://mobile.uat.firework.example/firework-event/v2/event?appId=" + appId;
        }
        return url;
    }

    /**
     * The test value is checked first, then UAT, so an unknown value such as 0 reaches the online
     * host rather than pre-release. Neither first-access URL takes an appId.
     */
    static String getFirstAccessUrl(@Environment int environment) {
        String url;
        if (environment == Environment.ENVIRONMENT_TEST) {
            //测试
            url = "http://mobile.test.firework.example/firework-portal/first/access/query";
        } else if (environment == Environment.ENVIRONMENT_UAT) {
            //预发
            url = "http://mobile.uat.firework.example/firework-portal/first/access/query";
        } else {
            //线上
            url = "http://mobile.firework.example/firework-portal/first/access/query";
        }
        return url;
    }

    /**
     * Same host rules as getFirstAccessUrl, with report in place of query.
     */
    static String getReportFirstAccessUrl(@Environment int environment) {
        String url;
        if (environment == Environment.ENVIRONMENT_TEST) {
            //测试
            url = "http://mobile.test.firework.example/firework-portal/first/access/report";
        } else if (environment == Environment.ENVIRONMENT_UAT) {
            //预发
            url = "http://mobile.uat.firework.example/firework-portal/first/access/report";
        } else {
            //线上
            url = "http://mobile.firework.example/firework-portal/first/access/report";
        }
        return url;
    }

}
