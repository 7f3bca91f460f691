package com.ximalaya.ting.android.xmpushservice.model;

/**
 * Picks the channel or channels that carry the upload.
 */
public enum UploadType {
    /**
     * HTTP 方式
     */
    HTTP,
    /**
     * XLOG 方式
     */
    XLOG,
    /**
     * HTTP和XLOG都上传
     */
    ALL
}
