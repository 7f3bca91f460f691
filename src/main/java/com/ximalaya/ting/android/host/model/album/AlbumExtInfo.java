/*
 * Groups the album's configurable extension sections as four independent fields: a summary,
 * free-listen info, a notice and a creative team wrapper. The class does no parsing or defaulting,
 * so a section that is never set stays null.
 */
package com.ximalaya.ting.android.host.model.album;

/**
 * 专辑扩展信息，通过后台可配置，模块有主播简介，创作团队，免费试听，活动通知。
 */

public class AlbumExtInfo {

    private AlbumSummary albumSummary;
    private FreeListenInfo freeListen;
    private AlbumNoticeInfo notice;
    private CreativeTeamWrap creativeTeam;

    public AlbumSummary getAlbumSummary() {
        return albumSummary;
    }

    public void setAlbumSummary(AlbumSummary albumSummary) {
        this.albumSummary = albumSummary;
    }

    public FreeListenInfo getFreeListen() {
        return freeListen;
    }

    public void setFreeListen(FreeListenInfo freeListen) {
        this.freeListen = freeListen;
    }

    public AlbumNoticeInfo getNotice() {
        return notice;
    }

    public void setNotice(AlbumNoticeInfo notice) {
        this.notice = notice;
    }

    public CreativeTeamWrap getCreativeTeam() {
        return creativeTeam;
    }

    public void setCreativeTeam(CreativeTeamWrap creativeTeam) {
        this.creativeTeam = creativeTeam;
    }
}
