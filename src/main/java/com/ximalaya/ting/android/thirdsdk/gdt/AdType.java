package com.ximalaya.ting.android.thirdsdk.gdt;

/**
 * Kind of ad a NativeAD requests (see NativeAD.setAdType).
 */
public enum AdType {
    GENERAL
}
