/*
 * Groups the praise statistics for a room: a PraiseRoomInfoModel with the room-wide totals, a tip
 * string, the list of per-user entries and the received praise count, each with a plain getter and
 * setter.
 */
package com.ximalaya.ting.android.host.model.praise;

import com.calvotix.ting.android.host.model.praise.PraiseUserItemModel;

import androidx.annotation.Keep;

import java.util.List;

/**
 * description:
 *  点赞统计数据
 */
@Keep
public class PraiseStatisticsModel {
    private PraiseRoomInfoModel praiseRoomInfo;
    private String praiseTips;
    /**
     * The getter returns this list itself, not a copy, and it is null until set.
     */
    private List<PraiseUserItemModel> praiseUserInfoList;
    private int receivedPraiseNum;

    public PraiseRoomInfoModel getPraiseRoomInfo() {
        return praiseRoomInfo;
    }

    public String getPraiseTips() {
        return praiseTips;
    }

    public List<PraiseUserItemModel> getPraiseUserInfoList() {
        return praiseUserInfoList;
    }

    public int getReceivedPraiseNum() {
        return receivedPraiseNum;
    }

    public void setPraiseRoomInfo(PraiseRoomInfoModel praiseRoomInfo) {
        this.praiseRoomInfo = praiseRoomInfo;
    }

    public void setPraiseTips(String praiseTips) {
        this.praiseTips = praiseTips;
    }

    public void setPraiseUserInfoList(List<PraiseUserItemModel> praiseUserInfoList) {
        this.praiseUserInfoList = praiseUserInfoList;
    }

    public void setReceivedPraiseNum(int receivedPraiseNum) {
        this.receivedPraiseNum = receivedPraiseNum;
    }
}
