/*
 * Contract the host app implements to sign requests: it builds a signature from a parameter map
 * and supplies common signature parameters, request headers, request parameters and an HTTP client
 * config.
 */
package com.ximalaya.ting.android.xmabtest.interfaces;

import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.util.Map;

/**
 * 需要使用它，则需要外部使用方实现ISignature接口
 */
public interface ISignature {

    /**
     * 创建签名
     *
     * @param params
     * @return
     */
    String createSignature(Map<String, String> params);

    /**
     * 签名的公共参数
     *
     * @return
     */
    Map<String, String> getCommonSignatureElement();


    Map<String, String> getRequestHeader();


    Map<String, String> getRequestParams();


    HttpClientConfig providerCustomConfig();
}
