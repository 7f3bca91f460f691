/*
 * Adds one repeatless flag to CommonTrackList, true until setRepeatless changes it.
 */
package com.ximalaya.ting.android.opensdk.model.track;

public class RepeatlessTrackList extends CommonTrackList {
    private boolean repeatless=true;

    public boolean isRepeatless() {
        return repeatless;
    }

    public void setRepeatless(boolean repeatless) {
        this.repeatless = repeatless;
    }
}
