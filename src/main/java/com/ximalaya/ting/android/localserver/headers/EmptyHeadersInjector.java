/*
 * HeaderInjector that ignores the url and returns a new, empty, mutable HashMap on each call.
 */
package com.ximalaya.ting.android.localserver.headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeadersInjector implements HeaderInjector {

    @Override
    public Map<String, String> addHeaders(String url) {
        return new HashMap<>();
    }
}
