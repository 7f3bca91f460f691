/*
 * Callback contract that passes a recognition result to search as a single string.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.search;

public interface ISearchRecognizeCallBack {
    void onSuccess(String Result);
}
