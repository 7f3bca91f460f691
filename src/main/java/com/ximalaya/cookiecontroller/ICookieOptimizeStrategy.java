package com.ximalaya.cookiecontroller;

import okhttp3.Request;

/** Rewrites the cookie of a request (drops items the url does not need). */
public interface ICookieOptimizeStrategy {

    /** The cookie to send for the url; the given one when nothing changes. */
    String hook(String url, String cookie, Request request);
}
