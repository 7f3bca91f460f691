/*
 * No-op implementation of every IClubStatusChangeListener callback, so a subclass can override
 * only the club events it needs; each method here ignores its arguments and does nothing.
 */
package com.calvotix.ting.android.host.listener;

import com.calvotix.ting.android.host.model.club.ClubInfo;

public class ClubStatusChangeListenerWrapper implements IClubStatusChangeListener {
    @Override
    public void onClubBriefInfoChanged(long clubId, ClubInfo info) {
    }

    @Override
    public void onClubInviteRecordsChanged(long clubId, int count) {
    }

    @Override
    public void onClubDetailInfoChanged(long clubId) {
    }

    @Override
    public void onClubScheduleChanged(long clubId) {
    }

    @Override
    public void onMyUserInfoUpdate() {
    }

    @Override
    public void onClubMemberChanged(long clubId) {
    }

    @Override
    public void onClubRoleChanged(long clubId, int clubRole) {
    }
}
