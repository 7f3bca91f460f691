/*
 * Classifies request URLs by matching them against path fragments cut from configured endpoint
 * URLs. The static lists are filled once, when the class is first loaded, by passing UrlConstants
 * and AdUrlConstants values through subUrlCore. isUrlMatchType then checks them in a fixed order
 * and returns the first type code that fits. isUrlMatchType does not consult
 * URL_AD_COOKIE_INSTALLED or IPV6_AD_REQUEST.
 */
package com.ximalaya.ting.android.host.xdcs.usertracker;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.ad.AdManager;
import com.ximalaya.ting.android.host.util.constant.AdUrlConstants;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserTrackingUrlMatcher {
    /**
     * 类型1
     * 播放相关
     */
    public static List<String> URL_PLAY_MATCH_LIST = new ArrayList<String>() {
        {
            //声音播放
            add(subUrlCore(UrlConstants.getInstanse().getTrackStatisticsUrl()));
            add(subUrlCore(UrlConstants.getInstanse().getTrackStatisticsUrlV2()));

            add(subUrlCore(UrlConstants.getInstanse().getLiveStatisticsUrl()));
            add(subUrlCore(UrlConstants.getInstanse().getLiveStatisticsUrlV2()));

            add(subUrlCore(UrlConstants.getInstanse().getActivityStatisticsUrl()));
            add(subUrlCore(UrlConstants.getInstanse().getActivityStatisticsUrlV2()));

            add(subUrlCore(UrlConstants.getInstanse().getRadioStatisticsUrl()));
            add(subUrlCore(UrlConstants.getInstanse().getRadioStatisticsUrlV2()));

            //视频播放
            add(subUrlCore(UrlConstants.getInstanse().getVideoStatisticsUrl()));
            add(subUrlCore(UrlConstants.getInstanse().getVideoStatisticsUrlV2()));

            //配音播放
            add(subUrlCore(UrlConstants.getInstanse().getDubShowStatisticsUrl()));
            add(subUrlCore(UrlConstants.getInstanse().getDubShowStatisticsUrlV2()));
        }
    };
    /**
     * 类型2
     * 购买相关
     */
    public static List<String> URL_AD_MATCH_LIST = new ArrayList<String>() {
        {
            //声音购买
            add(subUrlCore(UrlConstants.getInstanse().buyTrack()));
            //专辑购买
            add(subUrlCore(UrlConstants.getInstanse().buyAlbum()));
            //整本购买
            add(subUrlCore(UrlConstants.getInstanse().buyWholeAlbum()));
            add(subUrlCore(UrlConstants.getInstanse().getMemberPayUrl()));
        }
    };


    /**
     * 广告re_ua要用手机UA的接口
     */
    public static List<String> URL_AD_SYSTEM_UA = new CopyOnWriteArrayList<String>() {
        {
            // CopyOnWriteArrayList lets entries be added while isUrlMatchType is iterating,
            // without a ConcurrentModificationException.
            add(subUrlCore(UrlConstants.getInstanse().getSimilarAlbumList()));
            add(subUrlCore(UrlConstants.getInstanse().getRecommendFeedStreamUrl()));
            add(subUrlCore(UrlConstants.getInstanse().getRecommendFeedStreamV4Url()));
            add(subUrlCore(UrlConstants.getInstanse().getPlayPageRecommendDataUrl()));
        }
    };

    /***
     * 插件接口需要屏蔽的请求列表
     */
    private static List<String> pluginInterface = new ArrayList<String>() {
        {
            // Raw path fragments that are not run through subUrlCore; each matches anywhere in the
            // URL.
            add("dog-portal/checkOld2/all/");
            add("dog-portal/checkOld/plugin/");
            add("dog-portal/checkOld/pluginJar/");
            add("nuwa-portal/check/plugin/");
            add("nuwa-portal/check/pluginJar/");
            add("nuwa-portal/collect/");
        }
    };

    /**
     * 需要带上广告相关cookie的接口
     */
    public static List<String> URL_AD_COOKIE_INSTALLED = new CopyOnWriteArrayList<String>() {
        {
            add(subUrlCore(UrlConstants.getInstanse().getRecommendFeedStreamUrl()));
            add(subUrlCore(UrlConstants.getInstanse().getSimilarAlbumList()));
            add(subUrlCore(UrlConstants.getInstanse().getRecommendFeedStreamV4Url()));
            add(subUrlCore(UrlConstants.getInstanse().getPlayPageRecommendDataUrl()));
            add(subUrlCore(AdUrlConstants.getInstanse().getNativeContentAd()));
        }
    };

    /**
     * Array holding a single path fragment, the one for the ad data endpoint.
     */
    public static final String[] IPV6_AD_REQUEST = {
            subUrlCore(AdUrlConstants.getInstanse().getAdsData()),
    };

    /**
     * 截取协议和域名之后的路径部分
     */
    public static String subUrlCore(String url) {
        return url.substring(url.indexOf("/", 7), url.length());
    }

    /**
     * @param url
     * @return -1 无需处理
     * <br/>
     * 1 播放相关
     * <br/>
     * 2 购买相关
     * <br/>
     * 3 xdcs上报
     * <br/>
     * 7 插件接口
     * <br/>
     * 10 广告请求
     * <br/>
     * 11 需要手机UA的广告接口
     */
    public static int isUrlMatchType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }

        // Order decides ties: a URL that matches several lists gets the first type checked, so a
        // URL listed both for playback and for system UA returns 1. Matching uses contains, so a
        // fragment can also hit inside a longer path or a query.
        for (String matchUrl : URL_PLAY_MATCH_LIST) {
            if (url.contains(matchUrl)) {
                return 1;
            }
        }

        for (String matchUrl : URL_AD_MATCH_LIST) {
            if (url.contains(matchUrl)) {
                return 2;
            }
        }

        // The ad-host check runs before the plugin and xdcs checks, so an ad host wins over them.
        Uri uri = Uri.parse(url);
        if (AdManager.isAdRequest(uri.getHost())) {
            return 10;
        }

        for (String matchPlugin : pluginInterface) {
            if (url.contains(matchPlugin)) {
                return 7;
            }
        }

        // This compares the host for exact equality, unlike the contains checks on paths.
        String xdcsHost = "xdcs-collector.example";
        if (xdcsHost.equals(uri.getHost())) {
            return 3;
        }

        for (String matchUrl : URL_AD_SYSTEM_UA) {
            if (url.contains(matchUrl)) {
                return 11;
            }
        }

        // -1 also covers empty input, which is rejected first.
        return -1;
    }
}
