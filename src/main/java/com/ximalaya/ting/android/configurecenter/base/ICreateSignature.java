package com.ximalaya.ting.android.configurecenter.base;

import java.util.Map;

/** Makes the common parameters, headers and the signature of config-centre requests. */
public interface ICreateSignature {

    String createSignature(Map<String, String> paramsMap);

    Map<String, String> getRequestHeader();

    Map<String, String> getCommonSignatureElement();

    Map<String, String> getRequestParams();
}
