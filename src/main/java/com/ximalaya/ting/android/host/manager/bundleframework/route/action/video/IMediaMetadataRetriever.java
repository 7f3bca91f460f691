/*
 * Declares a media metadata reader: set a data source, then pull frames at a time in microseconds,
 * optionally scaled, or read metadata by key, and finally release. The four-argument
 * getScaledFrameAtTime adds an int option to choose how the frame is picked.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

import android.graphics.Bitmap;

public interface IMediaMetadataRetriever {
    void setDataSource(String dataSource);

    Bitmap getFrameAtTime(long timeUs);

    Bitmap getScaledFrameAtTime(long timeUs, int dstWidth, int dstHeight);

    Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight);

    String extractMetadata(String key);

    void release();
}
