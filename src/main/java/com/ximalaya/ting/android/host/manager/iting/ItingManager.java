/*
 * Turns an Android Intent delivered to the main activity into app navigation. doSomethingByIntent
 * tests a long, ordered chain of extras and actions and stops at the first branch that matches;
 * otherwise it builds a PushModel, either from the intent's data URI through getPushModelFromUri
 * or from a push message extra, and passes it to PushCommonUtil.handlePushMsg. Audio or PPT files
 * that are shared or opened go to the record bundle's edit or upload pages, copying content URIs
 * to a temp file on a background task when no readable path exists. Taps on the player
 * notification go through handlePlayerNotificationClick once the player service is connected. If
 * the main plugin bundle is downloaded but not yet generated, push models are queued and
 * onInstallSuccess replays them after that bundle installs.
 */
package com.ximalaya.ting.android.host.manager.iting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.BuildProperties;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.service.DownloadService;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.utils.ComponentSecuritySignUtils;
import com.ximalaya.ting.android.host.manager.account.BackUserPullUpManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RecordActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.kidmode.CategoryRecommendKidEntryManager;
import com.ximalaya.ting.android.host.manager.pay.MsgManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.router.XmUriRouter;
import com.ximalaya.ting.android.host.model.childprotect.ChildProtectInfo;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.push.PushCommonUtil;
import com.ximalaya.ting.android.host.service.TingLocalMediaService;
import com.ximalaya.ting.android.host.util.X5Util;
import com.ximalaya.ting.android.host.util.common.PushStat;
import com.ximalaya.ting.android.host.util.common.SmartDeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.constant.BundleKeyConstants;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.stat.IPushGuardUbtTrace;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;
import com.ximalaya.ting.android.xmtrace.ITrace;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.ubt.UbtSourceManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own bundle install callback: doSomethingByIntent passes this object to
 * Router.getActionByCallback when the main bundle is not ready, so the onInstallSuccess and error
 * overrides below receive the main bundle's install result.
 */
public class ItingManager implements Router.IBundleInstallCallback {

    /**
     * Values 0 and 1 match the zero versus non-zero split that getPushModelFromUri uses for
     * pushModel.keepWeb from the _ka parameter, though nothing in this class reads these
     * constants.
     */
    public static final int FLAG_CLOSE_WEB = 0;
    public static final int FLAG_KEEP_WEB = 1;

    private static final String TAG = "ItingManager";
    /**
     * Push models waiting for the main bundle to install. The end of doSomethingByIntent adds to
     * it, and onInstallSuccess drains it and then clears it; being final, the same list instance
     * lives as long as the manager.
     */
    private final List<PushModel> mPushModelList = new ArrayList<>();
    /**
     * Created lazily for the first push model that gets past every check in doSomethingByIntent,
     * then reused for later ones.
     */
    private MsgManager mMsgManager;
    /**
     * Target for all navigation. The constructor sets it, but each new intent replaces it whenever
     * BaseApplication reports a MainActivity, so fragments start on the current activity instance.
     */
    private MainActivity mainActivity;
    /**
     * Last intent accepted by doSomethingByIntent, compared by reference: the very same Intent
     * object delivered twice is processed once, while an equal but separate Intent still passes.
     */
    private Intent lastIntent;

