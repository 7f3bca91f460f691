package com.ximalaya.ting.android.host.model.live;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ByteDanceMaterialVo {
    public String coverPath;
    public String showName;
    public String resourcePath;
    public String key;
    public int id;
    /**
     * 2 滤镜，3 贴纸
     */
    public int type;
}
