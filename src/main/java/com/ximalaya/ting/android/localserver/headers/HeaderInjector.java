/*
 * Supplies a map of header names to values for a given url.
 */
package com.ximalaya.ting.android.localserver.headers;

import java.util.Map;

public interface HeaderInjector {

    Map<String, String> addHeaders(String url);
}
