package com.ximalaya.cookiecontroller;

/** Log of the cookie controller. */
public interface ICookieLog {

    void log(String tag, String log);

    void error(String tag, Exception exception);
}
