/*
 * Sets up and steers the app's structured logging: init builds an XmLogConfig from remote config,
 * installs an upload handler gated on privacy consent, then calls setUpConfig to apply remote
 * switches and saved debug flags. In the main process, each remote config update reruns
 * parseSetting, checkSwitch and setLogConfig. These push the same switches into XmLogger and copy
 * them to the player process as ConfigWrapItems, or wait for sIConnectListener when the player is
 * not connected. The debug, single-log debug and decode switches are saved in SharedPreferences so
 * setUpConfig can restore them on the next start. sendToXlog and sendToXlogSync turn trace events
 * into JSON and write them under a tag chosen from the event's metaId.
 */
package com.ximalaya.ting.android.host.manager.xmlog;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.IConfigureCallbackNew;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager;
import com.ximalaya.ting.android.util.OsUtil;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.opensdk.model.configure.ConfigWrapItem;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.debug.ILogDebugListener;
import com.ximalaya.ting.android.xmlog.manager.IUploadXlogFileFullHandler;
import com.ximalaya.ting.android.xmlog.manager.XmLogConfig;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.LogUploadHandler;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.OnUploadFiles;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Utils;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.XlogDataDebug;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;
import com.xmly.xlogdecodelib.XLogDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All fields and methods are static, so every switch set here applies to the whole process.
 */
public class XmLogManager {

    /**
     * Created on first use by sendToXlog or sendToXlogSync and reused for every later event.
     */
    private static Gson gson;

    /**
     * xlog平台参数, 固定为1
     */
    private final static int XMLY_APPID = 1;
    private static String version;
    /**
     * Reused across createGlobal calls: the same instance is refilled each time rather than
     * replaced.
     */
    private static MyGlobal sMyGlobal;
    /**
     * macAddress and imei are looked up only while empty, so the first non-empty result is kept
     * for the life of the process; carrierOperator is read again on every call.
     */
    private static String macAddress, imei, carrierOperator;
    /**
     * Shared extension map. createGlobal clears it first so that keys from an earlier call, such
     * as oaid or the Harmony entries, do not linger when they are absent now. It then passes this
     * same map instance to setExt.
     */
    private static Map<String, String> extMap = new HashMap<>();


