/*
 * Callbacks for club changes, keyed by club id except the own-user-info update;
 * ClubStatusChangeListenerWrapper supplies empty defaults for every one of them.
 */
package com.calvotix.ting.android.host.listener;

import com.calvotix.ting.android.host.model.club.ClubInfo;

public interface IClubStatusChangeListener {
    void onClubBriefInfoChanged(long clubId, ClubInfo info);
    void onClubInviteRecordsChanged(long clubId, int num);
    void onClubDetailInfoChanged(long clubId);
    void onClubScheduleChanged(long clubId);
    void onMyUserInfoUpdate();
    void onClubMemberChanged(long clubId);
    void onClubRoleChanged(long clubId, int clubRole);
}
