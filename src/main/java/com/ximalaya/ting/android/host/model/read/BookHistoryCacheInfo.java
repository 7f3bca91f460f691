package com.ximalaya.ting.android.host.model.read;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class BookHistoryCacheInfo {
    public long bookId;
    public long chapterId;
    public int lastReadingPosition;

    public BookHistoryCacheInfo() {
    }
    /*TODO ctor*/ public BookHistoryCacheInfo(long arg0, long arg1, int arg2) {
    }
}
