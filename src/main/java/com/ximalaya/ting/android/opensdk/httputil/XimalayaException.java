/*
 * Pairs a numeric error code with its message so callers can branch on the code. Each constructor
 * stores the message in its own field and also passes it to Exception.
 */
package com.ximalaya.ting.android.opensdk.httputil;

/**
 * A request that could not be made or answered: an error code and its message.
 */
public class XimalayaException extends Exception {
    /**
     * These are the codes defined here, but the constructors take any int, so other codes can
     * reach getErrorCode.
     */
    public static final int ERROR_URL_EMPTY = 1001;
    public static final int ERROR_REQUEST = 1002;

    private final int errorCode;
    private final String errorMessage;

    public XimalayaException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public XimalayaException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
