package com.ximalaya.prerequest;

/** The answer of a pre-request the page asked for. */
public interface IRequestResult {

    void onSuccess(PreResponse response);

    void onError(int code, String message);
}
