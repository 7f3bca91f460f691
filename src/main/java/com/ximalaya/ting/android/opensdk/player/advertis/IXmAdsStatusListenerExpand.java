/*
 * Extends the ad callbacks with one that delivers a list of forward video ads.
 */
package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

import java.util.List;

public interface IXmAdsStatusListenerExpand extends IXmAdsStatusListener{

    void onGetForwardVideo(List<Advertis> advertiss);

}
