/*
 * Sends push-guard and notification tracking events synchronously to the log pipeline, each with
 * its own meta id, and echoes most of them to the error log. init arms a set of one-shot flags.
 * Several methods clear their flag on first use, so each of those events is sent at most once
 * until init runs again. changeFirstPlayFlag is called from outside and ends the "first play came
 * from a notification click" note that traceNotificationClick adds.
 */
package com.ximalaya.ting.android.host.manager.stat;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.McDevicesUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationStyleUtils;
import com.ximalaya.ting.android.opensdk.push.PushGuardPlayerManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.routeservice.service.stat.IPushGuardUbtTrace;
import com.ximalaya.ting.android.util.OsUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

public class PushGuardUbtTraceImpl implements IPushGuardUbtTrace {

    /**
     * Stays true until changeFirstPlayFlag runs; while it is true, every notification click
     * carries the first-play description.
     */
    private boolean mFirstPlayFlag;
    /**
     * The four trace flags below are one-shot guards that init arms; each is cleared by the first
     * event it lets through.
     */
    private boolean mTraceStartPlay;
    private boolean mTraceStartPlayCallback;
    private boolean mTraceNoPermissionCreate;
    private boolean mTraceNoPermissionPlay;

    @Override
    public void init(Context context) {
        mFirstPlayFlag = true;
        mTraceStartPlay = true;
        mTraceStartPlayCallback = true;
        mTraceNoPermissionCreate = true;
        mTraceNoPermissionPlay = true;
    }

    @Override
    public void traceGuard(int type, String reason, String right, int subType) {
        // type  0-极光 其他-个推
        Logger.e("sjc", "traceGuard: reason = " + reason + ", type = " + (type == 0 ? "极光" : "个推") + ", subType = " + subType);
        // The type value maps to one of two provider labels: 0 gives the first label and any other
        // value gives the second. subType is sent as text.
        XmLogManager.sendToXlogSync(new XMTraceApi.Trace()
                .setMetaId(51730)
                .setServiceId("others")
                .put("type", type == 0 ? "极光" : "个推")
                .put("reason", reason)
                .put("right", right)
                .put("subType", "" + subType));
    }

    @Override
    public void traceGuardRealClick(String item, String type, String trackId, String recTrack, String recSrc, String ubtTraceId) {
        Logger.e("sjc", "traceGuardRealClick: " + "  item = " + item + "   ,type = " + type + "   ,trackId = " + trackId);
        XmLogManager.sendToXlogSync(new XMTraceApi.Trace()
                .setMetaId(51731)
                .setServiceId("others")
                .put("Item", item)
                .put("type", type)
                .put("trackId", trackId)
                .put("rec_track", recTrack)
                .put("rec_src", recSrc)
                .put("ubtTraceId", ubtTraceId));
    }

    @Override
    public void traceRecommendSwitch(boolean firstLaunch, String type, String trackId, String recTrack, String recSrc, String ubtTraceId) {
        Logger.e("sjc", "traceRecommendSwitch: " + "  new type = " + type + "   ,trackId = " + trackId);
        XmLogManager.sendToXlogSync(new XMTraceApi.Trace()
                .setMetaId(51732)
                .setServiceId("others")
                .put("type", type)
                .put("trackId", trackId)
                .put("rec_track", recTrack)
                .put("rec_src", recSrc)
                .put("ubtTraceId", ubtTraceId)
                .put("from", firstLaunch ? "首次拉起" : "内容切换"));
    }

    @Override
    public void traceXmPipePushReceiveError(String msgId, String title) {
        XmLogManager.sendToXlogSync(new XMTraceApi.Trace()
                .setMetaId(51952)
                .setServiceId("others")
                .put("msgID", msgId)
                .put("title", title));
    }


