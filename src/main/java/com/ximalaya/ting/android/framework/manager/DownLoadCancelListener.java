package com.ximalaya.ting.android.framework.manager;

/** Told when the user cancels a download (from its notification). */
public interface DownLoadCancelListener {
    void downloadCancel(String url);
}
