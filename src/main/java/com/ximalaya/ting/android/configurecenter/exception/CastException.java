package com.ximalaya.ting.android.configurecenter.exception;

/** The config item's value is not of the asked type. */
public class CastException extends ConfigException {

    public CastException() {
        super(1002, ERR_MESSAGE_MAP.get(1002));
    }
}
