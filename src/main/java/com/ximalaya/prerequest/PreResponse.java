package com.ximalaya.prerequest;

/** The answer of a pre-request: code 0 with the body text, or an error code and message. */
public class PreResponse {

    public final int code;
    public final String message;
    public final String result;
    public final PreRequest request;
    public final long time = System.currentTimeMillis();

    public PreResponse(int code, String message, PreRequest request) {
        this(code, message, null, request);
    }

    public PreResponse(int code, String message, String result, PreRequest request) {
        this.code = code;
        this.message = message;
        this.result = result;
        this.request = request;
    }

    public String getResult() {
        return result;
    }
}
