package com.ximalaya.ting.android.xmlymmkv.action;

/** Told by a BaseMMKV after each write. */
public interface MMKVActionEvent {

    void onSave(String key, Object value);

    void onDelete(String key, Object value);

    void onUpdate(String key, Object value);
}
