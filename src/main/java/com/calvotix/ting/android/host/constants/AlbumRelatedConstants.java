/*
 * Holds a single compile-time string key used for album coupons.
 */
package com.calvotix.ting.android.host.constants;

/**
 * 与专辑相关的一些常量
 */
public class AlbumRelatedConstants {
    public static final String COUPONS = "album_coupons";   //优惠劵key值
}
