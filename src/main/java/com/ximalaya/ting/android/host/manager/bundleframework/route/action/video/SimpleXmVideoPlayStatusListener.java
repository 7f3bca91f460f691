/*
 * Gives empty bodies for every IXmVideoPlayStatusListener callback, so a subclass overrides only
 * the events it needs. Every method does nothing and keeps no state.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;

public class SimpleXmVideoPlayStatusListener implements IXmVideoPlayStatusListener {
    @Override
    public void onStart(String url) {
    }

    @Override
    public void onPause(String url, long currentTime, long duration) {
    }

    @Override
    public void onStop(String url, long currentTime, long duration) {
    }

    @Override
    public void onComplete(String url, long duration) {
    }

    @Override
    public void onProgress(String url, long currentTime, long duration) {
    }

    /**
     * Here the error arguments are named what and extra, while the global status listener names
     * its error arguments currentTime and duration.
     */
    @Override
    public void onError(String url, long what, long extra) {
    }

    @Override
    public void onBlockingStart(String url) {
    }

    @Override
    public void onBlockingEnd(String url) {
    }

    @Override
    public void onRenderingStart(String url, long currentTime) {
    }
}
