package com.ximalaya.ting.android.im.core.interf.connect;

/**
 * Runs the caller's join (auth) step once the socket is up, reporting through resultCallBack.
 */
public interface IDoJoinProcessCallback {

    void doJoinProcess(IJoinResultCallBack resultCallBack);
}
