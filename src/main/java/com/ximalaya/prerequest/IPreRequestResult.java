package com.ximalaya.prerequest;

/** Told when a pre-request ends (on the main thread). */
public interface IPreRequestResult {

    void onLoad(PreResponse response);

    void onError(PreRequest request, Exception e);
}
