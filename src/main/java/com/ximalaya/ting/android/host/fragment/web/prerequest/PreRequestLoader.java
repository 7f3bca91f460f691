/*
 * Runs one preloaded request for the pre-request chain and wraps the outcome in a PreResponse.
 * Only GET is accepted; the request goes through CommonRequestM.baseGet with the item's URL and
 * params. Code 0 marks success, with the body text as the result. An HTTP error keeps its status
 * code and carries no result. An unsupported method, no response or a read failure all give -1
 * with a message.
 */
package com.ximalaya.ting.android.host.fragment.web.prerequest;

import android.text.TextUtils;

import com.ximalaya.prerequest.IPreRequestInterceptor;
import com.ximalaya.prerequest.PreRequest;
import com.ximalaya.prerequest.PreResponse;
import com.ximalaya.prerequest.RequestChain;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

class PreRequestLoader implements IPreRequestInterceptor {
    @Override
    public PreResponse intercept(RequestChain chain) {
        PreRequest preRequest = chain.preRequest;

        String url = preRequest.getRequestUrl();

        Map<String, String> params = preRequest.getParams();
        String method = preRequest.getMethod();
        // Compared after lowercasing, so "GET" and "Get" both pass; the method must be non-null
        // here.
        if(!TextUtils.equals(method.toLowerCase(), "get")) {
            return new PreResponse(-1, "not support this method," + method, preRequest);
        }

        Response response = CommonRequestM.baseGet(url, params);
        if(response == null) {
            return new PreResponse(-1, "not found result", preRequest);
        }

        try {
            if(response.isSuccessful()) {
                ResponseBody body = response.body();
                // string() reads the whole body into memory and closes it; its IOException is
                // caught below.
                String json = body != null ? body.string() : null;

                return new PreResponse(0, response.message(), json, preRequest);
            }
            else {
                // The unread body is closed so the connection is released before the error is
                // returned.
                ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
                return new PreResponse(response.code(), response.message(), (String)null, preRequest);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new PreResponse(-1, "request error:" + e.getMessage(), preRequest);
        }
    }
}
