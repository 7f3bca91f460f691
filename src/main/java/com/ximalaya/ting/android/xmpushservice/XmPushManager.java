/*
 * Connects two third-party push SDKs (JPush and Getui) to the app server: setParams stores the
 * configuration, init starts the SDKs on a worker thread, and the bind methods post each SDK's
 * registration id with device, account and notification-state fields to a URL chosen by the env
 * type. A manufacturer token is bound through a separate JSON request. Each failed bind is retried
 * after two minutes, with a counter per channel that caps it at three attempts. The last id sent
 * for each channel is kept so that account or notification-switch changes can trigger a rebind.
 * Keep-alive options are applied through the SDKs and by enabling or disabling manifest
 * components. Shared state lives in one lazily created singleton, and setParams has to run first
 * because init and the binds return early without a config.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.loginservice.account.IAccountService;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmpushservice.getui.GeTuiGuardTempActivity;
import com.ximalaya.ting.android.xmpushservice.getui.XmGetuiLocalBroadCastReceiver;
import com.ximalaya.ting.android.xmpushservice.internal.SignatureUtil;
import com.ximalaya.ting.android.xmpushservice.internal.XmPushUrlConstants;
import com.ximalaya.ting.android.xmpushservice.jpush.JPushGuardIgnoreDauActivity;
import com.ximalaya.ting.android.xmpushservice.jpush.XMJPUSHDataControl;
import com.ximalaya.ting.android.xmpushservice.model.PushStat;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：推送管理类。
 */

public class XmPushManager {
    private final static String TAG = "XmPushManager";
    private IPushProcessWorkListener mIPushProcessWorkListener;
    private IOnGuardLogicStart mOnGuardLogicStart;
    private IPushParamsSupplier pushParamsSupplier;
    private IPushStatUploader pushStatUploader;//推送服务监控
    private List<IPushInitCallback> pushInitCallbacks;
    /**
     * Static and volatile so the init guard is seen across threads; it is set only after a config
     * is present, so an init call made before setParams leaves it false and can be repeated.
     */
    private static volatile boolean mHasInit = false;
    private OkHttpClient okHttpClient;
    private IPushGuardListener mIPushGuardListener;//保活监听器
    private IXmPushReceiver pushReceiver;//推送消息接收器
    private IPushMessageHandler messageHandler;//推送消息处理器
    /**
     * Replaced as a whole by setParams, while other methods change its fields (openPush,
     * accountService, envType) in place; nearly every method returns early while it is null.
     */
    private volatile XmPushInitConfig mInitConfig;
    /**
     * 推送sdk唯一标识
     */
    private volatile String mRegIdForJPush;
    /**
     * Both ids are overwritten by requestBindApp with the regId it sends, including an empty one
     * from bindEmpty, and read back by setPushStatusWhileStatusChanged and updateUserInfo, which
     * skip a channel whose id is empty.
     */
    private volatile String mRegIdForGeTui;

    private static Gson mGson = null;
    /**
     * 每隔两分钟重试最多3次
     */
    private AtomicInteger mGeTuiRetryCount = new AtomicInteger(0);
    /**
     * Each counter is checked and incremented at the start of an attempt, so attempts 1, 2 and 3
     * raise it to 3, after which the failure paths stop rescheduling and report the error. The
     * JPush and Getui counters are reset by bindApp(2, ...) and before the rebinds below; the
     * manufacturer counter is only ever incremented in this class.
     */
    private AtomicInteger mJPushRetryCount = new AtomicInteger(0);
    private AtomicInteger mManufacturerRetryCount = new AtomicInteger(0);

    /**
     * 120000 ms between a failed bind and its retry.
     */
    private static final int DELAY_TIME = 2 * 60 * 1000;
    private static final int MAX_RETRY_COUNT = 3;

    public IPushProcessWorkListener getIPushProcessWorkListener() {
        return mIPushProcessWorkListener;
    }


    /**
     * Private so the only instance is the one created by MInstanceHolder.
     */
    private XmPushManager() {

    }

