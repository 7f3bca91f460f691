package com.ximalaya.ting.android.xmlog.manager;

/** Told when a log file is full and lines had to be dropped. */
public interface IUploadXlogFileFullHandler {

    void uploadData(String data);
}
