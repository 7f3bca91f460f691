/*
 * Holds the switches and shared state for the React Native search result card. Most readers go
 * through initSetting, which reads the "search_card_rn" JSON from ConfigureCenter once, parses it
 * and caches the model, then falls back to defaults when it is missing. Loading errors (one global
 * flag plus one flag per business name) and the server AB result live in static fields that other
 * code writes and these methods read. Scroll and destroy events go out as local broadcasts within
 * the app.
 */
package com.ximalaya.ting.android.host.util.search;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RNActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.search.SearchReactNativeSettingModel;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmabtest.ABTest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchReactNativeSetting {
    public static final String SETTING_KEY = "search_card_rn";
    public final static String ACTION_SCROLL = "ACTION_XIMA_REACT_NATIVE_SCROLL";
    public final static String ACTION_DESTROY = "ACTION_XIMA_REACT_NATIVE_DESTROY";
    /**
     * Public mutable flag shared across callers; nothing here reads or resets it.
     */
    public static boolean reactNativeCardShowed = false;
    /**
     * Per-business load-error flags; ConcurrentHashMap rejects null keys, which is why both
     * accessors return early on a null name.
     */
    private static final Map<String, Boolean> sBusinessErrorMap = new ConcurrentHashMap<>();
    /**
     * Global load-error flag set from outside; once true, isSearchResultBigPictureRnMode returns
     * false until something clears it.
     */
    public static boolean rnLoadError = false;
    private static SearchReactNativeSettingModel sSettingModel;
    /**
     * Three-state: null means no server answer recorded yet, and getDebugInfo prints a placeholder
     * for it.
     */
    public static Boolean sHitServerAB = null;

    /**
     * RN Loading 是否使用整版 Loading
     *
     * @return default true
     */
    public static boolean useFragmentLoadingView() {
        // 调试属性：1 返回 true，2 返回 false，其他值按配置处理
        int fullScreenABInt = BaseUtil.getIntSystemProperties("debug.search.fload");
        if (fullScreenABInt == 2) {
            return false;
        }
        if (fullScreenABInt == 1) {
            return true;
        }
        // Any value other than 1 or 2 reaches here, so only an explicit isFullScreenLoad == false
        // in the config turns full-screen loading off; a missing config or a parse failure keeps
        // the default true.
        try {
            SearchReactNativeSettingModel settingModel = initSetting();
            if (settingModel != null && settingModel.isFullScreenLoad == false) {
                return false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return true;
    }


    /**
     * A missing config or a non-positive value falls back to 200 ms. Unlike useFragmentLoadingView
     * there is no try, so in debug builds a parse exception from initSetting reaches the caller.
     */
    public static long getHideLoadingDelayTime() {
        SearchReactNativeSettingModel settingModel = initSetting();
        if (settingModel != null && settingModel.hideLoadingDelayTime > 0) {
            return settingModel.hideLoadingDelayTime;
        }

        return 200;
    }

    /**
     * Same fallback rule as getHideLoadingDelayTime, with a default of 1000 ms.
     */
    public static long getBackupLoadingDelayTime() {
        SearchReactNativeSettingModel settingModel = initSetting();
        if (settingModel != null && settingModel.backupLoadingDelayTime > 0) {
            return settingModel.backupLoadingDelayTime;
        }

        return 1000;
    }

    /**
     * Checks run in order: bundle present, no global load error, Hermes engine enabled in config,
     * then the card setting. A missing card setting counts as on, and any exception counts as off.
     */
    public static boolean isSearchResultBigPictureRnMode() {
        if (!isRNBundleAvailable()) {
            return false;
        }

        if (rnLoadError) {
            if (ConstantsOpenSdk.isDebug) {
                Log.e("z_search", "isSearchResultBigPictureRnMode return false, because" +
                        "of rnLoadError ");
            }
            return false;
        }

        if (isDebug()) {
            return true;
        } else {
            try {
                boolean useHermesSetting = ConfigureCenter.getInstance().getBool("android", "rn_engine_use_hermes");
                Log.d("z_test_search", "getDebugInfo,  useHermesSetting: " + useHermesSetting);
                if (!useHermesSetting) {
                    return false;
                }

                SearchReactNativeSettingModel settingModel = initSetting();

                if (settingModel == null) {
                    return true;
                } else {
                    return settingModel.useRN;
                }

            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean hideIfError() {
        SearchReactNativeSettingModel settingModel = initSetting();
        if (settingModel != null) {
            return settingModel.hideIfError;
        }

        return false;
    }

    /**
     * Only a successful parse is cached. A null config string returns null without caching, so the
     * next call queries ConfigureCenter again. Outside debug a parse exception is swallowed and
     * the still-null cache is returned; in debug it is rethrown.
     */
    private static SearchReactNativeSettingModel initSetting() {
        if (sSettingModel != null) {
            return sSettingModel;
        }

        try {
            String searchCardSetting = ConfigureCenter.getInstance().getJsonString("android", SETTING_KEY, null);
            if (ConstantsOpenSdk.isDebug) {
                Log.e("z_search", "isSearchResultBigPictureRnMode searchCardSetting: " + searchCardSetting);
            }
            if (searchCardSetting == null) {
                return null;
            }

            sSettingModel = GsonUtils.parseJson(searchCardSetting, SearchReactNativeSettingModel.class);
        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
        }

        return sSettingModel;
    }

    public static String getDebugInfo(FragmentActivity activity) {
        StringBuilder sb = new StringBuilder();

        boolean isSearchBigPictureAb = false;
        String configJson = null;
        String performanceConfig = null;
        boolean fluencyAB = false;
        boolean useHermes = false;

        // Reads are in order, so an exception stops the reads that follow and leaves them at their
        // defaults. performanceConfig has its own try so that its failure cannot undo the values
        // read before it.
        try {
            useHermes = ConfigureCenter.getInstance().getBool("android", "rn_engine_use_hermes");
            isSearchBigPictureAb = ABTest.getBoolean("is_search_result_big_picture_rn_mode", false);
            Log.d("z_test_search", "getDebugInfo,  is_search_result_big_picture_rn_mode: " + isSearchBigPictureAb);
            configJson = ConfigureCenter.getInstance().getJsonString("android", SETTING_KEY, null);

            fluencyAB =ConfigureCenter.getInstance().getBool("android", "rn_apm_fluency_open");
            try {
                performanceConfig = ABTest.getString("rn_performance_new_config", "");
            } catch (Throwable t) {

            }
        } catch (Throwable th) {

        }

        String hitServerABText = sHitServerAB != null ? (sHitServerAB ? "true" : "false") : "未知，请先搜索一次";

        // Calls isSearchResultBigPictureRnMode and isRNBundleAvailable again, so the report shows
        // their live values and not cached ones.
        sb.append("RN 卡片总开关是否打开：").append(isSearchResultBigPictureRnMode())
                .append("\n\n")
                .append("是否发生异常：").append(rnLoadError)
                .append("\n")
                .append("是否命中服务端 AB：").append(hitServerABText)
                .append("\n")
                .append("是否命中 hermes AB: ").append(useHermes)
                .append("\n")
                .append("是否命中搜索 RN AB：").append(isSearchBigPictureAb)
                .append("\n")
                .append("是否 debug: ").append(isDebug())
                .append("\n")
                .append("是否有 RnBundle: ").append(isRNBundleAvailable())
                .append("\n\n")
                .append("配置信息：").append(configJson)
                .append("\n\n")
                .append("性能配置是否打开：").append(fluencyAB)
                .append("\n")
                .append("性能配置：").append(performanceConfig);

        return sb.toString();
    }

    public static boolean isDebug() {
        return false;
    }

    public static void saveServerABState(boolean isHit) {
        sHitServerAB = isHit;
    }

    /**
     * The bundle counts as available only when the "reactnative" router exists and exposes a
     * function action; a failed cast or lookup counts as unavailable.
     */
    public static boolean isRNBundleAvailable() {
        try {
            RNActionRouter reactNativeRouter = (RNActionRouter) Router.getActionRouter("reactnative");
            return reactNativeRouter != null && reactNativeRouter.getFunctionAction() != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void notifyScroll(Context context) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d("z_search", "onScrollStateChanged, sendBroadcast");
        }

        // A null context falls back to the top activity. If that is also null, no broadcast is
        // sent and the call does nothing.
        if (context == null) {
            context = BaseApplication.getTopActivity();
        }

        LocalBroadcastManager manager = context == null ? null : LocalBroadcastManager.getInstance(context);
        if (manager != null) {
            manager.sendBroadcast(new Intent(ACTION_SCROLL));
        }
    }

    public static void notifyDestroy(Context context) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d("z_search", "notifyDestroy, sendBroadcast");
        }

        // Same fallback as notifyScroll; listeners registered for ACTION_DESTROY with
        // LocalBroadcastManager receive it.
        if (context == null) {
            context = BaseApplication.getTopActivity();
        }

        LocalBroadcastManager manager = context == null ? null : LocalBroadcastManager.getInstance(context);
        if (manager != null) {
            manager.sendBroadcast(new Intent(ACTION_DESTROY));
        }
    }

    public static boolean isRnLoadError(String businessName) {
        if (businessName == null) {
            return false;
        }

        Boolean result = sBusinessErrorMap.get(businessName);
        // Names never saved read as false.
        return result == null ? false : result;
    }

    public static void saveRnLoadError(String businessName, boolean error) {
        if (businessName == null) {
            return;
        }

        sBusinessErrorMap.put(businessName, error);
    }
}
