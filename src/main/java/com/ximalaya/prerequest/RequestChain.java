/*
 * Runs a list of interceptors in order: each one receives the chain and either calls doRequest to
 * hand over to the next or returns its own PreResponse to stop there.
 */
package com.ximalaya.prerequest;

import android.util.Log;

import java.util.List;
import java.util.Objects;

/**
 * 责任链模式
 */
public class RequestChain {
    //此处可以是外部的对象
    public PreRequest preRequest;
    final List<IPreRequestInterceptor> preRequestInterceptorList;

    public RequestChain(PreRequest preRequest, List<IPreRequestInterceptor> preRequestInterceptorList) {
        this.preRequest = preRequest;
        this.preRequestInterceptorList = preRequestInterceptorList;
    }

    /**
     * Shared position in the list; each doRequest call consumes one interceptor, so a chain serves
     * a single pass.
     */
    int currentInterceptorIndex = 0;

    public PreResponse doRequest() throws Exception {
        Objects.requireNonNull(preRequestInterceptorList,"preRequestInterceptorList 不能为null");
        // Calling past the last interceptor throws instead of returning a response.
        if(currentInterceptorIndex >= preRequestInterceptorList.size()){
            throw new Exception("超出边界,currentInterceptorIndex:"+currentInterceptorIndex+"preRequestInterceptorList:"+preRequestInterceptorList.size());
        }
        //每一个拦截器，都可获取到PreRequest
        IPreRequestInterceptor iPreRequestInterceptor = preRequestInterceptorList.get(currentInterceptorIndex);
        currentInterceptorIndex++;
        long start = System.currentTimeMillis();
        // The index was advanced first so a nested doRequest reaches the next interceptor; the
        // logged cost therefore includes all later links.
        PreResponse intercept = iPreRequestInterceptor.intercept(this);
        Log.w("RequestChain","interceptor:"+iPreRequestInterceptor.getClass().getSimpleName()+" cost:"+(System.currentTimeMillis()-start));
        return intercept;
    }
}
