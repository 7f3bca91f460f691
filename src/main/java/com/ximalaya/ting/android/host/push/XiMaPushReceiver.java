/*
 * Handles push events passed up from the push service base class: an arrival of type 1 is saved
 * through PushNotificationFilterManager, and every arrival asks ShortcutBadgerFix for a badge of
 * 1. A click goes to the routed IPushLogicService when one is registered; otherwise clickFixTemp
 * parses the JSON payload into a PushModel, records a click trace, caches the model and the raw
 * string in PushCommonUtil, and starts MainActivity with the payload attached.
 * handleMessageArrived and liveRecallStatistics parse a payload the same way, set the badge from
 * its badge field, and send receive and exposure statistics derived from msgId and url.
 */
package com.ximalaya.ting.android.host.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceManager;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceModel;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.iting.ItingManager;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.push.PushNotificationFilterManager;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.push.IPushLogicService;
import com.ximalaya.ting.android.xmpushservice.BaseXmPushReceiver;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

public class XiMaPushReceiver extends BaseXmPushReceiver {

    private static final String TAG = "XiMaPushReceiver";
    @Override
    public void onPushMessageArrived(int pushType, Context context, String msgId, String result) {
        if(pushType == 1){
            PushNotificationFilterManager.saveNotifyAndAddToGeTui(result, true);
        }

        // The count is always 1, so the repeat check in applyCount drops later arrivals unless
        // some other caller has stored a different count in between.
        ShortcutBadgerFix.applyCount(context, 1);
    }

    /**
     * Empty body, so pass-through messages are ignored by this receiver.
     */
    @Override
    public void onTransmitMessageArrived(int type, Context context, String result) {

    }

    @Override
    public void onPushMessageClicked(int type, Context context, String result) {
        // The service may be absent; in that case the fallback below handles the click, and the
        // missing route is reported as an error stat.
        IPushLogicService service = RouterServiceManager.getInstance().getService(IPushLogicService.class);
        if (service != null) {
            service.handleMessageClicked(context, result);
        }else{
            clickFixTemp(context, result);
            //这里需要打点
            XDCSCollectUtil.statErrorToXDCS("xiaomi_push_click_error", result);
        }
    }

