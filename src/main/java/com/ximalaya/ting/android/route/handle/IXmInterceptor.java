package com.ximalaya.ting.android.route.handle;

import android.net.Uri;

/** Looks at a uri before it is routed. */
public interface IXmInterceptor {

    void process(Uri routerUri, IXmRouterInterceptorCallback callback);
}
