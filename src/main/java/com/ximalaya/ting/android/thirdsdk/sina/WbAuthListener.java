package com.ximalaya.ting.android.thirdsdk.sina;

/**
 * Receives an authorization outcome: success with a token, cancellation, or failure.
 */
public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken accessToken);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);

}
