package com.calvotix.ting.android.host.model.live;

import android.content.Context;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class BgSound {
    private String formatTitle;
    public String path;
    public long id;
    public long downLoadTime;
    public String url;
    private String onlineMusicFileName;
    public boolean showTitle;
    /*TODO*/ public String getDataSource(Context arg0) { return null; }

    public String getFormatTitle() {
        return formatTitle;
    }
    /*TODO*/ public void getOnlineMusicAbsolutePath(Context arg0) {  }

    public String getOnlineMusicFileName() {
        return onlineMusicFileName;
    }
}
