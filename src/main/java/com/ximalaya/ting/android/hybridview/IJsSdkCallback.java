package com.ximalaya.ting.android.hybridview;

import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;

/**
 * Answer of the server's check of a page's JS-SDK config.
 */
public interface IJsSdkCallback {

    void onSuccess(AuthorizedResult result);

    void onFail(int code, String message);
}
