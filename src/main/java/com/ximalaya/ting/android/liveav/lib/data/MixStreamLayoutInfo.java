/*
 * Places one stream in a mixed layout by its edge coordinates, each defaulting to 0, with an
 * optional image URL.
 */
package com.ximalaya.ting.android.liveav.lib.data;

public class MixStreamLayoutInfo {
    public String streamID; // 必须指定 streamid
    public int    top      = 0;
    public int    bottom   = 0;
    public int    left     = 0;
    public int    right    = 0;
    public String imageUrl;
}
