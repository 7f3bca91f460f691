/*
 * Callback that reports cookie problems for a url, or exceptions.
 */
package com.ximalaya.cookiecontroller;

/** Reports cookie problems. */
public interface ICookieUpload {

    void upload(String url, String config, String errorInfo);

    void uploadError(Exception e);
}
