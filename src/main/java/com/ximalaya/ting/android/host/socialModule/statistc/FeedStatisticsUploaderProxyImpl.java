/*
 * Implements every IFeedStatisticsUploader method with an empty body or a 0 or null result, so
 * subclasses override only the calls they handle.
 */
package com.ximalaya.ting.android.host.socialModule.statistc;

import com.ximalaya.ting.android.opensdk.player.statistic.IUploaderEventListener;

import java.util.Map;

public class FeedStatisticsUploaderProxyImpl implements IFeedStatisticsUploader {
    @Override
    public int getUploaderType() {
        return 0;
    }

    @Override
    public void setUploaderType(int uploaderType) {

    }

    @Override
    public void release() {

    }

    @Override
    public void upload() {

    }

    @Override
    public void setEventListener(IUploaderEventListener listener) {

    }

    @Override
    public void setPlayId(String playId) {

    }

    /**
     * getParams and getTrackId return null, and neither proxy here overrides them, so callers must
     * handle null.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTrackId() {
        return null;
    }

    @Override
    public void onEvent(int eventType, Object data) {

    }

    @Override
    public void postRunnable(Runnable runnable) {

    }
}
