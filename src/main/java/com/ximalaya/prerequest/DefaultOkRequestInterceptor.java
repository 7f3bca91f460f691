/*
 * Sends a pre-request over OkHttp as the last link of a RequestChain and turns the outcome into a
 * PreResponse. It refuses cancelled requests and any method other than GET, appends the request's
 * params to the URL as a query string, then runs the call synchronously on the caller's thread.
 * Code 0 marks a successful HTTP status, a failed status is passed through as the code, and -1
 * covers cancellation, unsupported methods and exceptions.
 */
package com.ximalaya.prerequest;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.prerequest.log.LogManager;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DefaultOkRequestInterceptor implements IPreRequestInterceptor {

    OkHttpClient okHttpClient;
    public DefaultOkRequestInterceptor(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public PreResponse intercept(RequestChain chain) {
        PreRequest preRequest = chain.preRequest;
        if (preRequest.cancel) {
            LogManager.getInstance().writeLine("preRequest cancel");
            return new PreResponse(-1,"cancel",chain.preRequest);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(preRequest.requestUrl);
        // A null or empty method counts as GET; any other method ends the chain with code -1 and
        // no network call.
        if (!TextUtils.isEmpty(preRequest.method)
                && !"get".equalsIgnoreCase(preRequest.method)) {
            LogManager.getInstance().writeLine("not support this method:"+preRequest.method);
            return new PreResponse(-1, "not support this method:" + preRequest.method, chain.preRequest);
        }
        Map<String, String> params = preRequest.params;
        if (params != null) {
            StringBuilder stringBuilder = new StringBuilder(preRequest.requestUrl);
            Uri parse = Uri.parse(preRequest.requestUrl);
            Set<String> queryParameterNames = parse.getQueryParameterNames();
            // Example: requestUrl "/p?a=1" with params {b=2} gives "/p?a=1&b=2"; with no existing
            // query it would give "/p?b=2". Keys and values are appended as given.
            String separator = (queryParameterNames == null || queryParameterNames.isEmpty()) ? "?" : "&";
            for (Map.Entry<String, String> item : params.entrySet()) {
                stringBuilder.append(separator);
                separator = "&";
                stringBuilder.append(item.getKey());
                stringBuilder.append("=");
                stringBuilder.append(item.getValue());
            }
            builder.url(stringBuilder.toString());
        }

        builder.get();
        try {
            LogManager.getInstance().writeLine("do real request ");
            // execute() blocks, so this has to run off the main thread; PreRequestManager calls it
            // from its thread pool.
            Response response = okHttpClient.newCall(builder.build()).execute();
            LogManager.getInstance().writeLine("do real Response:"+response.code() +",msg:"+response.message());
            if(response.isSuccessful()){
                return new PreResponse(0,response.message(),response.body().string(),chain.preRequest);
            }

            ResponseBody body = response.body();
            // A failed status keeps its HTTP code, for example 404, so the manager treats it as an
            // error while still storing the body.
            return new PreResponse(response.code(),response.message(),body != null ? body.string(): null,chain.preRequest);

        }catch (Exception e){
            e.printStackTrace();
            return new PreResponse(-1, e.getMessage(), chain.preRequest);
        }
    }
}
