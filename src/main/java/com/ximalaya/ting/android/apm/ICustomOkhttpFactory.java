package com.ximalaya.ting.android.apm;

import okhttp3.OkHttpClient;

/** Gives the APM module the app's HTTP client. */
public interface ICustomOkhttpFactory {

    OkHttpClient getCustomOkhttpClient();
}
