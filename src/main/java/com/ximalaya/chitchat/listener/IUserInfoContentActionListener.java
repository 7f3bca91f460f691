/*
 * Extends IChatRoomActionListener with two schedule callbacks: a subscribe-status change and
 * opening a schedule by id.
 */
package com.ximalaya.chitchat.listener;

import com.calvotix.ting.android.host.listener.IChatRoomActionListener;

public interface IUserInfoContentActionListener extends IChatRoomActionListener {
    public void onScheduleSubscribeStatusChanged(long scheduleId, boolean isSubscribe);

    public void openScheduleH5(long scheduleId);
}
