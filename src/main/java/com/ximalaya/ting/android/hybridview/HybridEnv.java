/*
 * Static holder for hybrid view settings and host hooks: the Application context, debug and
 * render-process flags, the user agent, a reporter, and a lazily read version of the bundled ya.js
 * script. All state lives in static fields. HybridAPI sets the context through init when its
 * singleton is created, and methods that need the context fall back to defaults while it is null.
 */
package com.ximalaya.ting.android.hybridview;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.hybridview.component.utils.StreamUtils;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HybridView 的配置信息
 */
public class HybridEnv {

    private static Application appContext;
    private static boolean debug;
    /**
     * catchRenderProcess starts true and terminalWhenProcessUnresponsive starts false until the
     * host sets them.
     */
    private static boolean catchRenderProcess = true;
    private static boolean terminalWhenProcessUnresponsive = false;
    private static HostApplicationDebugEnvStatus hostApplicationDebugEnvStatus;
    private static XdcsReporter xdcsReporter;
    private static String jsVersion;
    /**
     * Starts true to match what getHostApplicationDebugEnvStatus returns when no host interface is
     * set, so the first check logs no change.
     */
    private static boolean oldNetWorkOnlineStatus = true;
    private static String customUa = "ximalaya_android";
    private static boolean fixHybridWhiteBug;

    /**
     * 设置是否为 debug 环境
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * 是否为 debug 环境
     */
    public static boolean isDebug() {
        if (debug) {
            // In debug mode only, a change in the host's online state since the last check is
            // recorded and logged. The debug flag is returned either way.
            if (oldNetWorkOnlineStatus != getHostApplicationDebugEnvStatus()) {
                oldNetWorkOnlineStatus = getHostApplicationDebugEnvStatus();
                Log.i("HybridEnv", "should remove cache data zip file");
            }
        }
        return debug;
    }

    /**
     * 是否允许出现 webview 白屏时重启 webview
     */
    public static boolean catchRenderProcess() {
        return catchRenderProcess;
    }

    /**
     * 设置是否允许出现 webview 白屏时重启 webview
     */
    public static void setCatchRenderProcess(boolean catchRenderProcess) {
        HybridEnv.catchRenderProcess = catchRenderProcess;
    }

    /**
     * 是否允许 RenderProcess 不响应时终止 render 进程
     */
    public static boolean isTerminalWhenProcessUnresponsive() {
        return terminalWhenProcessUnresponsive;
    }

    /**
     * 设置是否允许 RenderProcess 不响应时终止 render 进程
     */
    public static void setTerminalWhenProcessUnresponsive(boolean terminalWhenProcessUnresponsive) {
        HybridEnv.terminalWhenProcessUnresponsive = terminalWhenProcessUnresponsive;
    }

    /**
     * 是否开启修复 HybridView 中的 webview 白屏 bug
     */
    public static boolean isFixHybridWhiteBug() {
        return fixHybridWhiteBug;
    }

    /**
     * 设置是否开启修复 HybridView 中的 webview 白屏 bug
     */
    public static void setFixHybridWhiteBug(boolean fixHybridWhiteBug) {
        HybridEnv.fixHybridWhiteBug = fixHybridWhiteBug;
    }

    /**
     * 设置统一接口，用于动态获取 debug 状态
     */
    public static void setHostApplicationDebugEnvStatus(HostApplicationDebugEnvStatus hostApplicationDebugEnvStatus) {
        HybridEnv.hostApplicationDebugEnvStatus = hostApplicationDebugEnvStatus;
    }

    public static boolean getHostApplicationDebugEnvStatus() {
        // Without a host interface the environment is treated as online.
        if (hostApplicationDebugEnvStatus != null) {
            return hostApplicationDebugEnvStatus.isOnline();
        }
        return true;
    }

    public static void setXdcsReporter(XdcsReporter xdcsReporter) {
        HybridEnv.xdcsReporter = xdcsReporter;
    }

    public static XdcsReporter getXdcsReporter() {
        return xdcsReporter;
    }

    public static String getUserAgent() {
        return customUa;
    }

    public static void setUserAgent(String userAgent) {
        customUa = userAgent;
    }

    /**
     * Init.
     *
     * @param context Application context
     */
    public static void init(Application context) {
        appContext = context;
    }

    public static Application getAppContext() {
        return appContext;
    }

    /**
     * 通过资源名获取资源 id
     */
    public static int getResource(String resName, String reType) {
        Context context = getAppContext();
        int resId;
        if (context != null) {
            String packageName = context.getPackageName();
            // getIdentifier returns 0 when no resource matches; -1 is returned only while there is
            // no context.
            resId = context.getResources().getIdentifier(resName, reType, packageName);
            return resId;
        } else {
            return -1;
        }
    }

    public static String getPackageName() {
        if (appContext == null) {
            // Fallback package name used before init supplies a context.
            return "com.ximalaya.ting.android";
        } else {
            return appContext.getPackageName();
        }
    }

    /**
     * 从 assets 中的 ya/ya.js 获取版本号
     */
    public static String jsVersion() {
        // The result is cached after the first call. "1.0.0" is assigned before reading, so a
        // missing asset, a null context or a pattern miss all leave that default. The field is
        // then no longer empty, so later calls skip reading.
        if (TextUtils.isEmpty(jsVersion)) {
            jsVersion = "1.0.0";
            InputStream is = null;
            String jsContent;
            try {
                is = getAppContext().getAssets().open("ya/ya.js");
                jsContent = StreamUtils.copyStreamToString(is);
                // Matches "version:" followed by at most one whitespace character and a quoted
                // three-part number. For version: "2.3.14" the whole match is taken, and stripping
                // every character other than digits and dots leaves 2.3.14.
                Pattern patternName = Pattern.compile("version:\\s?('|\")[0-9]+\\.[0-9]+\\.[0-9]+('|\")");
                Matcher matcherName = patternName.matcher(jsContent);
                if (matcherName.find()) {
                    String version = matcherName.group();
                    if (!TextUtils.isEmpty(version)) {
                        jsVersion = version.replaceAll("[^0-9.]", "");
                    }
                }
            } catch (Exception e) {
                // The error is logged and swallowed, and the default stays in place.
                HybridViewLogger.e("jsVersion", e.getMessage());
            } finally {
                StreamUtils.closeQuietly(is);
            }
        }
        return jsVersion;
    }

    /**
     * [宿主中] 判断是否为 debug 环境的接口
     */
    public interface HostApplicationDebugEnvStatus extends NoProguard {
        /**
         * The result feeds getHostApplicationDebugEnvStatus and the change check in isDebug.
         */
        boolean isOnline();
    }

    /**
     * xdcs 数据上报接口
     */
    public interface XdcsReporter extends NoProguard {
        void report(String aBuildReport, String aContent);
    }

}