    /**
     * Parse and trace failures are caught and skipped, so MainActivity is still started for an
     * empty or malformed payload, just without a cached model.
     */
    public void clickFixTemp(Context context, String result){
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                PushModel pm = gson.fromJson(result, PushModel.class);
                if (pm != null) {
                    //数据打点
                    int pushType = pm.messageType;
                    // A msgId with more than two underscore-separated parts overrides messageType
                    // with its second part, so "a_7_99" gives 7; "a_7", or a second part that is
                    // not numeric, keeps messageType.
                    if(!TextUtils.isEmpty(pm.msgId)){
                        String[] strings = pm.msgId.split("_");
                        if(strings.length > 2){
                            try {
                                pushType = Integer.parseInt(strings[1]);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    PushArrivedTraceModel mode = new PushArrivedTraceModel(
                            pm.msgId,
                            pushType,
                            pm.url,
                            PushArrivedTraceManager.INSTANCE.isHotStart(),
                            pm.directLanding,
                            System.currentTimeMillis());
                    // isHotStart is read for the trace before it is set to true below, so the
                    // trace carries the state from before this click.
                    PushArrivedTraceManager.INSTANCE.getInstance().traceNotificationClick(mode);

                    pm.isPush = true;
                    // isPush is set first, so the cached copy is marked as coming from a push.
                    PushCommonUtil.setCachePushModel(pm);
                    PushArrivedTraceManager.INSTANCE.setHotStart(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Context appContext = context.getApplicationContext();
        Intent intent = MainActivity.getMainActivityIntent(appContext);
        intent.putExtra("NOTIFICATION", true);
        // With an empty payload, neither the extra nor the cached string is set, so whatever
        // string was cached earlier stays in place.
        if (!TextUtils.isEmpty(result)) {
            intent.putExtra("push_message", result);
            PushCommonUtil.setCachePushStr(result);
        }
        intent.putExtra("push_provider", "xiaomi");
        try {
            appContext.startActivity(intent);
        } catch (Exception e) {

            // The component's package and class are read in their own try block, so a failure
            // there leaves both values empty.
            String packageName = "";
            String className = "";
            try{
                packageName = intent.getComponent().getPackageName();
                className = intent.getComponent().getClassName();
            }catch (Exception ee){}

            XDCSCollectUtil.statErrorToXDCS("vivo_push_start",
                    "e = " + e.toString() + intent.getComponent().getPackageName() + "____" + packageName + "__" + className);
        }
    }

    private void handleMessageArrived(String msg){
        PushModel model=null;
        try {
            Gson gson=new Gson();
            model=gson.fromJson(msg, PushModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        // A payload that fails to parse, or parses to null, is dropped; the badge is then set only
        // when the badge value is positive.
        if(model==null){
            return;
        }
        if (model.badge > 0) {
            PushBadgeManager.getInstance().showBadgeNum(model.badge);
        }

        liveRecallStatistics(model);
    }

    private void liveRecallStatistics(PushModel pm) {
        Logger.i(TAG, "XiaoMiPushReceiver liveRecallStatistics pm:" + pm);
        Logger.logToSd("miPush: XiaoMiPushReceiver liveRecallStatistics pm:"+pm);
        if (pm == null) {
            return;
        }
        if (android.text.TextUtils.isEmpty(pm.msgId)) {
            return;
        }
        String msgId = pm.msgId;
        try {
            String[] strings = msgId.split("_");
            Logger.i(TAG, "XiaoMiPushReceiver liveRecallStatistics strings:" + strings + ", length:" + strings.length);
            Logger.logToSd("miPush: XiaoMiPushReceiver liveRecallStatistics strings:" + strings + ", length:" + strings.length);
            // Only a msgId with exactly three underscore-separated parts and a middle part of "48"
            // sends the receive event; for example, "x_48_123" gives pushType "48" and pushId
            // "123".
            if (strings.length == 3) {
                String pushType = strings[1];
                if(android.text.TextUtils.equals("48", pushType)){
                    String pushId = strings[2];
                    new UserTracking()
                            .putParam("pushType", pushType)
                            .putParam("pushId", pushId)
                            .setId("5914")
                            .statIting("event", "pushReceive");

                }
            }
            // Independently of the msgId check, ItingManager turns the url into a PushModel, and
            // an exposure trace is sent only when its messageType is 52 or 122.
            if (!TextUtils.isEmpty(pm.url)) {
                Uri uri = Uri.parse(pm.url);
                PushModel pushModel = ItingManager.getPushModelFromUri(uri, "");
                if (pushModel != null) {
                    if (pushModel.messageType == 52 || pushModel.messageType == 122) {
                        new XMTraceApi.Trace()
                                .setMetaId(14321)
                                .setServiceId("exposure")
                                .put("currPage", "liveAudio")
                                .put("anchorId", String.valueOf(pushModel.anchorId))
                                .put("liveRoomType", String.valueOf(pushModel.liveType))
                                .put("liveId", String.valueOf(pushModel.liveId))
                                .put("roomId", String.valueOf(pushModel.liveRoomId))
                                .put("currModule", "systemPush")
                                .put("pushId", String.valueOf(pushModel.pushId))
                                .createTrace();
                    }
                }
            }
        } catch (Exception e) {
            // One catch covers both statistics, so a failure in the msgId part also skips the url
            // check.
            e.printStackTrace();
            Logger.i(TAG, "XiaoMiPushReceiver liveRecallStatistics e:" + e.getMessage());
            Logger.logToSd("miPush: XiaoMiPushReceiver liveRecallStatistics e:" + e.getMessage());
        }
    }

}