    public static XmPushManager getInstance() {
        return MInstanceHolder.mInstance;
    }

    public void setIPushProcessWorkListener(IPushProcessWorkListener iPushProcessWorkListener) {
        this.mIPushProcessWorkListener = iPushProcessWorkListener;
    }

    public IOnGuardLogicStart getIOnGuardLogicStart() {
        return mOnGuardLogicStart;
    }

    public void setIOnGuardLogicStart(IOnGuardLogicStart onGuardLogicStart) {
        this.mOnGuardLogicStart = onGuardLogicStart;
    }

    /**
     * 设置push保活监听器
     */
    public void setPushGuardListener(IPushGuardListener iPushGuardListener) {
        mIPushGuardListener = iPushGuardListener;
    }

    public IPushGuardListener getPushGuardListener() {
        return mIPushGuardListener;
    }

    public boolean hasInit() {
        return mHasInit;
    }

    /**
     * 初始化配置参数
     */
    public void setParams(Context context, XmPushInitConfig config) {
        // A null config is stored as-is and leaves both providers unchanged, so later init and
        // bind calls return early.
        mInitConfig = config;
        if (mInitConfig == null) return;
        // Providers supplied by the caller take precedence; otherwise defaults built from this
        // context are used.
        if (mInitConfig.pushStatUploader != null) {
            pushStatUploader = mInitConfig.pushStatUploader;
        } else {
            pushStatUploader = new DefaultPushStateUploader(context);
        }

        if (mInitConfig.pushParamsSupplier != null) {
            pushParamsSupplier = mInitConfig.pushParamsSupplier;
        } else {
            pushParamsSupplier = new DefaultPushParamsSupplier(context);
        }
    }

    /**
     * 增加推送的过程的回调监听
     */
    public void addPushInitCallback(IPushInitCallback pushInitCallback) {
        // The list is created lazily and rejects a callback that is already present by equals; a
        // null callback can be added once and is skipped when notifying.
        if (pushInitCallbacks == null) {
            pushInitCallbacks = new ArrayList<>();
        }
        if (!pushInitCallbacks.contains(pushInitCallback)) {
            pushInitCallbacks.add(pushInitCallback);
        }
    }

    /**
     * Does nothing, not even the remote log, until at least one callback has been added; after
     * that it logs the code and any error message under push/errormsg and passes both to every
     * non-null callback in registration order.
     */
    void onCallback(ModuleTrackType moduleTrackType, String errMsg) {
        if (pushInitCallbacks == null) {
            return;
        }
        // 报日志
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("retCode", moduleTrackType.getCode());
        if (errMsg != null) {
            logMap.put("errorMsg", errMsg);
        }
        XmLogger.log(XmLogger.Builder.buildLog("push", "errormsg")
                .putObject(logMap));

        for (IPushInitCallback cb : pushInitCallbacks) {
            if (cb != null) {
                cb.onCallback(moduleTrackType, errMsg);
            }
        }
    }


    /**
     * 设置消息处理器，包括通知和消息透传
     */
    public void setPushMessageHandler(IPushMessageHandler pushMessageHandler) {
        this.messageHandler = pushMessageHandler;
    }

    public IPushMessageHandler getPushMessageHandler() {
        return this.messageHandler;
    }


    /**
     * 注册推送消息到达代理
     */

    public void registerXmPushReceiver(IXmPushReceiver XmPushReceiver) {
        this.pushReceiver = XmPushReceiver;
    }

    public IXmPushReceiver getPushReceiver() {
        return this.pushReceiver;
    }

    /**
     * 初始化接口
     */
    public void init(final Context context) {
        init(context, null);
    }

