package com.ximalaya.ting.android.host.util.common;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system build properties read from /system/build.prop, for ROM checks such as MIUI.
 */
public class BuildProperties {

    private final Properties mProperties = new Properties();

    private BuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            mProperties.load(in);
        } finally {
            in.close();
        }
    }

    /** Reads the file now; throws IOException when it cannot be read (newer systems hide it). */
    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name, String defaultValue) {
        return mProperties.getProperty(name, defaultValue);
    }

    public boolean containsKey(Object key) {
        return mProperties.containsKey(key);
    }
}
