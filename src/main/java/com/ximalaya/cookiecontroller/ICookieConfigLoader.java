/*
 * Source of raw config text: canHandle says whether this loader serves a path, and loadConfig
 * returns the text for it.
 */
package com.ximalaya.cookiecontroller;

interface ICookieConfigLoader {

    boolean canHandle(String path);

    String loadConfig(String path);

}
