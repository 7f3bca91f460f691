package com.ximalaya.prerequest;

import java.util.Map;

/** A request made ahead of a page. */
public class PreRequest {

    public String requestUrl;
    /** "get" (the only method served) when empty. */
    public String method;
    public Map<String, String> params;
    /** Fills the url's placeholders from the page url. */
    public String regex;
    public volatile boolean cancel;
    /** Waits for the answer when the page asked before it came. */
    public IRequestResult requestResult;

    public PreRequest(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getMethod() {
        return method;
    }
}
