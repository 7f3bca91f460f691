/*
 * Gson-mapped picture entry with a start and end time, the picture URL, its size and an AI flag.
 * The fields without annotations hold the loading state and decoded original and blurred bitmaps
 * beside the parsed data.
 */
package com.ximalaya.ting.android.host.model.play;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class PicSequence {
    @SerializedName("start")
    public long start;
    @SerializedName("end")
    public long end;

// 原图地址
@SerializedName("url")
public String url;
    @SerializedName("picSize")
    public PicSize picSize;

    @SerializedName("isAiPic")
    public boolean isAiPic;

    public boolean isLoading;
    public boolean isLoadingBlur;
    public Bitmap bitmap;
    public Bitmap blurBitmap;

    /**
     * Width and height of the picture, read from the nested picSize object.
     */
    public class PicSize {
        @SerializedName("picWidth")
        public int picWidth;

        @SerializedName("picHeight")
        public int picHeight;
    }

}
