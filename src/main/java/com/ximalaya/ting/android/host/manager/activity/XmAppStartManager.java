/*
 * Runs the privacy-consent step of app startup and the chores that follow it. checkPrivacy shows
 * the policy dialog only on a first install with no stored agreement; otherwise it records
 * agreement and goes straight to doAfterPrivacyAgreed, which ends by calling the caller's
 * IHandleOk.onReady. Declining opens a second-level dialog whose agree path is static, so the
 * pending activity and callback wait in static fields and a one-shot flag stops that path from
 * running twice. onInitDoSomething handles the later work: it fetches remote app config into
 * AppConfig and SharedPreferences, then pushes CDN settings to the player, cleans up cached ad
 * images, uploads offline play data and reports a push click.
 */
package com.ximalaya.ting.android.host.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.activity.PreInstallBaseModeActivity;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.constant.NewUserStartTimeConstants;
import com.ximalaya.ting.android.host.dialog.PrivacySecondLevelDialog;
import com.ximalaya.ting.android.host.fragment.other.PrivacyPolicyDialogFragment;
import com.ximalaya.ting.android.host.manager.BaseModeManager;
import com.ximalaya.ting.android.host.manager.InterestCardSwitchInfoManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.play.PlayOffLinePostDataManager;
import com.ximalaya.ting.android.host.manager.request.ChannelInfoRecordManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.setting.AppConfig;
import com.ximalaya.ting.android.host.util.OAIDUtil;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.common.PushStat;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.model.xdcs.CdnConfigModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.cdn.CdnCookie;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XmAppStartManager {
    /**
     * Set by the first realDoAgreePrivacyAction call and never cleared, so the agree steps run at
     * most once per process even though both the request callback and the 150 ms timer try to
     * start them.
     */
    private static boolean hasDoAgreePrivacyAction = false;
    public static boolean sHasRefreshed = false;
    /**
     * Hold the activity and callback stored by tryShowPrivacyPolicyDialog so that the
     * argument-less static agree path can continue. doAfterPrivacyAgreed sets both back to null.
     */
    private static BaseFragmentActivity2 mActivity;
    private static IHandleOk mIHandleOk;

    /**
     * The dialog appears only when both conditions hold. For example, an upgrade install with no
     * stored key skips the dialog, gets the key written as true and proceeds at once, so later
     * launches also skip it.
     */
    public void checkPrivacy(BaseFragmentActivity2 activity, IHandleOk iHandleOk) {
        boolean isFirstInstallApp = BaseUtil.isFirstInstallApp(activity);
        boolean showPrivacyDialog = isFirstInstallApp && !MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .getBooleanCompat("key_privacy_policy_agreed_new");
        if (showPrivacyDialog) {
            tryShowPrivacyPolicyDialog(activity, iHandleOk);
        } else {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_privacy_policy_agreed_new", true);
            doAfterPrivacyAgreed(activity, iHandleOk);
        }
    }

    /**
     * Reports first-user info and continues on success or on error. The delayed post below also
     * continues if the request has not answered within 150 ms, and whichever arrives first wins.
     */
    public static void doAgreePrivacyAction() {
        CommonRequestM.updateFirstUserInfo(new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isFirstLogin) {
                realDoAgreePrivacyAction();
            }

            @Override
            public void onError(int code, String message) {
                realDoAgreePrivacyAction();
            }
        });
        // 设置超时防止不生效
        HandlerManager.postOnUIThreadDelay(XmAppStartManager::realDoAgreePrivacyAction, 150);
    }

    /**
     * Relies on tryShowPrivacyPolicyDialog having stored mActivity and mIHandleOk before this
     * runs, because doAfterPrivacyAgreed calls into the callback it receives here.
     */
    private static void realDoAgreePrivacyAction() {
        if (!hasDoAgreePrivacyAction) {
            hasDoAgreePrivacyAction = true;
            PrivacyPolicyDialogFragment.doAfterPrivacyAgree();
            doAfterPrivacyAgreed(mActivity, mIHandleOk);
        }
    }

    /**
     * The statics are stored before the dialog is shown so the second-level dialog's agree button,
     * which goes through the static doAgreePrivacyAction, can find them. onAgreed uses the
     * captured arguments directly instead.
     */
    private void tryShowPrivacyPolicyDialog(BaseFragmentActivity2 activity, IHandleOk iHandleOk) {
        mActivity = activity;
        mIHandleOk = iHandleOk;
        PrivacyPolicyDialogFragment.DialogListener dialogListener = new PrivacyPolicyDialogFragment.DialogListener() {
            @Override
            public void onAgreed() {
                doAfterPrivacyAgreed(activity, iHandleOk);
            }

            @Override
            public void onDisagreed() {
                showPrivacySecondLevelDialog(activity, iHandleOk);
            }
        };
        PrivacyPolicyDialogFragment privacyPolicyDialog = PrivacyPolicyDialogFragment.newInstance(dialogListener);
        // The show result passed to onShow is ignored.
        privacyPolicyDialog.show(activity.getSupportFragmentManager(), "PrivacyPolicy", new PrivacyPolicyDialogFragment.Callback() {
            @Override
            public void onShow(boolean success) {
            }
        });
    }

    /**
     * Offers three exits: agree (through the static, once-only agree path), basic mode (the
     * negative button) or closing the activity. Outside touches are disabled, so the dialog can
     * only close through one of these buttons or the back key.
     */
    private void showPrivacySecondLevelDialog(BaseFragmentActivity2 activity, IHandleOk iHandleOk) {
        PrivacySecondLevelDialog dialog = new PrivacySecondLevelDialog(activity);
        dialog.setPositiveButtonClickListener(v -> {
            dialog.dismiss();
            doAgreePrivacyAction();
        });
        dialog.setNegativeButtonClickListener(v -> {
            dialog.dismiss();
            startToBaseModeActivity(activity);
        });
        dialog.setFinishApp(v -> {
            dialog.dismiss();
            activity.finish();
        });
        // Back closes both the dialog and the activity. Returning false leaves the key event
        // unconsumed.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                activity.finish();
            }
            return false;
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 启动基本模式
     */
    private void startToBaseModeActivity(BaseFragmentActivity2 activity) {
        // NEW_TASK together with CLEAR_TASK replaces the current task stack with the basic-mode
        // activity, and finish also ends this activity.
        Intent intent = new Intent(activity, PreInstallBaseModeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The statics are cleared before continuing, so a later static call cannot reuse this
     * activity. Each branch calls onReady exactly once: directly, or inside
     * checkPhonePermissionAndGetImei on a first install.
     */
    private static void doAfterPrivacyAgreed(BaseFragmentActivity2 activity, IHandleOk iHandleOk) {
        mActivity = null;
        mIHandleOk = null;
        if (ToolUtil.isFirstInstallApp(MainApplication.getMyApplicationContext())) {
            checkPhonePermissionAndGetImei(activity, iHandleOk);
            BaseModeManager.INSTANCE.reportEnterNormalMode();
        } else {
            iHandleOk.onReady();
        }
    }

    /**
     * onReady is called after the agree time and the interest-card step but before the
     * channel-info work is scheduled, so the caller proceeds without waiting for those two calls.
     */
    private static void checkPhonePermissionAndGetImei(BaseFragmentActivity2 activity, IHandleOk iHandleOk) {
        recordNewUserStartTime();
        requestInterestCardAndPostImeiForGeTui(activity);
        iHandleOk.onReady();
        ChannelInfoRecordManager.schedulePostActiveInfo(activity);
        ChannelInfoRecordManager.tryModifyImeiIfNeed(activity);
    }

    private static void recordNewUserStartTime() {
        // Wall-clock milliseconds at the moment consent was accepted.
        NewUserStartTimeConstants.sAgreeTime = System.currentTimeMillis();
    }

    private static void updateDownloadInfo() {
        // Tells the download service which user is active; nothing happens when no one is logged
        // in.
        if (UserInfoMannage.hasLogined()) {
            RouteServiceUtil.getDownloadService().userChange(UserInfoMannage.getUid(), true);
        }
    }

    /**
     * A null activity does nothing. A launch through a URI with the "iting" scheme stores a flag
     * and skips the interest-card load; any other launch loads interest cards only when
     * OAIDUtil.OAID is non-empty.
     */
    private static void requestInterestCardAndPostImeiForGeTui(FragmentActivity activity) {
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null && intent.getData() != null && "iting".equals(intent.getData().getScheme())) {
                MmkvCommonUtil.getInstance(activity).saveBoolean("key_recall_user_force_show", true);
            } else if (!TextUtils.isEmpty(OAIDUtil.OAID)) {
                InterestCardSwitchInfoManager.getInstance().loadData(false, 0, null);
            }
        }
    }

    /**
     * Called for general startup work, independent of the privacy flow. The config fetch is
     * asynchronous, so the steps after it do not wait for it.
     */
    public static void onInitDoSomething(Activity activity) {
        updateAppConfig();
        updateDownloadInfo();
        // The count is only read here, with 0 when it is absent. A count of 0, 14 or 28 triggers
        // the cleanup, while 15 does not.
        int appStartCount = SharedPreferencesUtil.getInstance(activity).getInt("app_start_count", 0);
        if (appStartCount % 14 == 0) {
            // Each recorded ad image URL is removed from the download cache, and then the list key
            // itself is removed even when the list was empty.
            ArrayList<String> adImgList = SharedPreferencesUtil.getInstance(activity).getArrayList("key_ad_downloaded_img_data");
            if (!ToolUtil.isEmptyCollects(adImgList)) {
                for (String url : adImgList) {
                    ImageManager.from(activity).deleteBitmapFromDownloadCache(url);
                }
            }
            SharedPreferencesUtil.getInstance(activity).removeByKey("key_ad_downloaded_img_data");
        }

        // Offline play data is uploaded only when a network is available; otherwise it stays for a
        // later launch.
        if (NetworkUtils.isNetworkAvaliable(activity))
            PlayOffLinePostDataManager.postPlayOffLineData(activity, false);

        //初始化小米推送
        initXiaomiPush(activity);
    }

    /**
     * Reads the "payload" extra on the calling thread. Any exception, such as a missing intent,
     * leaves it null and no click is reported.
     */
    private static void initXiaomiPush(Activity activity) {
        String payload = null;
        if (activity != null) {
            try {
                payload = activity.getIntent().getStringExtra("payload");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String finalPayload = payload;
        new MyAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                // An empty payload reports nothing. Otherwise msgId, recSrc and recTrack are read
                // with optString, so a missing field becomes an empty string, and malformed JSON
                // is only printed.
                if (!TextUtils.isEmpty(finalPayload)) {
                    try {
                        JSONObject jsonObject = new JSONObject(finalPayload);
                        PushStat pushStat = new PushStat(
                                MainApplication.getMyApplicationContext(),
                                jsonObject.optString("msgId"),
                                "xiaomi",
                                jsonObject.optString("recSrc"),
                                jsonObject.optString("recTrack"));
                        pushStat.statClick();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Sends device=android. The response is parsed on a background thread. If requestIsSuccess
     * returns null, nothing is stored and the CDN model is not rebuilt. On error the CDN model is
     * rebuilt from previously stored values.
     */
    public static void updateAppConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        CommonRequestM.updateAppConfig(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(final String content) {
                MyAsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = ToolUtil.requestIsSuccess(content);
                        if (json != null) {
                            Context mContext = MainApplication.getMyApplicationContext();
                            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
                            AppConfig appConfig = AppConfig.getInstance();
                            //wifi提示占用比例
                            appConfig.cdnWifiAlertRate = json.optInt("cdnWifiAlertRate");
                            sp.saveInt("cdnWifiAlertRate", appConfig.cdnWifiAlertRate);
                            //非wifi提示提示占用比例
                            appConfig.cdnNotWifiAlertRate = json.optInt("cdnNotWifiAlertRate");
                            sp.saveInt("cdnNotWifiAlertRate", appConfig.cdnNotWifiAlertRate);
                            //wifi连接超时时长
                            appConfig.cdnWifiConnectTimeout = json.optInt("cdnWifiConnectTimeout");
                            sp.saveInt("cdnWifiConnectTimeout", appConfig.cdnWifiConnectTimeout);
                            //非wifi连接超时时长
                            appConfig.cdnNotWifiConnectTimeout = json.optInt("cdnNotWifiConnectTimeout");
                            sp.saveInt("cdnNotWifiConnectTimeout", appConfig.cdnNotWifiConnectTimeout);
                            //评分间隔
                            appConfig.listenedTimeBeforeAppraised = json.optLong("listenedTimeBeforeAppraised", 0);
                            // This value goes to a separate "total_play_sec" preferences file
                            // opened with MODE_MULTI_PROCESS, and apply writes it asynchronously.
                            mContext.getSharedPreferences("total_play_sec", Context.MODE_MULTI_PROCESS)
                                    .edit().putLong("listenedTimeBeforeAppraised", appConfig.listenedTimeBeforeAppraised).apply();
                            //推送接收延迟
                            appConfig.pushReceiveDelay = json.optInt("pushReceiveDelay");
                            //广告配置，加载图片耗时占比
                            appConfig.adLoadingShowNume = json.optInt("adLoadingShowNume");

                            appConfig.playerMode = json.optBoolean("playerMode");
                            appConfig.isHardwareBook = json.optBoolean("isHardwareBook");
                            appConfig.isHardwareDoss = json.optBoolean("isHardwareDoss");
                            appConfig.gameCenterUrl = json.optString("gameCenterUrl");
                            //默认Cdn域名
                            appConfig.tankDefaultCdnDomain = json.optString("tankDefaultCdnDomain");
                            appConfig.chantBookActivity = json.optBoolean("chantBookActivity");
                            //获取耗流耗电打点间隔
                            appConfig.trafficBatteryRecordInterval = json
                                    .optInt("trafficBatteryRecordInterval");
                            sp.saveInt("trafficBatteryRecordInterval", appConfig.trafficBatteryRecordInterval);
                            // The domain is saved only when non-empty, so an empty response keeps
                            // the previously stored domain.
                            if (!TextUtils.isEmpty(appConfig.tankDefaultCdnDomain))
                                sp.saveString("TANK_DEFAULT_CDN_DOMAIN",
                                        appConfig.tankDefaultCdnDomain);

                            // The same interval is also stored under the key
                            // "trafficBatteryRecordInterval" above, so both keys always hold the
                            // same number after a successful update.
                            sp.saveInt("TRAFFIC_BATTERY_RECORD_INTERVAL",
                                    appConfig.trafficBatteryRecordInterval);
                            sp.saveBoolean("use_sys_player", appConfig.playerMode);
                            sp.saveString("download_recommend_sort_list", json.optString("downloadRecommendSortlist"));
                            sp.saveInt("DOWNLOAD_RECOMMEND_SORT_LIST_ID", json.optInt("downloadRecommendSortlistId"));
                            sp.saveInt("SUBSCRIBE_REC_RANK_LIST_ID", json.optInt("subscribeRecRanklistId"));
                            sp.saveString("SUBSCRIBE_REC_RANK_LIST_Key", json.optString("subscribeRecRanklistKey"));

                            sp.saveBoolean("isTcpUpload", json.optBoolean("isTcpUpload"));

                            sp.saveBoolean("isAllPeopleReadShowInPlayPage", json.optBoolean("isAllPeopleReadShowInPlayPage"));
                            sp.saveBoolean("isAllPeopleReadShowInRecordPage", json.optBoolean("isAllPeopleReadShowInRecordPage"));


                            // These three flags default to true when absent, unlike the other
                            // booleans here, which default to false.
                            appConfig.isTrafficAlert = json.optBoolean("isTrafficAlert", true);
                            appConfig.liveDisplay = json.optBoolean("liveDisplay", true);
                            appConfig.openLiveCall = json.optBoolean("openLiveCall", true);
                            sp.saveBoolean("freeflow_config", appConfig.isTrafficAlert);
                            sp.saveBoolean("live_display", appConfig.liveDisplay);
                            sp.saveBoolean("open_live_call", appConfig.openLiveCall);
                            appConfig.invoiceUrl = json.optString("invoiceUrl");
                            appConfig.albumPaidIcon =  json.optString("albumPaidIcon");

                            // 是否可见支付页支付宝标签
                            appConfig.alipayIcon = json.optBoolean("alipayIcon");

                            // Runs after all values are saved, so the model reads the fresh CDN
                            // numbers from preferences.
                            updateCdnConfigModel();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                MyAsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        updateCdnConfigModel();
                    }
                });
            }
        });
    }

    /**
     * Builds the player's CDN settings from preferences. Each of the four numbers falls back to
     * its default (32, 10, 50 or 2) when it is missing or not positive; for example, a stored 0
     * becomes 10 for the non-wifi connect timeout.
     */
    private static void updateCdnConfigModel() {
        CdnConfigModel cdnConfigModel = new CdnConfigModel();
        Context context = MainApplication.getMyApplicationContext();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);

        int notWifiAlertRate = sp.getInt("cdnNotWifiAlertRate", 32);
        int notWifiConnectTimeout = sp.getInt("cdnNotWifiConnectTimeout", 10);
        int wifiAlertRate = sp.getInt("cdnWifiAlertRate", 50);
        int wifiConnectTimeout = sp.getInt("cdnWifiConnectTimeout", 2);

        cdnConfigModel.setCdnNotWifiAlertRate(notWifiAlertRate > 0 ? notWifiAlertRate : 32);
        cdnConfigModel.setCdnNotWifiConnectTimeout(notWifiConnectTimeout > 0 ? notWifiConnectTimeout : 10);
        cdnConfigModel.setCdnWifiAlertRate(wifiAlertRate > 0 ? wifiAlertRate : 50);
        cdnConfigModel.setCdnWifiConnectTimeout(wifiConnectTimeout > 0 ? wifiConnectTimeout : 2);

        cdnConfigModel.setCdnUrl(UrlConstants.getInstanse().getXDCSCollect());

        // Network type, user agent and cookie fields are filled only when the application context
        // exists. If getting the cookie throws or returns null, the map, path and domain stay
        // unset.
        if (MainApplication.getMyApplicationContext() != null) {
            cdnConfigModel.setNetType(NetworkUtils.getNetType(MainApplication.getMyApplicationContext()));
            cdnConfigModel.setUserAgent(SerialInfo.getUserAgent(BaseApplication.getMyApplicationContext()));

            CdnCookie cdnCookie = null;
            try {
                cdnCookie = CommonRequestM.getInstanse().getCommonCookieForPlay();
            } catch (XimalayaException e) {
                e.printStackTrace();
                Logger.e(e);
            }
            if (cdnCookie != null) {
                cdnConfigModel.setMap(cdnCookie.getMap());
                cdnConfigModel.setPath(cdnCookie.getPath());
                cdnConfigModel.setDoMain(cdnCookie.getDoMain());
            }
        }

        // Hands the finished model to the player manager, whether or not the cookie fields were
        // filled.
        XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).setCdnConfigModel(cdnConfigModel);
    }
}
