package com.ximalaya.ting.android.xmlymmkv;

/** The MMKV store was used before MMKVUtil.initialize. */
public class NoInitializeException extends RuntimeException {

    public NoInitializeException(String message) {
        super(message);
    }
}
