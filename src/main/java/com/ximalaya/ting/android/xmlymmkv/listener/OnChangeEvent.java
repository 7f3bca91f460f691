package com.ximalaya.ting.android.xmlymmkv.listener;

/** Told when a trigger key changes: the key, its new value and the process that changed it. */
public interface OnChangeEvent {

    void onChange(String key, Object value, int pid);
}
