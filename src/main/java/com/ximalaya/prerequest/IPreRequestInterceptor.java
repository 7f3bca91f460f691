package com.ximalaya.prerequest;

/** One step of a pre-request: answers it, or passes it on with chain.doRequest(). */
public interface IPreRequestInterceptor {

    PreResponse intercept(RequestChain chain) throws Exception;
}
