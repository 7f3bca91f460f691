package com.ximalaya.ting.android.thirdsdk.gdt;

/**
 * One native ad returned by a NativeAD request (NativeAdListener.onADLoaded): the texts and images
 * a feed item shows.
 */
public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();
}
