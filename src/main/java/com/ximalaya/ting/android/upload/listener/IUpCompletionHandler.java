package com.ximalaya.ting.android.upload.listener;

import com.ximalaya.ting.android.upload.http.ResponseInfo;

import org.json.JSONObject;

/** The end of one file's upload (success, failure or cancel). */
public interface IUpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
