package com.ximalaya.ting.android.route.handle;

import android.net.Uri;

import com.ximalaya.ting.android.route.handle.model.XmInterruptErrorInfo;

/** An interceptor lets the uri (maybe rewritten) go on, or stops the routing. */
public interface IXmRouterInterceptorCallback {

    void onContinue(Uri uri);

    void onInterrupt(XmInterruptErrorInfo errorInfo);
}
