package com.ximalaya.ting.android.host.model.live;

import android.content.Context;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class BgSound {
    public String title;
    public long id;
    public boolean showTitle;
    public long duration;
    public String path;
    public int downLoadState;
    public int downloadProgress;
    public long albumId;
    public long imgId;
    private String formatTitle;
    public long downLoadTime;
    public String url;
    private String onlineMusicFileName;
    /*TODO*/ public String getDataSource(Context arg0) { return null; }

    public String getFormatTitle() {
        return formatTitle;
    }
    /*TODO*/ public void getOnlineMusicAbsolutePath(Context arg0) {  }

    public String getOnlineMusicFileName() {
        return onlineMusicFileName;
    }
}
