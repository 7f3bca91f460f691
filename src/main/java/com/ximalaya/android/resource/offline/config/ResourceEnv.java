/*
 * Holds process-wide settings for the offline resource module in a lazily created singleton filled
 * by init. The other static getters read from it, so init must run first. Several getters
 * dereference fields that init sets (application, env, httpProvider), and calling them earlier
 * throws. It also builds the server URLs and local storage paths from the chosen environment and
 * the new-server flag.
 */
package com.ximalaya.android.resource.offline.config;

import android.app.Application;
import android.text.TextUtils;

import com.ximalaya.android.resource.offline.IDeviceIdProvider;
import com.ximalaya.android.resource.offline.IErrorListener;
import com.ximalaya.android.resource.offline.IHttpProvider;
import com.ximalaya.android.resource.offline.ISignatureCreator;
import com.ximalaya.android.resource.offline.IWebInterceptProvider;
import com.ximalaya.android.resource.offline.OfflineResourceConfig;
import com.ximalaya.android.resource.offline.apm.IConfigCenterData;
import com.ximalaya.android.resource.offline.utils.ENV;
import com.ximalaya.android.resource.offline.utils.PrefUtils;

import java.io.File;
import java.util.Objects;

public class ResourceEnv {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ResourceEnv instance;

    private Application application;

    private IErrorListener errorListener;

    private IHttpProvider httpProvider;

    private ISignatureCreator signatureCreator;

    private IWebInterceptProvider webInterceptProvider;

    private boolean debuggable;

    private ENV env;

    private boolean debugImageEnabled = false;

    private IDeviceIdProvider deviceIdProvider;

    private IConfigCenterData configCenterData;

    private String deviceId ;

    private ResourceEnv() {
    }

    private static ResourceEnv getInstance() {
        if (instance == null) {
            synchronized (ResourceEnv.class) {
                if (instance == null) {
                    instance = new ResourceEnv();
                }
            }
        }
        return instance;
    }

    /**
     * Config must be non-null. The listener, HTTP provider and intercept provider are always
     * wrapped in delegates, so after init their getters return non-null objects even when the
     * config leaves them null.
     */
    public static void init(OfflineResourceConfig config) {
        Objects.requireNonNull(config, "ResourceEnv:init: config cannot be null");

        getInstance().application = config.application;
        getInstance().errorListener = new ErrorListenerDelegate(config.errorListener);
        getInstance().httpProvider = new HttpProviderDelegate(config.httpProvider);
        getInstance().signatureCreator = config.signatureCreator;
        getInstance().env = config.env;
        getInstance().debuggable = config.debuggable;
        getInstance().webInterceptProvider = new WebInterceptDelegate(config.webInterceptProvider);
        // Restored from preferences, so a value set earlier through setDebugImageEnabled survives
        // a restart.
        getInstance().debugImageEnabled = PrefUtils.getBoolean("show_debug_image");
        getInstance().deviceIdProvider = config.deviceId;
        getInstance().configCenterData = config.iConfigCenterData;

    }

    public static void setDebugImageEnabled(boolean value) {
        getInstance().debugImageEnabled = value;
        // Written to preferences as well, so the next init reads the same value back.
        PrefUtils.putBoolean("show_debug_image", value);
    }

    public static IErrorListener getErrorListener() {
        return getInstance().errorListener;
    }

    public static IHttpProvider getHttpProvider() {
        return getInstance().httpProvider;
    }

    public static ISignatureCreator getSignatureCreator() {
        return getInstance().signatureCreator;
    }

    public static IWebInterceptProvider getWebInterceptProvider() {
        return getInstance().webInterceptProvider;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static String getCheckResourcesUrl() {
        // The host and path are joined with no separator, so the host string must already end with
        // one.
        return String.format("%s%s", getHost(), "dog-portal/check/resources");
    }

    public static String getDogPortalCheckByIdUrl(long id) {
        // The id is appended in decimal; id 42 gives the host followed by
        // "dog-portal/checkById/42".
        return String.format("%s%s%d", getHost(), "dog-portal/checkById/", id);
    }

    public static String getCheckStatusByIdsUrl() {
        return String.format("%s%s", getHost(), "dog-portal/checkStatusByIds");
    }

    private static String getHost() {
        // Picks the environment's alternative host when the HTTP provider reports the new server,
        // and its regular host otherwise. With no delegate the wrapper reports false, so the
        // regular host is used.
        return getInstance().httpProvider.useNewServer() ? getInstance().env.getHostMcd() : getInstance().env.getHost();
    }

    public static String getWebResourceDbPath() {
        // The environment prefix is prepended directly, so each environment gets its own database
        // file.
        return String.format("%s%s", getInstance().env.getPrefix(), "web_resource_new.db");
    }

    public static String getOffResPath() {
        return String.format("%s%s", getInstance().env.getPrefix(), "off_res");
    }

    public static String getOffCompPath() {
        return String.format("%s%s", getInstance().env.getPrefix(), "off_comp");
    }

    public static boolean isDebuggable() {
        return getInstance().debuggable;
    }

    public static boolean isDebugImageEnabled() {
        // Debug images stay off in non-debuggable builds even if the stored preference is true.
        return getInstance().debuggable ? getInstance().debugImageEnabled : false;
    }

    /**
     * Caches the first non-empty id from the provider. When the provider is missing or returns an
     * empty id, it returns null and tries again on the next call.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(getInstance().deviceId)) {
            IDeviceIdProvider provider = getInstance().deviceIdProvider;
            if (provider != null && !TextUtils.isEmpty(provider.deviceId())) {
                getInstance().deviceId = provider.deviceId();
            } else {
                return null;
            }
        }
        return getInstance().deviceId;
    }

    public static File getFilesDir() {
        return getInstance().application.getFilesDir();
    }

    public static ENV getEnv() {
        return getInstance().env;
    }

    public static IConfigCenterData getConfigCenterData(){
        return getInstance().configCenterData;
    }

}
