package com.ximalaya.ting.android.upload.http;

import com.ximalaya.ting.android.upload.model.TokenResponse;
import com.ximalaya.ting.android.upload.model.UploadItem;

/** Gets the upload token for an item from the app's own server (blocking). */
public interface ITokenFetcher {
    TokenResponse getUploadToken(UploadItem uploadItem);
}
