package com.ximalaya.ting.android.configurecenter.exception;

/** An item was read before any config was loaded (only while that check is on). */
public class NotFinishInitException extends RuntimeException {

    public NotFinishInitException(String group, String item) {
        super("config read before init finished: " + group + ":" + item);
    }
}
