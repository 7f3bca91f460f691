/*
 * Turns the cookie optimization switches of the CookieHelper singleton on or off. In debug builds
 * both switches come from local shared preferences and nothing remote is read. Otherwise the
 * switches come from ConfigureCenter. If either is already on, they are applied and the
 * interceptor rules are fetched asynchronously. If both read false, a fetch callback is registered
 * so the switches are applied again once the configuration arrives.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;

import com.ximalaya.cookiecontroller.CookieHelper;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.host.data.request.CookieConfigCenterInterceptor;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public class CookieController {

    /**
     * Only when enable is true does this fetch the JSON item and install a
     * CookieConfigCenterInterceptor built from it. With false it returns at once and leaves the
     * CookieHelper interceptor as it was.
     */
    private static void updateCookieHookConfig(boolean enable) {
        if (enable) {
            ConfigureCenter.getInstance().getJsonByAsync("android", "item_cookie_control_config", new IConfigureCenter.AsyncConfigCallback() {
                @Override
                public void onData(String namespace, String item, Object value) {
                    // The callback checks namespace and item again before using value. A value
                    // that is not a JSONObject is ignored, so no interceptor is installed for it.
                    if ("android".equals(namespace) && "item_cookie_control_config".equals(item)) {
                        if (value instanceof JSONObject) {
                            try {
                                CookieHelper.getInstance().setInterceptor(new CookieConfigCenterInterceptor(GsonUtils.parseMap(value.toString())));
                            } catch (Exception e) {
                                e.printStackTrace();
                                CookieHelper.getInstance().setInterceptor(new CookieConfigCenterInterceptor(null));
                            }
                        }
                    }
                }
            });
        }
    }

    public static void updateConfigCheck(final Context context) {
        // Debug builds take both switches from SharedPreferences keys that default to false. They
        // return early, so no remote config or interceptor fetch takes place.
        if (ConstantsOpenSdk.isDebug) {
            boolean openHttp2CookieOptimize = SharedPreferencesUtil.getInstance(context).getBoolean("key_open_http2_cookie_optimize", false);
            CookieHelper.getInstance().setOpenCookieCrumble(openHttp2CookieOptimize);

            boolean openCookieController = SharedPreferencesUtil.getInstance(context).getBoolean("key_open_cookie_controller", false);
            CookieHelper.getInstance().setOpenCookieCutOptimize(openCookieController);
            return;
        }
        // Both reads default to false. So false here can mean either the feature is off or the
        // config has not been fetched yet, which is why the else branch waits for a fetch.
        final boolean enableOp = ConfigureCenter.getInstance().getBool("android", "item_cookie_optimize_open", false);
        final boolean h2Optimize = ConfigureCenter.getInstance().getBool("android", "item_cookie_crumble_open", false);
        if (enableOp || h2Optimize) {
            CookieHelper.getInstance().setOpenCookieCutOptimize(enableOp);
            CookieHelper.getInstance().setOpenCookieCrumble(h2Optimize);
            // At least one switch is on here, so the interceptor rules are always requested in
            // this branch.
            updateCookieHookConfig(true);
        } else {
            // The callback runs after each successful config update. It reads the two flags again
            // and applies them, so a later fetch can also turn the switches off.
            ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
                @Override
                public void onUpdateSuccess() {
                    boolean enable = ConfigureCenter.getInstance().getBool("android", "item_cookie_optimize_open", false);
                    boolean h2Optimize = ConfigureCenter.getInstance().getBool("android", "item_cookie_crumble_open", false);
                    CookieHelper.getInstance().setOpenCookieCutOptimize(enable);
                    CookieHelper.getInstance().setOpenCookieCrumble(h2Optimize);
                    // The interceptor is fetched only if at least one of the freshly read flags is
                    // true.
                    updateCookieHookConfig(enable || h2Optimize);
                    Logger.i("CookieConfigCenterInterceptor", "get CookieConfigCenterInterceptor configure enable :" + enable + ",h2Optimize:" + h2Optimize);
                }

                @Override
                public void onRequestError() {
                    // A failed config request forces both switches off, whatever CookieHelper held
                    // before.
                    CookieHelper.getInstance().setOpenCookieCutOptimize(false);
                    CookieHelper.getInstance().setOpenCookieCrumble(false);
                    Logger.i("CookieConfigCenterInterceptor", "get CookieConfigCenterInterceptor configure enable error ");
                }
            });
        }
    }
}
