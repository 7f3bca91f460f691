/*
 * Supplies a chainable builder for trace parameter maps and reports the device grade as a string.
 */
package com.ximalaya.ting.android.host.play.util;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.detect.PhoneGrade;

import java.util.Map;

public class TraceUtil {
    public static final String IMPL = "com.ximalaya.ting.android";

    /**
     * getParams returns the live map, so later put calls show up in a map already handed out.
     */
    public static class ParamsBuilder {
        private Map<String, String> params = new ArrayMap<>();

        public ParamsBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }

    /**
     * Device type from PhoneGrade, in decimal string form.
     */
    public static String getXmGrade() {
        return Integer.toString(PhoneGrade.getInstance().getDeviceType());
    }
}
