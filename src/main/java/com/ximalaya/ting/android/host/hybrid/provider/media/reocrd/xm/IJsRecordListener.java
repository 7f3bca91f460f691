/*
 * Callbacks for background music: one when playback starts, one when it pauses.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm;

public interface IJsRecordListener {

    void playBGMSuccess();

    void bgmOnPause();
}
