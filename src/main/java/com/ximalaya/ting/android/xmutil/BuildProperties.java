/*
 * Reads Android system properties by calling SystemProperties.get through reflection, looking the
 * method up once and keeping it in a volatile field. The static getters and the instance getter
 * all end in the same two-argument lookup.
 */
package com.ximalaya.ting.android.xmutil;

import java.io.IOException;
import java.lang.reflect.Method;

/** Reads system properties (android.os.SystemProperties through reflection). */
public class BuildProperties {

    private static volatile Method sGetMethod;

    private BuildProperties() {
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name, String defaultValue) {
        return getSystemProperty(name, defaultValue);
    }

    public static String getSystemProperty(String name) {
        return getSystemProperty(name, null);
    }

    /** The property's value, or defaultValue when it is unset, empty or can't be read. */
    public static String getSystemProperty(String name, String defaultValue) {
        try {
            Method get = sGetMethod;
            if (get == null) {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                get = clazz.getMethod("get", String.class);
                sGetMethod = get;
            }
            String value = (String) get.invoke(null, name);
            // Null and empty results both give defaultValue, as does any reflection failure, so
            // the one-argument form returns null for them.
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
