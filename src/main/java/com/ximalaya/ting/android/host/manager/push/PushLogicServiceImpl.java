/*
 * Turns a push notification's JSON payload into app actions: a click is parsed into a PushModel,
 * traced, cached and then used to bring the main or launch activity forward with the raw message
 * attached. traceClick reports the same click to XmPushManager on a worker thread.
 * handleDailyNewsPlay reads a track id from the push URL, fetches a daily news list and plays it
 * from that track, and falls back to handleMessageClicked when the list is empty or the request
 * fails. init does nothing.
 */
package com.ximalaya.ting.android.host.manager.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceManager;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceModel;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.iting.ItingManager;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.push.PushCommonUtil;
import com.ximalaya.ting.android.host.util.onekey.DailyNewsLogicManager;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.push.PushNotificationFilterManager;
import com.ximalaya.ting.android.routeservice.service.push.IPushLogicService;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.util.Map;

public class PushLogicServiceImpl implements IPushLogicService {

    @Override
    public void handleMessageClicked(Context context, String messageContent) {

        if (!TextUtils.isEmpty(messageContent)) {
            try {
                Gson gson = new Gson();
                // If parsing fails or yields null, the first field read throws and the outer catch
                // skips tracing and caching, but the activity launch below still runs.
                PushModel model = gson.fromJson(messageContent, PushModel.class);

                // The type defaults to messageType and is replaced by the second
                // underscore-separated part of msgId when that id has at least three parts. For
                // "a_7_b" the type becomes 7; for "a_7" it stays messageType, and so does a
                // non-numeric middle part.
                int type = model.messageType;
                if (!TextUtils.isEmpty(model.msgId)){
                    String[] msgIdArray = model.msgId.split("_");
                    if (msgIdArray.length > 2) {
                        try {
                            type = Integer.parseInt(msgIdArray[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The hot-start flag is read here, before it is set to true below, so the first
                // click traced in a process can report a cold start and every later one reports a
                // hot start.
                PushArrivedTraceModel pushModel = new PushArrivedTraceModel(model.msgId,
                        type, model.url, PushArrivedTraceManager.INSTANCE.isHotStart(),
                        model.directLanding, System.currentTimeMillis());

                PushArrivedTraceManager.INSTANCE.getInstance().traceNotificationClick(pushModel);

                // The model is marked as coming from a push before it is cached, so whatever reads
                // the cache can tell it apart.
                model.isPush = true;
                PushCommonUtil.setCachePushModel(model);
                PushArrivedTraceManager.INSTANCE.setHotStart(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The application context is used for the launch, so context must be non-null even when
        // the message is empty.
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent();

        // setClass only runs when a main activity exists. Otherwise the app's launch component is used.
        if (MainApplication.getMainActivity() != null) {
            intent.setClass(appContext, MainApplication.getMainActivity().getClass());
            BaseUtil.addIntentFlagClearTop(intent);
        } else {
            Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            if (launchIntent != null) {
                intent.setComponent(launchIntent.getComponent());
            }
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, and the application context normally is not one.
        if (!(appContext instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // These extras tell the launched activity that it came from a notification and give it the
        // raw message, which is also cached in PushCommonUtil.
        intent.putExtra("NOTIFICATION", true);
        if (!TextUtils.isEmpty(messageContent)){
            intent.putExtra("push_message",messageContent);
            PushCommonUtil.setCachePushStr(messageContent);
        }
        intent.putExtra("push_provider", "xiaomi");
        // A failed launch is reported with the intent's target component instead of being thrown
        // to the caller.
        try {
            appContext.startActivity(intent);
        } catch (Exception e) {
            String packageName = "";
            String name = "";
            try {
                // getComponent() can be null when no component was set, so these reads are guarded
                // separately.
                packageName = intent.getComponent().getPackageName();
                name = intent.getComponent().getClassName();
            } catch (Exception ex) {
            }
            XDCSCollectUtil.statErrorToXDCS("vivo_push_start", "e = "
                    + e.toString() + packageName + "____"
                    + packageName + "__" + name);
        }
    }

    @Override
    public void traceClick(String messageContent) {
        // Parsing and reporting run off the calling thread, so the caller returns at once and any
        // failure is only printed.
        XmAppHelper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(messageContent)) {
                    try {
                        Gson gson = new Gson();
                        PushModel model = gson.fromJson(messageContent, PushModel.class);
                        if (model == null) {
                            return;
                        }
                        // msgId, provider and createTime are always sent, while recSrc, recTrack
                        // and url are sent only when non-empty. A model with only msgId "m1"
                        // yields msgId, provider "ximalaya" and the current time in milliseconds
                        // as a string.
                        Map<String,String> pushParams = new ArrayMap<String,String>();
                        pushParams.put("msgId",model.msgId);
                        pushParams.put("provider","ximalaya");
                        if (!android.text.TextUtils.isEmpty(model.recSrc)) {
                            pushParams.put("recSrc", model.recSrc);
                        }
                        if (!android.text.TextUtils.isEmpty(model.recTrack)) {
                            pushParams.put("recTrack", model.recTrack);
                        }
                        if (!android.text.TextUtils.isEmpty(model.url)) {
                            pushParams.put("url", model.url);
                        }
                        pushParams.put("createTime",""+System.currentTimeMillis());
                        XmPushManager.getInstance().onPushClickV2(BaseApplication.getMyApplicationContext(),pushParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void addGeTuiFilterList() {
        // Hands the current push content filter list to XmPushManager.
        XmPushManager.getInstance().addGeTuiFilterList(
                BaseApplication.getMyApplicationContext(),
                PushNotificationFilterManager.getPushContentFilterList());
    }

    @Override
    public void handleDailyNewsPlay(final Context context, final String messageContent) {
        // Stays 0 if the message or its url cannot be parsed. The list is still fetched with that
        // id, and playback then starts at the first track.
        long playTrackId = 0L;
        try {
            Gson gson = new Gson();
            PushModel model = gson.fromJson(messageContent, PushModel.class);
            // The push url is parsed as a URI into a second model, which carries the one-key play
            // track id and its own url for the play trace.
            PushModel playModel = ItingManager.getPushModelFromUri(Uri.parse(model.url), "");
            playTrackId = playModel.onekeyPlayTrackId;
            PushArrivedTraceManager.INSTANCE.getInstance().initPlayModel(playModel.url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> extrasMap = new ArrayMap<>();
        extrasMap.put("push_guard_recommend_type", "99");
        // This final copy lets the anonymous callback below read the id.
        final long toTrackId = playTrackId;
        DailyNewsLogicManager.INSTANCE.getDailyNewsData(playTrackId, 1, 80, extrasMap, new IDataCallBack<CommonTrackList<Track>>() {

            @Override
            public void onSuccess(final CommonTrackList<Track> data) {
                if (data != null && data.getTracks() != null && data.getTracks().size() > 0) {
                    int position = 0;
                    // Looks for the first track whose data id equals the requested id, and
                    // otherwise keeps position 0. With track ids 5, 9 and 12 and a requested id of
                    // 9, the position becomes 1.
                    for (int i = 0; i < data.getTracks().size(); i++) {
                        Track track = data.getTracks().get(i);
                        if (toTrackId > 0 && track != null && track.getDataId() == toTrackId) {
                            position = i;
                            break;
                        }
                    }
                    // A connected player starts the list at once. Otherwise the error is reported,
                    // the player is initialized, and playback is deferred to a connect listener.
                    if (XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isConnected()) {
                        PlayTools.playCommonList(BaseApplication.getMyApplicationContext(), data, position, false, null);
                    } else {
                        XDCSCollectUtil.statErrorToXDCS("push_news_error", "no connect");
                        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).setIfInAppInitialization(false);
                        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).init(true);
                        final int finalPosition = position;
                        XmPlayerManager.getInstance(context).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                            @Override
                            public void onConnected() {
                                // The listener removes itself before playing, so a later reconnect
                                // does not restart this list.
                                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).removeOnConnectedListerner(this);
                                PlayTools.playCommonList(BaseApplication.getMyApplicationContext(), data, finalPosition, false, null);
                            }
                        });
                    }
                } else {
                    // Without tracks, the push is handled like a plain click and just opens the
                    // app with the message.
                    XDCSCollectUtil.statErrorToXDCS("push_news_error", "empty_data");
                    handleMessageClicked(context, messageContent);
                }
            }

            @Override
            public void onError(int code, String message) {
                XDCSCollectUtil.statErrorToXDCS("push_news_error", message);
                handleMessageClicked(context, messageContent);
            }
        });
    }

    /**
     * Nothing is set up here; the other methods need no prior call.
     */
    @Override
    public void init(Context context) {

    }
}