    @Override
    public void traceRecommendStartPlay(boolean callback, long trackId) {
        // The callback and non-callback paths use separate flags and meta ids. For example, after
        // one callback=true call, further callback=true calls are skipped, but the first
        // callback=false call still logs.
        if( callback && mTraceStartPlayCallback){
            mTraceStartPlayCallback = false;
            Logger.e("sjc","成功播放回调 = " + trackId);
            XmLogManager.sendToXlogSync(new XMTraceApi.Trace()
                    .setMetaId(51961)
                    .setServiceId("others")
                    .put("trackId", "" + trackId));
        }
        else if(!callback && mTraceStartPlay){
            mTraceStartPlay = false;
            Logger.e("sjc","开始播放 = " + trackId);
            XmLogManager.sendToXlogSync(new XMTraceApi.Trace()
                    .setMetaId(52011)
                    .setServiceId("others")
                    .put("trackId", "" + trackId));
        }

    }
    @Override
    public void traceHarmonyOsNotify(int status) {
        Logger.e("sjc","traceHarmonyOsNotify = " + status);
        // The trace gets a "from" of push only when the player manager marks this play as started
        // by the push guard.
        boolean from = PushGuardPlayerManager.getInstance().mIsFromPushGuard;
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52120)
                .setServiceId("others")
                .put("status", "" + status);

        if(from){
            trace.put("from","push");
        }
        XmLogManager.sendToXlogSync(trace);

    }

    @Override
    public void traceNotificationClick(boolean fromHarmonyCenter, boolean isNotWidget, String item) {
        // Style precedence, from lowest to highest: system or custom, then widget when isNotWidget
        // is false, then the play-control-center label when fromHarmonyCenter is true.
        String style = NotificationStyleUtils.isSystemStyle() ? "系统" : "自定义";
        if (!isNotWidget) {
            // 小组件
            style = "小组件";
        }

        if (fromHarmonyCenter) {
            style = OsUtil.isHarmonyOs() ? "鸿蒙播控中心" : "非鸿蒙播控中心";
        }
        Logger.e("sjc", "traceNotificationClick  style = " + style + ", item = " + item);
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(52350)
                .setServiceId("others")
                .put("style", style)
                .put("Item", item);
        // The auto or user origin is added only for a play-control-center click on a Harmony
        // device.
        if(fromHarmonyCenter && OsUtil.isHarmonyOs()){
            trace.put("from", PushGuardPlayerManager.getInstance().mFromHarmonyAutoNotification ? "auto" : "user");
        }
        boolean hasNotification = McDevicesUtils.isSystemNotificationEnable(MainApplication.getMyApplicationContext());
        trace.put("hasNotification","" + hasNotification);
        // With notifications disabled and the stored notification_style equal to 2, the trace also
        // gets from set to originSystem.
        if(!hasNotification && 2 == MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt("notification_style")){
            trace.put("from","originSystem");
        }
        if(mFirstPlayFlag){
            trace.put("description", "第一次开播是因为点击通知栏");
        }

        XmLogManager.sendToXlogSync(trace);
    }
    /**
     * 记录鸿蒙第一次开播点击通知栏播放
     */
    @Override
    public void traceHarmonyFirstPlayNotificationClick(String item) {
        Logger.e("sjc", "traceHarmonyFirstPlayNotificationClick  = " + item);
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(54352)
                .setServiceId("others")
                .put("Item", item);
        XmLogManager.sendToXlogSync(trace);
    }

    @Override
    public void traceNoPermissionUser(boolean isPlay) {

        // Returning here when notifications are enabled leaves both one-shot flags armed, so a
        // later call made without permission can still log.
        if(McDevicesUtils.isSystemNotificationEnable(MainApplication.getMyApplicationContext())){
            // 有通知权限
            return;
        }
        String style = NotificationStyleUtils.isSystemStyle() ? "系统" : "自定义";
        // On Harmony the play-control-center label replaces the system or custom style.
        if(OsUtil.isHarmonyOs()){
            style = "鸿蒙播控中心";
        }
        // Status 1 marks a play and status 0 marks a create. Each is sent at most once per init
        // under the same meta id.
        if(isPlay && mTraceNoPermissionPlay){
            mTraceNoPermissionPlay = false;
            XmLogManager.sendToXlogSync(new XMTraceApi.Trace()
                    .setMetaId(54716)
                    .setServiceId("others")
                    .put("style", style)
                    .put("status","1"));
        }
        else if(!isPlay && mTraceNoPermissionCreate){
            mTraceNoPermissionCreate = false;
            XmLogManager.sendToXlogSync(new XMTraceApi.Trace()
                    .setMetaId(54716)
                    .setServiceId("others")
                    .put("style", style)
                    .put("status","0"));
        }
    }

    @Override
    public void changeFirstPlayFlag() {
        mFirstPlayFlag = false;
    }
}
