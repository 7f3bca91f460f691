/*
 * Sets up third-party SDKs from init. It pre-initialises UMConfigure from the manifest key
 * UMENG_APPKEY and the active channel. It then registers the WeChat and QQ ids with both the login
 * module and the wxsharelogin Constants class, and maps a login type to a third-party id.
 */
package com.calvotix.ting.android.host.util.constant;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.HashMap;

public class ThirdSdkConstants {

    public static void init(Context context) {
        if (context != null)
        {
            String appChannel = DeviceUtil.getActiveChannel(context);
            String appKey = ToolUtil.getMetaData(context,"UMENG_APPKEY");
            // Pre-init is skipped when the context is null or the key or channel is empty. The
            // registrations below run in every case.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appChannel))
            {
                UMConfigure.preInit(context, appKey, appChannel);
                UMConfigure.setLogEnabled(ConstantsOpenSdk.isDebug);
            }
        }
        // Each id goes to both the login module and the share callback module, so changing one of
        // these fields updates both.
        ConstantsForLogin.initWeiXinRegisterInfo(CONCH_WX_APP_ID);
        com.ximalaya.ting.android.wxcallback.wxsharelogin.Constants.initWeiXinRegisterInfo(CONCH_WX_APP_ID);
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        // 登录方式 4 对应第三方 id 137
        hashMap.put(4, 137);
        ConstantsForLogin.initLoginFlagToThirdId(hashMap);
		ConstantsForLogin.initQQRegisterInfo(CONCH_QQ_APP_ID);
		com.ximalaya.ting.android.wxcallback.wxsharelogin.Constants.initQQRegisterInfo(
				CONCH_QQ_APP_ID, QQ_SHARE_AUTHORITIES);
    }

    /**
     * This copies WEIXIN_APP_ID_FOR_PAY when this class loads. That source field is not final, so
     * a later reassignment of it is not seen here.
     */
    public static final String WEIXIN_APP_ID = AppConfigConstants.WEIXIN_APP_ID_FOR_PAY;
    public static final String QQ_SHARE_AUTHORITIES = "com.ximalaya.ting.android.fileprovider";
    public static final String CONCH_WX_APP_ID = "YOUR_CONCH_WX_APP_ID";
    public static final String CONCH_WX_SECRET = "YOUR_CONCH_WX_SECRET";

	public static final String CONCH_QQ_APP_ID = "";

    /**
     * 钉钉开放平台APPID。
     */
    public static final String DINGTALK_APP_ID = "YOUR_DINGTALK_APP_ID";
}
