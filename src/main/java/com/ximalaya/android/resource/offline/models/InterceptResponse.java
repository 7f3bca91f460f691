package com.ximalaya.android.resource.offline.models;

import java.io.InputStream;

/**
 * A local answer for an intercepted web request: MIME type, charset and the opened file stream,
 * which the caller must close.
 */
public final class InterceptResponse {
    private final String mimeType;
    private final String encoding;
    private final InputStream inputStream;

    public InterceptResponse(String mimeType, String encoding, InputStream inputStream) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.inputStream = inputStream;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
