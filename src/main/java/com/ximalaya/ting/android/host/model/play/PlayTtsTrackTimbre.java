/*
 * Describes one text-to-speech voice (timbre) option for a track. It holds album and track ids,
 * display texts, uploader info, access flags (VIP, paid, authorized), a feedback image set, a
 * choice percentage and a `selected` flag. All fields are public with no logic.
 */
package com.ximalaya.ting.android.host.model.play;

public class PlayTtsTrackTimbre {
    public long albumId;
    public long trackId;
    public String timbre;
    public String timbreTitle;
    public String timbreSubTitle;
    public String smallLogo;
    public String introText;
    public String timbreMsg;
    public String timbreSubMsg;
    public String username;
    public long uid;
    public boolean isVip;
    public boolean isAuthorized;
    public PlayTimbreFeedBack timbreFeedBack;
    public String xmRequestId;
    public int type;
    public String order;
    public long albumPlayTimes;
    public boolean isPaid;
    public long uploadId;
    public boolean needVip;
    /**
     * An int with no range check. Nothing here keeps it within 0 to 100.
     */
    public int choosePercent;
    public boolean selected;
}
