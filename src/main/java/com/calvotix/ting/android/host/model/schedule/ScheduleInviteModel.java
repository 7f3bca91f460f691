/*
 * Mutable bean for a schedule invitation that holds code, invitation text, card title and
 * subtitle, avatar, theme picture, schedule id and tinyUrl. Each field has a plain getter and
 * setter, and the class has no other logic.
 */
package com.calvotix.ting.android.host.model.schedule;

public class ScheduleInviteModel {

    /**
     * code is stored and returned as given; this class checks no format.
     */
    private String code;
    private String invitationText;
    private String cardTitle;
    private String cardSubTitle;
    private String avatar;
    private String invitationThemePic;
    /**
     * Stays 0 until setScheduleId is called, since nothing else in this class assigns it; the
     * string fields likewise start as null.
     */
    private long scheduleId;
    private String tinyUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInvitationText() {
        return invitationText;
    }

    public void setInvitationText(String invitationText) {
        this.invitationText = invitationText;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public void setTinyUrl(String tinyUrl) {
        this.tinyUrl = tinyUrl;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardSubTitle() {
        return cardSubTitle;
    }

    public void setCardSubTitle(String cardSubTitle) {
        this.cardSubTitle = cardSubTitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInvitationThemePic() {
        return invitationThemePic;
    }

    public void setInvitationThemePic(String invitationThemePic) {
        this.invitationThemePic = invitationThemePic;
    }
}
