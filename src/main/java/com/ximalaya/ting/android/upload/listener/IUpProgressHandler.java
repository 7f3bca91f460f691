package com.ximalaya.ting.android.upload.listener;

/** Bytes of a file uploaded so far. */
public interface IUpProgressHandler {
    void progress(String key, long uploaded, long total);
}
