/*
 * Loads and parses the cookie config. Loaders are tried in order and the first non-empty text
 * wins. The text is lower-cased when the helper ignores case, then parsed by CookieConfig.create.
 * The result is null on no loaders, no text, or a parse failure.
 */
package com.ximalaya.cookiecontroller;

import android.text.TextUtils;

import java.util.List;

class Utils {

    public static final String LOG_TAG = "cookie_controller";

    public static CookieConfig loadCookieConfig(String path, List<ICookieConfigLoader> configLoaders) {
        if (configLoaders == null || configLoaders.isEmpty()) {
            return null;
        }
        String configStr = null;
        for (ICookieConfigLoader configLoader : configLoaders) {
            // Loaders whose canHandle is false are skipped, and an empty result moves on to the
            // next loader.
            if (configLoader.canHandle(path)) {
                configStr = configLoader.loadConfig(path);
                if (!TextUtils.isEmpty(configStr)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        // This lower-cases the whole text, values included, to match the lower-cased keys the
        // strategies compare against.
        if (CookieHelper.getInstance().isIgnoreCaps()) {
            //忽略大小写时统一转成小写
            configStr = configStr.toLowerCase();
        }
        final CookieConfig config;
        // A parse error returns null instead of propagating.
        try {
            config = CookieConfig.create(configStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return config;
    }

}
