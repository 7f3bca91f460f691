package com.ximalaya.ting.android.host.data.model.video;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class VideoResolution {
    public int size;
    public int width;
    public int height;
}
