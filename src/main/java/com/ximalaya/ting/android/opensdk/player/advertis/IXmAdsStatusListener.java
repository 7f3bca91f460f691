/*
 * Callbacks that follow one ad round: request start, list received, each ad's start with its
 * index, completion, errors and buffering changes.
 */
package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

public abstract interface IXmAdsStatusListener {
    /**
     * 开始请求广告
     */
    void onStartGetAdsInfo(int preParts, boolean isTing, boolean isUpdate);

    /**
     * 取得广告信息
     */
    void onGetAdsInfo(AdvertisList advertisList);

    /**
     * 开始播放广告了
     */
    void onStartPlayAds(Advertis ad, int currentIndex);

    /**
     * 广告播放完毕，这个回调中，可以继续播放音频里
     */
    void onCompletePlayAds();

    void onError(int what, int extra);

    void onAdsStartBuffering();

    void onAdsStopBuffering();
}
