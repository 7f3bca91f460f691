/*
 * Listener that receives each captured request's parameters as formatted text.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkcapture;

public interface INetworkDataCaptureCallback {
    void onMessage(String httpData);
}
