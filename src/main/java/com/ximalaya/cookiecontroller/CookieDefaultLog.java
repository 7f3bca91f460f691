/*
 * Default logger that sends messages to Logcat at debug level and errors at error level, with a
 * placeholder text for a null exception.
 */
package com.ximalaya.cookiecontroller;

import android.util.Log;

class CookieDefaultLog implements ICookieLog {
    @Override
    public void log(String tag, String log) {
        Log.d(tag,log);
    }

    @Override
    public void error(String tag, Exception exception) {
        Log.e(tag,exception!=null?exception.toString():"no error info");
    }
}