    /**
     * Refills sMyGlobal with device, network, A/B and user details for the upload envelope. The
     * Wi-Fi state is computed once and feeds both the MAC and the carrier lookups.
     */
    private static Global createGlobal() throws Exception {
        extMap.clear();
        Context context = BaseApplication.getMyApplicationContext();
        ConnectivityManager connectivity = SystemServiceManager.getConnectivityManager(context);
        boolean isWifi = NetworkType.getNetWorkType(context, connectivity) == NetworkType.NetWorkType.NETWORKTYPE_WIFI;
        if (TextUtils.isEmpty(macAddress)) macAddress = DeviceUtil.getLocalMacAddress(context, isWifi);
        if (TextUtils.isEmpty(imei)) imei = DeviceUtil.getIMEI(context);
        carrierOperator = DeviceUtil.getCarrierOperatorNew(context,isWifi);
        String networkMode = DeviceUtil.getNetworkMode(connectivity);
        if (sMyGlobal == null) sMyGlobal = new MyGlobal();
        sMyGlobal.setCarrierOperator(carrierOperator);
        sMyGlobal.setImei(imei);
        sMyGlobal.setLatitude("");
        sMyGlobal.setLongitude("");
        sMyGlobal.setMacAddress(macAddress);
        sMyGlobal.setNetworkMode(networkMode);
        sMyGlobal.setSendTime(System.currentTimeMillis());
        sMyGlobal.setTotalMem(DeviceLevel.getTotalMemory(context));
        sMyGlobal.setCpuCores(DeviceLevel.getNumOfCores());
        // An oversized bucket list only triggers a toast; the globals are still filled and
        // returned.
        if (DeviceLevel.abBuckIdTooLarge()) {
            CustomToast.showFailToast("Abtest 值为空，请检查是否超出限制！");
        }
        //xabtest参数
        String clientAb = DeviceLevel.getClientAbTest();
        sMyGlobal.setXabtestIds(DeviceLevel.getXABTestIds());
        //是否上报client_ab
        if (ConfigureCenter.getInstance().getBool("sys", "isSendClientAb", true)) {
            sMyGlobal.setClientAb(clientAb);
        } else {
            sMyGlobal.setClientAb(null);
        }
        sMyGlobal.setWidth(BaseUtil.getScreenWidth(context));
        sMyGlobal.setHeight(BaseUtil.getScreenHeight(context));

        String androidid = DeviceUtil.getAndroidId(context);
        if(!TextUtils.isEmpty(androidid)){
            extMap.put("androidId",androidid);
        }
        extMap.put("newChannelId", DeviceUtil.getActiveChannel(context));
        // Play state comes from the player manager in the main process and from the player service
        // elsewhere; if neither applies, the isPlay key is left out.
        if (com.ximalaya.ting.android.opensdk.util.BaseUtil.isMainProcess(BaseApplication.getMyApplicationContext())) {
            extMap.put("isPlay",""+XmPlayerManager.getInstance(context).isPlaying());
        } else if (XmPlayerService.getPlayerSrvice() != null) {
            extMap.put("isPlay",""+XmPlayerService.getPlayerSrvice().isPlaying());
        }
        extMap.put("systemUserAgent",DeviceUtil.getSystemUserAgent());
        if(!TextUtils.isEmpty(DeviceUtil.getOAID())){
            extMap.put("oaid",DeviceUtil.getOAID());
        }
        String umid = CommonRequestM.getUMID(context);
        if(!TextUtils.isEmpty(umid)){
            extMap.put("umid",umid);
        }

        String xuid = CommonRequestM.getInstanse().getXuid();
        if(!android.text.TextUtils.isEmpty(xuid)){
            extMap.put("xuid",xuid);
        }

        LoginInfoModelNew loginInfoModelNew = UserInfoMannage.getInstance().getUser();
        // With no logged-in user, vipUserType is "1" and vipLevel is "0". A logged-in user gets
        // "0" when isVip is true and "1" otherwise.
        if(loginInfoModelNew != null){
            extMap.put("vipUserType",loginInfoModelNew.isVip() ? "0" : "1");
            extMap.put("vipLevel",""+loginInfoModelNew.getVipLevel());
        }else {
            extMap.put("vipUserType","1");
            extMap.put("vipLevel","0");
        }

        // Written as "0" first, so a child-mode check that throws still leaves a value, because
        // the exception is swallowed.
        extMap.put("displayMode","0");
        try {
            if(ChildProtectManager.isChildMode(XmAppHelper.getApplication())){
                extMap.put("displayMode","1");
            }
        }catch (Exception e){

        }

        extMap.put("styleMode", BaseFragmentActivity2.sIsDarkMode?"1":"0");

        // 为鸿蒙OS添加log参数
        if (OsUtil.isHarmonyOs()) {
            extMap.put("isHarmonyos", "true");
            extMap.put("versionNo_Harmonyos", OsUtil.getHarmonyVersion());
        }

        sMyGlobal.setExt(extMap);
        return sMyGlobal;
    }

