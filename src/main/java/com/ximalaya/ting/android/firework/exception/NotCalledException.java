package com.ximalaya.ting.android.firework.exception;

/**
 * Thrown in debug builds when a dialog is shown without a call to setDialogId().
 */
public class NotCalledException extends RuntimeException {
    public NotCalledException(String message) {
        super(message);
    }
}
