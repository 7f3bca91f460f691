/*
 * Static helpers around the package manager and device build. They check whether a package is
 * installed, detect MIUI from system build properties, compare the SDK level, launch another app
 * by package name, and read PackageInfo for the calling app, a named package or an APK file.
 * Lookups that fail return false or null rather than throwing.
 */
package com.ximalaya.ting.android.host.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;

public final class PackageUtil {

    public static final String PACKAGE_MOBILE_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_SINA_WB = "com.sina.weibo";
    public static final String PACKAGE_TENCENT_GUANJIA = "com.tencent.qqpimsecure";
    public static final String PACKAGE_LIEBAO_DASHI = "com.cleanmaster.mguard_cn";
    public static final String PACKAGE_LBE_ANQUAN = "com.lbe.security";
    public static final String PACKAGE_360_WEISHI = "com.qihoo360.mobilesafe";
    public static final String PACKAGE_UNION_PAY = "com.unionpay";
    public static final String PACKAGE_BAIDU_WEISHI = "cn.opda.a.phonoalbumshoushou";

    /**
     * uri is passed as a package name with flags 0; NameNotFoundException means not installed and
     * is swallowed silently, while other exceptions are logged before returning false.
     */
    public static boolean isAppInstalled(final Context context, final String uri) {
        try {
            final PackageManager pm = context.getPackageManager();
            final PackageInfo appInfo = pm.getPackageInfo(uri,
                    0);
            if (appInfo != null) {
                return true;
            }
        } catch (final PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            Logger.e("-------msg Exception ", "" + "err: " + e);
        }
        return false;
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Any one of the three properties being set counts as MIUI; if the properties cannot be read,
     * the IOException makes the answer false.
     */
    public static boolean isMIUI() {
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final IOException e) {
            return false;
        }
    }

    public static boolean isPostHB() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isPostICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static void launchApk(Activity mContext, String packageName) {
        if (mContext == null || TextUtils.isEmpty(packageName))
            return;
        PackageManager packageManager = mContext.getApplicationContext()
                .getPackageManager();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, in which case nothing is started.
        intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null)
            mContext.startActivity(intent);
    }

    /**
     * The private constructor keeps the class to static use.
     */
    private PackageUtil() {
    }

    /**
     * 获取packageInfo
     *
     * @param context
     * @return
     */
    public static PackageInfo getPackageInfo(Context context, int flags) {

        // Returns the calling app's own PackageInfo with the given flags, or null when context or
        // its package manager is null or the lookup throws NameNotFoundException.
        if (context == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {

                return packageManager.getPackageInfo(context.getPackageName(), flags);

            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * 根据包名获取PackageInfo，包名不存在返回null
     *
     * @param context
     * @param packageName
     * @return
     */
    public static PackageInfo getPackageInfoFromPackageName(Context context, String packageName) {
        // context must be non-null here, unlike getPackageInfo; an unknown package prints the
        // stack trace, and any other exception returns null quietly.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 从apk的位置获取PackageInfo，注意的是,必须绝对路径，包名存在返回PackageInfo 否则返回null
     *
     * @param context
     * @param apkPath
     * @return
     */
    public static PackageInfo getPackageInfoFromApkPath(Context context, String apkPath) {

        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_ACTIVITIES makes the parsed info include the archive's activities;
            // getPackageArchiveInfo gives null if the file cannot be parsed, and thrown exceptions
            // are logged and also end in null.
            return packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("--------msg", " ------- e : " + e.toString());
        }
        return null;

    }

}
