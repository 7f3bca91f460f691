// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact): audio and
// video bitrate of a stream, as read from FLV metadata (see ExoPlayerProcessStore).
package com.google.android.exoplayer2.analytics;

public class MediaBitrateInfo {
    public double audioBitrate;
    public double videoBitrate;
}
