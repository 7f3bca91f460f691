/*
 * Sends one zip as a multipart form POST with the fields uploadKey and file, over plain HTTP, to
 * the /apm/upload path of the given server. The token goes in the Authorization header. On failure
 * the object keeps a short text reason for the caller.
 */
package com.ximalaya.ting.android.apm.upload;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Uploads one APM zip to the server the token answer named. */
class FileUploader {

    private final File file;
    private final String uploadKey;
    /**
     * Starts as "" and is set only on failure, so it stays "" after a successful upload.
     */
    private String errorMessage = "";

    FileUploader(File file, String uploadKey) {
        this.file = file;
        this.uploadKey = uploadKey;
    }

    boolean upload(OkHttpClient client, String token, String serverIp) throws Exception {
        // A missing file fails without any network call.
        if (file == null || !file.exists()) {
            errorMessage = "file not exists";
            return false;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uploadKey", uploadKey == null ? "" : uploadKey)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/zip"), file))
                .build();
        Request request = new Request.Builder()
                .url("http://" + serverIp + "/apm/upload")
                .header("Authorization", token)
                .post(body)
                .build();
        // The response is closed by try-with-resources. A non-2xx answer returns false with a
        // reason such as "500 Internal Server Error". Network errors propagate as exceptions and
        // leave errorMessage unchanged.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                errorMessage = response.code() + " " + response.message();
            }
            return response.isSuccessful();
        }
    }

    String getErrorMessage() {
        return errorMessage;
    }

    void close() {
    }
}
