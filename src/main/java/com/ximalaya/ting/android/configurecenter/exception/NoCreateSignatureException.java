package com.ximalaya.ting.android.configurecenter.exception;

/** A request was asked for before a signature maker was given. */
public class NoCreateSignatureException extends ConfigException {

    public NoCreateSignatureException(int code, String message) {
        super(code, message);
    }
}
