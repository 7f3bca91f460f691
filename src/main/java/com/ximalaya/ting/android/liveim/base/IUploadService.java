package com.ximalaya.ting.android.liveim.base;

import com.ximalaya.ting.android.liveim.base.uploader.IMediaUploader;

/**
 * A service that can be given the uploader for media it sends.
 */
public interface IUploadService {
    void setUploader(IMediaUploader uploader);
}
