/*
 * Routes ExoPlayer's EventLogger output to the app's Logger: debug lines go to Logger.d, while
 * errors and load start, cancel and complete events go to the log file. The three load callbacks
 * are overridden without calling super, so for those events only the URI, bytes loaded and load
 * duration are recorded.
 */
package com.ximalaya.ting.android.exoplayer;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.EventLogger;
import com.ximalaya.ting.android.xmutil.Logger;

public class MyEventLogger extends EventLogger {
    public MyEventLogger(MappingTrackSelector trackSelector) {
        super(trackSelector);
    }

    public MyEventLogger(MappingTrackSelector trackSelector, String tag) {
        super(trackSelector, tag);
    }

    /**
     * Formats only three fields, e.g. "[uri=...,bytesLoaded=1024,loadDurationMs=35]", and prints
     * "info=null" for a missing info.
     */
    protected String getLoadEventInfo(LoadEventInfo info) {
        return info == null ? "info=null"
                : "[uri=" + info.uri + ",bytesLoaded=" + info.bytesLoaded + ",loadDurationMs=" + info.loadDurationMs + "]";
    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Logger.logToFile("MyEventLogger onLoadStarted: " + getLoadEventInfo(loadEventInfo));
    }

    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Logger.logToFile("MyEventLogger onLoadCanceled: " + getLoadEventInfo(loadEventInfo));
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Logger.logToFile("MyEventLogger onLoadCompleted: " + getLoadEventInfo(loadEventInfo));
    }

    /**
     * Debug output is sent to Logger.d under the fixed tag "EventLogger" rather than to the file.
     */
    @Override
    protected void logd(String msg) {
        Logger.d("EventLogger", msg);
    }

    @Override
    protected void loge(String msg) {
        Logger.logToFile("MyEventLogger loge: " + msg);
    }
}
