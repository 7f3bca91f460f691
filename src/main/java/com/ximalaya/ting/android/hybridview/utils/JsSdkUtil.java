package com.ximalaya.ting.android.hybridview.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.IJsSdkNetworkAdapter;
import com.ximalaya.ting.android.hybridview.JsSdkCoreManager;
import com.ximalaya.ting.android.hybridview.component.utils.StreamUtils;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JS-SDK script of the assets (path from the host's network adapter) and its version.
 */
public class JsSdkUtil {

    /** Keep the script in memory after the first read. */
    public static boolean useCache = false;
    private static String sCachedJs;
    private static String sVersion;

    /** The script, or null when the app has none. */
    public static String getJsSdkContent(Context context) {
        if (useCache && sCachedJs != null) {
            return sCachedJs.isEmpty() ? null : sCachedJs;
        }
        IJsSdkNetworkAdapter adapter = JsSdkCoreManager.getInstance().getNetworkAdapter();
        String path = adapter == null ? null : adapter.getAssetJsFilePath();
        String content = null;
        if (!TextUtils.isEmpty(path) && context != null) {
            InputStream is = null;
            try {
                is = context.getAssets().open(path);
                content = StreamUtils.copyStreamToString(is);
            } catch (Exception ignored) {
                content = null;
            } finally {
                StreamUtils.closeQuietly(is);
            }
        }
        if (useCache) {
            sCachedJs = content == null ? "" : content;
        }
        return content;
    }

    /** The version the script declares (version: 'x.y.z'), "1.0.0" when none. */
    public static String getJsSdkVersion() {
        if (sVersion != null) {
            return sVersion;
        }
        String version = "1.0.0";
        String content = getJsSdkContent(HybridEnv.getAppContext());
        if (content != null) {
            Matcher m = Pattern.compile("version:\\s?('|\")[0-9]+\\.[0-9]+\\.[0-9]+('|\")").matcher(content);
            if (m.find()) {
                version = m.group().replaceAll("[^0-9.]", "");
            }
        }
        sVersion = version;
        return version;
    }
}
