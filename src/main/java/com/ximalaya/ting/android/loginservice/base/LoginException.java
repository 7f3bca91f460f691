package com.ximalaya.ting.android.loginservice.base;

/**
 * A failed login-service request: the error code and message to report to the caller.
 */
public class LoginException extends Exception {
    private final int code;
    private final String errorMessage;

    public LoginException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