    /**
     * Only stores the activity; nothing is processed until doSomethingByIntent is called.
     */
    public ItingManager(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Returns true when some branch consumed the intent, and false when nothing handled it or it
     * was rejected. Branches are tested in a fixed order and the first match returns, so moving a
     * check changes which handler wins for an intent that carries several markers. For example, an
     * intent with both EXIT_APP and smartDevice extras exits the app, because the exit check comes
     * first.
     */
    public boolean doSomethingByIntent(Intent intent) {
        if(Logger.isDebug){
            Logger.d("MainActivity", "doSomethingByIntent  "+intent+"   "+Log.getStackTraceString(new Throwable()));
        }
        if(intent == null){
            return false;
        }
        // Every data URI is reported for growth collection before the dedupe, child-protection and
        // lock-screen checks, so intents rejected below are still reported.
        if(intent.getData() != null){
            Uri uri = intent.getData();
            CommonRequestM.collectItingForGrowth(uri.toString());
        }

        //防止因为同一个intent重复调起;
        if(lastIntent != null && lastIntent == intent){
            return false;
        }else if(BaseApplication.getMainActivity() instanceof MainActivity){
            mainActivity = (MainActivity) BaseApplication.getMainActivity();
        }
        // Recorded before the child-protection tip and the other early exits, so an intent
        // rejected below still counts as seen and is skipped if the same object is delivered
        // again.
        lastIntent = intent;
        //正在显示青少年保护提示时不处理
        if (ChildProtectManager.isShowingProtectTip()) {
            return false;
        }
        // 上报push点击
        if (PushCommonUtil.pushFromIntent(intent)) {
            PushCommonUtil.reportPushHomeTrace(PushCommonUtil.pushUrlFromIntent(intent));
        }

        // Reading any extra unparcels the intent's extras bundle, which can throw when that data
        // cannot be unparcelled. This probe catches such a failure once, up front, and rejects the
        // intent with false, so the many extra reads below only run on a bundle that has already
        // unparcelled.
        try {
            intent.getIntExtra("lock_screan_key", 0);
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
        // Values 1 and 2 of lock_screan_key both consume the intent with no further action; any
        // other value, including the default 0, carries on down the chain.
        if (intent.getIntExtra("lock_screan_key", 0) == 1) {
            return true;
        }
        if (intent.getIntExtra("lock_screan_key", 0) == 2) {
            return true;
        }

        /* 需要退出应用 */
        if (intent.getBooleanExtra(AppConstants.EXIT_APP, false)) {
            mainActivity.finishMy();
            return true;
        }

        /* 通过语音搜索 */
        if (intent.getAction() != null && (intent.getAction().equals("android.speech.action.WEB_SEARCH")
                || intent.getAction().equals("android.speech.action.VOICE_SEARCH_HANDS_FREE"))) {
            // Voice search actions are consumed without navigating anywhere, which keeps them from
            // reaching the data-URI parsing further down.
            return true;
        }

        // Smart-device launches go to SmartDeviceUtil with device_type, which is 0 when the extra
        // is absent.
        if (intent.getBooleanExtra("smartDevice", false)) {
            int deviceType = intent.getIntExtra("device_type", 0);
            SmartDeviceUtil.toSmartDevice(BaseApplication.getMyApplicationContext(), true, deviceType);
            return  true;
        }

        // Only logs whether PLAYINGNOW is set; the flow continues either way.
        if(!TextUtils.isEmpty(intent.getStringExtra("PLAYINGNOW"))){
            Logger.d("WIFI", "doSomethingByIntent PLAYINGNOW");
        } else {
            Logger.d("WIFI", "doSomethingByIntent PLAYINGNOW is null");
        }
        // oppo push 通过该 action 传入 iting 地址
        if (intent.getAction() != null && "com.coloros.push.internal.action".equals(intent.getAction())) {
            if (intent.hasExtra("iting_url")) {
                String itingUrl = intent.getStringExtra("iting_url");
                if (itingUrl != null && itingUrl.startsWith("iting://")) {

                    Uri uri = Uri.parse(itingUrl);
                    // Passing an empty push URI makes getPushModelFromUri take pushModel.url from
                    // the link's own url parameter; that value is then copied into pushUrl as
                    // well.
                    PushModel pushModel = getPushModelFromUri(uri, "");
                    pushModel.isPush = true;
                    pushModel.pushUrl = pushModel.url;
                    // Back-user state is requested before routing, with the model already marked
                    // as a push.
                    BackUserPullUpManager.requestBackUserState(pushModel);
                    try {
                        // If getting or calling the main router throws, the catch below shows a
                        // debug toast and prints the error. Execution then continues into the
                        // later branches instead of returning.
                        boolean handled = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                                .handleITing(mainActivity, pushModel);

                        // The trace is created only when the main bundle reports that it handled
                        // the link. msgId and url are joined with an empty string, so a null url
                        // is sent as the text null.
                        if (handled) {
                            new XMTraceApi.Trace()
                                    .setMetaId(28862)
                                    .setServiceId("pushRequest")
                                    .put("pushId", pushModel.msgId + "")
                                    .put("pushUrl", pushModel.url + "")
                                    .createTrace();
                        }
                        // When isOppoOs is true, the full extras are written to the log file; the
                        // returned value does not depend on this.
                        boolean isRequest = BuildProperties.isOppoOs();
                        if (intent != null && isRequest) {
                            String intentDetail = intent.getExtras() != null ? intent.getExtras().toString() : "";
                            Logger.logToFile("oppoErrorLog1 : " + intentDetail);
                        }

                        return handled;
                    } catch (Exception c) {
                        CustomToast.showDebugFailToast("主app功能插件初始化失败");
                        c.printStackTrace();
                    }
                }
            }
        }

        // Only the cover-notification entry value is handled here; any other notification_entry
        // value falls through to later checks.
        if (intent.hasExtra("notification_entry")) {
            String entry = intent.getStringExtra("notification_entry");
            if (entry.equals("com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY")) {
                IPushGuardUbtTrace iService = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
                if(iService != null) {
                    iService.traceNotificationClick(false,true,"封面");
                }
                // handlePlayerNotificationClick reads the play list and current sound from the
                // player. It runs at once when the service is connected, and otherwise from a
                // connect listener that runs it once.
                XmPlayerManager playerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
                if(playerManager.isConnected()){
                    handlePlayerNotificationClick(playerManager, intent);
                }else{
                    playerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {

                        @Override
                        public void onConnected() {
                            // The listener removes itself first, so a later reconnect does not
                            // replay this old tap. It uses the intent captured here, not
                            // lastIntent.
                            playerManager.removeOnConnectedListerner(this);
                            handlePlayerNotificationClick(playerManager, intent);
                        }
                    });
                }
                // Returns true at once even when the click handling is deferred, so the caller
                // treats the intent as consumed before the listener fires.
                return true;
            }
        }


        // Both alarm extras open the fragment that the main bundle creates for fid 20, with the
        // whole extras bundle as its arguments. The intent counts as consumed even if creating the
        // fragment throws.
        if (intent.hasExtra("alarm_receiver") || intent.hasExtra("alarm_from_notification")) {
            try {
                BaseFragment fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newFragmentByFid(20);
                fragment.setArguments(intent.getExtras());
                mainActivity.startFragment(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Daily-news alarm taps record a trace and then route a fixed iting link through the main
        // bundle. Failures are only printed, and the intent is still consumed.
        if (intent.hasExtra("dailynews_alarm_from_notification")) {
            try {
                new XMTraceApi.Trace()
                        .setMetaId(49517)
                        .setServiceId("others")
                        .createTrace();
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                        .handleIting(mainActivity, Uri.parse("iting://open?msg_type=74&channelGroupId=1&oneKeyNormalExtra=1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Opens the same fid 20 fragment as the alarm branch above, but without any arguments.
        if (intent.hasExtra("alarm_from_notification_later")) {
            try {
                BaseFragment fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newFragmentByFid(20);
                mainActivity.startFragment(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Consumed with no action, so this intent never reaches the file or URI handling.
        if (intent.hasExtra("key_game_ad_bundle_init")) {
            return true;
        }

        // The retry dialog appears only when the named class equals the play fragment class
        // ignoring case, willShowDialog is set and nothing is playing. Any non-empty class name is
        // consumed even when no dialog is shown, while an empty name falls through to the next
        // check.
        if (intent.hasExtra("intent_parcel_class_name")) {

            String fragmentName = intent.getStringExtra("intent_parcel_class_name");
            if (!TextUtils.isEmpty(fragmentName)) {
                try {
                    Class findFragmentClass = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().getPlayFragmentClass();
                    View formView = (View) intent.getSerializableExtra(AppConstants.FROM_VIEW);
                    if (fragmentName.equalsIgnoreCase(findFragmentClass.getName())
                            && intent.getBooleanExtra("willShowDialog", false)
                            && !XmPlayerManager.getInstance(mainActivity).isPlaying()
                            ) {
                        TingLocalMediaService.showRetryDialog(mainActivity, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        // FRAGMENT_CLASS_NAME carries a Class object as a serializable extra. A null class rejects
        // the intent with false instead of falling through to later branches.
        if (intent.hasExtra(AppConstants.FRAGMENT_CLASS_NAME)) {

            Bundle bundle = intent.getBundleExtra(AppConstants.FRAGMENT_BUNDLE);
            Class findFragmentClass = (Class) intent.getSerializableExtra(AppConstants.FRAGMENT_CLASS_NAME);

            View formView = (View) intent.getSerializableExtra(AppConstants.FROM_VIEW);

            if (findFragmentClass == null) {
                return false;
            }
            // Stays null if the main bundle cannot supply the play fragment class. equals below is
            // then false, and the WebActivity and DownloadService checks run instead.
            Class playFragmentClass = null;
            try {
                playFragmentClass = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().getPlayFragmentClass();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (findFragmentClass.equals(playFragmentClass)) {
                // The retry dialog is offered only when a dialog was requested and playback is
                // stopped; otherwise this class is consumed silently.
                if (intent.getBooleanExtra("willShowDialog", false) && !XmPlayerManager.getInstance(mainActivity).isPlaying()) {


                    new DialogBuilder(mainActivity).setMessage("发生网络错误，是否重试？").setOkBtn("重试", new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {

                            ToolUtil.cancelNotification(BaseApplication.getMyApplicationContext(), 8);
                            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).play();

                        }

                    }).showConfirm();

                }
            } else if (findFragmentClass.equals(WebActivity.class)) {
                // The URL comes only from the FRAGMENT_BUNDLE extra. With no bundle it stays null,
                // and null is then passed as extra_url in the arguments below.
                String url = null;
                if (bundle != null) {
                    url = bundle.getString("extra_url");
                }
                if (url != null && url.startsWith("iting://")) {
                    try {
                        ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                                .handleITing(mainActivity, Uri.parse(url));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Copies only the known web options from the intent into fresh arguments.
                // is_external_url, hideUaInfo, fit_soft_keyboard and use_lottie are added only
                // when present, so otherwise the fragment's own defaults apply.
                Bundle args = new Bundle();
                args.putString("extra_url", url);
                args.putBoolean("is_landscape", intent.getBooleanExtra("is_landscape", false));
                if (intent.hasExtra("is_external_url")) {
                    args.putBoolean("is_external_url", intent.getBooleanExtra("is_external_url", false));
                }

                // The share fields are copied only when show_share_btn is true; a false or missing
                // flag drops all five.
                if (intent.getBooleanExtra("show_share_btn", false)) {
                    args.putBoolean("show_share_btn", intent.getBooleanExtra("show_share_btn", false));
                    args.putString("share_cover_path", intent.getStringExtra("share_cover_path"));
                    args.putString("share_content", intent.getStringExtra("share_content"));
                    args.putString("share_title", intent.getStringExtra("share_title"));
                    args.putString("share_url", intent.getStringExtra("share_url"));
                }

                // When the ad extra exists without its own flag, key_is_from_ad_landing_page is
                // set to true.
                if (intent.hasExtra("key_goto_hybrid_view_ad")) {
                    args.putParcelable("key_goto_hybrid_view_ad", intent.getParcelableExtra("key_goto_hybrid_view_ad"));
                    args.putBoolean("key_is_from_ad_landing_page", intent.getBooleanExtra("key_is_from_ad_landing_page", true));
                    if (intent.hasExtra("use_lottie")) {
                        args.putBoolean("use_lottie", intent.getBooleanExtra("use_lottie", false));
                    }
                }

                if (intent.hasExtra("hideUaInfo")) {
                    args.putBoolean("hideUaInfo", intent.getBooleanExtra("hideUaInfo", true));
                }

                if (intent.hasExtra("fit_soft_keyboard")) { //适配软键盘
                    args.putBoolean("fit_soft_keyboard", intent.getBooleanExtra("fit_soft_keyboard", false));
                }

                mainActivity.startFragment(NativeHybridFragment.class, args);
            } else if (findFragmentClass.equals(DownloadService.class)) {
                Intent localIntent = new Intent(mainActivity, WebActivity.class);
                localIntent.putExtra("extra_url", bundle.getString("extra_url"));
                mainActivity.startActivity(localIntent);

            }
            // Any non-null class is consumed here, including classes that match none of the three
            // checks.
            return true;
        }

        // These two flags and key_ext_info_from_wx consume the intent, so it never reaches
        // local-file or URI handling. The key_ext_info_from_wx value is routed only when it is
        // non-empty and has the iting scheme; otherwise nothing is opened.
        if (intent.getBooleanExtra("show_recommend_sound", false)) {
            return true;
        } else if (intent.getBooleanExtra("show_find", false)) {
            return true;
        } else if (intent.hasExtra("key_ext_info_from_wx")) {
            String urlFromWx = intent.getStringExtra("key_ext_info_from_wx");
            try {
                if (!TextUtils.isEmpty(urlFromWx) && NativeHybridFragment.isItingScheme(urlFromWx)) {
                    ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                            .handleIting(mainActivity, Uri.parse(urlFromWx));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        //优先判断是否为本地录音上传
        if (handleLocalAudioAsRecordUpload(intent)) {
            return true;
        }

        PushModel pushModel = null;
        Gson pushModelGson = new Gson();
        // From here the intent is either a data URI or a push payload. pushModel stays null if
        // neither applies, and the method then returns false.
        Uri uri = intent.getData();

        if (uri != null) {

            // 路由 uri 直接交给 XmUriRouter 处理
            if (XmUriRouter.isXmRouteUri(uri)) {
                XmUriRouter.route(mainActivity, uri.toString());
                return true;
            }

            // Applink web URLs on the recognised host are unwrapped into the link they carry; any
            // other URI passes through unchanged.
            if (uri != null)
                uri = checkAndParseApplink(uri);

            String pushUrl = "";
            // A url extra replaces the link's own url parameter inside getPushModelFromUri. When
            // preAct names that browser activity, the extra is blanked, so the link's own
            // parameter is used.
            if (intent.hasExtra("url")) {
                pushUrl = intent.getStringExtra("url");
                if (intent.hasExtra("preAct")) {
                    String pre = intent.getStringExtra("preAct");
                    if ("QQBrowserActivity".equals(pre))
                        pushUrl = "";
                }
            }
            // getPushModelFromUri returns a new model for any URI; it throws only in debug builds,
            // when decoding the url fails.
            pushModel = getPushModelFromUri(uri, pushUrl);

            if (intent != null) {
                // isFromNewIntent comes from the intent extras, not from the URI.
                pushModel.isFromNewIntent = intent.getBooleanExtra("isFromNewIntent", false);
            }

            // 青少年保护模式下只放行 msg_type 11 和 13
            if (ChildProtectManager.isChildProtectOpen(BaseApplication.getMyApplicationContext())
                    && pushModel != null && pushModel.messageType != 11 && pushModel.messageType != 13) {
                ChildProtectInfo childProtectInfo = new ChildProtectInfo();
                childProtectInfo.form = 5;
                ChildProtectManager.openForbidPlayPage(childProtectInfo);
                return false;
            }
            // A link carrying channel_jump_over puts the player into channel-jump-over mode before
            // the push is dispatched.
            if (pushModel != null && pushModel.channelJumpOver) {
                XmPlayerManager.getInstance(mainActivity).setChannelJumpOver(true);
            }

        } else {

            //判断push
            if (PushCommonUtil.pushFromIntent(intent)) {
                try {
                    Logger.d("miPush", "itingManager, AppConfigConstants.PUSH_MESSAGE " + intent.getStringExtra("push_message"));
                    // 取到push透传的消息
                    pushModel = pushModelGson.fromJson(intent.getStringExtra("push_message"), PushModel.class);
                    // Gson returns null for a null push_message, so reading pushModel.url throws.
                    // The outer catch then leaves pushModel null, and the method returns false
                    // further down.
                    if (!TextUtils.isEmpty(pushModel.url)) {
                        try {
                            Uri tempUri = Uri.parse(pushModel.url);
                            String playSource = tempUri.getQueryParameter("playSource");
                            // playSource from the push url is used only when the JSON did not
                            // carry a positive value; a missing or non-numeric query value gives
                            // 0.
                            if (pushModel.playSource <= 0)
                                pushModel.playSource = parseInt(playSource);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pushModel != null) {

                    // Push payloads are marked as pushes and get the same channel_jump_over
                    // handling as deep links.
                    pushModel.isPush = true;
                    if (pushModel.channelJumpOver) {
                        XmPlayerManager.getInstance(mainActivity).setChannelJumpOver(true);
                    }
                }
            }


        /* 触发Push打开事件上报 */
            if (intent.hasExtra("payload")) {
                // Each click on a payload push is reported under a freshly drawn random id, so
                // separate clicks get separate records.
                String msgId = "" + new Random().nextInt();

                PushStat stat = new PushStat(BaseApplication.getMyApplicationContext(), msgId, "xiaomi", null, null);
                stat.statClick();
            }
        }

        // Reached with a null model when the intent had no data URI and no parsable push message.
        if (pushModel == null) {
            return false;
        }

        // component.xm 的 uri 需要通过签名校验
        if (!HybridEnv.isDebug() && uri != null && !TextUtils.isEmpty(uri.getHost()) && uri.getHost().contains("component.xm")) {
            String callBackCheckCode = uri.getQueryParameter("__signcheck");
            // The expected code is the current count from ComponentSecuritySignUtils as a decimal
            // string. With a count of 7 the link must carry __signcheck=7, and a missing or
            // different value rejects it. Only hosts containing component.xm are checked, and the
            // check is skipped when HybridEnv is in debug.
            int itingSecurityCheckCode = ComponentSecuritySignUtils.getInstance().getCount();

            if (TextUtils.isEmpty(callBackCheckCode) || !callBackCheckCode.equals(itingSecurityCheckCode + "")) {
                return false;
            }
        }

        if (mMsgManager == null) {
            mMsgManager = MsgManager.getInstance(mainActivity);
        }
        // The callback message is sent before the bundle check, so it goes out even when the push
        // itself is queued for later.
        mMsgManager.sendCallBackMsg(mainActivity, pushModel);

        if (uri != null) {
            // Only deep links are checked for a return button; push payloads arrive here with uri
            // null.
            ItingReturnBtnManager.INSTANCE.checkIfNeedAddReturnBtn(mainActivity, uri);
        }

        // When the main plugin has been downloaded but its bundle file is not generated, the model
        // is queued and an install is requested with this manager as the callback, and
        // onInstallSuccess replays the queue. Each queued intent issues its own install request.
        if (ConstantsOpenSdk.isBundleFrameWork && Configure.mainBundleModel.isDl && !Configure.mainBundleModel.hasGenerateBundleFile) {
            Router.getActionByCallback("main", this, false, 0);
            mPushModelList.add(pushModel);
        } else {
            boolean isRequest = BuildProperties.isOppoOs();
            if (intent != null && isRequest) {
                String intentDetail = intent.getExtras() != null ? intent.getExtras().toString() : "";
                Logger.logToFile("oppoErrorLog2 : " + intentDetail);
            }
            //触发事件处理
            PushCommonUtil.handlePushMsg(mainActivity, pushModel);
        }

        return true;

    }

    /**
     * Decides what a tap on the player notification does, in this order: the mixed-play track, an
     * empty play list, checks on the current sound, and then auto-play. Each early return skips
     * any further navigation or playback.
     */
    private void handlePlayerNotificationClick(final XmPlayerManager playerManager, Intent intent) {

        if (playerManager == null || intent == null) return;


        // 正在播放混音时，跳转到 asmr 页面
        if (playerManager.getMixPlayTrack() != null) {
            try {
                // A mix track of kind 34 ends handling with no navigation and no tracking. Other
                // mix kinds record a sleep source and open the route below; if routing throws,
                // handling continues to the play-list checks.
                if (playerManager.getMixPlayTrack().getKind() == 34) {
                    return;
                }
                statUbtSourceOnNotificationClick("sleep", null);
                String url = "iting://open?msg_type=94&bundle=rn_asmr&srcChannel=tzl&source=tzl&initPage=home";
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                        .handleIting(mainActivity, Uri.parse(url));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        List<? extends Track> playList = playerManager.getPlayList();

        // With nothing to play, the tap opens a fixed iting page in a hybrid fragment instead. The
        // method returns whether or not that start throws.
        if (playList == null || playList.isEmpty()) {
            try {
                String url = "iting://open?msg_type=366";
                NativeHybridFragment.start(mainActivity, url, false);
                return;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The current sound is read through the application-context player rather than the
        // playerManager argument. With no current sound, all the remaining logic is skipped.
        if (XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound() != null) {
            Bundle bundle = new Bundle();
            String trackId;
            // playerType and trackId only feed the tracking events below. For example, a current
            // sound of kind live_flv gives playerType live, and an unlisted kind falls back to
            // track.
            String playerType = "radio";

            PlayableModel trackInPlayer = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();

            if (trackInPlayer != null) {
                trackId = String.valueOf(trackInPlayer.getDataId());
                String kind = trackInPlayer.getKind();
                if ("track".equals(kind)) {
                    playerType = "track";
                } else if ("live_flv".equals(kind)) {
                    bundle.putLong("playSource", 4023L);
                    playerType = "live";
                } else if ("ent_live_flv".equals(kind)) {
                    bundle.putLong("playSource", 4023L);
                    playerType = "ent_live_flv";
                } else if ("ugc_live_flv".equals(kind)) {
                    bundle.putLong("playSource", 4023L);
                    playerType = "ugc_live_flv";
                } else if ("radio".equals(kind) || "schedule".equals(kind)) {
                    playerType = "radio";
                } else {
                    playerType = "track";
                }
            } else {
                trackId = "";
                playerType = "track";
            }
            // The show-list and show-timing actions set flags in the local bundle and log a click
            // event. They do not return, so the checks and auto-play below can still run.
            if ("com.ximalaya.ting.android.ACTION_SHOW_LIST".equals(intent.getAction())) {
                bundle.putBoolean("show_play_list", true);
                UserTracking userTracking = new UserTracking().setPlayerType(playerType).setPlayerId(trackId).setItem("button").setItemId("playList");
                userTracking.statIting("event", "notificationPlayerClick");
            }
            if ("com.ximalaya.ting.android.ACTION_SHOW_TIMING".equals(intent.getAction())) {
                bundle.putBoolean("show_timing", true);
                new UserTracking().setPlayerType(playerType).setPlayerId(trackId).setItem("button").setItemId("timers").statIting("event", "notificationPlayerClick");
            }

            // Sign-in taps stop here, after tracking but before any child-protection or play
            // logic.
            if ("com.ximalaya.ting.android.ACTION_SHOW_SIGNIN".equals(intent.getAction())) {
                return;
            }

            // Play sources 7001 and 7002 both go to the kid play page and differ only in the
            // boolean passed. For example, a track with play source 7002 calls
            // go2KidPlayPage(false, id).
            if (trackInPlayer instanceof Track) {
                Track track = (Track) trackInPlayer;
                if (track.getPlaySource() == 7001) {
                    CategoryRecommendKidEntryManager.go2KidPlayPage(true, track.getDataId());
                    return;
                } else if (track.getPlaySource() == 7002) {
                    CategoryRecommendKidEntryManager.go2KidPlayPage(false, track.getDataId());
                    return;
                }
            }

            // 检查当前声音是否需要开启青少年保护，是的话不自动播放
            if (ChildProtectManager.checkCurrentSoundAndStartChildProtect(mainActivity)) {
                return;
            }

            // 播放来源为 31 的声音跳转到对应频道
            if (trackInPlayer != null && "track".equals(trackInPlayer.getKind()) && trackInPlayer instanceof Track
                    && ((Track) trackInPlayer).getPlaySource() == 31) {
                try {
                    Track track = (Track) trackInPlayer;
                    statUbtSourceOnNotificationClick("daily_news", trackInPlayer);
                    String url = "iting://open?msg_type=74&channelGroupId=" + track.getChannelGroupId() + "&toChannelId=" + track.getChannelId();
                    ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                            .handleIting(mainActivity, Uri.parse(url));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //直播、课程等类型,直接返回
            if (trackInPlayer != null && "live_flv".equals(trackInPlayer.getKind())) {
                return;
            }

            if (trackInPlayer != null && "ent_live_flv".equals(trackInPlayer.getKind())) {
                return;
            }

            if (trackInPlayer != null && "ugc_live_flv".equals(trackInPlayer.getKind())) {
                return;
            }

            if (trackInPlayer != null && "myclub_flv".equals(trackInPlayer.getKind())) {
                return;
            }

            if (trackInPlayer != null && "myclub_replay_track".equals(trackInPlayer.getKind())) {
                return;
            }

            if (trackInPlayer != null && "live_course".equals(trackInPlayer.getKind())) {
                return;
            }

            // Feed playback only records a source and never auto-plays. Other playback records a
            // play source and then may auto-play, subject to the preference and sketch-video
            // checks.
            if (mainActivity != null) {
                if (PlayTools.isPlayingFeedTracks()) {
                    if (trackInPlayer != null) {
                        statUbtSourceOnNotificationClick("feed_play", trackInPlayer);
                    }
                } else {
                    if (trackInPlayer != null) {
                        statUbtSourceOnNotificationClick("play", trackInPlayer);
                    }

                    // 短视频专辑不自动播放
                    boolean isSketchVideoAlbum = false;
                    if (trackInPlayer != null && trackInPlayer instanceof Track) {
                        SubordinatedAlbum subordinatedAlbum = ((Track) trackInPlayer).getAlbum();
                        if (subordinatedAlbum != null) {
                            isSketchVideoAlbum = subordinatedAlbum.isSketchVideoAlbum();
                        }
                    }

                    // The preference defaults to true, so auto-play is on unless the user turned
                    // it off. When it is off, only the PULL_UP_AND_START action still starts
                    // playback, and sketch-video albums do not auto-play on either path.
                    if (MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("item_notification_click_auto_play", true) && !isSketchVideoAlbum) {
                        PlayTools.play(mainActivity);
                    } else {
                        if ("com.ximalaya.ting.android.PULL_UP_AND_START".equals(intent.getAction())
                                && !isSketchVideoAlbum) {
                            PlayTools.play(mainActivity);
                        }
                    }
                }
            }

        }
    }

    /**
     * Reports at most one click per key through this path. A key for which hasPlayed is true
     * produces no trace and no update; otherwise a click trace is built with the previous source
     * and ids, and the player's ubt source is updated for the key.
     */
    private void statUbtSourceOnNotificationClick(String key, PlayableModel track) {
        // Called before the hasPlayed check, so it runs even when the report is skipped.
        XMTraceApi.getInstance().shouldKeepTraceFromCache();

        UbtSourceManager ubtSourceManager = UbtSourceManager.getInstance();
        if (ubtSourceManager.hasPlayed(key)) {
            // 防止重复上报
            return;
        }

        // The previous source for this key is looked up, limited to the two listed meta ids.
        String prevSource = ubtSourceManager.getUbtSource(key,
                Arrays.asList(3047, 40938));

        // Ids stay 0 when no track is given, as for the sleep key, and zero ids are left out of
        // the trace.
        long trackId = 0, albumId = 0;
        if (track != null) {
            trackId = track.getDataId();
            if (track instanceof Track) {
                SubordinatedAlbum album = ((Track) track).getAlbum();
                if (album != null) {
                    albumId = album.getAlbumId();
                }
            }
        }
        ITrace trace = new XMTraceApi.Trace().click(40938)
                .put("ubtPrevSource", prevSource)
                .isUbtSource().clearPrevSource();


        if (trackId > 0) {
            trace.put("trackId", String.valueOf(trackId));
        }
        if (albumId > 0) {
            trace.put("albumId", String.valueOf(albumId));
        }
        trace.createTrace();

        // 更新UbtSource并标记已播放
        XmPlayerManager.getInstance(mainActivity)
                .updateUbtSource(key, true, true);

    }

    private Uri checkAndParseApplink(Uri uri) {

        String domHost = uri.getHost();

        if (TextUtils.isEmpty(domHost) || !isApplinkHost(domHost)) {
            return uri;
        }

        String urlstring = uri.getQueryParameter("url");
        String androidSchema = uri.getQueryParameter("android_schema");
        if (TextUtils.isEmpty(androidSchema)) {
            androidSchema = uri.getQueryParameter("open_xm");
        }
        if (TextUtils.isEmpty(urlstring) && TextUtils.isEmpty(androidSchema)) {
            return uri;
        }

        Uri parseUri;
        // url takes precedence: when both url and android_schema are present, android_schema is
        // ignored.
        if (!TextUtils.isEmpty(urlstring)) {
            try {
                parseUri = Uri.parse(URLDecoder.decode(urlstring, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return uri;
            }
        } else {
            try {
                parseUri = Uri.parse(URLDecoder.decode(androidSchema, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return uri;
            }
        }

        if (parseUri == null) {
            return uri;
        } else {
            return parseUri;
        }

    }


    /**
     * Case-insensitive match on the fixed base host or any subdomain of it. With base b, both b
     * and a.b match, but xb does not, because the compared suffix includes the leading dot and the
     * host must be longer than that suffix.
     */
    private static boolean isApplinkHost(String host) {
        String base = "m.ximalaya.com";
        String suffix = "." + base;
        return host.equalsIgnoreCase(base)
                || (host.length() > suffix.length()
                && host.regionMatches(true, host.length() - suffix.length(), suffix, 0, suffix.length()));
    }

    /**
     * Resolves a content URI to a file path by reading the _data column of the first row. Returns
     * null when the query throws or returns no cursor, when there are no rows, or when the column
     * is missing; the cursor is closed on both the normal and the missing-column path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = null;
        String[] proj = {"_data"};
        Context context = BaseApplication.getMyApplicationContext();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    result = cursor.getString(columnIndex);
                }
                cursor.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 处理分享或打开的本地音频、ppt 文件，转到录音上传
     */
    private boolean handleLocalAudioAsRecordUpload(Intent i) {
        // Returns true when the intent was a local file share or open that this method consumed,
        // including the case that only shows a toast. false lets doSomethingByIntent go on to URI
        // parsing.
        String action = i.getAction();
        String type = i.getType();

        if (!TextUtils.isEmpty(action)
            && action.equals(Intent.ACTION_SEND_MULTIPLE)
            && i.getExtras() != null
            && i.getExtras().get(Intent.EXTRA_STREAM) != null
            && i.getExtras().get(Intent.EXTRA_STREAM) instanceof List
            && !ToolUtil.isEmptyCollects((List) i.getExtras().get(Intent.EXTRA_STREAM))) {


            Object uri = ((List) i.getExtras().get(Intent.EXTRA_STREAM)).get(0);

            if (uri instanceof Uri) {
                String path = ((Uri) uri).getPath();
                if (path == null) {
                    return false;
                } else if (isPptFile(type, path)) {
                    CustomToast.showFailToast("一次只能导入一个ppt文件！");
                    return true;
                } else if (isSoundFile(type, path)) {
                    CustomToast.showFailToast("一次只能导入一个音频文件！");
                    return true;
                }
            }
        }

        // A single SEND whose stream is a Uri goes to upload when its type is non-empty and
        // supported.
        if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_SEND)
            && i.getExtras() != null
            && i.getExtras().get(Intent.EXTRA_STREAM) != null && i.getExtras().get(Intent.EXTRA_STREAM) instanceof Uri) {

            if (!TextUtils.isEmpty(type) && isSupportShareFile(type, i)) {
                return handleShareAudioToUpload(type, (Uri) i.getExtras().get(Intent.EXTRA_STREAM));
            }
        }
        // VIEW intents are checked by type and data path. A supported file ends the chain here
        // unless its data string is missing or cannot be parsed.
        if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW) && isSupportOpenFile(type, i)) {
            return handleOpenAudioFileToUpload(i, type);
        }
        return false;
    }

    /**
     * Chooses between using the file in place and copying it. A content URI whose path does not
     * mention storage is resolved through the content resolver, and a resolved path inside the
     * app's own data dir is dropped so that the file gets copied instead. Returns true on every
     * path; when a copy is needed, the work finishes asynchronously.
     */
    private boolean handleShareAudioToUpload(String type, Uri uri) {
        String path = uri != null ? uri.getPath() : null;
        String uriString = uri != null ? uri.toString() : null;
        // Every shared URI string is logged to XDCS as an error event, including null ones.
        XDCSCollectUtil.statErrorToXDCS(TAG, "uriString: " + (uriString == null ? " null " : uriString));
        if (!TextUtils.isEmpty(uriString) && "content".equals(uri.getScheme()) && !TextUtils.isEmpty(path) && !path.contains("storage")) {
            path = getRealPathFromURI(uri);
            if (isInAppPrivateDir(path)) {
                path = null;
            }
        }
        // No usable path, for example a content URI with no _data row, means the stream is first
        // copied to a temp file.
        if (TextUtils.isEmpty(path)) {
            copyAndStartFragment(type, uri);
        } else {
            File f = new File(path);
            if (!f.exists() || !f.canRead()) {
                // An unreadable path containing root is retried with its first five characters
                // dropped, so /root/storage/a.mp3 becomes /storage/a.mp3. That path is used
                // directly if it exists and lies outside the app data dir; otherwise the stream is
                // copied.
                if (path.contains("root")) {
                    String newPath = path.substring(5);//去除root前缀
                    if (!TextUtils.isEmpty(newPath) && new File(newPath).exists() && !isInAppPrivateDir(newPath)) {
                        startRelativeFragment(type, newPath);
                        return true;
                    }
                }
                copyAndStartFragment(type, uri);
            } else {
                startRelativeFragment(type, path);
            }
        }
        return true;
    }

    /**
     * A path counts as private when its canonical form equals the app data dir or lies beneath it.
     * Canonicalising resolves .. and symlinks, and appending the separator stops sibling names
     * from matching: with data dir /data/user/0/app, /data/user/0/app/files/a.mp3 is private but
     * /data/user/0/app2/a.mp3 is not. If canonicalising fails, the path counts as private, which
     * forces a copy.
     */
    private boolean isInAppPrivateDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(BaseApplication.getMyApplicationContext().getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Parses the intent's data string and passes the URI to the share handler; Uri.parse throws on
     * a null data string, which returns false here. setFlags replaces all flags on the incoming
     * intent with FLAG_ACTIVITY_NEW_TASK.
     */
    private boolean handleOpenAudioFileToUpload(Intent i, String type) {
        Uri uri = null;
        try {
            uri = Uri.parse(i.getDataString());
        } catch (Exception e) {
            return false;
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return handleShareAudioToUpload(type, uri);
    }

    private boolean isSupportShareFile(String type, Intent i) {
        final boolean isValid;
        if (type.startsWith("audio/") || FileUtil.isPptType(type)) {
            isValid = true;
        } else {
            Uri uri = (Uri) i.getExtras().get(Intent.EXTRA_STREAM);
            String path = uri != null ? uri.getPath() : null;
            if (path == null) {
                isValid = false;
            } else if (isSoundFile(type, path)) {
                isValid = true;
            } else {
                isValid = false;
            }
        }
        return isValid;
    }

    private boolean isSupportOpenFile(String type, Intent i) {
        boolean isValid = true;
        if (TextUtils.isEmpty(type)) {
            isValid = false;
        } else if (type.startsWith("audio/")) {
            isValid = true;
        } else {
            Uri uri = null;
            try {
                uri = Uri.parse(i.getDataString());
            } catch (Exception e) {
                return false;
            }
            String path = uri != null ? uri.getPath() : null;
            if (path == null) {
                isValid = false;
            } else if (isSoundFile(type, path)) {
                isValid = true;
            } else {
                isValid = false;
            }
        }
        return isValid;
    }

    private boolean isSoundFile(String type, String path) {
        return type.equals("*/*") && (path.endsWith(".aac") || path.endsWith(".mp3"));
    }

    private boolean isPptFile(String type, String path) {
        return type.equals("*/*") && !TextUtils.isEmpty(path) && (path.toLowerCase().endsWith(".ppt") || path.toLowerCase().endsWith(".pptx"));
    }

    /**
     * Copies the stream on a background task into the current save path, named after the last
     * segment of the URI path, and then starts the upload page on the UI thread. Each failure
     * shows its own toast and opens no page.
     */
    private void copyAndStartFragment(final String type, final Uri uri) {
        MyAsyncTask.execute(() -> {
            if (mainActivity.getExternalCacheDir() == null) {
                CustomToast.showFailToast("分享失败！1001");
                return;
            }
            if (uri == null) {
                CustomToast.showFailToast("分享失败！分享数据错误");
                return;
            }
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                CustomToast.showFailToast("分享失败！路径错误");
                return;
            }
            // Keeps only the text after the last separator: /external/audio/media/42 gives 42, and
            // a path ending in a separator gives an empty name. A path with no separator is used
            // as it is.
            int slashIndex = path.lastIndexOf(File.separator);
            if (slashIndex != -1) {
                if (slashIndex == path.length() - 1) {
                    path = "";
                } else {
                    path = path.substring(slashIndex + 1);
                }
            }

            // The target directory comes from the storage path service. An empty result from
            // copyUriToTempFile is treated below as a failed copy.
            final String newPath = FileUtil.copyUriToTempFile(uri, type,
                    RouterServiceManager.getInstance().getService(IStoragePathManager.class).getCurSavePath() + File.separator + path);
            HandlerManager.postOnUIThread(() -> {
                if (!TextUtils.isEmpty(newPath)) {
                    startRelativeFragment(type, newPath);
                } else {
                    CustomToast.showFailToast("分享失败！无法读取原文件");
                }
            });
        });
    }

    /**
     * Loads the record bundle asynchronously and, once it installs, opens the page that suits the
     * file: login first if needed, then audio edit or upload, or PPT upload. Nothing opens if a
     * different bundle is reported or if the fragment calls throw.
     */
    private void startRelativeFragment(String typeString, String pathString) {
        Router.getActionByCallback("record", new Router.SimpleBundleInstallCallback() {

            @Override
            public void onInstallSuccess(BundleModel bundleModel) {

                if (bundleModel != null && !TextUtils.isEmpty(bundleModel.bundleName) && bundleModel.bundleName.equals(Configure.recordBundleModel.bundleName)) {
                    try {

                        if (!UserInfoMannage.hasLogined()) {
                            CustomToast.showFailToast("您还未登录哦！");
                            UserInfoMannage.gotoLogin(mainActivity);
                        } else if (typeString.startsWith("audio/") || isSoundFile(typeString, pathString)) {
                            // The extension is the text after the last dot and is compared
                            // case-sensitively. track.flac opens the record edit page, while
                            // track.FLAC or track.ogg opens the plain upload page; a path with no
                            // dot uses the whole path as its extension, which matches none.
                            List<String> strings = new ArrayList<>(Arrays.asList("aac", "m4a", "alac", "ape", "flac", "mp3", "wav"));
                            if (strings.contains(pathString.substring(pathString.lastIndexOf(".") + 1))) {
                                mainActivity.startFragment(((RecordActionRouter) Router.getActionRouter("record")).getFragmentAction().newRecordEditFragment(pathString));
                            } else {
                                mainActivity.startFragment(((RecordActionRouter) Router.getActionRouter("record")).getFragmentAction().newRecordUploadFragment(pathString));
                            }
                        } else if (FileUtil.isPptType(typeString)) {
                            // The X5 web core is initialised before PPT upload, but the page opens
                            // only above API 19 (KITKAT), so on KITKAT and older nothing is shown.
                            X5Util.initX5(BaseApplication.mAppInstance, true, null);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                mainActivity.startFragment(((RecordActionRouter) Router.getActionRouter("record")).getFragmentAction().newPptUploadFragment(pathString));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, true, 1);
    }

    /**
     * main bundle 安装成功后处理缓存的push消息
     */
    @Override
    public void onInstallSuccess(BundleModel model) {

        // Models are replayed in the order they were queued, and the list is cleared afterwards.
        // Install results for other bundles are ignored.
        if (Configure.mainBundleModel.bundleName.equals(model.bundleName)) {
            Logger.i(TAG, "main bundle install success");
            for (PushModel pushModel : mPushModelList) {
                PushCommonUtil.handlePushMsg(mainActivity, pushModel);
            }
            mPushModelList.clear();
        }

    }

    @Override
    public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
        // Install errors are only logged. Queued models stay in the list and are replayed if a
        // later install of the main bundle succeeds.
        if (Configure.mainBundleModel.bundleName.equals(bundleModel.bundleName)) {
            Logger.i(TAG, "main bundle install error");
        }
    }

    @Override
    public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
        if (Configure.mainBundleModel.bundleName.equals(bundleModel.bundleName)) {
            Logger.i(TAG, "main bundle install error");
        }
    }

    /**
     * Builds a PushModel from an iting or deep-link URI by reading query parameters, with
     * per-field fallbacks and defaults. A non-empty pushUri becomes pushModel.url instead of the
     * link's own url parameter. Missing numbers become 0 or the stated default, and missing
     * strings stay null. Each call also sets the static XmPlayerManager.ignoreRequestFocus.
     */
    public static PushModel getPushModelFromUri(Uri uri, String pushUri) {
        Uri tempUri = uri;
        try {
            // Spaces are stripped from the whole URI before parsing, so title=a b reads back as
            // ab. If re-parsing throws, the original URI is used.
            tempUri = Uri.parse(uri.toString().replaceAll(" ", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // stat_map collects raw string values for XDCS. The same map object is later stored in
        // pushModel.xdcsParams, so every entry put below ends up there.
        HashMap<String, String> stat_map = new HashMap<String, String>();
        String msg_type = tempUri.getQueryParameter("msg_type");
        String uid = tempUri.getQueryParameter("uid");
        // Parameter aliases are tried in order, here uid and then user_id, with similar fallbacks
        // below for start time, activity id, category id and list id. An empty first value counts
        // as missing.
        if (TextUtils.isEmpty(uid)) {
            try {
                uid = tempUri.getQueryParameter("user_id");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        String aid = tempUri.getQueryParameter("album_id");
        String tid = tempUri.getQueryParameter("track_id");
        String start_time = tempUri.getQueryParameter("start_time");
        if (TextUtils.isEmpty(start_time))
            start_time = tempUri.getQueryParameter("start_play_time");
        String act_id = tempUri.getQueryParameter("act_id");
        if (TextUtils.isEmpty(act_id)) {
            act_id = tempUri.getQueryParameter("activityId");
        }
        String zone_id = tempUri.getQueryParameter("zone_id");
        String recSrc = tempUri.getQueryParameter("recSrc");
        String recContent = tempUri.getQueryParameter("recContent");
        String recTrack = tempUri.getQueryParameter("recTrack");
        String term = tempUri.getQueryParameter("term");
        String keyword = tempUri.getQueryParameter("keyword");
        String source = tempUri.getQueryParameter("source");
        String type = tempUri.getQueryParameter("type");
        String appId = tempUri.getQueryParameter("appId");
        String category_id = tempUri.getQueryParameter("category_id");
        if (TextUtils.isEmpty(category_id)) {
            category_id = tempUri.getQueryParameter("categoryid");
        }
        if (TextUtils.isEmpty(category_id)) {
            category_id = tempUri.getQueryParameter("categoryId");
        }
        String tagName = tempUri.getQueryParameter("tag_name");
        // id is read by several fields: tingListId here, with subject_id as fallback, and
        // liveCommonId, pushModel.id and packageId below, which use id alone.
        String tingListid = tempUri.getQueryParameter("id");
        if (TextUtils.isEmpty(tingListid)) {
            tingListid = tempUri.getQueryParameter("subject_id");
        }
        String content_type = tempUri.getQueryParameter("content_type");
        String key = tempUri.getQueryParameter("key");
        String live_id = tempUri.getQueryParameter("live_id");
        String liveStreamUrl = tempUri.getQueryParameter("liveStreamUrl");
        String liveMediaType = tempUri.getQueryParameter("liveMediaType");
        String paidLiveStreamUrl = tempUri.getQueryParameter("paidLiveStreamUrl");
        String screenSize = tempUri.getQueryParameter("screenSize");
        String live_type = tempUri.getQueryParameter("live_type");
        String bizType = tempUri.getQueryParameter("bizType");
        String disableSlide = tempUri.getQueryParameter("disableSlide");
        String show_back = tempUri.getQueryParameter("show_back");
        String is_official = tempUri.getQueryParameter("isOfficial");
        String autoChange = tempUri.getQueryParameter("autoChange");
        String delay = tempUri.getQueryParameter("delay");
        String ranking_list_id = tempUri.getQueryParameter("rankingListId");
        if (TextUtils.isEmpty(ranking_list_id)) {
            ranking_list_id = tempUri.getQueryParameter("ranking_list_id");
        }
        String cluster_id = tempUri.getQueryParameter("clusterId");
        if (TextUtils.isEmpty(cluster_id)) {
            cluster_id = tempUri.getQueryParameter("cluster_id");
        }
        String toUid = tempUri.getQueryParameter("toUid");
        String itingka = tempUri.getQueryParameter("_ka");
        String _in_web_activity = tempUri.getQueryParameter("_in_web_activity");
        String amount = tempUri.getQueryParameter("amount");
        String actionId = tempUri.getQueryParameter("action_id");
        String classId = tempUri.getQueryParameter("classId");
        String fromPage = tempUri.getQueryParameter("from_page");
        String srcUrl = tempUri.getQueryParameter("srcUrl");
        String liveroom_id = tempUri.getQueryParameter("liveroom_id");
        String officialUid = tempUri.getQueryParameter("officialUid");
        String room_id = tempUri.getQueryParameter("room_id");
        String liveStatus = tempUri.getQueryParameter("liveStatus");
        String adPosition = tempUri.getQueryParameter("adPosition");
        String openType = tempUri.getQueryParameter("open_type");
        String redeemCode = tempUri.getQueryParameter("redeemCode");
        String screenShotPath = tempUri.getQueryParameter("screenShotPath");
        String prefID = tempUri.getQueryParameter("pref_id");
        String status = tempUri.getQueryParameter("status");
        String vipExtraUrl = tempUri.getQueryParameter("vipExtraUrl");
        String operation = tempUri.getQueryParameter("operation");
        String target = tempUri.getQueryParameter("target");
        String groupMasterUid = tempUri.getQueryParameter("group_uid");
        String groupId = tempUri.getQueryParameter("group_id");
        String groupInviteId = tempUri.getQueryParameter("invite_id");
        String communityId = tempUri.getQueryParameter("community_id");
        String sectionId = tempUri.getQueryParameter("section_id");
        String articleId = tempUri.getQueryParameter("article_id");
        String auto_join = tempUri.getQueryParameter("auto_join");
        String popId = tempUri.getQueryParameter("pop_id");
        String date = tempUri.getQueryParameter("date");
        String questionId = tempUri.getQueryParameter("question_id");
        String vipIdolId = tempUri.getQueryParameter("idol_id");
        String hotTopIds = tempUri.getQueryParameter("hot_top_ids");
        String productType = tempUri.getQueryParameter("productType");
        String radioId = tempUri.getQueryParameter("radio_id");
        String openDoc = tempUri.getQueryParameter("open_doc");
        String openRich = tempUri.getQueryParameter("open_rich");
        String tag = tempUri.getQueryParameter("tag");
        String tags = tempUri.getQueryParameter("tags");
        // Static side effect: every call overwrites ignoreRequestFocus and resets it to false when
        // the parameter is absent.
        XmPlayerManager.ignoreRequestFocus = tempUri.getBooleanQueryParameter("ignore_request_focus", false);
        PushModel pushModel = new PushModel();
        String url = tempUri.getQueryParameter("url");
        String decodeOnce = tempUri.getQueryParameter("decodeOnce");
        try {
            if (TextUtils.isEmpty(pushUri) && tempUri.getQueryParameter("url") != null) {
                url = tempUri.getQueryParameter("url");
                if (url != null && decodeOnce == null) {
                    try {
                        if (url.contains("#")) {
                            decodeOnce = Uri.parse(url.replaceAll("#", "")).getQueryParameter("decodeOnce");
                        } else {
                            decodeOnce = Uri.parse(url).getQueryParameter("decodeOnce");
                        }
                    } catch (Throwable e) {
                    }
                }
                if ("1".equals(decodeOnce)) {
                    pushModel.url = url;
                } else {
                    url = URLDecoder.decode(url);
                    pushModel.url = url;
                }
            } else {
                // A non-empty pushUri wins even when the link has its own url parameter, and it is
                // stored as given, without decoding.
                pushModel.url = pushUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // In debug builds a decoding failure is rethrown. Release builds leave pushModel.url
            // unset and carry on.
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
        }


        String channel = tempUri.getQueryParameter("channel");
        if (!TextUtils.isEmpty(channel)) {
            pushModel.channel = channel;
            // A non-empty channel also sends a pageview event at parse time, so calling this
            // method has a tracking side effect.
            new UserTracking().setItem("站外用户唤醒计划落地页").setChannel(channel).statIting("event", "pageview");
        }
        String channelid = tempUri.getQueryParameter("channelid");
        if (!TextUtils.isEmpty(channelid)) {
            pushModel.deliveryChannelid = channelid;
        }
        String ximalayaPlatformChannelid = tempUri.getQueryParameter("channelId");
        if (!TextUtils.isEmpty(ximalayaPlatformChannelid)) {
            // Unlike most numeric fields, channelId uses Long.parseLong directly with no trimming.
            // On failure the raw value is reported through XDCS with stat_map, which at that point
            // holds only this entry.
            try {
                pushModel.channelId = Long.parseLong(ximalayaPlatformChannelid);
            } catch (Exception e) {
                e.printStackTrace();
                stat_map.put("channelId", ximalayaPlatformChannelid);
                XDCSCollectUtil.getInstanse().statIting("iting", "iting", stat_map);
            }
        }

        String metadataValueId = tempUri.getQueryParameter("metadataValueId");
        if (!TextUtils.isEmpty(metadataValueId)) {
            try {
                pushModel.metadataValueId = Long.parseLong(metadataValueId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        long refundId = parseLong(tempUri.getQueryParameter("refundId"));
        pushModel.refundId = refundId;
        pushModel.requestId = tempUri.getQueryParameter("request_id");

        String commonId = tempUri.getQueryParameter("id");
        pushModel.liveCommonId = commonId;
        pushModel.title = tempUri.getQueryParameter("title");
        pushModel.intro = tempUri.getQueryParameter("intro");
        pushModel.activityName = tempUri.getQueryParameter("act_name");
        pushModel.isHybridFull = parseBoolean(tempUri.getQueryParameter("hybrid_full"));
        pushModel.metadataStr = tempUri.getQueryParameter("metadataStr");
        pushModel.metadatas = tempUri.getQueryParameter("metadatas");
        pushModel.calcDimension = tempUri.getQueryParameter("calcDimension");
        pushModel.tag = tag;
        pushModel.toUid = toUid;
        pushModel.mRecSrc = recSrc;
        pushModel.mRecContent = recContent;
        pushModel.mRecTrack = recTrack;
        pushModel.term = term;
        if (!TextUtils.isEmpty(keyword)) {
            try {
                pushModel.keyword = URLDecoder.decode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        pushModel.source = source;
        pushModel.type = type;
        pushModel.appId = parseInt(appId);
        pushModel.tagName = tagName;
        pushModel.preview = parseBoolean(tempUri.getQueryParameter("preview"));
        pushModel.key = key;
        pushModel.actionId = actionId;
        pushModel.from_page = fromPage;
        pushModel.srcUrl = srcUrl;
        pushModel.classId = classId;

        pushModel.prefID = prefID;
        pushModel.status = status;
        pushModel.screenShotPath = screenShotPath;
        String api = tempUri.getQueryParameter("api");
        pushModel.api = api;

        stat_map.put("source", source);
        stat_map.put("type", type);

        // msg_type, uid, album, track and activity ids go into the model as numbers and into
        // stat_map as raw strings, so a non-numeric album_id is 0 in the model but kept as it is
        // for stats.
        pushModel.messageType = parseInt(msg_type);
        stat_map.put("msgType", msg_type);

        pushModel.uid = parseLong(uid);
        stat_map.put("uid", uid);

        pushModel.albumId = parseLong(aid);
        stat_map.put("albumId", aid);

        pushModel.trackId = parseLong(tid);
        stat_map.put("trackId", tid);

        pushModel.activityId = parseLong(act_id);
        stat_map.put("actId", act_id);

        pushModel.startTime = parseInt(start_time);
        pushModel.zoneId = parseLong(zone_id);
        pushModel.categoryId = parseInt(category_id);
        pushModel.tingListId = parseLong(tingListid);
        pushModel.contentType = parseInt(content_type);
        pushModel.liveId = parseLong(live_id);
        pushModel.liveType = parseInt(live_type);
        pushModel.bizType = parseInt(bizType);
        pushModel.isOfficialSource = parseBoolean(is_official);
        pushModel.autoChange = parseBoolean(autoChange);
        pushModel.liveStreamUrl = liveStreamUrl;
        pushModel.liveMediaType = parseInt(liveMediaType);
        pushModel.paidLiveStreamUrl = paidLiveStreamUrl;
        pushModel.screenSize = screenSize;
        // showBack defaults to true when absent. Otherwise only the text true, in any case, gives
        // true, so show_back=1 hides it.
        if (TextUtils.isEmpty(show_back)) {
            pushModel.showBack = true;
        } else {
            pushModel.showBack = Boolean.parseBoolean(show_back);
        }
        pushModel.delay = parseLong(delay);
        pushModel.rankingListId = parseInt(ranking_list_id);
        pushModel.clusterId = parseLong(cluster_id);
        // _ka defaults to 1, so keepWeb is true unless the link carries a zero: _ka=0 gives false,
        // while _ka absent or _ka=abc gives true.
        pushModel.keepWeb = parseInt(itingka, 1) != 0;
        // Only _in_web_activity=1 sets inWebActivity; 2 or an absent value give false.
        pushModel.inWebActivity = parseInt(_in_web_activity) == 1;
        pushModel.amount = parseDouble(amount);
        pushModel.liveRoomId = parseLong(liveroom_id);
        //liveroom_id 缺失时使用 room_id
        if (pushModel.liveRoomId <= 0) {
            pushModel.liveRoomId = parseLong(room_id);
        }
        pushModel.officialUid = parseLong(officialUid);
        String roomMode = tempUri.getQueryParameter("room_mode");
        // roomMode and adPosition are assigned only when present, so otherwise the model's own
        // defaults stay.
        if(!TextUtils.isEmpty(roomMode)){
            pushModel.roomMode = parseInt(roomMode);
        }
        pushModel.liveStatus = parseInt(liveStatus);
        if (!TextUtils.isEmpty(adPosition)) {
            pushModel.adPosition = parseInt(adPosition);
        }
        pushModel.open_type = parseInt(openType);
        String seqID = tempUri.getQueryParameter("seqId");
        pushModel.seqId = seqID;
        String isFrom = tempUri.getQueryParameter("from");
        pushModel.fromPage = isFrom;
        pushModel.groupMasterUid = parseLong(groupMasterUid);
        pushModel.groupId = parseLong(groupId);
        pushModel.groupInviteId = parseLong(groupInviteId);
        pushModel.productType = parseInt(productType);
        pushModel.communityId = parseLong(communityId);
        pushModel.sectionId = parseLong(sectionId);
        pushModel.articleId = parseLong(articleId);
        pushModel.auto_join = parseInt(auto_join);
        pushModel.popId = parseLong(popId);
        String tab_id = tempUri.getQueryParameter("tab_id");
        String child_tab_id = tempUri.getQueryParameter("child_tab_id");
        pushModel.tabId = tab_id;
        pushModel.tab_id = tab_id;
        pushModel.tags = tags;
        pushModel.date = date;
        pushModel.questionId = parseLong(questionId);
        pushModel.idolId = parseLong(vipIdolId);
        pushModel.hotTopIds = hotTopIds;

        // City code and name are trimmed, and stay null when absent.
        String cityCode = tempUri.getQueryParameter("citycode");
        if(cityCode!=null) cityCode=cityCode.trim();
        pushModel.cityCode = cityCode;
        String cityName = tempUri.getQueryParameter("cityname");
        if(cityName!=null) cityName=cityName.trim();
        pushModel.cityName = cityName;
        pushModel.xdcsParams = stat_map;
        pushModel.redeemCode = redeemCode;
        // schema keeps the whole space-stripped URI string; data near the end stores the same
        // string.
        pushModel.schema = tempUri.toString();
        pushModel.radioId = parseInt(radioId);
        pushModel.openDoc = parseBoolean(openDoc);
        pushModel.openRich = parseBoolean(openRich);
        String tracks = tempUri.getQueryParameter("tracks");

        // categoryId is read again here without the category_id and categoryid fallbacks used for
        // pushModel.categoryId above.
        String radioCategoryId = tempUri.getQueryParameter("categoryId");
        pushModel.radioCategoryId = parseInt(radioCategoryId);
        String adAlbumId = tempUri.getQueryParameter("ad_album_id");
        pushModel.adAlbumId = parseLong(adAlbumId);

        String sessionId = tempUri.getQueryParameter("sessionId");
        pushModel.sessionId = parseLong(sessionId);
        String opGroup = tempUri.getQueryParameter("opGroup");
        pushModel.opGroup = opGroup;
        String opName = tempUri.getQueryParameter("opName");
        pushModel.opName = opName;
        String created = tempUri.getQueryParameter("created");
        pushModel.created = parseLong(created);
        String processTime = tempUri.getQueryParameter("processTime");
        pushModel.processTime = parseLong(processTime);
        String locatedTab = tempUri.getQueryParameter("locatedTab");
        pushModel.locatedTab = locatedTab;

        String listen_category_id =  tempUri.getQueryParameter("listen_category_id");
        pushModel.listenCategoryId =  parseLong(listen_category_id);
        String listen_channel_id =  tempUri.getQueryParameter("listen_channel_id");
        pushModel.listenChannelId = parseLong(listen_channel_id);

        String scene = tempUri.getQueryParameter("scene");
        pushModel.scene = parseInt(scene);
        String toChannelId = tempUri.getQueryParameter("toChannelId");
        pushModel.onekeyListenChannelId = parseLong(toChannelId);
        String toNewsId = tempUri.getQueryParameter("toNewsId");
        pushModel.toNewsId = parseLong(toNewsId);
        String pushTrackIds = tempUri.getQueryParameter("pushTrackIds");
        pushModel.onekeyPlayTrackIds = pushTrackIds;

        String toDetailInfo = tempUri.getQueryParameter("toDetailInfo");
        pushModel.toDetailInfo = parseBoolean(toDetailInfo);
        String toTrackId = tempUri.getQueryParameter("toTrackId");
        pushModel.onekeyPlayTrackId = parseLong(toTrackId);
        String resestHeadlineTracks = tempUri.getQueryParameter("resetHeadlineTracks");
        pushModel.resetHeadlineTracks = parseBoolean(resestHeadlineTracks);
        String resestOneKeyTracks = tempUri.getQueryParameter("resetOneKeyTracks");
        pushModel.resetOneKeyTracks = parseBoolean(resestOneKeyTracks);
        String isFromDesktop = tempUri.getQueryParameter("fromDesktop");
        pushModel.fromDesktop = parseBoolean(isFromDesktop);

        String channelType = tempUri.getQueryParameter("channelType");
        // channelType defaults to -1 when absent or non-numeric, so absence reads as -1 rather
        // than 0.
        pushModel.channelType = parseInt(channelType, -1);
        String tabId = tempUri.getQueryParameter("tabId");
        pushModel.headLineTabId = parseLong(tabId);
        String trackId = tempUri.getQueryParameter("trackId");
        pushModel.headLineTrackId = parseLong(trackId);

        // 微课
        String courseId = tempUri.getQueryParameter("lid");
        if(courseId!=null) courseId=courseId.trim();
        pushModel.weikeCourseId = parseLong(courseId);
        String vipTabType = tempUri.getQueryParameter("vipTabType");
        pushModel.vipTabType = parseInt(vipTabType);

        String weikeLessonId = tempUri.getQueryParameter("weike_lesson_id");
        if(weikeLessonId!=null) weikeLessonId=weikeLessonId.trim();
        // weike_lesson_id is used only when lid gave no positive course id.
        if (pushModel.weikeCourseId <= 0) {
            pushModel.weikeCourseId = parseLong(weikeLessonId);
        }
        String weikeCourseType = tempUri.getQueryParameter("weike_type");
        String weikeEntenrance = tempUri.getQueryParameter("weike_entenrance");
        if(weikeCourseType!=null) weikeCourseType=weikeCourseType.trim();
        pushModel.weikeCourseType = parseInt(weikeCourseType);
        pushModel.weikeEntertrance = weikeEntenrance;
        String weikeCategoryId = tempUri.getQueryParameter("weike_category_id");
        if(weikeCategoryId!=null) weikeCategoryId=weikeCategoryId.trim();
        pushModel.weikeCategoryId = parseInt(weikeCategoryId);
        String weikeCategoryName = tempUri.getQueryParameter("weike_category_name");
        pushModel.weikeCategoryName = weikeCategoryName;
        String weikeCouponPrice = tempUri.getQueryParameter("weike_coupon_price");
        pushModel.weikeCouponPrice = parseDouble(weikeCouponPrice);
        String weikeCouponId = tempUri.getQueryParameter("weike_coupon_id");
        pushModel.weikeCouponId = parseLong(weikeCouponId);
        String weikeHostId = tempUri.getQueryParameter("weike_host_id");
        if(weikeHostId!=null) weikeHostId=weikeHostId.trim();
        pushModel.weikeHostId = parseLong(weikeHostId);
        String weikeDiscussId = tempUri.getQueryParameter("weike_discuss_id");
        if(weikeDiscussId!=null) weikeDiscussId=weikeDiscussId.trim();
        pushModel.weikeOpenDiscussId = parseLong(weikeDiscussId);

        String topicName = tempUri.getQueryParameter("topic_name");
        String topicId = tempUri.getQueryParameter("topic_id");
        String videoId = tempUri.getQueryParameter("videoId");
        String dubType = tempUri.getQueryParameter("list");

        pushModel.dubTopicId = parseInt(topicId);
        pushModel.videoId = parseInt(videoId);
        pushModel.dubTopicName = topicName;
        pushModel.dubTypeFrom = dubType;
        String chapterName = tempUri.getQueryParameter("chapter_name");
        String templateId = tempUri.getQueryParameter("template_id");
        pushModel.chapterName = chapterName;
        pushModel.templateId = parseLong(templateId);

        String sourceType = tempUri.getQueryParameter("sourceType");
        String pageId = tempUri.getQueryParameter("pageId");
        String trackList = tempUri.getQueryParameter("trackList");
        String limit = tempUri.getQueryParameter("limit");
        String topicID = tempUri.getQueryParameter("topicId");
        String moduleId = tempUri.getQueryParameter("moduleId");
        String reqType = tempUri.getQueryParameter("reqType");

        pushModel.sourceType = parseInt(sourceType);
        pushModel.pageId = parseInt(pageId);
        pushModel.trackList = trackList;
        pushModel.limit = parseInt(limit);
        pushModel.topicId = parseInt(topicID);
        pushModel.moduleId = moduleId;
        pushModel.reqType = parseInt(reqType);

        String hybridTitle = tempUri.getQueryParameter("anchor_title");
        String hybridType = tempUri.getQueryParameter("anchor_category");
        // anchor_title and anchor_category override title only together; one without the other
        // leaves the earlier title.
        if (!TextUtils.isEmpty(hybridType) && !TextUtils.isEmpty(hybridTitle)) {
            pushModel.title = hybridTitle;
            pushModel.category = hybridType;
        }
        String keywordId = tempUri.getQueryParameter("keywordId");
        pushModel.keywordId = parseInt(keywordId);

        String isDisplay = tempUri.getQueryParameter("is_display");
        // isDisplay defaults to true when absent, while channel_jump_over below defaults to false.
        if (TextUtils.isEmpty(isDisplay)) {
            pushModel.isDisplay = true;
        } else {
            pushModel.isDisplay = parseBoolean(isDisplay);
        }

        String isChannelJumpOver = tempUri.getQueryParameter("channel_jump_over");
        if (TextUtils.isEmpty(isChannelJumpOver)) {
            pushModel.channelJumpOver = false;
        } else {
            pushModel.channelJumpOver = parseBoolean(isChannelJumpOver);
        }
        String topId = tempUri.getQueryParameter("top_id");
        pushModel.topId = parseInt(topId, -1);
        String tag_id = tempUri.getQueryParameter("tag_id");
        String type_id = tempUri.getQueryParameter("type_id");
        String order_by = tempUri.getQueryParameter("order_by");
        String src = tempUri.getQueryParameter("src");
        pushModel.tag_id = tag_id;
        pushModel.type_id = type_id;
        //1表示按热度排序、2表示按最新排序
        pushModel.order_by = "hot".equals(order_by) ? 1 : 2;
        pushModel.src = src;


        // topic_id is read twice, as an int for dubTopicId above and as a long for feedTopicId
        // here.
        String topicId_short = tempUri.getQueryParameter("topic_id");
        String pkTopicId = tempUri.getQueryParameter("pktopic_id");
        String feedId = tempUri.getQueryParameter("feed_id");
        String rootCommentId = tempUri.getQueryParameter("root_comment_id");
        String text = tempUri.getQueryParameter("text");
        String localPicPath = tempUri.getQueryParameter("pic_path");
        String openChannel = tempUri.getQueryParameter("openChannel");
        String fold = tempUri.getQueryParameter("fold");
        String needToAll = tempUri.getQueryParameter("needToAll");
        // play_source wins over playSource, and with both missing the result is 0.
        String playSource = tempUri.getQueryParameter("play_source");
        if (TextUtils.isEmpty(playSource)) {
            playSource = tempUri.getQueryParameter("playSource");
        }
        String itemId = tempUri.getQueryParameter("itemId");

        String operationId = tempUri.getQueryParameter("squareOperationId");

        pushModel.feedTopicId = parseLong(topicId_short);
        pushModel.pkTopicId = parseLong(pkTopicId);
        pushModel.feedId = parseLong(feedId);
        pushModel.rootCommentId = parseLong(rootCommentId);
        pushModel.text = text;
        pushModel.localPicPath = localPicPath;
        pushModel.openChannel = openChannel;
        pushModel.fold = parseInt(fold, -1);
        pushModel.needToAll = parseInt(needToAll, -1);
        pushModel.from = parseInt(isFrom);
        pushModel.playSource = parseInt(playSource, 0);
        pushModel.itemId = parseInt(itemId, 0);

        pushModel.squareOperationId = parseInt(operationId, -1);

        String contextInfo = tempUri.getQueryParameter("context");
        String liveContextInfo = tempUri.getQueryParameter("live_context");
        pushModel.albumActivityParams = contextInfo;
        pushModel.fromLiveParams = liveContextInfo;

        String tabName = tempUri.getQueryParameter("tab_name");
        pushModel.tabName = tabName;
        String auto_play = tempUri.getQueryParameter("auto_play");
        if (TextUtils.isEmpty(auto_play)) {
            auto_play = tempUri.getQueryParameter("autoplay");
        }
        // Message types 11 and 218 auto-play unless the link says otherwise; all other types
        // auto-play only when auto_play or autoplay is true.
        if (pushModel.messageType == 11 || pushModel.messageType == 218) {
            pushModel.autoPlay = parseBoolean(auto_play, true);
        } else {
            pushModel.autoPlay = parseBoolean(auto_play);
        }

        String showSharePopup = tempUri.getQueryParameter("showSharePopup");
        pushModel.showSharePopup = parseBoolean(showSharePopup);

        String selfshare_from = tempUri.getQueryParameter("selfshare_from");
        pushModel.self_share_from = selfshare_from;

        String gift_key = tempUri.getQueryParameter("gift_key");
        pushModel.gift_key = gift_key;

        String book_price = tempUri.getQueryParameter("price");
        pushModel.book_price = book_price;
        String book_cover = tempUri.getQueryParameter("cover");
        pushModel.bookAlbumCover = book_cover;

        String itingTab = tempUri.getQueryParameter("tab");
        if (!TextUtils.isEmpty(itingTab)) {
            try {
                pushModel.tab = URLDecoder.decode(itingTab, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // tabId feeds both selTabId as text here and headLineTabId as a number above.
        pushModel.selTabId = tempUri.getQueryParameter("tabId");
        pushModel.id = tempUri.getQueryParameter("id");

        // voice_tab_id is set only when tab_id exists; tab_id=abc then gives -1.
        if (tab_id != null) {
            pushModel.voice_tab_id = parseInt(tab_id, -1);
        }
        String playFirst = tempUri.getQueryParameter("play_first");
        pushModel.playFirst = parseBoolean(playFirst);

        String openGlobal = tempUri.getQueryParameter("openGlobal");
        pushModel.openGlobal = parseBoolean(openGlobal);
        String commentID = tempUri.getQueryParameter("commentid");
        if (TextUtils.isEmpty(commentID))
            commentID = tempUri.getQueryParameter("comment_id");
        pushModel.commentid = parseLong(commentID);

        String opType = tempUri.getQueryParameter("opType");
        pushModel.opType = parseInt(opType);
        String segmentId = tempUri.getQueryParameter("segment_id");
        pushModel.segmentId = parseInt(segmentId);
        String toLiveTab = tempUri.getQueryParameter("tab");
        String onlyShowFeedTrack = tempUri.getQueryParameter("only_show");
        pushModel.onlyShowPlay = parseBoolean(onlyShowFeedTrack);

        String dailyId = tempUri.getQueryParameter("daily_id");
        pushModel.dailyId = parseInt(dailyId);
        String duration = tempUri.getQueryParameter("duration");
        pushModel.duration = parseDouble(duration);

        String toHome= tempUri.getQueryParameter("toHome");
        pushModel.toHome= parseBoolean(toHome);

        String pkId = tempUri.getQueryParameter("pk_id");
        pushModel.pkId = parseLong(pkId);
        String pkModel = tempUri.getQueryParameter("pk_mode");
        pushModel.pkMode = parseInt(pkModel);

        String forceShowCard = tempUri.getQueryParameter("forceShowUserCard");
        pushModel.forceShowUserCard = parseInt(forceShowCard);

        String anchorId = tempUri.getQueryParameter("anchor_id");
        pushModel.anchorId = parseLong(anchorId);

        // 视频作品id
        String shootVideoId = tempUri.getQueryParameter("feedId");
        pushModel.shootVideoId = parseLong(shootVideoId);
        String uploadId = tempUri.getQueryParameter("upload_id");
        pushModel.uploadId = uploadId;
        String paramsFilePath = tempUri.getQueryParameter("params_file_path");
        pushModel.paramsFilePath = paramsFilePath;

        String chapterId  = tempUri.getQueryParameter("chapterId");
        pushModel.chapterId = parseLong(chapterId);
        String bookId   =     tempUri.getQueryParameter("bookId");
        pushModel.bookId = parseLong(bookId);
        String isLatestChapter = tempUri.getQueryParameter("isLatestChapter");
        pushModel.isLatestChapter = parseBoolean(isLatestChapter);
        String bookReadButton = tempUri.getQueryParameter("showSwitch");
        pushModel.showSwitch = bookReadButton;

        String text_loc = tempUri.getQueryParameter("text_loc");
        pushModel.textLoc = parseLong(text_loc);
        String text_len = tempUri.getQueryParameter("text_len");
        pushModel.textLen = parseLong(text_len);
        String code = tempUri.getQueryParameter("code");
        pushModel.code = parseInt(code);

        String chart = tempUri.getQueryParameter("chartId");
        pushModel.chartId = chart;

        String genderId = tempUri.getQueryParameter("genderId");
        pushModel.genderId = genderId;

        String genderName = tempUri.getQueryParameter("genderName");
        pushModel.genderName = genderName;

        String moduleTitle = tempUri.getQueryParameter("moduleTitle");
        pushModel.moduleTitle = moduleTitle;

        String trackIds = tempUri.getQueryParameter("track_ids");
        pushModel.trackIds = trackIds;
        String trackDuration = tempUri.getQueryParameter("track_duration");
        pushModel.trackDuration = parseInt(trackDuration);

        pushModel.kw = tempUri.getQueryParameter("kw");
        String timeLine = tempUri.getQueryParameter("timeline");
        pushModel.timeline = parseLong(timeLine);

        // xmPodTime is a fallback used only when timeline is absent. A non-numeric timeline still
        // blocks the fallback and gives 0.
        if (TextUtils.isEmpty(timeLine) && !TextUtils.isEmpty(tempUri.getQueryParameter("xmPodTime"))) {
            pushModel.timeline = parseLong(tempUri.getQueryParameter("xmPodTime"));
        }

        String notOpenIfExist = tempUri.getQueryParameter("notOpenIfExist");
        pushModel.notOpenIfFragmentExist = parseBoolean(notOpenIfExist);

        //直播间弹窗参数
		String dialogPostion = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_POSITION);
		pushModel.liveCustomerPosition = dialogPostion;
		String liveCustomerAnim = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_BUTTON_ANIM);
		pushModel.buttonAnim = liveCustomerAnim;
		String liveCustomerWidth = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_WIDTH);
		pushModel.liveCustomerWidth = parseInt(liveCustomerWidth);
		String liveCustomerNoClear = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_NOCLEAR);
		pushModel.noClear = parseBoolean(liveCustomerNoClear);
		String liveCustomerHeight = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_HEIGHT);
		pushModel.liveCustomerHeigh = parseInt(liveCustomerHeight);
		String liveCustomerAnimationFrom = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_ANIMATIONFROM);
		pushModel.liveCustomerAnimationFrom = liveCustomerAnimationFrom;
		String liveCustomerCorner = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_CORNER);
		// Live dialog defaults when a parameter is absent: corner 10, show-close 1, hide-gift-show
		// 0. A present but non-numeric value gives 0 instead of the default.
		if(liveCustomerCorner!=null){
			pushModel.liveCustomerCorner = parseInt(liveCustomerCorner);
		}else{
			//默认值
			pushModel.liveCustomerCorner = 10;
		}
		String liveCustomerTransparent = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_TRANSPARENT);
		pushModel.liveCustomerTransparent = parseInt(liveCustomerTransparent);
		String liveCustomerRealTransparent = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_REAL_TRANSPARENT);
		pushModel.liveCustomerRealTransparent = parseInt(liveCustomerRealTransparent);
		String liveCustomerExtraUrl = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_EXTRAURL);
		pushModel.liveCustomerExtraUrl = liveCustomerExtraUrl;
		String liveCustomerShowClose = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_SHOWCLOSE);
		if(liveCustomerShowClose!=null){
			pushModel.liveCustomerShowClose= parseInt(liveCustomerShowClose);
		}else{
			//默认值
			pushModel.liveCustomerShowClose = 1;
		}
		String liveCustomerHideGiftShow = tempUri.getQueryParameter(BundleKeyConstants.KEY_LIVE_PROVIDE_H5_CUSTOMER_DIALOG_HIDE_GIFT_SHOW);
		if(liveCustomerHideGiftShow!=null){
			pushModel.liveCustomerHideGiftShow = parseInt(liveCustomerHideGiftShow );
		}else{
			//默认值
			pushModel.liveCustomerHideGiftShow = 0;
		}

        String liveBid = tempUri.getQueryParameter("live_bid");
        pushModel.videoBuzId = parseInt(liveBid);
        // live_id and album_id are reused for the video-live fields, alongside liveId and albumId
        // set earlier.
        pushModel.videoLiveId = parseLong(live_id);
        pushModel.videoLiveAlbumId = parseLong(aid);

        String courseCategoryId = tempUri.getQueryParameter("course_category_id");
        pushModel.liveCourseCategoryId = parseInt(courseCategoryId);
        String courseLiveId = tempUri.getQueryParameter("course_live_id");
        pushModel.liveCourseLiveId = parseInt(courseLiveId);

        String cid = tempUri.getQueryParameter("cid");
        // liveAdCid is never null: a missing cid becomes an empty string.
        pushModel.liveAdCid = cid == null ? "" : cid;

        String liveCategoryType = tempUri.getQueryParameter("categoryType");
        pushModel.liveCategoryType = parseInt(liveCategoryType);
        pushModel.commentId = tempUri.getQueryParameter("msg_id");
        pushModel.selectSortRuleId = parseInt(tempUri.getQueryParameter("select"));
        pushModel.sortRuleGroup = tempUri.getQueryParameter("sorts");
        pushModel.selectedTabId = parseInt(tempUri.getQueryParameter("selTabId"));
        pushModel.dramaId = parseInt(tempUri.getQueryParameter("dramaId"));
        pushModel.giftId = parseLong(tempUri.getQueryParameter("giftId"));
        pushModel.showPopup = parseInt(tempUri.getQueryParameter("showPopup"));

        // packageId reads the same id parameter as liveCommonId and pushModel.id.
        String splashPackageId = tempUri.getQueryParameter("id");
        pushModel.packageId = parseLong(splashPackageId);
        String expireAt = tempUri.getQueryParameter("expireAt");
        pushModel.expireAt = parseLong(expireAt);
        String anchorUid = tempUri.getQueryParameter("anchorUid");
        pushModel.anchorUid = parseLong(anchorUid);
        String chatId = tempUri.getQueryParameter("chatId");
        pushModel.chatId = parseLong(chatId);
        String roomId = tempUri.getQueryParameter("roomId");
        pushModel.giftRoomId = parseLong(roomId);
        String userId = tempUri.getQueryParameter("userId");
        pushModel.userId = parseLong(userId);
        String isPaid = tempUri.getQueryParameter("is_paid");
        pushModel.isPaid = parseBoolean(isPaid);
        String pushId = tempUri.getQueryParameter("push_id");
        pushModel.pushId = parseLong(pushId);
        // tab fills several fields in different ways: listenTab keeps the text, tab holds it
        // URL-decoded once more, recordTab parses it with default 1 and badge with default 0. For
        // tab=2 both numeric fields are 2; with tab absent, recordTab is 1 and badge is 0.
        String listenTab = tempUri.getQueryParameter("tab");
        pushModel.listenTab = listenTab;
        String recommendRec = tempUri.getQueryParameter("updated_rec");
        pushModel.updatedRec = parseBoolean(recommendRec);
        String listenSecTab = tempUri.getQueryParameter("sec_tab");
        pushModel.listenSecTab = listenSecTab;
        String deviceId = tempUri.getQueryParameter("deviceid");
        pushModel.deviceId = deviceId;
        String timestamp = tempUri.getQueryParameter("timestamp");
        pushModel.timestamp = parseLong(timestamp);
        String name = tempUri.getQueryParameter("name");
        if (!TextUtils.isEmpty(name)) {
            try {
                pushModel.name = URLDecoder.decode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String pageStackTag = tempUri.getQueryParameter("pageStackTag");
        if(pageStackTag!=null) pageStackTag=pageStackTag.trim();
        pushModel.pageStackTag = pageStackTag;

        String audioType = tempUri.getQueryParameter("audio_type");
        pushModel.audioType = parseInt(audioType);
        String defaultUrl = tempUri.getQueryParameter("defaultUrl");
        pushModel.defaultUrl = defaultUrl;
        // from is reused in the same way: fromPage, driveModeFrom and myListenFrom keep the text,
        // and pushModel.from holds it as an int.
        String fromPage1 = tempUri.getQueryParameter("from");
        pushModel.driveModeFrom = fromPage1;
        String focus_tab = tempUri.getQueryParameter("focus_tab");
        pushModel.focusPlayTabType = parseInt(focus_tab);
        String targetAlbums = tempUri.getQueryParameter("targetAlbums");
        pushModel.targetAlbums = targetAlbums;
        String targetUid = tempUri.getQueryParameter("targetUid");
        pushModel.targetUid = parseLong(targetUid);
        //是否打开评论弹出框
        String keyboard = tempUri.getQueryParameter("keyboard");
        pushModel.isOpenComment = parseBoolean(keyboard);
        String taskId = tempUri.getQueryParameter("task_id");
        pushModel.taskId = parseLong(taskId);

        pushModel.vipExtraUrl = vipExtraUrl;
        pushModel.operation = operation;
        pushModel.targetDialog = target;
        String extraUrl = tempUri.getQueryParameter("extraUrl");
        pushModel.extraUrl = extraUrl;

        String width = tempUri.getQueryParameter("width");
        String height = tempUri.getQueryParameter("height");
        pushModel.podcastDialogWidth = parseInt(width);
        pushModel.podcastDialogHeigh = parseInt(height);
        pushModel.target = target;
        String tType = tempUri.getQueryParameter("nanoType");
        pushModel.nanoType = parseInt(tType);
        String themeId = tempUri.getQueryParameter("themeId");
        pushModel.themeId = parseInt(themeId);
        String isMix = tempUri.getQueryParameter("is_mix");
        pushModel.isMixTrack = parseBoolean(isMix);
        String isCollect = tempUri.getQueryParameter("is_collect");
        pushModel.hasCollect = parseBoolean(isCollect);
        String trackName = tempUri.getQueryParameter("track_names");
        if (!TextUtils.isEmpty(trackName)) {
            // getQueryParameter decodes + as a space, so spaces in track and group names are
            // turned back into plus signs. Literal spaces were already stripped from the URI at
            // the top.
            trackName = trackName.replaceAll(" ", "+");
            pushModel.trackName = trackName;
        }
        String groupName = tempUri.getQueryParameter("group_name");
        if (!TextUtils.isEmpty(groupName)) {
            groupName = groupName.replaceAll(" ", "+");
            pushModel.trackGroupName = groupName;
        }
        String trackVolumes = tempUri.getQueryParameter("track_volumes");
        pushModel.trackVolumes = trackVolumes;

        String sourceFrom = tempUri.getQueryParameter("sourceFrom");
        pushModel.sourceFrom = parseInt(sourceFrom);
        String subThemeId = tempUri.getQueryParameter("subThemeId");
        pushModel.subThemeId = parseInt(subThemeId);
        String hotWordsId = tempUri.getQueryParameter("hotwordsId");
        pushModel.hotwordsId = parseInt(hotWordsId);
        String animated =  tempUri.getQueryParameter("animated");
        pushModel.animated = animated;

        String source_uid = tempUri.getQueryParameter("source_uid");
        pushModel.sourceUid = parseLong(source_uid);
        String source_tmp = tempUri.getQueryParameter("source");
        pushModel.source = source_tmp;
        String groupUid = tempUri.getQueryParameter("masteruid");
        pushModel.masteruid = parseLong(groupUid);
        String defaultRoomId = tempUri.getQueryParameter("default_roomid");
        pushModel.defaultRoomId = parseLong(defaultRoomId);


        pushModel.twsId = tempUri.getQueryParameter("twsId");

        pushModel.seekTimeStr = tempUri.getQueryParameter("seek_time_str");
        pushModel.commentActivityType = parseInt(tempUri.getQueryParameter("activityType"));
        pushModel.commentActivityId = parseInt(tempUri.getQueryParameter("activityId"));

        String subType = tempUri.getQueryParameter("sub_type");
        pushModel.subType = parseInt(subType);
        String value = tempUri.getQueryParameter("value");
        // value is URL-decoded a second time; if that throws, the once-decoded text is kept.
        if(!TextUtils.isEmpty(value)){
            try {
                pushModel.value = URLDecoder.decode(value,"UTF-8");
            }catch (Exception e){
                e.printStackTrace();
                pushModel.value = value;
            }
        }
        String is_tts_playing = tempUri.getQueryParameter("is_tts_playing");
        pushModel.isTTSPlaying = parseBoolean(is_tts_playing);
        String localPeriph = tempUri.getQueryParameter("local_periph");
        pushModel.localPeriph = localPeriph;
        String localDialogId = tempUri.getQueryParameter("local_dialog_id");
        pushModel.localDialogId = localDialogId;

        try {
            String responseId = tempUri.getQueryParameter("responseId");
            pushModel.responseId = parseLong(responseId);
            String materialId = tempUri.getQueryParameter("materialId");
            pushModel.materialId = parseLong(materialId);
        } catch (Exception e) {

        }

        String toSpacePoint = tempUri.getQueryParameter("toSpacePoint");
        pushModel.toSpacePoint = parseBoolean(toSpacePoint);
        String sharePoint = tempUri.getQueryParameter("share_point");
        pushModel.sharePoint = parseInt(sharePoint);
        String pShareC = tempUri.getQueryParameter("psharec");
        pushModel.pShareC = pShareC;
        String moduleIds = tempUri.getQueryParameter("moduleIds");
        pushModel.moduleIds = moduleIds;
        pushModel.myListenFrom = tempUri.getQueryParameter("from");
        pushModel.topic = tempUri.getQueryParameter("topic");
        pushModel.activity = tempUri.getQueryParameter("activity");
        pushModel.recordTab = parseInt(tempUri.getQueryParameter("tab"), 1);
        pushModel.recordStatusFilter = parseInt(tempUri.getQueryParameter("filter"), 0);
        pushModel.prj_id = tempUri.getQueryParameter("prj_id");
        pushModel.srcType = parseInt(tempUri.getQueryParameter("srcType"), 0);
        pushModel.targetId = parseLong(tempUri.getQueryParameter("targetId"));
        pushModel.data = tempUri.toString();
        pushModel.badge = parseInt(tempUri.getQueryParameter("tab"), 0);
        pushModel.directLanding = parseInt(tempUri.getQueryParameter("directLanding"), 0);
        pushModel.channelGroupId = parseLong(tempUri.getQueryParameter("channelGroupId"));
        pushModel.channelDirectLandId = parseLong(tempUri.getQueryParameter("channelDirectLandId"));
        pushModel.fromWeather = parseBoolean(tempUri.getQueryParameter("fromWeather"), false);
        pushModel.isAutoPlayForce = parseBoolean(tempUri.getQueryParameter("isAutoPlayForce"), false);
        pushModel.oneKeyNormalExtra = parseInt(tempUri.getQueryParameter("oneKeyNormalExtra"), 0);
        pushModel.dailyNewsContentId = tempUri.getQueryParameter("dailyNewsContentId");
        pushModel.share_unlock_avatar = tempUri.getQueryParameter("share_unlock_avatar");
        pushModel.share_unlock_nickname = tempUri.getQueryParameter("share_unlock_nickname");
        pushModel.share_unlock_activityId = tempUri.getQueryParameter("share_unlock_activityId");
        pushModel.share_unlock_key = tempUri.getQueryParameter("share_unlock_key");
        pushModel.mgm_callback_url = tempUri.getQueryParameter("callback_url");
        pushModel.scheduleId = parseLong(tempUri.getQueryParameter("scheduleId"));
        pushModel.roleType = parseInt(tempUri.getQueryParameter("roleType"));
        pushModel.activity_code = tempUri.getQueryParameter("activity_code");
        pushModel.shareUrl = tempUri.getQueryParameter("shareUrl");
        pushModel.darkMode = tempUri.getBooleanQueryParameter("darkMode" , false);
        pushModel.calabashId = tempUri.getQueryParameter("calabash_id");

        try {
            String moreIndexId = tempUri.getQueryParameter("moreIndexId");
            if (moreIndexId != null)
                pushModel.moreIndexId = Long.parseLong(moreIndexId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sceneId = "";
        try {
            sceneId = tempUri.getQueryParameter("sceneId");
            pushModel.tingListGroupId = parseLong(tempUri.getQueryParameter("listenlistId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(sceneId)) {
            pushModel.scenceId = parseInt(sceneId);
        }
        pushModel.albumName = tempUri.getQueryParameter("album_name");
        String decorateType = tempUri.getQueryParameter("decorateType");
        pushModel.decorateType = parseInt(decorateType);
        String keepPage = tempUri.getQueryParameter("keepPage");
        pushModel.keepPage = parseBoolean(keepPage, false);
        String userContactId = tempUri.getQueryParameter("usrContactId");
        pushModel.userContactId = parseLong(userContactId);
        String lotteryId = tempUri.getQueryParameter("lotteryId");
        pushModel.lotteryId = parseLong(lotteryId);
        String talkId = tempUri.getQueryParameter("talk_id");
        if (TextUtils.isEmpty(talkId)) {
            talkId = tempUri.getQueryParameter("talkId");
        }
        pushModel.talkId = parseLong(talkId);
        String voteId = tempUri.getQueryParameter("vote_id");
        pushModel.voteId = parseLong(voteId);

        // 展示键盘
        String showKeyboard = tempUri.getQueryParameter("showKeyboard");
        pushModel.showKeyboard = parseBoolean(showKeyboard);

        // Only the exact string 1 sets highlightedComment; unlike parseBoolean, true does not.
        pushModel.highlightedComment = "1".equals(tempUri.getQueryParameter("highlighted_comment"));

        String newUserOperationAb = tempUri.getQueryParameter("newUserOperationAb");
        // newUserOperationAb defaults to 1 when absent or non-numeric.
        pushModel.newUserOperationAb = parseInt(newUserOperationAb, 1);

        String categoryTitle = tempUri.getQueryParameter("categoryTitle");
        pushModel.categoryTitle = categoryTitle;

        String singleRank = tempUri.getQueryParameter("single_rank");
        pushModel.singleRank = parseBoolean(singleRank);

        String sceneId1 = tempUri.getQueryParameter("scene_id");
        pushModel.scene_id = parseLong(sceneId1);

        String recordId = tempUri.getQueryParameter("record_id");
        pushModel.recordId = parseLong(recordId);

        String templateCategoryId = tempUri.getQueryParameter("templateCategoryId");
        pushModel.templateCategoryId = parseLong(templateCategoryId);

        try {
            String pay_result = tempUri.getQueryParameter("pay_result");
            pushModel.payResult = parseInt(pay_result);
            String pay_amount = tempUri.getQueryParameter("pay_amount");
            pushModel.payAmount = parseDouble(pay_amount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String liveradio = tempUri.getQueryParameter("liveradio");
            pushModel.liveRadio = liveradio;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String content = tempUri.getQueryParameter("content");
            pushModel.content = content;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String receive = tempUri.getQueryParameter("receive");
            pushModel.receive = receive;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 会话消息列表
        try {
            String session_id = tempUri.getQueryParameter("thirdpartyId");
            pushModel.thirdPartyId = parseLong(session_id);
            String to_third_party_Id = tempUri.getQueryParameter("toThirdpartyId");
            pushModel.toThirdpartyId = parseLong(to_third_party_Id);
            // 用户类型
            String userType = tempUri.getQueryParameter("userType");
            pushModel.userType = userType;
            // 页面类型
            String pageType = tempUri.getQueryParameter("pageType");
            pushModel.pageType = pageType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String startTrackID = tempUri.getQueryParameter("startPlayTrackId");
            pushModel.startPlayTrackId = parseLong(startTrackID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String purchasedString = tempUri.getQueryParameter("purchased");
            // purchased is true only for the number 1; true or any other value gives false.
            pushModel.purchased = parseInt(purchasedString, 0) == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String ximiString = tempUri.getQueryParameter("ximi");
            pushModel.ximi = parseInt(ximiString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String cardType = tempUri.getQueryParameter("card_type");
        pushModel.cardType = cardType;
        String cardId = tempUri.getQueryParameter("card_id");
        pushModel.cardId = parseLong(cardId);

        String alarmFrom = tempUri.getQueryParameter("alarm_from");
        pushModel.alarmFrom = parseInt(alarmFrom);
        String from = tempUri.getQueryParameter("fromToggle");
        pushModel.fromToggle = parseBoolean(from, false);

        try {
            String growthContentId = tempUri.getQueryParameter("growth_content_id");
            pushModel.growthContentId = growthContentId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String playCardPageStyle = tempUri.getQueryParameter("playCardPageStyle");
        pushModel.playCardPageStyle = playCardPageStyle;
        String firstTrackPlayPoint = tempUri.getQueryParameter("firstTrackPlayPoint");
        pushModel.firstTrackPlayPoint=parseInt(firstTrackPlayPoint);
        try {
            String toAlbumId = tempUri.getQueryParameter("toAlbum_id");
            pushModel.toAlbumId = parseLong(toAlbumId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 领取月票
        String monthlyPassString = tempUri.getQueryParameter("monthly_pass");
        pushModel.openMonthlyTicketDialog = parseBoolean(monthlyPassString);
        String monthlyPassTab = tempUri.getQueryParameter("monthly_pass_tab");
        pushModel.initialMonthlyTicketDialogTab = parseInt(monthlyPassTab, -1);

        pushModel.channel_key = parseInt(tempUri.getQueryParameter("channel_key"), -1);
        pushModel.channel_title = tempUri.getQueryParameter("channel_title");

        pushModel.isShowExitAlert = parseInt(tempUri.getQueryParameter("isShowExitAlert"), 0);
        pushModel.characterId = parseLong(tempUri.getQueryParameter("character_id"));
        pushModel.inviteUid = parseLong(tempUri.getQueryParameter("inviteUid"));
        pushModel.hint = tempUri.getQueryParameter("hint");

        String albumCover = tempUri.getQueryParameter("albumCover");
        pushModel.albumCover = albumCover;
        String albumTitle = tempUri.getQueryParameter("albumTitle");
        pushModel.albumTitle = albumTitle;
        pushModel.paidPageCode = parseInt(tempUri.getQueryParameter("paidPageCode"));
        String pgcAlbumPageRouteResult = tempUri.getQueryParameter("pgcAlbumPageRouteResult");
        pushModel.pgcAlbumPageRouteResult = pgcAlbumPageRouteResult;
        try {
            pushModel.businessType = parseInt(tempUri.getQueryParameter("businessType"), 0);
            pushModel.sceneId = parseLong(tempUri.getQueryParameter("sceneId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String internalKeyword = tempUri.getQueryParameter("keyword");
        // Runs after the earlier keyword assignment, so the keyword that remains is the value as
        // getQueryParameter returned it.
        pushModel.keyword = internalKeyword;
        try {
            pushModel.bundle = tempUri.getQueryParameter("bundle");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String openPlayList = tempUri.getQueryParameter("openPlayList");
        pushModel.openPlayList = parseBoolean(openPlayList);

        String sourceGuidance = tempUri.getQueryParameter("sourceGuidance");
        pushModel.sourceGuidance = sourceGuidance;

        // ui_type defaults to 1 and jump_type to 0.
        pushModel.uiType = parseInt(tempUri.getQueryParameter("ui_type"), 1);
        pushModel.jumpType = parseInt(tempUri.getQueryParameter("jump_type"), 0);

        String isVideoPage = tempUri.getQueryParameter("isVideoPage");
        pushModel.isVideoPage = parseInt(isVideoPage);
        pushModel.coverUrl = tempUri.getQueryParameter("coverUrl");

        try {
            pushModel.utmsource = tempUri.getQueryParameter("utmsource");
            pushModel.orderUpType = tempUri.getQueryParameter("orderUpType");
            pushModel.orderUpValue = tempUri.getQueryParameter("orderUpValue");
            pushModel.orderSubType = tempUri.getQueryParameter("orderSubType");
            pushModel.orderSubValue = tempUri.getQueryParameter("orderSubValue");
            pushModel.pcreditNumInterest = tempUri.getQueryParameter("pcreditNumInterest");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            pushModel.speechXmChannel = tempUri.getQueryParameter("speech_xm_channel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        pushModel.userName = tempUri.getQueryParameter("user_name");

        String contentId = tempUri.getQueryParameter("contentId");
        pushModel.contentId = parseLong(contentId);

        try {
            pushModel.ids = tempUri.getQueryParameter("ids");
        } catch (Exception e) {
            e.printStackTrace();
        }

        pushModel.medalId = tempUri.getQueryParameter("medalId");
        pushModel.medalFrom = tempUri.getQueryParameter("medalFrom");
        pushModel.medalTheme = tempUri.getQueryParameter("medalTheme");

        try{
            pushModel.marks = tempUri.getQueryParameter("marks");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            pushModel.fromSource = tempUri.getQueryParameter("fromSource");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            pushModel.videoPrior = parseBoolean(tempUri.getQueryParameter("videoPrior"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String poolId = tempUri.getQueryParameter("poolId");
        pushModel.poolId = parseLong(poolId);
        String fromPool = tempUri.getQueryParameter("fromPool");
        pushModel.fromPool = parseInt(fromPool);
        pushModel.toTrackId = parseLong(tempUri.getQueryParameter("toTrackId"));
        pushModel.toChannelId = parseLong(tempUri.getQueryParameter("toChannelId"));
        pushModel.openStatus = parseInt(tempUri.getQueryParameter("openStatus"));
        // not_show_play_page and openComment default to false. toTrackId and toChannelId above
        // read the same parameters already stored in the onekey fields.
        pushModel.notShowPlayPage = parseBoolean(tempUri.getQueryParameter("not_show_play_page"), false);
        pushModel.clickPlayIting = tempUri.getQueryParameter("clickPlayIting");
        pushModel.openComment = parseBoolean(tempUri.getQueryParameter("openComment"), false);
        pushModel.playListMode = tempUri.getQueryParameter("playListMode");
        String loginCode = tempUri.getQueryParameter("loginCode");
        pushModel.loginCode = loginCode;
        String loginScheme = tempUri.getQueryParameter("loginScheme");
        pushModel.loginScheme = loginScheme;
        pushModel.prefixContentIds = tempUri.getQueryParameter("prefixContentIds");

        try {
            pushModel.secondaryType = tempUri.getQueryParameter("secondaryType");
            pushModel.emotionType = parseInt(tempUri.getQueryParameter("emotionType"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pushModel;
    }

    /**
     * Trims the text first, and returns 0 for missing, empty, non-numeric or out-of-range input,
     * printing the stack trace for bad numbers. For example, " 12 " gives 12, while 12a and
     * 3000000000 both give 0.
     */
    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int _int = 0;
        try {
            _int = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return _int;
    }

    /**
     * Same as parseInt, but missing or bad input gives the caller's default: parseInt(null, -1)
     * and parseInt("x", -1) both give -1, while parseInt("0", -1) gives 0.
     */
    private static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        int _int = defaultValue;
        try {
            _int = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return _int;
    }

    /**
     * Long counterpart of parseInt: it trims and returns 0 for empty, non-numeric or overflowing
     * text, so callers cannot tell an explicit 0 from a missing value.
     */
    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        long result = 0L;
        try {
            result = Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Trimmed Double.parseDouble that returns 0 for missing or invalid text; 1e3 is accepted and
     * gives 1000.0.
     */
    private static double parseDouble(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        double doulbe = 0;
        try {
            doulbe = Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return doulbe;
    }

    /**
     * True only for the text true, ignoring case; 1, yes and empty text all give false.
     */
    private static boolean parseBoolean(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return Boolean.parseBoolean(str);
    }

    /**
     * The default applies only to null or empty text. Any other text that is not true still gives
     * false, so parseBoolean("1", true) is false.
     */
    private static boolean parseBoolean(String str, boolean defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(str);
    }

}
