package com.ximalaya.ting.android.xmlymmkv.listener;

/** Told (in the listening service's process) when a watched key of any process changes. */
public interface ValueChangeListener {

    void onRecordSave(int pid, long timeStamp, String fileName, String key);

    void onRecordDelete(int pid, long timeStamp, String fileName, String key);

    void onRecordUpdate(int pid, long timeStamp, String fileName, String key);
}
