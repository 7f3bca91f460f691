/*
 * Gathers one room's statistics into a mutable holder: a PraiseRoomInfoModel, two lists of
 * PraiseUserItemModel entries, a list of TipUserInfo entries, and scalar values such as a received
 * count, a tips string, two save flags and a role type. Getters return the stored references
 * themselves, so edits through a returned list change this object, and unset fields stay null, 0
 * or false.
 */
package com.calvotix.ting.android.host.model.praise;

import java.util.List;

public class PraiseStatisticsModel {

    private PraiseRoomInfoModel praiseRoomInfo;
    /**
     * Both user lists share one element type; which list an entry sits in depends only on which
     * setter received it.
     */
    private List<PraiseUserItemModel> praiseUserInfoList;
    private List<PraiseUserItemModel> speakerUserInfoList;
    private int receivedPraiseNum;
    private String praiseTips;
    /**
     * saveAudio and saveTrack are set independently; nothing here ties one to the other.
     */
    private boolean saveAudio;
    private boolean saveTrack;
    /**
     * roleType is a raw int with no constants in this class; any value is accepted.
     */
    private int roleType;
    private List<TipUserInfo> tipUserInfoList;

    public PraiseRoomInfoModel getPraiseRoomInfo() {
        return praiseRoomInfo;
    }

    public void setPraiseRoomInfo(PraiseRoomInfoModel praiseRoomInfo) {
        this.praiseRoomInfo = praiseRoomInfo;
    }

    public List<PraiseUserItemModel> getPraiseUserInfoList() {
        return praiseUserInfoList;
    }

    public void setPraiseUserInfoList(List<PraiseUserItemModel> praiseUserInfoList) {
        this.praiseUserInfoList = praiseUserInfoList;
    }

    public List<PraiseUserItemModel> getSpeakerUserInfoList() {
        return speakerUserInfoList;
    }

    public void setSpeakerUserInfoList(List<PraiseUserItemModel> speakerUserInfoList) {
        this.speakerUserInfoList = speakerUserInfoList;
    }

    public int getReceivedPraiseNum() {
        return receivedPraiseNum;
    }

    public void setReceivedPraiseNum(int receivedPraiseNum) {
        this.receivedPraiseNum = receivedPraiseNum;
    }

    public String getPraiseTips() {
        return praiseTips;
    }

    public void setPraiseTips(String praiseTips) {
        this.praiseTips = praiseTips;
    }

    public boolean isSaveAudio() {
        return saveAudio;
    }

    public void setSaveAudio(boolean saveAudio) {
        this.saveAudio = saveAudio;
    }

    public boolean isSaveTrack() {
        return saveTrack;
    }

    public void setSaveTrack(boolean saveTrack) {
        this.saveTrack = saveTrack;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public List<TipUserInfo> getTipUserInfoList() {
        return tipUserInfoList;
    }

    public void setTipUserInfoList(List<TipUserInfo> tipUserInfoList) {
        this.tipUserInfoList = tipUserInfoList;
    }
}
