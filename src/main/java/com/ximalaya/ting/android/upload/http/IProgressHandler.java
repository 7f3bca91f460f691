package com.ximalaya.ting.android.upload.http;

/** Bytes of a request body written so far. */
public interface IProgressHandler {
    void onProgress(long bytesWritten, long totalSize);
}
