package com.ximalaya.ting.android.xmabtest.interfaces;

/** A string store of the A/B module. */
public interface ISpUtils {

    void putString(String key, String value);

    String getString(String key, String defValue);

    boolean contains(String key);

    void clear();

    void remove(String key);
}
