package com.ximalaya.ting.android.host.listener;

import com.ximalaya.ting.android.host.model.club.ClubInfo;

/**
 * Des: 俱乐部的状态变更
 */

public interface IClubStatusChangeListener {
    /**
     * 概要信息改变
     *
     * @param clubId
     * @param clubInfo
     */
    void onClubBriefInfoChanged(long clubId, ClubInfo clubInfo);

    /**
     * 详细信息改变
     *
     * @param clubId
     */
    void onClubDetailInfoChanged(long clubId);

    /**
     * 成员发生变化
     * @param clubId 俱乐部id
     */
    void onClubMemberChanged(long clubId);

    /**
     * A member's role in this club changed; memberRole holds the new value.
     */
    void onClubRoleChanged(long clubId, int memberRole);
    /**
     * 活动有变化
     */
    void onClubScheduleChanged(long clubId);
    /**
     * 邀请记录变化
     * @param clubId 俱乐部id
     */
    void onClubInviteRecordsChanged(long clubId, int clubMemberCount);

    /**
     * The user's own info was refreshed; this is not tied to any club id.
     */
    void onMyUserInfoUpdate();
}
