package com.ximalaya.ting.android.exoplayer;

/** Told by the audio sink when a source in the "vivid" (spatial) audio format is found. */
public interface AudioSinkCallback {
    void onVividFormatFound();
}
