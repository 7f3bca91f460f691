/*
 * Declares tracing calls for push-driven behaviour: notification clicks, first-play state,
 * recommendation start and switch events, guard events with their source ids and type,
 * push-channel receive errors, missing-permission users, and HarmonyOS notification events. Every
 * method reports data and returns nothing.
 */
package com.ximalaya.ting.android.routeservice.service.stat;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface IPushGuardUbtTrace extends IService {
    void traceNotificationClick(boolean isFromNotification, boolean dailyNews, String extra);

    /**
     * Takes no arguments, so the flag it changes is held by the implementation.
     */
    void changeFirstPlayFlag();

    void traceRecommendStartPlay(boolean isFromPush, long trackId);

    void traceRecommendSwitch(boolean isFromPush, String targetAlbumId, String targetTrackId, String triggercolumns, String triggerType, String u2c);

    void traceGuard(int realInt, String sourceAlbumId, String sourceTrackId, int guardType);

    void traceGuardRealClick(String realLevel, String protectTrackId, String protectAlbumId, String realAlbumId, String u2c, String ua);

    void traceXmPipePushReceiveError(String errorCode, String errorMsg);

    void traceNoPermissionUser(boolean noPermission);

    void traceHarmonyFirstPlayNotificationClick(String value);

    void traceHarmonyOsNotify(int msgId);
}
