/*
 * Host-supplied predicate deciding whether a local URL should be intercepted.
 */
package com.ximalaya.android.resource.offline;

public interface IWebInterceptProvider {
    boolean shouldIntercept(String localUrl);
}
