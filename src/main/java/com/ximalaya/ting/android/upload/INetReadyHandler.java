/*
 * Declares a single no-argument callback, waitReady, returning nothing.
 */
package com.ximalaya.ting.android.upload;

public interface INetReadyHandler {
    void waitReady();
}
