/*
 * Implements IClubStatusChangeListener with empty bodies and no return values. A method added to
 * that interface needs an empty body here too, or subclasses relying on the adapter stop
 * compiling.
 */
package com.ximalaya.ting.android.host.listener;

import com.ximalaya.ting.android.host.model.club.ClubInfo;

/** A club status listener that ignores every event; subclasses override the ones they need. */
public class ClubStatusChangeListenerAdapter implements IClubStatusChangeListener {
    /**
     * Calling any of these on the adapter itself has no effect.
     */
    @Override
    public void onClubBriefInfoChanged(long clubId, ClubInfo clubInfo) {
    }

    @Override
    public void onClubDetailInfoChanged(long clubId) {
    }

    @Override
    public void onClubMemberChanged(long clubId) {
    }

    @Override
    public void onClubRoleChanged(long clubId, int memberRole) {
    }

    @Override
    public void onClubScheduleChanged(long clubId) {
    }

    @Override
    public void onClubInviteRecordsChanged(long clubId, int clubMemberCount) {
    }

    @Override
    public void onMyUserInfoUpdate() {
    }
}
