/*
 * Decides the URL login-state check mode from a remote configuration item, starting from verify
 * mode. The first getVerifyMode call registers a fetch callback; on a successful fetch it reads a
 * JSON object with version and mode and applies mode only if version equals this app's four-part
 * version name or is "*", otherwise switching to normal mode. The mode lives in static fields, so
 * every caller sees the same value.
 */
package com.ximalaya.ting.android.host.manager;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;

import org.json.JSONObject;

/**
 * url 登录态校验相关
 */
public class UrlCookieVerifyManager {

    // 普通模式
    public static final int NORMAL_MODE = 0;
    // 验证模式
    public static final int VERIFY_MODE = 1;
    
    /**
     * This class never picks this value itself; a config mode of 2 can set it.
     */
    public static final int BACKSTAGE_CUSTOM_MODE = 2;

    // 默认值；配置解析失败时保持此值
    private static int mCurrentMode = VERIFY_MODE;

    /**
     * Set only on a successful fetch. The fetch callback is registered once, on the first
     * getVerifyMode() call.
     */
    private static boolean hasInit = false;
    /**
     * Set before registering, so later calls do not register again even if no fetch ever succeeds.
     */
    private static boolean hasRegistered = false;
    private static volatile UrlCookieVerifyManager sInstance = null;

    private UrlCookieVerifyManager() {

    }

    /**
     * Double-checked locking on a volatile field builds the instance once.
     */
    public static UrlCookieVerifyManager getInstance() {
        if (sInstance == null) {
            synchronized (UrlCookieVerifyManager.class) {
                if (sInstance == null) {
                    sInstance = new UrlCookieVerifyManager();
                }
            }
        }
        return sInstance;
    }

    private void initCookieVerifyMode() {
        ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                hasInit = true;
                String configStr = ConfigureCenter.getInstance().getJsonString("android", "url_cookie_verify_mode", "");
                int appMode = VERIFY_MODE;
                // An empty config string leaves the current mode unchanged.
                if (!TextUtils.isEmpty(configStr)) {
                    String version = "";
                    try {
                        JSONObject json = new JSONObject(configStr);
                        if (json.has("version")) {
                            version = json.optString("version");
                        }
                        if (json.has("mode")) {
                            // A mode key without an int value gives 0, normal mode.
                            appMode = json.optInt("mode");
                        }
                        String curVersion = CommonRequestM.getInstanse().getVersionNameFour();
                        if (!TextUtils.isEmpty(version) 
                                && !TextUtils.isEmpty(curVersion) 
                                && (curVersion.equals(version) || version.equals("*"))) {
                            mCurrentMode = appMode;
                        } else {
                            mCurrentMode = NORMAL_MODE;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            @Override
            public void onRequestError() {
                //not used
            }
        });
    }

    /**
     * Returns the starting value until a fetch succeeds, so early callers see verify mode.
     */
    public int getVerifyMode() {
        if (!hasInit && !hasRegistered) {
            hasRegistered = true;
            initCookieVerifyMode();
        }

        return mCurrentMode;
    }
}