    /**
     * A second call after a successful init only logs INIT_FAIL and returns.
     */
    public void init(final Context context, OkHttpClient okHttpClient) {
        if (hasInit()) {
            Logger.d(TAG, "XmPushservice had inited");
            ModuleTrackType.INIT_FAIL.log(TAG, "XmPushservice had inited");
            return;
        }

        Logger.d(TAG, "XmPushservice start init");
        // Returning here, before mHasInit is set, lets init be called again once setParams has
        // supplied a config.
        if (mInitConfig == null) return;
        // A null client keeps whatever client is already set; getHTTPClient creates a default one
        // lazily.
        if (okHttpClient != null) {
            this.okHttpClient = okHttpClient;
        }
        mHasInit = true;

        //初始化推送状态上报
        if (pushStatUploader == null && mInitConfig.pushStatUploader == null) {
            pushStatUploader = new DefaultPushStateUploader(context);
        }

        if (mInitConfig.pushParamsSupplier == null) {
            pushParamsSupplier = new DefaultPushParamsSupplier(context);
        }

        // SDK start-up runs off the calling thread, so hasInit() already returns true before
        // either SDK has been initialized.
        XmAppHelper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // 本地push统计
                PushStat.init(context);

                // Checked again because setParams may replace the config between scheduling this
                // task and running it.
                if (null == mInitConfig) {
                    ModuleTrackType.INIT_FAIL.log(TAG, "XmPushservice register mInitConfig == null");
                    Logger.w(TAG, "XmPushservice register mInitConfig == null");
                    return;
                }

                if (null != mInitConfig && mInitConfig.openGeTuiPush) {
                    // 初始化个推推送
                    IntentFilter intentFilter = new IntentFilter(XmPushConstants.GETUI_BROADCAST_ACTION);
                    // The receiver is registered with a permission built from the package name
                    // plus a constant, so only senders that hold that permission reach it.
                    context.registerReceiver(new XmGetuiLocalBroadCastReceiver(),
                            intentFilter, context.getPackageName() + XmPushConstants.GETUI_SEND_BROADCAST_PERMISSION, null);

                    // The guard page is registered and the guard-start listener notified before
                    // the Getui SDK is initialized.
                    initGeTuiGuard(context);
                    PushManager.getInstance().initialize(context);

                    if (mInitConfig.acceptTime) {
                        // Getui silent time is set only while the SDK reports no client id yet;
                        // the JPush silence time below is set on every init.
                        if (TextUtils.isEmpty(PushManager.getInstance().getClientid(context))) {
                            PushManager.getInstance().setSilentTime(context, 23, 8);
                        }
                    }
                }

                if (null != mInitConfig && mInitConfig.openJPush) {
                    // 初始化极光推送
                    if (!TextUtils.isEmpty(mInitConfig.androidForJPush)) {
                        JCoreInterface.setDataControl(context, new XMJPUSHDataControl(mInitConfig.androidForJPush));
                    }
                    JPushInterface.setDebugMode(mInitConfig.isDebugMode);
                    JPushInterface.init(context);
                    if (mInitConfig.acceptTime) {
                        //夜间不接收通知消息
                        JPushInterface.setSilenceTime(context, 23, 0, 7, 0);
                    }
                }
            }
        });
    }

    /**
     * 获取极光推送的注册ID
     */
    public String getJPushRegistrationID(Context context) {
        // Reads the id straight from the JPush SDK, which can differ from mRegIdForJPush, the id
        // last sent to the server.
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * 注册个推保活页面
     */

    private void initGeTuiGuard(Context context) {
        // 通过反射注册个推的保活临时页面
        try {
            // registerPushActivity is looked up by name with a (Context, Class) signature and made
            // accessible; any Throwable, including a missing method, is printed and swallowed, so
            // the guard-start listener below still runs.
            Method method = PushManager.class.getDeclaredMethod("registerPushActivity", new Class[]{Context.class,
                    Class.class});
            method.setAccessible(true);
            method.invoke(PushManager.getInstance(), new Object[]{context, GeTuiGuardTempActivity.class});
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (getIOnGuardLogicStart() != null) {
            getIOnGuardLogicStart().onGuardLogicStart();
        }
    }

    /**
     * 绑定空push
     */

    public void bindEmpty(Context context) {
        // Binds both channels with an empty regId on a worker thread; once the bind goes ahead
        // this also empties the stored ids, so later rebinds skip both channels.
        XmAppHelper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                bindApp(2, context, "", null);
            }
        });
    }

    /**
     * Same as bindEmpty but reports through callBack, which can be called once for each channel.
     */
    public void bindEmptyWithCallBack(Context context, IDataCallback<Boolean> callBack) {
        XmAppHelper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                bindApp(2, context, "", callBack);
            }
        });
    }

    /**
     * 绑定推送通道，pushProvider：0 极光，1 个推，2 两者都绑定
     */

    public void bindApp(int pushProvider, Context context, String regId, IDataCallback<Boolean> callback) {

        // Returns silently without a config, but reports an error through the callback when
        // deviceToken is empty.
        if (null == mInitConfig) return;

        if (TextUtils.isEmpty(mInitConfig.deviceToken)) {
            Logger.d(TAG, "bindApp deviceToken == null");
            if (null != callback) {
                callback.onError("deviceToken == null");
            }
            return;
        }

        final OkHttpClient httpClient = getHTTPClient();

        // Provider 2 resets both retry counters and starts two independent requests, JPush first
        // and then Getui, that share one callback; other values go straight to requestBindApp
        // without a reset, where 0 means JPush and anything else means Getui.
        if (pushProvider == 2) {
            mJPushRetryCount.set(0);
            mGeTuiRetryCount.set(0);
            requestBindApp(0, context, httpClient, regId, callback);
            requestBindApp(1, context, httpClient, regId, callback);
        } else {
            requestBindApp(pushProvider, context, httpClient, regId, callback);
        }
    }

    /**
     * 系统通知开关状态变化时重新绑定
     */

    public void setPushStatusWhileStatusChanged(Context context, IDataCallback<Boolean> callback) {
        if (null == mInitConfig) {
            Logger.d(TAG, "bindApp mInitConfig == null");
            if (null != callback) {
                callback.onError("mInitConfig == null.");
            }
            return;
        }

        // Returns without calling the callback when the stored openPush already matches the system
        // switch. Example: stored true and the system switch off stores false and rebinds each
        // channel that has an id, so the server receives isOpenPush=false.
        boolean systemOpenPush = PushUtil.isSystemNotificationEnable(context);
        if (mInitConfig.openPush == systemOpenPush) return;
        mInitConfig.openPush = PushUtil.isSystemNotificationEnable(context);

        if (!TextUtils.isEmpty(mRegIdForJPush)) {
            // Counters are reset here because bindApp resets them only for provider 2.
            mJPushRetryCount.set(0);
            bindApp(0, context, mRegIdForJPush, callback);
        }
        if (!TextUtils.isEmpty(mRegIdForGeTui)) {
            mGeTuiRetryCount.set(0);
            bindApp(1, context, mRegIdForGeTui, callback);
        }
        // An error is reported only when neither channel has an id; with one id the callback gets
        // that bind's result, and with two it may be called twice.
        if (TextUtils.isEmpty(mRegIdForJPush) && TextUtils.isEmpty(mRegIdForGeTui)) {
            if (null != callback) {
                callback.onError("mRegId isEmpty");
            }
        }
    }


    /**
     * 更新用户信息并重新绑定
     */

    public void updateUserInfo(Context context, IAccountService accountService) {
        // requestBindApp reads the new account service and adds uid only when getUseId returns a
        // positive value; the rebinds run for each channel with a stored id and report to no
        // callback.
        if (mInitConfig == null) return;
        mInitConfig.accountService = accountService;
        if (!TextUtils.isEmpty(mRegIdForJPush)) {
            mJPushRetryCount.set(0);
            bindApp(0, context, mRegIdForJPush, null);
        }
        if (!TextUtils.isEmpty(mRegIdForGeTui)) {
            mGeTuiRetryCount.set(0);
            bindApp(1, context, mRegIdForGeTui, null);

        }
    }

    /**
     * Creates a default client the first time one is needed if none was passed to init or
     * setOkHttpClient; that same instance then serves every bind.
     */
    OkHttpClient getHTTPClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }


    /**
     * Returns an empty string when no params supplier has been set yet by setParams or init.
     */
    public String genSignature(Context context, Map<String, String> params) {
        if (pushParamsSupplier != null) {
            return SignatureUtil.genSignature(context, pushParamsSupplier.getSignatureCommonParams(), params);
        }
        return "";
    }

    String getDeviceToken() {
        if (mInitConfig == null) return null;
        return mInitConfig.deviceToken;
    }

    public void uploadXlog(String tag, String key, String value) {
        XmLogger.log(tag, key, value);
    }

    /**
     * Falls back to 1 when no config is set; the value picks the URLs built by XmPushUrlConstants.
     */
    public int getEnvType() {
        if (mInitConfig != null) {
            return mInitConfig.envType;
        }
        return 1;
    }

    public IPushParamsSupplier getPushParamsSupplier() {
        return pushParamsSupplier;
    }

    public XmPushInitConfig getInitConfig() {
        return mInitConfig;
    }

    /**
     * Ignored without a config; the change affects the URLs of binds started afterwards.
     */
    public void setEnvType(int envType) {
        if (null == mInitConfig) {
            return;
        }
        mInitConfig.envType = envType;
    }

    /**
     * 发起绑定
     */
    public void requestBindApp(final int pushProvider, final Context context, final OkHttpClient httpClient, final String regId, final IDataCallback<Boolean> callback) {
        if (null == mInitConfig) {
            if (null != callback) {
                callback.onError("mInitConfig = null");
            }
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        String url;
        String privateSDKPushProvider;

        // Each call counts as one attempt for its channel before anything is sent, and a call made
        // once the counter is at three returns without touching the callback. Example: a counter
        // at 2 becomes 3 and the request is sent; if it fails, 3 < 3 is false and onError is
        // called instead of a retry.
        if (pushProvider == 0) {
            //一个生命周期内，绑定最多3次
            if (mJPushRetryCount.get() >= MAX_RETRY_COUNT) return;
            mJPushRetryCount.incrementAndGet();

            // The id is stored before the request is sent, so it is remembered even if this bind
            // fails.
            mRegIdForJPush = regId;
            url = XmPushUrlConstants.getJPushBindUrl(getEnvType());
            privateSDKPushProvider = "jiguang";
        } else {
            //一个生命周期内，绑定最多3次
            if (mGeTuiRetryCount.get() >= MAX_RETRY_COUNT) return;
            mGeTuiRetryCount.incrementAndGet();

            mRegIdForGeTui = regId;
            url = XmPushUrlConstants.getBindUrl(getEnvType());
            privateSDKPushProvider = "getuiNew";
        }
        params.put("pushProvider", privateSDKPushProvider);
        params.put("regId", regId);
        // deviceId and version are added only when non-null.
        if (mInitConfig.deviceToken != null) {
            params.put("deviceId", mInitConfig.deviceToken);
        }
        if (mInitConfig.version != null) {
            params.put("version", mInitConfig.version);
        }
        try {
            params.put("bundleId", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("manufacturer", BaseDeviceUtil.getManufacturer());
        // channel may be null here; null values are dropped when the form body is built.
        params.put("channel", mInitConfig.channel);
        // isOpenPush carries the config flag, which setPushStatusWhileStatusChanged keeps in step
        // with the system notification switch.
        params.put("isOpenPush", String.valueOf(mInitConfig.openPush));
        params.put("deviceType", "2");
        IAccountService accountService = mInitConfig.accountService;
        if (accountService != null) {
            long uid = accountService.getUseId();
            if (uid > 0) {
                params.put("uid", String.valueOf(uid));
            }
        }
        // The signature is computed from the params collected so far, so hmsVersion, hmsAvailable
        // and streamVolume, which are added afterwards, are not part of what it receives; it is
        // sent only when non-empty.
        String signatureV2 = EncryptUtil.getInstance(context).getSignatureV2(context, params);
        if (!TextUtils.isEmpty(signatureV2)) {
            params.put("signature", signatureV2);
        }

        //是华为手机或者荣耀手机,上传HMS版本号
        if (PushUtil.isHuaWeiOrHonor()) {
            // hmsAvailable comes from the same number: a value below 30000100 is sent as false, so
            // 30000099 gives false and 30000100 gives true.
            int hmsCanUseInHighVer = PushUtil.isHmsCanUseInHighVer(context);
            params.put("hmsVersion", String.valueOf(hmsCanUseInHighVer));
            params.put("hmsAvailable", hmsCanUseInHighVer < 30000100 ? "false" : "true");

            Logger.d("miPush", "hmsVersionCode: " + hmsCanUseInHighVer);
        }
        params.put("streamVolume", PushUtil.getStreamVolume(context));
        // Entries are copied in ArrayMap iteration order, and null values are skipped, so such a
        // field is left out of the form.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            } else {
                builder.add(entry.getKey(), entry.getValue());
            }
        }

        FormBody body = builder.build();
        Request.Builder rbuilder = new Request.Builder();
        // The params supplier adds the common headers and can vary them by url; without a supplier
        // the request carries none of them.
        if (pushParamsSupplier != null) {
            pushParamsSupplier.addCommonHeader(rbuilder, url);
        }
        Logger.d(TAG, "requestBindApp regId = " + regId + "\n" + "deviceId = " + mInitConfig.deviceToken + "\n" + "pushProvider = " + privateSDKPushProvider);
        Request request = rbuilder.url(url).post(body).build();
        // enqueue returns at once and both callbacks run on an OkHttp background thread; retries
        // are posted to the UI thread after DELAY_TIME and re-enter requestBindApp, which checks
        // the counter again.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A retry is scheduled while the channel's counter is below three, and the
                // callback hears of the failure only after the last attempt.
                String errMsg = (e == null ? "bindApp failure" : "bindApp failure : " + e.getMessage());
                if (pushProvider == 1) {
                    ModuleTrackType.BIND_GETUI_APP_FAIL.log(TAG, errMsg);
                    if (mGeTuiRetryCount.get() < MAX_RETRY_COUNT) {
                        XmAppHelper.runOnUiThreadDelayed(() -> requestBindApp(pushProvider, context, httpClient, regId, callback), DELAY_TIME);
                    } else {
                        if (null != callback) {
                            callback.onError(errMsg);
                        }
                    }
                } else {
                    ModuleTrackType.BIND_JPUSH_APP_FAIL.log(TAG, errMsg);
                    if (mJPushRetryCount.get() < MAX_RETRY_COUNT) {
                        XmAppHelper.runOnUiThreadDelayed(() -> requestBindApp(pushProvider, context, httpClient, regId, callback), DELAY_TIME);
                    } else {
                        if (null != callback) {
                            callback.onError(errMsg);
                        }
                    }
                }
                Logger.w(TAG, errMsg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body1 = response.body();
                // A null body becomes the text "response is null", which is not JSON, so it falls
                // through as a failure.
                String bodyStr = body1 == null ? "response is null" : body1.string();
                boolean success = false;
                if (!TextUtils.isEmpty(bodyStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        // Success means the JSON field ret equals 0; optInt returns 0 for a
                        // missing key too, so a JSON object without ret also counts as success. A
                        // non-JSON body throws and leaves success false.
                        success = jsonObject.optInt("ret") == 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (success) {
                    if (null != callback) {
                        // The callback receives the HTTP status check, not the ret result, so the
                        // value can be false even on this path.
                        callback.onSuccess(response.isSuccessful());
                    }
                } else {
                    // Mirrors onFailure: retries while below three attempts, otherwise reports
                    // "response error", and logs the body in both cases.
                    if (pushProvider != 1) {
                        if (mJPushRetryCount.get() < MAX_RETRY_COUNT) {
                            XmAppHelper.runOnUiThreadDelayed(() -> requestBindApp(pushProvider, context, httpClient, regId, callback), DELAY_TIME);
                        } else {
                            if (null != callback) {
                                callback.onError("response error");
                            }
                        }
                        ModuleTrackType.BIND_JPUSH_APP_FAIL.log(TAG, "response " + bodyStr);
                    } else {
                        if (mGeTuiRetryCount.get() < MAX_RETRY_COUNT) {
                            XmAppHelper.runOnUiThreadDelayed(() -> requestBindApp(pushProvider, context, httpClient, regId, callback), DELAY_TIME);
                        } else {
                            if (null != callback) {
                                callback.onError("response error");
                            }
                        }
                        ModuleTrackType.BIND_GETUI_APP_FAIL.log(TAG, "response " + bodyStr);
                    }
                }
                Logger.d(TAG, "bindApp response: " + bodyStr);
            }
        });
    }

    /**
     * With openDaemon the given flags are applied; without it only Huawei devices get both flags
     * forced off, and other devices are left untouched by this call.
     */
    public void onGuardLogicEnd(final Context context, boolean openDaemon, boolean coldStart, boolean ignoreDoze) {
        if (openDaemon) {
            enableGuardInner(context, coldStart, ignoreDoze);
        } else {
            // 如果是华为厂商则关闭保活
            if (PushUtil.isHuaWei()) {
                enableGuardInner(context, false, false);
            }
        }
    }

    /**
     * 设置个推通知过滤列表
     */
    public synchronized void addGeTuiFilterList(final Context context, List<String> filterList) {
        // A null list hands Getui an empty list; otherwise each string becomes one
        // GTNotificationMessage with that string as content. The method is synchronized on the
        // instance, so concurrent calls run one after another.
        if (filterList == null) {
            PushManager.getInstance().setNotificationFilterList(context, new ArrayList<GTNotificationMessage>());
        } else {
            ArrayList<GTNotificationMessage> gtNotificationMessageList = new ArrayList<>(filterList.size());
            for (String content : filterList) {
                GTNotificationMessage gtNotificationMessage = new GTNotificationMessage();
                gtNotificationMessage.setContent(content);
                gtNotificationMessageList.add(gtNotificationMessage);
            }
            PushManager.getInstance().setNotificationFilterList(context, gtNotificationMessageList);
        }
    }


    public void enableGuardInner(Context context, boolean coldStart, boolean ignoreDoze) {
        // closeGuardLocal overrides both requested flags to false before anything is applied.
        if (mInitConfig != null && mInitConfig.closeGuardLocal) {
            coldStart = false;
            ignoreDoze = false;
        }
        boolean closeGuardForAccount = (mInitConfig != null && mInitConfig.closeGuardLocalForAccount);
        try {
            // All steps share one try block, so an exception from an earlier SDK call skips the
            // component changes after it; DONT_KILL_APP keeps the app process running when a
            // component state changes.
            PushManager.getInstance().setGuardOptions(context, coldStart, ignoreDoze);
            JCoreInterface.setWakeEnable(context, ignoreDoze);
            PackageManager packageManager = context.getPackageManager();
            // The JPush activity follows ignoreDoze. The account service is disabled whenever
            // closeGuardLocalForAccount is set and otherwise follows coldStart. Example: both
            // close flags false, coldStart true and ignoreDoze false enable the service and
            // disable the activity.
            packageManager.setComponentEnabledSetting(new ComponentName(context, JPushGuardIgnoreDauActivity.class), ignoreDoze ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new ComponentName(context, UserAuthenticatorService.class), closeGuardForAccount ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : (coldStart ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED), PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IPushStatUploader getPushStatUploader() {
        return pushStatUploader;
    }

    public void setPushStatUploader(IPushStatUploader pushStatUploader) {
        this.pushStatUploader = pushStatUploader;
    }

    /**
     * Looks for an uploader in order: the stored one, then the config's, then a default built from
     * context. Returns false only when none can be found, for example with a null context and no
     * uploader in the config.
     */
    public boolean onPushClickV2(Context context, Map<String, String> params) {
        if (pushStatUploader == null && mInitConfig != null) {
            pushStatUploader = mInitConfig.pushStatUploader;
        }
        if (pushStatUploader == null && context != null) {
            pushStatUploader = new DefaultPushStateUploader(context);
        }
        if (pushStatUploader != null) {
            return pushStatUploader.uploadPushClickWithParams(params);
        }
        return false;
    }


    /**
     * Creates one shared Gson on first use and reuses it on later calls.
     */
    public static Gson getGson() {
        if (null == mGson) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Uses the same MAX_RETRY_COUNT and DELAY_TIME as the app binds but has its own counter, and
     * its retries run on a worker thread. The attempt is counted before the config and token
     * checks, so an early return still uses up one of the three.
     */
    public void bindManufacturerToken(final Context context, final ManufacturerType manufacturerType, final String manufacturerToken) {
        if (mManufacturerRetryCount.get() >= MAX_RETRY_COUNT) return;
        mManufacturerRetryCount.incrementAndGet();
        final OkHttpClient httpClient = getHTTPClient();
        if (null == mInitConfig) {
            return;
        }
        if (TextUtils.isEmpty(manufacturerToken)) {
            ModuleTrackType.BIND_MANUFACTURER_FAIL.log(TAG, "empty manufacturerToken");
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        if (mInitConfig.deviceToken != null) {
            params.put("deviceId", mInitConfig.deviceToken);
        }

        try {
            params.put("bundleId", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is JSON serialized from the params map by Gson rather than a form, and the
        // provider is sent as the enum's value turned into a string.
        params.put("manufacturerProvider", manufacturerType.getValue() + "");
        params.put("manufacturerToken", manufacturerToken);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), XmPushManager.getGson().toJson(params));
        String url = XmPushUrlConstants.getBindManufactureTokenUrl(getEnvType());
        Request.Builder builder = new Request.Builder();
        if (pushParamsSupplier != null) {
            pushParamsSupplier.addCommonHeader(builder, url);
        }
        Request request = builder.url(url).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errMsg = (e == null ? "bindApp failure" : "bindManufacturerToken failure : " + e.getMessage());
                // A retry calls this method again with the same arguments; only when the counter
                // has reached three is the failure logged as BIND_MANUFACTURER_FAIL. There is no
                // caller callback, so the outcome shows up only in the logs.
                if (mManufacturerRetryCount.get() < MAX_RETRY_COUNT) {
                    XmAppHelper.runOnOnWorkThreadDelayed(() -> bindManufacturerToken(context, manufacturerType, manufacturerToken), DELAY_TIME);
                } else {
                    ModuleTrackType.BIND_MANUFACTURER_FAIL.log(TAG, errMsg);
                }
                Logger.w(TAG, errMsg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body1 = response.body();
                String bodyStr = body1 == null ? "response is null" : body1.string();
                boolean success = false;
                if (!TextUtils.isEmpty(bodyStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        success = jsonObject.optInt("ret") == 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Uses the same ret == 0 test as requestBindApp; a successful response leads to
                // nothing beyond the debug log.
                if (!success) {
                    if (mManufacturerRetryCount.get() < MAX_RETRY_COUNT) {
                        XmAppHelper.runOnOnWorkThreadDelayed(() -> bindManufacturerToken(context, manufacturerType, manufacturerToken), DELAY_TIME);
                    } else {
                        ModuleTrackType.BIND_MANUFACTURER_FAIL.log(TAG, bodyStr);
                    }
                }
                Logger.d(TAG, "bindManufacturerToken response: " + bodyStr);
            }
        });
    }


    /**
     * Result callback for binds: onSuccess receives the HTTP success flag of a response whose ret
     * was 0, and onError a short message; a two-channel bind may call it twice.
     */
    public interface IDataCallback<T> {
        void onSuccess(T data);

        void onError(String msg);
    }

    /**
     * 保活逻辑开始时的回调
     */
    public interface IOnGuardLogicStart {
        void onGuardLogicStart();
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization ensures it is created only once.
     */
    private static final class MInstanceHolder {
        static final XmPushManager mInstance = new XmPushManager();
    }
}
