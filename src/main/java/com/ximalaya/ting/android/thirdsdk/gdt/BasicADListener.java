/*
 * Base ad listener with one callback, used when no ad is returned.
 */
package com.ximalaya.ting.android.thirdsdk.gdt;

public interface BasicADListener {
    /**
     * 请求广告条数为0时回调
     */
    public void onNoAD(AdError error);
}
