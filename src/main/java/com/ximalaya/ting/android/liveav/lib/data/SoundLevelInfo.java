/*
 * Pairs a stream ID with its float sound level; both fields stay publicly mutable.
 */
package com.ximalaya.ting.android.liveav.lib.data;

public class SoundLevelInfo {

    public String streamID;
    public float  soundLevel;

    public SoundLevelInfo(String streamID, float soundLevel) {
        this.streamID = streamID;
        this.soundLevel = soundLevel;
    }
}
