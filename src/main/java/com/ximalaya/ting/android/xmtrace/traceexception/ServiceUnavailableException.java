package com.ximalaya.ting.android.xmtrace.traceexception;

/** The trace server answered 503; retryAfter is its Retry-After header (may be null). */
public class ServiceUnavailableException extends Exception {

    private final String retryAfter;

    public ServiceUnavailableException(String message, String retryAfter) {
        super(message);
        this.retryAfter = retryAfter;
    }

    public String getRetryAfter() {
        return retryAfter;
    }
}
