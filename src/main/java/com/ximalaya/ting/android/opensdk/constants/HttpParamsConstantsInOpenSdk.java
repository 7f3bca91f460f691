package com.ximalaya.ting.android.opensdk.constants;

/**
 * Request parameter names of the SDK's requests; the app's HttpParamsConstants implements it to
 * share them. The SDK's own requests currently name no parameter the app reuses.
 */
public interface HttpParamsConstantsInOpenSdk {
}
