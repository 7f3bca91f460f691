package com.ximalaya.ting.android.im.core.http.base;

/**
 * A request could not be built or sent; carries a code and a message for IDataCallBack.onError.
 */
public class XimalayaException extends Exception {

    public static final int REQUEST_URL_EMPTY = 1001;
    public static final int PARSE_JSON_ERROR = 1002;

    private final int errorCode;
    private final String errorMessage;

    public XimalayaException(int errorCode, String errorMessage) {
        super(errorMessage);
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