    /**
     * Applies the remote switches and the saved debug flags once at startup, then registers
     * callbacks so that later config loads keep them up to date.
     */
    private static void setUpConfig(final Context context) {
        // 是否不走xlog 进行发送控制
        String isNotSendByXlog = ConfigureCenter.getInstance().getString("mermaid", "xlog:android:send", null);
        // Only the exact string "true" stops sending; null or any other value leaves sending on.
        if ("true".equals(isNotSendByXlog)) {
            XmLogger.Control.setNotSend(true);
        } else {
            XmLogger.Control.setNotSend(false);
        }

        // 配置关闭日志的类型
        String value = ConfigureCenter.getInstance().getString("mermaid", "xlog:android:write", null);
        // Null and "__null__" both leave the closed-write list as it was. Otherwise the value is
        // split on commas without trimming, so "a,b" closes "a" and "b", while "a, b" yields " b".
        if (value != null && !"__null__".equals(value)) {
            String[] typesArray = value.split(",");
            XmLogger.Control.setCloseWriteTypes(Arrays.asList(typesArray));
        }


        // 个人调试模式
        if (isDebug()){
            LogUploadHandler.setEnvironment(100);
        }

        ConfigureCenter.getInstance().registerConfigureCallbackNew(new IConfigureCallbackNew() {
            @Override
            public void onConfigureCenterFetchSuccess(ConfigureCenter configureCenter) {

            }

            @Override
            public void onConfigureCenterFetchFailed(Exception e) {

            }

            @Override
            public void onConfigureCacheLoadSuccess() {
                // HTTPS for uploads is decided only once the cached config has loaded, and it
                // defaults to false.
                boolean isUseHttpsHost = ConfigureCenter.getInstance().getBool("android", "is_xlog_use_https", false);
                LogUploadHandler.setIsUseHttps(isUseHttpsHost);
            }

            @Override
            public void onConfigureCacheLoadFailed(Exception e) {

            }

            @Override
            public void onAbTestCacheLoadSuccess() {

            }

            @Override
            public void onAbTestCacheLoadFailed(Exception e) {

            }
        });

        //控制是否解码
        if (isDecoded()){
            openDecodeLog(true,context);
        }

        //控制单日志调试
        if (isSingleDebug()){
            LogUploadHandler.setSingleLogDebug(true);
            XlogDataDebug.getInstance().setOpen(true);
        }

        // 仅主进程监听配置更新
        if (com.ximalaya.ting.android.opensdk.util.BaseUtil.isMainProcess(context)) {
            ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback(){

                @Override
                public void onUpdateSuccess() {
                    parseSetting();
                    checkSwitch();
                    setLogConfig(context);
                }

                @Override
                public void onRequestError() {
                    setLogConfig(context);
                }
            });
        }
    }

    /**
     * 设置业务统计环境
     *
     */
    public static void setEnvironment(){
        // environmentId 4 maps to 4; 1 and every other id map to 1.
        if(AppConstants.environmentId == 1){
            LogUploadHandler.setEnvironment(1);
        }else if (AppConstants.environmentId == 4){
            LogUploadHandler.setEnvironment(4);
        } else {
            LogUploadHandler.setEnvironment(1);
        }
    }

    /**
     * 设置是否开启调试环境
     */
    public static void xmlogDebug(boolean isOpen) {
        // Turning debug off falls back to setEnvironment, so the environment returns to the one
        // derived from AppConstants. The choice is saved and read back by isDebug on the next
        // start.
        if (isOpen){
            LogUploadHandler.setEnvironment(100);
        }else {
            setEnvironment();
        }
        SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("xlog_debug_switch", isOpen);
    }

    public static void setXmLogSingleDebug(boolean isOpen) {
        // Sets the switch on both the upload handler and XlogDataDebug, and saves it so that
        // setUpConfig restores it on the next start.
        LogUploadHandler.setSingleLogDebug(isOpen);
        XlogDataDebug.getInstance().setOpen(isOpen);
        SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("xlog_single_debug_switch", isOpen);
    }

    public static boolean isSingleDebug(){
        return SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("xlog_single_debug_switch",false);
    }


    /**
     * Saved by xmlogDebug; false when it was never set.
     */
    public static boolean isDebug(){
        return SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("xlog_debug_switch",false);
    }

    /**
     * Written only by openDecodeLog and read by setUpConfig to restore the listener.
     */
    public static boolean isDecoded(){
       return SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("xlog_decoded_switch",false);
    }

    public static void openDecodeLog(boolean isOpen,Context context){
        // Turning the switch off removes the upload listener and clears the saved flag. Turning it
        // on saves the flag, creates xlog_decoded_file under the app files dir if needed, and
        // installs a listener that decodes each uploaded file.
        if (!isOpen){
            LogUploadHandler.setOnUploadFiles(null);
            SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("xlog_decoded_switch", false);
            return;
        }

        SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("xlog_decoded_switch", true);
        String dirPath = context.getFilesDir().getAbsolutePath()+"/xlog_decoded_file";
        File file1 = new File(dirPath);
        if (!file1.exists()){
           file1.mkdirs();
        }
        LogUploadHandler.setOnUploadFiles(new OnUploadFiles() {
            @Override
            public void onUploadFile(List<File> fileList) {
                // The try wraps the whole loop, so an exception on one file skips the rest of that
                // batch. A null decode result skips only that file.
                try {
                for (File file : fileList){
                    //文件解码
                   byte [] bytes =  XLogDecoder.decode(file);

                   if (bytes != null){
                       //解码后的文件保存
                       saveToFile(dirPath,file.getName(),bytes);
                   }
                }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void init(Context context) {
        CreateGlobalFactory globalFactory = new CreateGlobalFactory();
        // Both flags default to true when remote config has no value.
        boolean isWriteToLocalFile = ConfigureCenter.getInstance().getBool("android", "xmlog", true);
        // 同步模式是否开启
        boolean isXlogSync = ConfigureCenter.getInstance().getBool("android", "xmlogsync", true);

        XmLogConfig config = new XmLogConfig.Builder()
                .setSyncEnable(isXlogSync)
                .setWritFileEnable(isWriteToLocalFile)
                .setEncryptEnable(false)
                .setUploadHandler(new LogUploadHandler(context, globalFactory) {
                    // Uploads need privacy consent as well as the base handler's own check;
                    // consent is tested first, so without it the base check never runs.
                    @Override
                    protected boolean canUpload() {
                        boolean isPrivacyPolicyAgreed = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBooleanCompat("key_privacy_policy_agreed_new"); // 是否同意隐私政策
                        return isPrivacyPolicyAgreed && super.canUpload();
                    }
                })
                .setAppVersion(DeviceUtil.getVersionFour(context))
                .setExpendInquiry(CreateGlobalFactory.sIExpendInquiry)
                .setNewUser(ToolUtil.isFirstInstallApp(context))
                .setLogDebugListener(new ILogDebugListener() {
                    @Override
                    public void onLog(String log) {
                        // Each debug log line is forwarded to the trace API's debug channel.
                        XMTraceApi.getInstance().syncDebugEvent(log);
                    }
                })
                .setUploadDataHander(new IUploadXlogFileFullHandler() {
                    @Override
                    public void uploadData(String data) {
                        // Reports handed over by the logger go both to the local log and to the
                        // XDCS error stats under the same tag.
                        Logger.i("xlogfilefull",data);
                        XDCSCollectUtil.statErrorToXDCS("xlogfilefull",data);
                    }
                })
                .build();

        // setUpConfig runs after XmLogger.init, so its Control switches apply to the logger
        // configured just above.
        XmLogger.init(context, config);
        setUpConfig(context);

    }


    /**
     * Applies the two boolean switches locally, then copies them to the player process as the
     * strings "true" or "false". If the player is not connected, sIConnectListener sends them once
     * it connects.
     */
    private static void parseSetting() {
        boolean isWriteToLocalFile = ConfigureCenter.getInstance().getBool("android", "xmlog", true);
        // 同步模式是否开启
        boolean isXlogSync = ConfigureCenter.getInstance().getBool("android", "xmlogsync", true);


        XmLogger.Control.enableLog(isWriteToLocalFile);
        XmLogger.Control.enableSyncLog(isXlogSync);
        String tmp1 = isWriteToLocalFile + "";
        String tmp2 = isXlogSync + "";
        String name1 = "xmlog";
        String name2 = "xmlogsync";
        final ConfigWrapItem item1 = new ConfigWrapItem("android", name1, tmp1, "type_bool");
        final ConfigWrapItem item2 = new ConfigWrapItem("android", name2, tmp2, "type_bool");
        if (XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isConnected()) {
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item1);
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item2);
        } else {
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).addOnConnectedListerner(sIConnectListener);
        }
    }

    private static void setLogConfig(Context context){
        // 业务统计曝光日志的采样率
        int ubtExposePercent = ConfigureCenter.getInstance().getInt("sys", "ubtExposePercent", 100);
        XMTraceApi.getInstance().setUbtExposePercent( ubtExposePercent );

        // 同步上传失败时是否延时再传
        boolean enableSyncDelayOnFail = ConfigureCenter.getInstance().getBool("sys", "enableSyncDelayOnFail", false);
        LogUploadHandler.enableSyncDelayOnFail(enableSyncDelayOnFail);

        String settingsXLogWrite = ConfigureCenter.getInstance().getString("android", "settings_for_sync_upload", null);
        Logger.log("XmLogManager : settings_for_sync_upload " + settingsXLogWrite);
        LogUploadHandler.updateSettings(context, settingsXLogWrite);
    }

    /**
     * Follows the same rules as setUpConfig for the send and write switches, then forwards the raw
     * strings, which may be null, to the player process.
     */
    private static void checkSwitch() {
        String isNotSendByXlog = ConfigureCenter.getInstance().getString("mermaid", "xlog:android:send", null);
        if ("true".equals(isNotSendByXlog)) {
            XmLogger.Control.setNotSend(true);
        } else {
            XmLogger.Control.setNotSend(false);
        }

        // 控制多个服务日志的关闭
        String value = ConfigureCenter.getInstance().getString("mermaid", "xlog:android:write", null);
        if (value != null && !"__null__".equals(value)) {
            String[] typesArray = value.split(",");
            XmLogger.Control.setCloseWriteTypes(Arrays.asList(typesArray));
        }
        final ConfigWrapItem item3 = new ConfigWrapItem("mermaid", "xlog:android:send", isNotSendByXlog, "type_string");
        final ConfigWrapItem item4 = new ConfigWrapItem("mermaid", "xlog:android:write", value, "type_string");
        if (XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isConnected()) {
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item3);
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item4);
        } else {
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).addOnConnectedListerner(sIConnectListener);
        }
    }

    /**
     * Reads all four values again at connect time rather than using earlier ones, so the player
     * gets the config that is current when it connects.
     */
    private static XmPlayerManager.IConnectListener sIConnectListener = new XmPlayerManager.IConnectListener() {
        @Override
        public void onConnected() {
            boolean isWriteToLocalFile = ConfigureCenter.getInstance().getBool("android", "xmlog", true);
            boolean isXlogSync = ConfigureCenter.getInstance().getBool("android", "xmlogsync", true);
            String tmp1 = isWriteToLocalFile + "";
            String tmp2 = isXlogSync + "";
            String name1 = "xmlog";
            String name2 = "xmlogsync";
            final ConfigWrapItem item1 = new ConfigWrapItem("android", name1, tmp1, "type_bool");
            final ConfigWrapItem item2 = new ConfigWrapItem("android", name2, tmp2, "type_bool");
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item1);
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item2);
            String isNotSendByXlog = ConfigureCenter.getInstance().getString("mermaid", "xlog:android:send", null);
            String value = ConfigureCenter.getInstance().getString("mermaid", "xlog:android:write", null);
            final ConfigWrapItem item3 = new ConfigWrapItem("mermaid", "xlog:android:send", isNotSendByXlog, "type_string");
            final ConfigWrapItem item4 = new ConfigWrapItem("mermaid", "xlog:android:write", value, "type_string");
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item3);
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).configureItem(item4);
        }
    };

    /**
     * Writes data to dirPath/fileName, replacing any existing file. Errors are printed rather than
     * thrown, and the stream is closed in finally whenever it was opened.
     */
    public static void saveToFile(String dirPath, String fileName, byte[] data) {

        FileOutputStream fos = null;
        try {
            File file = new File(dirPath, fileName);
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Read from config once and cached, so later config updates do not change it within the
     * process.
     */
    static Boolean upLog=null;
    public static void upLog(int listenOrHis) {
        if(upLog==null){
            upLog=ConfigureCenter.getInstance().getBool("sys","firework_check_log",true);
        }
        if(!upLog){
            return;
        }
        // 1 records myListen and 0 records hisClick, each to both the XDCS stats and XmLogger; any
        // other value records nothing.
        if(listenOrHis==1){
            HashMap<String, String> mHashMap = new HashMap<>();
            mHashMap.put("name", "myListen");
            XDCSCollectUtil.getInstanse().statIting("event", "myListen", mHashMap);
            XmLogger.log(XmLogger.Builder.buildLog("xlogCheck", "myListen").putLong("show", 1L));
        }else if(listenOrHis==0){
            HashMap<String, String> mHashMap = new HashMap<>();
            mHashMap.put("name", "hisClick");
            XDCSCollectUtil.getInstanse().statIting("event", "hisClick", mHashMap);
            XmLogger.log(XmLogger.Builder.buildLog("xlogCheck", "hisClick").putLong("chick", 1L));
        }
    }

    /**
     * A null trace or a null upload event is dropped silently. A metaId of 0 tags the event
     * "noTrack" and any other id "vtTrack"; the JSON body is logged under the event's serviceId.
     */
    public static void sendToXlog(XMTraceApi.Trace trace) {
        if (trace == null) {
            return;
        }

        UploadEvent uploadEvent = trace.makeUploadEvent();
        if (uploadEvent == null) {
            return;
        }
        String tag = uploadEvent.metaId == 0 ? "noTrack" : "vtTrack";
        if (gson == null) {
            gson = new Gson();
        }
        String body = gson.toJson(uploadEvent);
        XmLogger.log(tag, uploadEvent.serviceId, body);
    }

    /**
     * Same steps as sendToXlog, but it writes through XmLogger.syncLog instead of log.
     */
    public static void sendToXlogSync(XMTraceApi.Trace trace) {
        if (trace == null) {
            return;
        }
        UploadEvent uploadEvent = trace.makeUploadEvent();
        if (uploadEvent == null) {
            return;
        }
        String tag = uploadEvent.metaId == 0 ? "noTrack" : "vtTrack";
        if (gson == null) {
            gson = new Gson();
        }
        String body = gson.toJson(uploadEvent);
        XmLogger.syncLog(tag, uploadEvent.serviceId, body);
    }

    /**
     * Adds memory, CPU, screen and A/B fields to the base upload envelope; createGlobal fills it,
     * and createJsonStr serialises it through Utils.toJson.
     */
    public static class MyGlobal extends Global {
        /**
         * totalMem:总内存
         * cpuCores:CPU内核个数
         */
        private long totalMem;
        private int cpuCores;
        private int width;
        private int height;
        /**
         * Holds null when remote config turns off client_ab reporting.
         */
        private String clientAb;
        private String xabtestIds;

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

        @Override
        public String createJsonStr() {
            return Utils.toJson(this);
        }
    }
}
