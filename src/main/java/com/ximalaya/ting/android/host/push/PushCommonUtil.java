/*
 * Parses push payloads from launch intents, decides how the main screen should react to them, and
 * routes them to their target pages. pushUrlFromIntent fills a static cached PushModel that
 * shouldHandleMainCreateType, shouldSkipAdAndHome and shouldSkipHome then read, so those checks
 * reflect whichever push was parsed or set last. handlePushMsg sends a model either straight to
 * XmUriRouter or to the main bundle's function action, and reports statistics for pushes that
 * action handles. getHonorMessagingData fetches unread message-box entries from HonorPushClient
 * and opens HonorPushMsgBoxFragment with them.
 */
package com.ximalaya.ting.android.host.push;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.ximalaya.ting.android.framework.earn.statistics.EarnStatisticsManager;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceManager;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceModel;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.account.BackUserPullUpManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.router.XmUriRouter;
import com.ximalaya.ting.android.host.model.push.HonorMessageBoxBean;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushCommonUtil {


    /**
     * Holds the last push model parsed or set, which the decision methods below read. It is
     * static, so it lasts as long as the process.
     */
    private static PushModel sCachePushModel;

    private static String sCachePushStr; //缓存上一个Intent的extral值，如果前后两个值相等，不再解析，直接使用缓存的Model

    public static void setCachePushModel(PushModel pushModel) {
        sCachePushModel = pushModel;
    }

    public static void setCachePushStr(String cachePushStr) {
        sCachePushStr = cachePushStr;
    }

    /**
     * An intent counts as a push only if its NOTIFICATION extra is true and it carries a
     * push_message extra; a null intent gives false.
     */
    public static boolean pushFromIntent(Intent intent) {
        if(intent != null && intent.hasExtra("NOTIFICATION") && intent.getBooleanExtra("NOTIFICATION", false) && intent.hasExtra("push_message")) {
            return true;
        }
        return false;
    }

    public static PushModel pushUrlFromIntent(Intent intent){
        if (pushFromIntent(intent)) {
            try {
                // The cached model is reused only when the payload equals the string stored
                // through setCachePushStr. This method never updates that string, so without that
                // call every intent is parsed again.
                if (sCachePushStr != null && sCachePushStr.equals(intent.getStringExtra("push_message")) && sCachePushModel != null){
                    return sCachePushModel;
                }
                // If parsing throws, the previous cached model stays in place and null is
                // returned. A successful parse replaces the cache and marks the model as a push.
                sCachePushModel = new Gson().fromJson(intent.getStringExtra("push_message"), PushModel.class);
                if (sCachePushModel != null) {
                    sCachePushModel.isPush = true;
                }
                return sCachePushModel;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

    }

    public static void reportPushHomeTrace(PushModel model) {
        PushArrivedTraceModel pushArrivedTraceModel = PushArrivedTraceManager.INSTANCE.getMTraceModel();
        // The wait-page time is marked only for the push whose msgId matches the message id that
        // PushArrivedTraceManager is currently tracking.
        if (model != null && !TextUtils.isEmpty(model.msgId) && pushArrivedTraceModel != null) {
            if (pushArrivedTraceModel.getMessageId() != null && pushArrivedTraceModel.getMessageId().equals(model.msgId)) {
                PushArrivedTraceManager.INSTANCE.getInstance().statWaitPageAtTime();
            }
        }
    }

    public static boolean shouldHandleMainCreateType() {
        if (sCachePushModel == null) {
            return false;
        }
        // Example: a cached url ending in "?msg_type=13" yields "13", which is in the list below,
        // so the result is true. A url without msg_type yields null, so the result is false.
        String msgType = getMsgTypeInReal(sCachePushModel.url);
        if (TextUtils.isEmpty(msgType))
            return false;
        if (String.valueOf(11).equals(msgType)
                || String.valueOf(13).equals(msgType)
                || String.valueOf(14).equals(msgType)
                || String.valueOf(52).equals(msgType)
                || String.valueOf(74).equals(msgType)
                || String.valueOf(201).equals(msgType)
                || String.valueOf(217).equals(msgType)
                || String.valueOf(146).equals(msgType)
                || String.valueOf(330).equals(msgType)
                || String.valueOf(94).equals(msgType)) {
            return true;
        }
        return false;
    }

    /**
     * 通处理之直接打开，不显示首页和广告页
     */
    public static boolean shouldSkipAdAndHome() {
        if (sCachePushModel == null) {
            return false;
        }
        // Requiring directLanding 1 here and 2 in shouldSkipHome makes the two checks exclusive
        // for one cached model. Both still need a listed msg_type.
        if (sCachePushModel.directLanding != 1) {
            return false;
        }
        return shouldHandleMainCreateType();
    }

    /**
     * 通处理之直接打开，不显示首页
     */
    public static boolean shouldSkipHome() {
        if (sCachePushModel == null) {
            return false;
        }
        if (sCachePushModel.directLanding != 2) {
            return false;
        }
        return shouldHandleMainCreateType();
    }

    public static boolean shouldHandleItingWithDialog(PushModel model) {
        if (model == null) {
            return false;
        }
        String msgType = getMsgTypeInReal(model.url);
        if (TextUtils.isEmpty(msgType))
            return false;
        // Only msg_type 13 qualifies here, and it is one of the values listed in
        // shouldHandleMainCreateType.
        if (String.valueOf(13).equals(msgType)) {
            return true;
        }
        return false;
    }

    private static String getMsgTypeInReal(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        String msgType;
        try {
            // Parse errors, such as a URI whose query cannot be read, are caught and give null,
            // just like a missing parameter.
            msgType = Uri.parse(url.trim()).getQueryParameter("msg_type");
            return msgType;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void handlePushMsg(MainActivity activity, PushModel pushModel) {
        if (pushModel == null || activity == null){
            return;
        }
        // The channel flag is set on the player before routing, whichever branch follows.
        if (pushModel.channelJumpOver) {
            XmPlayerManager.getInstance(activity).setChannelJumpOver(true);
        }
        // Push URLs that XmUriRouter recognises skip the main bundle entirely and are not reported
        // to the statistics below.
        if (pushModel.isPush && !TextUtils.isEmpty(pushModel.url) && XmUriRouter.isXmRouteUrl(pushModel.url)) {
            XmUriRouter.route(activity, pushModel.url);

        } else {
            try {
                MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                IMainFunctionAction homeAction = mainActionRouter.getFunctionAction();
                // pushUrl gets a copy of url before BackUserPullUpManager and handleITing see the
                // model.
                pushModel.pushUrl = pushModel.url;
                BackUserPullUpManager.requestBackUserState(pushModel);
                // Statistics and the trace are sent only when handleITing reports that it handled
                // the model and the model came from a push.
                if (homeAction.handleITing(activity, pushModel)) {
                    //push需要上报
                    if (pushModel.isPush) {
                        int messageType = getMessageType(pushModel);
                        String pagePkgName = homeAction.getPageNameByMsgType(messageType);

                        EarnStatisticsManager.INSTANCE.getInstance().startEarning(pushModel.msgId, messageType, pagePkgName, pushModel.url);

                        new XMTraceApi.Trace().setMetaId(28862).setServiceId("pushRequest")
                                .put("pushId", "" + pushModel.msgId)
                                .put("pushUrl", "" + pushModel.url).createTrace();
                    }
                }
            } catch (Exception e) {
                // Any failure in this branch, including a missing or differently typed "main"
                // router, is caught after a debug toast, and the model is not handled.
                CustomToast.showDebugFailToast("主app功能插件初始化失败");
                e.printStackTrace();
            }
        }
    }

    private static int getMessageType(PushModel pushModel) {
        if(pushModel == null){
            return -1;
        }
        try {
            // For messageType 63 the real type comes from the url's msg_type; for example,
            // "…?msg_type=201" gives 201. A missing or non-numeric value throws inside the try,
            // and the method returns -1.
            if (pushModel.messageType == 63) {
                Uri uri = Uri.parse(pushModel.url);
                return Integer.parseInt(uri.getQueryParameter("msg_type"));

            } else {
                return pushModel.messageType;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    public static void getHonorMessagingData(final MainActivity mainActivity) {
        HonorPushClient.getInstance().getUnReadMessageBox(new HonorPushCallback<List<HonorPushDataMsg>>() {
            @Override
            public void onSuccess(List<HonorPushDataMsg> honorPushDataMsgList) {
                if (honorPushDataMsgList != null && honorPushDataMsgList.size() > 0) {
                    ArrayList<HonorMessageBoxBean> list = new ArrayList<>(honorPushDataMsgList.size());
                    for (HonorPushDataMsg honorPushDataMsg : honorPushDataMsgList) {
                        // Entries with empty data are skipped, and so are entries whose data is
                        // not valid JSON. A missing receive_time_millis falls back to the current
                        // time.
                        if (!TextUtils.isEmpty(honorPushDataMsg.getData())) {
                            try {
                                JSONObject jsonObject = new JSONObject(honorPushDataMsg.getData());
                                HonorMessageBoxBean honorMessageBoxBean = new HonorMessageBoxBean(
                                        jsonObject.optString("title"),
                                        jsonObject.optString("content"),
                                        jsonObject.optString("skip_url"),
                                        jsonObject.optLong("receive_time_millis", System.currentTimeMillis()));
                                list.add(honorMessageBoxBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    // The fragment opens one second later on the UI thread, and only if at least
                    // one entry parsed. A failed fetch does nothing.
                    HandlerManager.postOnUIThreadDelay(() -> {
                        if (mainActivity != null) {
                            if (list.size() > 0) {
                                mainActivity.startFragment(HonorPushMsgBoxFragment.Companion.newInstance(list));
                            }
                        }
                    },1000);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {

            }
        });
    }

}
