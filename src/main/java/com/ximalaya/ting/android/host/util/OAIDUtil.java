/*
 * Loads a device advertising identifier from local storage once privacy consent is recorded, and
 * gives it and an encrypted form to the player. When config allows, and at most once per 24 hours,
 * it also asks the identifier SDK for a fresh value. The SDK answers through the listener in
 * initOaidSdkInner, which overwrites the shared static fields, updates the player and server, and
 * saves the result.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.read.util.PhpAesUtils;
import com.ximalaya.ting.android.host.read.util.ReadJiaMiUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmpushservice.PushUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.oaidsdk.IIdentifierExtendListener;
import com.ximalaya.ting.oaidsdk.OAIDManager;

public class OAIDUtil {
    /**
     * Raw identifier: null until initOAID passes the consent check, then the stored value or an
     * empty string, later replaced by the SDK result.
     */
    public static String OAID;
    /** 加密后的oaid */
    private static String ENCRYPT_OAID;
    private static boolean hasSupportGetOAID;
    private static final boolean OAID_CONFIG_DEFAULT = true;
    private static final String OAID_VERSION = "2.3.0";
    private static final String OAID_APP_VERSION = "9.2.3";

    /**
     * Returned to the SDK as the privacy agreement time; stays -1 unless it is assigned elsewhere.
     */
    public static long sPrivacyHintTime = -1;

    public static void initOAID(Context context, boolean onlyUseSp) {
        initOAID(context, onlyUseSp, false);
    }
    public static void initOAID(Context context, boolean onlyUseSp, boolean useSdkDirectly) {
        // Once the SDK has reported support and given a non-empty value, later calls neither read
        // storage nor query again.
        if (hasSupportGetOAID && !TextUtils.isEmpty(OAID)) {
            return;
        }

        // Without recorded consent the method returns before touching storage, so OAID and
        // ENCRYPT_OAID keep their earlier values.
        if(!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBooleanCompat("key_privacy_policy_agreed_new")){
            return;
        }

        OAID = MMKVUtil.getEncryptedInstance().getString("key_ad_oaid_value", null);
        // Moves the value from the older store: read it, delete the old key, turn null or empty
        // into "", and save it. The new store then holds a non-null value, so this branch runs
        // only once.
        if (OAID == null) {
            OAID = MmkvCommonUtil.getInstance(context)
                    .getStringFromEncryptStr("key_ad_oaid_value");
            MmkvCommonUtil.getInstance(context)
                    .removeKey("key_ad_oaid_value");
            if (TextUtils.isEmpty(OAID)) {
                OAID = "";
            }
            MMKVUtil.getEncryptedInstance().saveString("key_ad_oaid_value", OAID);
        }

        ENCRYPT_OAID = updateEncryptOAID(OAID);

        //推送进程 不初始化oaid
        if (PushUtil.isPushProcess(context, "pushservice")) {
            // The push process keeps only the cached values and never reaches the player or the
            // SDK.
            return;
        }
        //尽快给播放器赋值
        XmPlayerManager.getInstance(context).setOAID(OAID, ENCRYPT_OAID);
        Logger.log("OAIDUtil : onlyUseSp = " + onlyUseSp + "   encrypt=" + ENCRYPT_OAID);
        if (onlyUseSp) {
            return;
        }
        boolean defaultSwitch = false;
        // useSdkDirectly only changes the default of the remote switch; a value set in the config
        // center still wins.
        if (useSdkDirectly) {
            try {
                Logger.log("OAIDUtil : oaidVersion=" + OAID_VERSION);
                defaultSwitch = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean useSdk = ConfigureCenter.getInstance().getBool(
                "android", "use_miit_mdid_sdk", defaultSwitch);
        Logger.log("OAIDUtil : userSdk = " + useSdk);
        if (!useSdk) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long latestQueryTime = MmkvCommonUtil.getInstance(context)
                .getLongCompat("key_ad_oaid_time");
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. A query at 10:00 followed by a call at 13:00 gives
        // 10,800,000, so the SDK is not asked again.
        if (currentTime - latestQueryTime < 24 * 60 * 60 * 1000) {
            Logger.log("OAIDUtil : timeOver");
            return;
        }
        // The time is saved before the SDK call, so a failed or unanswered query also blocks
        // retries for a day.
        MmkvCommonUtil.getInstance(context)
                .saveLong("key_ad_oaid_time",
                        currentTime);
        Logger.log("OAIDUtil : isMainThread1 " + (Looper.myLooper() == Looper.getMainLooper()));
        // The direct path runs the SDK init on the calling thread. Otherwise the
        // use_thread_init_oaid switch, true by default, chooses a background task over an inline
        // run.
        if (useSdkDirectly) {
            initOaidSdkInner(context, currentTime);
        } else {
            boolean useThread = ConfigureCenter.getInstance().getBool(
                    "android", "use_thread_init_oaid", true);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    Logger.log("OAIDUtil : isMainThread2 " + (Looper.myLooper() == Looper.getMainLooper()));
                    initOaidSdkInner(context, currentTime);
                }
            };
            if (useThread) {
                MyAsyncTask.execute(task);
            } else {
                task.run();
            }
        }
    }

    /**
     * Registers the listener and returns; the identifier arrives later in onSupport. The log after
     * init measures only the registration, while the callback logs the full round trip from
     * currentTime.
     */
    private static void initOaidSdkInner(Context context, long currentTime) {
        try {
            OAIDManager.getInstance().init(context, ConstantsOpenSdk.isDebug, new IIdentifierExtendListener() {
                @Override
                public void onCertInitFail() {
                    XDCSCollectUtil.statErrorToXDCS("OAIDCertInitFail", "CertInitFail");
                }
                @Override
                public long privacyAgreeTime() {
                    Logger.log("OAIDUtil : privacyAgreeTime = " + sPrivacyHintTime);
                    return sPrivacyHintTime;
                }

                @Override
                public void onSupport(IdSupplier idSupplier) {
                    if (idSupplier != null) {
                        hasSupportGetOAID = idSupplier.isSupported();
                        if (hasSupportGetOAID) {
                            // A supported result replaces the shared fields, then updates the
                            // player (main process only), the server and both storage keys. A null
                            // or unsupported supplier changes nothing but the timing log.
                            OAID = idSupplier.getOAID();
                            ENCRYPT_OAID = updateEncryptOAID(OAID);

                            if (BaseUtil.isMainProcess(ToolUtil.getCtx())) {
                                XmPlayerManager.getInstance(ToolUtil.getCtx()).setOAID(OAID, ENCRYPT_OAID);
                            }

                            CommonRequestM.fetchOaid(OAID);

                            MMKVUtil.getEncryptedInstance().saveString("key_ad_oaid_value", OAID);
                            MMKVUtil.getEncryptedInstance().saveString("key_ad_oaid_encrypt_value", ENCRYPT_OAID);
                        }
                    }
                    long newTime = System.currentTimeMillis();
                    Logger.log("OAIDUtil : 结果返回了=" + (newTime - currentTime));
                }
            });
            Logger.log("OAIDUtil : initCallback 耗时 = " + (System.currentTimeMillis() - currentTime));
        } catch (Throwable e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(e);
            } else {
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Encrypts with AES and URL-encodes the result. Null or empty input is returned unchanged, so
     * an empty OAID gives an empty ENCRYPT_OAID.
     */
    private static String updateEncryptOAID(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            oaid = PhpAesUtils.urlEncode(ReadJiaMiUtils.noSafeAesEncryptForNoUrlEncode(oaid));
        }
        return oaid;
    }

    public static String getEncryptOAID() {
        return ENCRYPT_OAID;
    }
}
