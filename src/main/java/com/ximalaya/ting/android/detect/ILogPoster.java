package com.ximalaya.ting.android.detect;

/**
 * Receives the error messages of the device detection (PhoneGrade), e.g. to log or upload them.
 */
public interface ILogPoster {
    void postMessage(String msg);
}
