/*
 * Holds the options the push module reads at run time: feature switches, environment, device
 * identity and callback hooks. createDefaultConfig fills device token, channel and version from
 * the encryption and device utilities and leaves every other field at its declared default.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.loginservice.account.IAccountService;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

public class XmPushInitConfig {

    /**
     * 配置是否开启推送模块
     */
    public boolean openPush = true;


    /**
     * deviceToken
     */
    public String deviceToken;

    /**
     * 渠道
     */
    public String channel;

    /**
     * 版本号
     */
    public String version;

    /**
     * 是否处于debug
     */
    public boolean isDebugMode;

    /**
     * 是否优化接受时间注册
     */
    public boolean acceptTime = true;

    /**
     * 目前是在处于哪个环境
     */
    public int envType = XmPushConstants.ENV_TYPE_ONLINE;
    public boolean openGeTuiPush = true;
    public boolean openJPush = true;
    public boolean closeGuardLocal;
    public boolean closeGuardLocalForAccount;

    public String androidForJPush;

    public IPushStatUploader pushStatUploader;
    public IPushParamsSupplier pushParamsSupplier;

    public IAccountService accountService;

    /**
     * Milliseconds GeTuiGuardTempActivity sleeps before starting the SDK; the default 0, or any
     * negative value, skips the sleep.
     */
    public long guardPageSleepTime;

    /**
     * Fields it leaves alone keep their defaults, e.g. openPush, acceptTime, openGeTuiPush and
     * openJPush true and envType ENV_TYPE_ONLINE (1).
     */
    public static XmPushInitConfig createDefaultConfig(Context context) {
        XmPushInitConfig config = new XmPushInitConfig();
        config.deviceToken = EncryptUtil.getInstance(context).getXID(context);
        config.channel = BaseDeviceUtil.getChannelInApk(context);
        config.version = BaseDeviceUtil.getVersion(context);
        return config;
    }
}
