/*
 * Native ad request class built from a context, an app id, a position id and a listener, with
 * setter methods for ad type and ad id; NativeAdListener adds callbacks for the loaded ad list,
 * per-ad errors and status changes to BasicADListener's no-ad callback.
 */
package com.ximalaya.ting.android.thirdsdk.gdt;

import android.content.Context;

import java.util.List;

public class NativeAD {

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {

    }


    /**
     * setAdType()接口用于设置请求广告的类型
     */
    public void setAdType(AdType adType) {

    }

    /**
     * setAdId()接口用于设置请求的广告id
     */
    public void setAdId(int adId) {

    }

    public interface NativeAdListener extends BasicADListener {
        public void onADLoaded(List<NativeADDataRef> adList);

        public void onADError(NativeADDataRef nativeADDataRef, AdError error);

        public void onADStatusChanged(NativeADDataRef adData);
    }
}
