package com.calvotix.ting.android.host.listener;

/**
 * Receives any number of untyped result objects from a web view.
 */
public interface IWebViewResultCallback {
    void onWebViewResultCallback(Object... data);
}
