// Stand-in for the statistics service library (com.ximalya.ting.android.statisticsservice, not served by any
// registry): events wrapped as StatWraper/StatData are queued, batched into a StatDataSuite JSON and handed to
// the subclass to upload.
package com.ximalya.ting.android.statisticsservice.bean;

import com.ximalya.ting.android.statisticsservice.NoProguard;

/**
 * The props of one event; fields left null are not serialized.
 */
public class StatData implements NoProguard {
    public String action;
    public Long time;
    public String compid;
    public String pageid;
    public String note;
    public Long runloop;
    public String category;
    public String jsv;
    public String compv;
    public Boolean directload;
    public String type;
    public Integer redirect;
    public String scheme;
    public String function;
    public Long size;
    public Boolean downsuc;
    public Boolean verifysuc;
    public Boolean assemblesuc;
    public Boolean suc;
    public String filename;
    public String compurl;
    public Long uploadtime;
    public String url;
    public Integer code;
    public String status;
    public String apptype;
    public String appid;
}
