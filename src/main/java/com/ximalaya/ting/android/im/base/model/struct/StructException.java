package com.ximalaya.ting.android.im.base.model.struct;

/**
 * A struct object could not be packed into bytes.
 */
public class StructException extends Exception {

    public StructException(String message) {
        super(message);
    }

    public StructException(String message, Throwable cause) {
        super(message, cause);
    }
}
