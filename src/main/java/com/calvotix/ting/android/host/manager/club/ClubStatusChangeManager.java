/*
 * Broadcasts club-related changes to every registered IClubStatusChangeListener through static
 * notify methods. Each method walks the shared listener list and calls one callback with the given
 * club id and payload. Listeners join with addStatusChangeListener and leave with
 * removeStatusChangeListener, and notifications run synchronously on the caller's thread.
 */
package com.calvotix.ting.android.host.manager.club;

import com.calvotix.ting.android.host.listener.IClubStatusChangeListener;
import com.calvotix.ting.android.host.model.club.ClubInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * describe:俱乐部内部信息状态变化管理类
 */
public class ClubStatusChangeManager {

    /**
     * A copy-on-write list lets a listener add or remove itself from inside a callback. Each loop
     * iterates a snapshot, so no ConcurrentModificationException arises, and the change applies
     * from the next notification.
     */
    private static final List<IClubStatusChangeListener> sListeners = new CopyOnWriteArrayList<>();

    /**
     * 通知俱乐部成员身份发生改变
     * @param fishClubId
     */
    public static void notifyRoleChanged(long fishClubId, int newRole) {

        for (IClubStatusChangeListener listener : sListeners) {

            listener.onClubRoleChanged(fishClubId, newRole);
        }
    }

    /**
     * 邀请关联的记录发生改变
     * @param fishClubId 俱乐部id
     * @param type 邀请来源类型
     */
    public static void notifyInviteClubRecordChanged(long fishClubId, int type) {

        for (IClubStatusChangeListener listener : sListeners) {

            listener.onClubInviteRecordsChanged(fishClubId, type);
        }
    }

    public static void notifyClubDetailInfoChanged(long fishClubId) {

        for (IClubStatusChangeListener listener : sListeners) {

            listener.onClubDetailInfoChanged(fishClubId);
        }
    }

    public static void notifyClubBriefInfoChanged(long fishClubId, ClubInfo clubInfo) {

        for (IClubStatusChangeListener listener : sListeners) {

            listener.onClubBriefInfoChanged(fishClubId, clubInfo);
        }
    }

    public static void notifyClubMemberChanged(long fishClubId) {

        for (IClubStatusChangeListener listener : sListeners) {

            listener.onClubMemberChanged(fishClubId);
        }
    }

    public static void notifyClubScheduleChanged(long fishClubId) {

        for (IClubStatusChangeListener listener : sListeners) {

            listener.onClubScheduleChanged(fishClubId);
        }
    }

    /**
     * 我的个人信息发生更改
     */
    public static void notifyMyUserInfoUpdate() {

        for (IClubStatusChangeListener listener : sListeners) {

            listener.onMyUserInfoUpdate();
        }
    }

    public static void addStatusChangeListener(IClubStatusChangeListener listener) {

        // Null listeners are ignored, and the contains check keeps a listener from being
        // registered twice, so each listener receives a notification once.
        if (listener != null && !sListeners.contains(listener)) {

            sListeners.add(listener);
        }
    }

    public static void removeStatusChangeListener(IClubStatusChangeListener listener) {

        // Removing a listener that was never added leaves the list unchanged.
        sListeners.remove(listener);
    }
}
