package com.ximalaya.ting.android.upload.http;

import org.json.JSONObject;

/** The answer of one upload request. */
public interface ICompletionHandler {
    void complete(ResponseInfo info, JSONObject response);
}
