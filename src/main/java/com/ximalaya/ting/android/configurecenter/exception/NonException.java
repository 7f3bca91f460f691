package com.ximalaya.ting.android.configurecenter.exception;

/** The asked config item does not exist (or has no value). */
public class NonException extends ConfigException {

    public NonException() {
        super(1001, ERR_MESSAGE_MAP.get(1001));
    }
}
