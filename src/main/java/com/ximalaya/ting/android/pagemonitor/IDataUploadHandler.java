package com.ximalaya.ting.android.pagemonitor;

/** Receives each page-load record to upload. */
public interface IDataUploadHandler {

    void uploadData(PageLoadModel pageLoadModel);
}
