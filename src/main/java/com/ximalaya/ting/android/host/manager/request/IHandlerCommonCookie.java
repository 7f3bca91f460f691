package com.ximalaya.ting.android.host.manager.request;

/**
 * Sees the common cookie of each request CommonRequestM builds, with the request's URL, and
 * returns the cookie to send.
 */
public interface IHandlerCommonCookie {
    String handlerCommonCookie(String cookieStr, String url);
}
