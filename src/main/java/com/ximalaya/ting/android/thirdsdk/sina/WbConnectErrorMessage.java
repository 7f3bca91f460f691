package com.ximalaya.ting.android.thirdsdk.sina;

/**
 * An error type with no fields, passed to WbAuthListener.onFailure.
 */
public class WbConnectErrorMessage {

}
