/*
 * Builds the common header that the log uploader attaches to uploads, and answers the uploader's
 * other questions: which HTTP client to use, which key encrypts common fields, and whether
 * uploading is allowed. The constructor registers extra field codes and a login listener.
 * createGlobalFactory then fills one shared MyGlobal held in a static with device data, user state
 * and feature flags. Device values that rarely change are cached in statics after a usable read.
 * The extension map is also static, so every call edits the same map and every returned header is
 * the same object.
 */
package com.ximalaya.ting.android.host.manager.xmlog;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager;
import com.ximalaya.ting.android.util.OsUtil;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.main.manager.RecommendFragmentAbManager;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.manager.IExpendInquiry;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.ICreateGlobalFactory;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class CreateGlobalFactory implements ICreateGlobalFactory {
    /**
     * Created lazily by getGlobal and then reused; each createGlobalFactory call overwrites its
     * fields in place rather than building a new header.
     */
    private static MyGlobal sMyGlobal;
    /**
     * These device values are read again on each createGlobalFactory call while they are still
     * empty, so a lookup that gave nothing is retried on the next build.
     */
    private static String macAddress;
    private static String imei;
    private static String carrierOperator;
    private static String appPackage;
    private static String channel;
    /**
     * version and deviceId are cached once they are non-null, so an empty string from the lookup
     * is kept and not retried; sIExpendInquiry also reads and fills version in the same way.
     */
    private static String version;
    private static String deviceId;
    private static String sessionId = System.currentTimeMillis() + "";
    /**
     * Static and never cleared, so a key set on one call stays in the map on later calls unless it
     * is rewritten or removed; ipv6 and displayMode are reset explicitly for that reason.
     */
    private static Map<String, String> extMap = new HashMap<>();

    public static synchronized MyGlobal getGlobal() {
        if (sMyGlobal == null) {
            sMyGlobal = new MyGlobal();
        }
        return sMyGlobal;
    }

    public CreateGlobalFactory() {
        // Registers each extra MyGlobal field name with Global under a code, so the common
        // encoding also covers the fields this subclass adds.
        Global.addCommonEncode("23", "totalMem");
        Global.addCommonEncode("24", "cpuCores");
        Global.addCommonEncode("25", "width");
        Global.addCommonEncode("26", "height");
        Global.addCommonEncode("27", "xabtestIds");
        Global.addCommonEncode("28", "ipv6");

        // Flushes the buffered log file when a user logs in or out; a plain user switch reported
        // through onUserChange does not flush.
        UserInfoMannage.getInstance().addLoginStatusChangeListener(new ILoginStatusChangeListener() {
            @Override
            public void onLogout(LoginInfoModelNew oldUser) {
                XmLogger.manualFlushFile();
            }

            @Override
            public void onLogin(LoginInfoModelNew loginInfoModelNew) {
                XmLogger.manualFlushFile();
            }

            @Override
            public void onUserChange(LoginInfoModelNew oldUser, LoginInfoModelNew newUser) {

            }
        });
    }

    @Override
    public Global createGlobalFactory() throws Exception {
        final Context applicationContext = BaseApplication.getMyApplicationContext();
        ConnectivityManager connectivityManager = SystemServiceManager.getConnectivityManager(applicationContext);
        boolean isWifi = NetworkType.getNetWorkType(applicationContext, connectivityManager)
                == NetworkType.NetWorkType.NETWORKTYPE_WIFI;
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceUtil.getLocalMacAddress(applicationContext, isWifi);
        }

        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.getIMEI(applicationContext);
        }

        // Not cached: recomputed on each call with the current isWifi value.
        carrierOperator = DeviceUtil.getCarrierOperatorNew(applicationContext, isWifi);

        if (TextUtils.isEmpty(appPackage)) {
            appPackage = DeviceUtil.getPackageName(applicationContext);
        }

        if (TextUtils.isEmpty(channel)) {
            channel = DeviceUtil.getChannelInApk(applicationContext);
        }

        if (null == version) {
            version = DeviceUtil.getVersionFour(applicationContext);
        }

        if (null == deviceId) {
            deviceId = DeviceUtil.getDeviceToken(applicationContext);
        }
        // Read fresh on each call, so a login between uploads changes the uid sent; concatenation
        // turns the numeric id into text.
        String uid = UserInfoMannage.getUid() + "";

        String networkMode = DeviceUtil.getNetworkMode(connectivityManager);

        MyGlobal global = getGlobal();
        global.setAppPackage(appPackage);
        global.setCarrierOperator(carrierOperator);
        global.setChannel(channel);
        global.setDeviceId(deviceId);
        global.setImei(imei);
        global.setLatitude("");
        global.setLongitude("");
        global.setMacAddress(macAddress);
        global.setNetworkMode(networkMode);
        global.setUid(uid);
        global.setVersion(version);
        global.setAppId(2048);
        // sendTime is stamped when the header is built.
        global.setSendTime(System.currentTimeMillis());
        global.setTotalMem(DeviceLevel.getTotalMemory(applicationContext));
        global.setCpuCores(DeviceLevel.getNumOfCores());
        String clientAbTest = DeviceLevel.getClientAbTest();

        // True only in debug builds on environment 1, when the config center reports an oversized
        // bucket id; the toast warns that the AB value is empty and may exceed a limit.
        if (DeviceLevel.abBuckIdTooLarge()) {
            CustomToast.showFailToast("Abtest 值为空，请检查是否超出限制！");
        }
        // The config switch defaults to true. When it is off, clientAb is cleared in the shared
        // object.
        if (ConfigureCenter.getInstance().getBool("sys", "isSendClientAb", true)){
            global.setClientAb(clientAbTest);
        } else {
            global.setClientAb(null);
        }
        global.setXabtestIds(DeviceLevel.getXABTestIds() + "");
        global.setWidth(BaseUtil.getScreenWidth(applicationContext));
        global.setHeight(BaseUtil.getScreenHeight(applicationContext));
        // An empty ipv6 removes the key from the shared ext map, so a value from an earlier call
        // is not sent again; a non-empty value overwrites it.
        String ipv6 = IPV6Cache.getInstance().getIPV6();
        global.setIpv6(ipv6);
        if (!TextUtils.isEmpty(ipv6)) {
            extMap.put("ipv6", ipv6);
        } else {
            global.setIpv6(ipv6);
            extMap.remove("ipv6");
        }
        String androidId = DeviceUtil.getAndroidId(applicationContext);
        if (!TextUtils.isEmpty(androidId)) {
            extMap.put("androidId", androidId);
        }

        extMap.put("newChannelId", DeviceUtil.getActiveChannel(applicationContext));
        // isPlay comes from the player manager in the main process and from the service instance
        // in other processes; if that service is null, the value from an earlier call, if any,
        // stays in the map.
        if (com.ximalaya.ting.android.opensdk.util.BaseUtil.isMainProcess(BaseApplication.getMyApplicationContext())) {
            extMap.put("isPlay", "" + XmPlayerManager.getInstance(applicationContext).isPlaying());
        } else {
            if (XmPlayerService.getPlayerSrvice() != null) {
                extMap.put("isPlay", "" + XmPlayerService.getPlayerSrvice().isPlaying());
            }
        }
        extMap.put("systemUserAgent", DeviceUtil.getSystemUserAgent());

        if (!TextUtils.isEmpty(DeviceUtil.getOAID())) {
            extMap.put("oaid", DeviceUtil.getOAID());
        }
        String umId = CommonRequestM.getUMID(applicationContext);
        if(!TextUtils.isEmpty(umId)){
            extMap.put("umid", umId);
        }
        String xuid = CommonRequestM.getInstanse().getXuid();
        if(!android.text.TextUtils.isEmpty(xuid)){
            extMap.put("xuid", xuid);
        }

        LoginInfoModelNew userNew = UserInfoMannage.getInstance().getUser();

        if (userNew != null) {
            // A VIP user maps to "0" and any other logged-in user to "1"; the logged-out branch
            // below also writes "1".
            extMap.put("vipUserType", userNew.isVip() ? "0" : "1");
            extMap.put("vipLevel", userNew.getVipLevel() + "");
            // An empty vip state is replaced by a fixed guest-login label. creatorLevel,
            // anchorChannel and hasOriginalAnchor are only written when positive or non-empty, so
            // keys written for an earlier user can remain.
            if (TextUtils.isEmpty(userNew.getUserVipState())) {
                extMap.put("userVipState", "登录游客状态");
            } else {
                extMap.put("userVipState", userNew.getUserVipState());
            }
            int mvpGrade = userNew.getMvpGrade();
            if (mvpGrade > 0) {
                extMap.put("creatorLevel", String.valueOf(mvpGrade));
            }

            int anchorCategoryId = userNew.getAnchorCategoryId();
            if (anchorCategoryId > 0) {
                extMap.put("anchorChannel", String.valueOf(anchorCategoryId));
            }

            String anchorIsOriginal = userNew.getAnchorIsOriginal();
            if (!TextUtils.isEmpty(anchorIsOriginal)) {
                extMap.put("hasOriginalAnchor", anchorIsOriginal);
            }
        } else {
            // With no user, the defaults mark a non-VIP at level 0, and the state comes from the
            // stored parentPaidStatus, which falls back to a guest label.
            extMap.put("vipUserType", "1");
            extMap.put("vipLevel", "0");
            String parentPaidStatus = MmkvCommonUtil.getInstance(BaseApplication.mAppInstance).getString("parentPaidStatus", "游客状态");
            extMap.put("userVipState", parentPaidStatus);
        }
        //displayMode 界面模式 0 普通 1 儿童精简模式
        extMap.put("displayMode", "0");
        // displayMode was just reset to "0" because the map is shared; any exception from the
        // child-mode check is swallowed and leaves it at "0".
        try {
            if (ChildProtectManager.isChildMode(XmAppHelper.getApplication())) {
                extMap.put("displayMode", "1");
            }
        }catch (Exception e){}

        //styleMode 0 日常模式 1 深色模式（暗黑模式）
        extMap.put("styleMode",BaseFragmentActivity2.sIsDarkMode ?"1":"0");

        if(OsUtil.isHarmonyOs()){
            extMap.put("isHarmonyos", "true");
            extMap.put("versionNo_Harmonyos", OsUtil.getHarmonyVersion());
        }else{
            extMap.put("isHarmonyos", "false");
        }
        extMap.put("newHome", RecommendFragmentAbManager.INSTANCE.is2024NewRecommendFragment() ? "1" : "0");
        // The same static map instance is handed to the header, so later calls keep changing what
        // this header's ext holds.
        global.setExt(extMap);
        return global;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // Uploads go through the app's shared HTTP client from BaseCall and use its configuration.
        return BaseCall.getInstanse().getOkHttpClient();
    }

    @Override
    public String getCommEncryptKey() {
        try {
            // Reads the stored privacy string named xlog_comm_key; a null result or any Throwable,
            // which is only printed, yields an empty string.
            String commencode = EncryptUtil.getInstance(MainApplication.getMyApplicationContext()).getPrivacyStr(MainApplication.getMyApplicationContext(),"xlog_comm_key");
            if (commencode != null) {
                return commencode;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean canUpload() {
        // Upload is allowed only when the privacy-policy flag is stored as agreed and
        // BaseCall.xlogNotSend is false; either condition alone blocks it.
        boolean isAgree = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBooleanCompat("key_privacy_policy_agreed_new");
        return !BaseCall.xlogNotSend && isAgree;
    }

    /**
     * Adds device and experiment fields to the base header; Gson serializes them together with the
     * inherited Global fields.
     */
    public static class MyGlobal extends Global {
        private long totalMem;
        private int cpuCores;
        private int width;
        private int height;
        private String clientAb;
        private String xabtestIds;
        private String ipv6;

        public void setTotalMem(long totalMem) {
            this.totalMem = totalMem;
        }

        public void setCpuCores(int cpuCores) {
            this.cpuCores = cpuCores;
        }

        public long getTotalMem() {
            return totalMem;
        }

        public int getCpuCores() {
            return cpuCores;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setClientAb(String clientAb) {
            this.clientAb = clientAb;
        }

        public void setXabtestIds(String xabtestIds) {
            this.xabtestIds = xabtestIds;
        }

        public void setIpv6(String ipv6) {
            this.ipv6 = ipv6;
        }

        @Override
        public String createJsonStr() {
            // Serializes this object reflectively with a new Gson on each call; any exception
            // gives null instead of a JSON string.
            try {
                return new Gson().toJson(this);
            } catch (Exception e) {
                return null;
            }
        }
    }

    class AbNullException extends Error {
        public AbNullException(String msg) {
            super(msg);
        }

    }

    /**
     * Supplies extra head fields per log key. apm and plugin get the app version, ubt_web and
     * vtTrack get the current uid or 0 when no user is logged in, and any other key gets an empty
     * map.
     */
    public static IExpendInquiry sIExpendInquiry = new IExpendInquiry() {
        @Override
        public Map<String, Object> logHeadExpend(String key, String data) {
            Map<String, Object> stringObjectMap = new HashMap<>(2);
            // Fills the shared version static if createGlobalFactory has not filled it yet, so
            // both paths send the same value.
            if (null == version) {
                version = DeviceUtil.getVersionFour(BaseApplication.getMyApplicationContext());
            }

            LoginInfoModelNew user = UserInfoMannage.getInstance().getUser();
            if ("apm".equals(key) || "plugin".equals(key)) {
                stringObjectMap.put("version", version);
            } else if ("ubt_web".equals(key)) {
                stringObjectMap.put("uid", user != null ? user.getUid() : 0L);
            } else if ("vtTrack".equals(key)) {
                stringObjectMap.put("uid", user != null ? user.getUid() : 0L);
            }
            return stringObjectMap;
        }
    };
}
