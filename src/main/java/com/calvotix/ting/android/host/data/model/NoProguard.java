package com.calvotix.ting.android.host.data.model;

/**
 * 用于不混淆某些类的接口
 */
public interface NoProguard {
}
