/*
 * Holds three image addresses for good, bad and normal timbre feedback, referenced by
 * PlayTtsTrackTimbre.timbreFeedBack.
 */
package com.ximalaya.ting.android.host.model.play;

public class PlayTimbreFeedBack {
    public String goodPic;
    public String badPic;
    public String normalPic;
}
