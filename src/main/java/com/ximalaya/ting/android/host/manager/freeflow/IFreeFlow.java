package com.ximalaya.ting.android.host.manager.freeflow;

import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.util.Map;

import okhttp3.Response;

/**
 * One carrier's free-traffic plan (China Mobile, Unicom, Telecom): whether the user has ordered
 * it, the proxy that carries the traffic, the HTTP config and headers requests need through it,
 * and what to do with the proxy's answers.
 */
public interface IFreeFlow {
    void getIsOrderFlowPackage(String phoneNumber);

    void requestProxyServerInfo();

    Config createConfig();

    Map<String, String> getHeader(FreeFlowResponse freeFlowResponse);

    void handleResponse(Response response);
}
