/*
 * Sends an error report as a gzip-compressed JSON POST over OkHttp and turns the outcome into
 * callback calls. postError blocks until the response arrives, so it belongs on a background
 * thread, which is where the manager runs it. A 2xx reply counts as success unless its JSON body
 * carries a nonzero "ret". Any thrown exception, including a body that is not valid JSON, becomes
 * onError(-1, ...).
 */
package com.ximalaya.ting.android.xdcs.upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 使用OkHttp 做网络请求的上传方式
 */
public class OkHttpXDCSUpload implements IXDCSErrorPost {



    @Override
    public void postError(OkHttpClient client, String url, String postString, IAddOkHttpHeader headerAdder, IPostCallback callback) {
        ByteArrayOutputStream bos = null;
        try {
            byte[] postByteBody = postString.getBytes("UTF-8");
            bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(postByteBody);
            // close() finishes the gzip stream and writes its trailer, so it must run before
            // bos.toByteArray() below or the uploaded body would be incomplete.
            gzip.close();
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"),
                            bos.toByteArray()));
            if(headerAdder != null) {
                headerAdder.addHeaders(builder);
            }
            // These are set after the caller's hook because header() replaces any value with the
            // same name, so the encoding headers win over anything the hook added.
            builder.header("Content-Encoding", "gzip");
            builder.header("Transfer-Encoding", "chunked");

            Request request = builder.build();

            Call call = client.newCall(request);

            // Blocking call that waits for the full response on the calling thread.
            Response response = call.execute();
            // 同步
            if (response.isSuccessful()) {
                String result = getResponseBodyToString(response);
                JSONObject jsData = new JSONObject(result);
                int ret = jsData.optInt("ret", -1);
                // A missing "ret" counts as success, and a present "ret" other than 0 is an error.
                // Example: {"ret":3,"msg":"x"} gives onError(3, "x"), and a non-numeric "ret"
                // reads as -1 and also fails.
                if (jsData.has("ret") && ret != 0) {
                    if (callback != null) {
                        callback.onError(ret, jsData.optString("msg", "网络请求失败"));
                    }
                } else if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                // Closes the unread body here; on the success path, string() consumes the body and
                // closes it.
                response.close();
                if (callback != null) {
                    callback.onError(-1, "response is fail");
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                // IO failures, a null body and malformed JSON all end up here and are reported
                // with code -1.
                callback.onError(-1, "Exception e " + e.getMessage());
            }
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the whole body as text. IOExceptions pass through unchanged, and any other failure,
     * such as a null body, is wrapped in an IOException whose message starts with "cause:".
     */
    public String getResponseBodyToString(Response someResponse)
            throws IOException {
        try {
            return someResponse.body().string();
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw ((IOException) e);
            }
            throw new IOException("cause:" + e.getMessage());
        }
    }
}
