/*
 * Holds the content of each section of the album page as plain fields, with one getter and setter
 * pair per field. Nothing here parses, validates or derives values, so each field stays null until
 * its setter fills it. Text sections are strings, and track sections come as three CommonTrackList
 * fields plus one PageList. Comments, anchor details and the creative team have their own model
 * types. Callers must null-check each section, because a section that is absent is simply never
 * set.
 */
package com.ximalaya.ting.android.host.model.album;

import com.ximalaya.ting.android.host.model.AlbumIntroAnchorInfo;
import com.ximalaya.ting.android.host.model.AlbumIntroCreativeTeams;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

// 专辑页各个dock的数据模型
public class AlbumPageNewContents {
    private String achieve; // 专辑成就
    private String buyNotes; // 购买须知
    //其他板块, other_title为板块标题，other_content为板块内容

    private String other_title;
    private String other_content;
    private CommonTrackList<Track> freeTrackList; // 试看
    private AlbumComments hotComments; // 热门评论
    /**
     * A track list kept apart from freeTrackList and trailerTracks; all three share the
     * CommonTrackList<Track> type, so only the accessor used decides which section a list lands
     * in.
     */
    private CommonTrackList<Track> newContents;
    private String introRich; // 图文简介

    private String personalDescription; // 个人说明
    /**
     * 付费专辑页大图桌面
     */
    private String detailCoverPath;
    private CommonTrackList<Track> trailerTracks;//试看试听
    private List<String> listenedUserLogos; // 听过此专辑的用户头像
    private String industryRecommend; // 业内推荐
    private String staff; // STAFF
    /**
     * The only paged track list here; it is reached through getPageListTracks and
     * setPageListTracks, not through accessors named after the field.
     */
    private PageList<Track>         tracks;
    private String campServiceIntro; // 服务介绍
    private String copyrightInfo; // 专属声明

    // 个人介绍，创作团队等等的独立模型
    private AlbumIntroAnchorInfo anchorInfo;
    private AlbumIntroCreativeTeams createTeam;
    private String suitable; // 适合年龄
    /**
     * Returns the stored list itself, so a caller that modifies it changes this model's data too;
     * returns null when the setter was never called.
     */
    public List<String> getListenedUserLogos() {
        return listenedUserLogos;
    }

    /**
     * Stores the given reference by plain assignment, so later changes to the caller's list show
     * through here; null is accepted.
     */
    public void setListenedUserLogos(List<String> listenedUserLogos) {
        this.listenedUserLogos = listenedUserLogos;
    }

    public String getSuitable() {
        return suitable;
    }

    public void setSuitable(String suitable) {
        this.suitable = suitable;
    }

    public String getAchieve() {
        return achieve;
    }

    public void setAchieve(String achieve) {
        this.achieve = achieve;
    }

    public String getBuyNotes() {
        return buyNotes;
    }

    public void setBuyNotes(String buyNotes) {
        this.buyNotes = buyNotes;
    }

    public String getOther_title() {
        return other_title;
    }

    public void setOther_title(String other_title) {
        this.other_title = other_title;
    }

    public String getOther_content() {
        return other_content;
    }

    public void setOther_content(String other_content) {
        this.other_content = other_content;
    }

    public CommonTrackList<Track> getFreeTrackList() {
        return freeTrackList;
    }

    public void setFreeTrackList(CommonTrackList<Track> freeTrackList) {
        this.freeTrackList = freeTrackList;
    }

    public AlbumComments getHotComments() {
        return hotComments;
    }

    public void setHotComments(AlbumComments hotComments) {
        this.hotComments = hotComments;
    }

    public CommonTrackList<Track> getNewContents() {
        return newContents;
    }

    public void setNewContents(CommonTrackList<Track> newContents) {
        this.newContents = newContents;
    }

    public String getIntroRich() {
        return introRich;
    }

    public void setIntroRich(String introRich) {
        this.introRich = introRich;
    }

    public String getPersonalDescription() {
        return personalDescription;
    }

    public void setPersonalDescription(String personalDescription) {
        this.personalDescription = personalDescription;
    }

    public String getDetailCoverPath() {
        return detailCoverPath;
    }

    public void setDetailCoverPath(String detailCoverPath) {
        this.detailCoverPath = detailCoverPath;
    }

    public CommonTrackList<Track> getTrailerTracks() {
        return trailerTracks;
    }

    public void setTrailerTracks(CommonTrackList<Track> trailerTracks) {
        this.trailerTracks = trailerTracks;
    }

    public String getIndustryRecommend() {
        return industryRecommend;
    }

    public void setIndustryRecommend(String industryRecommend) {
        this.industryRecommend = industryRecommend;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    /**
     * Returns the PageList held in the tracks field, which is null until setPageListTracks is
     * called.
     */
    public PageList<Track> getPageListTracks() {
        return tracks;
    }

    public void setPageListTracks(PageList<Track> tracks) {
        this.tracks = tracks;
    }

    public String getCampServiceIntro() {
        return campServiceIntro;
    }

    public void setCampServiceIntro(String campServiceIntro) {
        this.campServiceIntro = campServiceIntro;
    }

    public AlbumIntroAnchorInfo getAnchorIntro() {
        return anchorInfo;
    }

    public void setAnchorIntro(AlbumIntroAnchorInfo anchorIntro) {
        this.anchorInfo = anchorIntro;
    }

    public AlbumIntroCreativeTeams getCreateTeam() {
        return createTeam;
    }

    public void setCreateTeam(AlbumIntroCreativeTeams createTeam) {
        this.createTeam = createTeam;
    }

    public String getCopyrightInfo() {
        return copyrightInfo;
    }

    public void setCopyrightInfo(String copyrightInfo) {
        this.copyrightInfo = copyrightInfo;
    }
}
