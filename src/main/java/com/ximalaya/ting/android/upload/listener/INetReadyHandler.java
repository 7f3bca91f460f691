package com.ximalaya.ting.android.upload.listener;

/** Waits for the network to come back (see the upload package's INetReadyHandler). */
public interface INetReadyHandler extends com.ximalaya.ting.android.upload.INetReadyHandler {
}
