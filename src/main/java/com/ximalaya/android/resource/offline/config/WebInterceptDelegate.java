/*
 * Wraps an optional intercept provider; with none set, shouldIntercept returns true, so every URL
 * counts as allowed for interception.
 */
package com.ximalaya.android.resource.offline.config;

import com.ximalaya.android.resource.offline.IWebInterceptProvider;

public final class WebInterceptDelegate implements IWebInterceptProvider {

    private IWebInterceptProvider delegate;

    public WebInterceptDelegate(IWebInterceptProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean shouldIntercept(String url) {
        return (delegate != null) ? delegate.shouldIntercept(url) : true;
    }

}
