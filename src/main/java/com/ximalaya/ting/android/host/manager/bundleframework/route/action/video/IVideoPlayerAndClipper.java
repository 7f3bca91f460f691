/*
 * Combines IVideoPlayer and IMediaStreamClipper into one type, with no added members.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

public interface IVideoPlayerAndClipper extends IVideoPlayer,IMediaStreamClipper{
}
