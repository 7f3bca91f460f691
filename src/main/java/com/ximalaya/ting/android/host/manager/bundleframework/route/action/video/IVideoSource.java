/*
 * Declares a playable source that collects resolutions: size, byte size and, optionally, a URL and
 * frame rate for each.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

public interface IVideoSource {

    void addResolution(int width, int height, long videoSize, String videoUrl, int frameRate);

    void addResolution(int width, int height, long videoSize);
}
