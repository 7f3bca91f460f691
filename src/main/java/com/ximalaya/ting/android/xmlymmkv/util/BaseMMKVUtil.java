package com.ximalaya.ting.android.xmlymmkv.util;

import com.ximalaya.ting.android.xmlymmkv.BaseMMKV;

/** Holds the store a util reads and writes. */
public abstract class BaseMMKVUtil {

    protected BaseMMKV mmkv;
}
