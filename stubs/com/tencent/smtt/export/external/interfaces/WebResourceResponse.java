// Stand-in for the Tencent X5 (TBS) WebView SDK: the real SDK is not served by any registry and downloads a native
// browser core at run time. This stand-in maps X5 types onto the system android.webkit WebView.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    private int mStatusCode = 200;
    private String mReasonPhrase = "OK";
    private Map<String, String> mResponseHeaders;
    private InputStream mInputStream;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mInputStream = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
        mResponseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getReasonPhrase() {
        return mReasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        mResponseHeaders = headers;
    }

    public InputStream getData() {
        return mInputStream;
    }

    public void setData(InputStream data) {
        mInputStream = data;
    }

    /** Converts to the system type, for the android.webkit WebView underneath. */
    public android.webkit.WebResourceResponse toSystem() {
        // The six-argument system constructor throws on a null or empty reason phrase, so "OK" is
        // put in its place. It also rejects status codes outside 100–599 and in 300–399. With no
        // headers and status 200, the three-argument form is used instead.
        if (mResponseHeaders != null || mStatusCode != 200) {
            return new android.webkit.WebResourceResponse(getMimeType(), getEncoding(), getStatusCode(),
                    getReasonPhrase() == null || getReasonPhrase().isEmpty() ? "OK" : getReasonPhrase(),
                    getResponseHeaders(), getData());
        }
        return new android.webkit.WebResourceResponse(getMimeType(), getEncoding(), getData());
    }

    public static WebResourceResponse fromSystem(android.webkit.WebResourceResponse r) {
        if (r == null) {
            return null;
        }
        return new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(), r.getReasonPhrase(),
                r.getResponseHeaders(), r.getData());
    }
}
