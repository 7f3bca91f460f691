/*
 * Declares a video generation step: set the dub download info first, then call addDecorToVideo,
 * whose boolean result reports whether the decoration succeeded.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

import com.ximalaya.ting.android.host.model.play.DubDownloadInfo;

public interface IVideoGenSynthesisExecutor {

    public boolean addDecorToVideo();

    public void setDubDownloadInfo(DubDownloadInfo dubDownloadInfo);
}
