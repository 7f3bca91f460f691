package com.ximalaya.ting.android.downloadservice.base;

/** Downloads one task's file (run on the download thread). */
public interface IDownloadProvider extends Runnable {
    /** Whether there is room on disk for the download. */
    boolean checkDiskSize();
}
