/*
 * Extends the data callback with hooks for the start of an ad HTTP request and for its raw
 * response string.
 */
package com.ximalaya.ting.android.host.manager.downloadapk.impl;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

/**
 * 自定义广告请求回调，便于获取http请求开始
 */
public interface IAdRequestCallBack<T> extends IDataCallBack<T> {

    void onRequestStart(String requestParams);

    void onResponse(String result);
}
