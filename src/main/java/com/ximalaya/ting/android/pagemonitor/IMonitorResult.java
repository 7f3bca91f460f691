package com.ximalaya.ting.android.pagemonitor;

import android.graphics.Bitmap;

/** The result of a blank-page check. */
public interface IMonitorResult {

    long checkStartTime();

    long checkEndTime();

    long cost();

    String checkLog();

    Bitmap checkResultBitmap();
}
