package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Request;

/**
 * An OkHttp event listener of the network monitor. Besides OkHttp's events it is told when the real
 * request starts and of the exceptions the interceptor chain throws, which it may rethrow.
 */
public abstract class BaseEventListener extends EventListener {

    /** The request that is really sent (after the app's interceptors). */
    public abstract void realStart(Request request);

    /** An exception thrown while the call proceeds; rethrow to let it reach the caller. */
    public abstract void handleWrapProceedThrowable(Exception e) throws IOException;

    /** An exception thrown by the interceptor chain. */
    public abstract void handleRealInterceptorChainException(Throwable t) throws IOException;

    /** Turns off switching protocols (e.g. HTTP/2 to HTTP/1.1) after failures. */
    public abstract void setIfDisableProtocolSwitch(boolean flag);
}
