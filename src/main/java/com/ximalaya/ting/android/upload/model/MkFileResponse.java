package com.ximalaya.ting.android.upload.model;

/** The merge answer of the old upload: the file's url and the server's callback data. */
public class MkFileResponse {
    private String fileUrl;
    private CallbackData callbackData;

    public String getFileUrl() {
        return fileUrl;
    }

    public CallbackData getCallbackData() {
        return callbackData;
    }
}
