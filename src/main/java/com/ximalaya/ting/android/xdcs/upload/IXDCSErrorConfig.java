/*
 * Supplies the HTTP client, header hook, upload URL and send switch that the uploader reads for
 * each error report.
 */
package com.ximalaya.ting.android.xdcs.upload;

import okhttp3.OkHttpClient;

public interface IXDCSErrorConfig {
    OkHttpClient getOkHttpClient();

    IAddOkHttpHeader getAddOkHttpHeader();

    String getXDCSErrorUploadUrl();

    boolean shouldSendErrorToServer();
}
