/*
 * Tracks the app's version code across launches in shared preferences and exposes flags derived
 * from it. init compares the stored code with the package's versionCode, sets the in-memory
 * isNewInstall and isNewVersion flags, and records first-open timestamps plus the previous and
 * current codes. hasUpgrade and the range checks later read those stored codes. The class also
 * keeps a three-state new-user record, a stored WebView version name for change detection, and a
 * dotted version-string comparator.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.tracemonitor.XmTraceMonitor;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.util.MMKVRaiseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.PrivacyUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class VersionUtil {

    private static final String SPKEY_VERSION_RECORD = "SPKEY_VERSION_RECORD";
    private static final String SPKEY_LAST_VERSION_RECORD = "SPKEY_LAST_VERSION_RECORD";
    private static final String SPKEY_CURRENT_VERSION_RECORD = "SPKEY_CURRENT_VERSION_RECORD";
    /**
     * Read from the application once, when the class loads, so BaseApplication must already hold
     * its context the first time this class is used.
     */
    private static Context context = BaseApplication.getMyApplicationContext();
    private static final String SPKEY_FIRST_OPEN_NEW_VERSION = "SPKEY_FIRST_OPEN_NEW_VERSION";
    private static final String SPKEY_FIRST_OPEN_NEW_INSTALL = "SPKEY_FIRST_OPEN_NEW_INSTALL";

    public static void init() {
        // Both flags are reset first, so a failed package lookup leaves them false.
        isNewVersion = false;
        isNewInstall = false;

        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null) {
            int lastCode = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_VERSION_RECORD, 0);
            int curCode = info.versionCode;
            // Example: stored 0 gives a new install; stored 380 with versionCode 394 gives a new
            // version; stored 394 with 394 gives neither. The two flags are never both true.
            isNewInstall = lastCode == 0;
            isNewVersion = lastCode != curCode && lastCode != 0;

            if(isNewVersion){
                MmkvCommonUtil.getInstance(context).saveBoolean("KEY_NEED_RESET_SOUND_EFFECT", isNewVersion);
            }

            // 记录版本
            SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_VERSION_RECORD, curCode);
            // The current code is saved just above, so the next launch compares against it. The
            // first-open time is stamped for both an install and an upgrade; the install time is
            // stamped only for an install.
            if (isNewVersion || isNewInstall) {
                SharedPreferencesUtil.getInstance(context).saveLong(SPKEY_FIRST_OPEN_NEW_VERSION, System.currentTimeMillis());
            }
            if (isNewInstall && !isNewVersion) {
                SharedPreferencesUtil.getInstance(context).saveLong(SPKEY_FIRST_OPEN_NEW_INSTALL, System.currentTimeMillis());
            }
            if (isNewVersion) {
                // On upgrade, the previous and current codes are stored for hasUpgrade and the
                // range checks, and the MMKV values are reset.
                SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_LAST_VERSION_RECORD, lastCode);
                SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_CURRENT_VERSION_RECORD, curCode);
                MMKVRaiseUtil.getInstance(context).resetKV();
                MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveBoolean("key_vote_share_rn_error", false);
            }

            // 首次装完第一次更新时记录上一个版本号
            int lastVersionCode = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_CURRENT_VERSION_RECORD, 0);
            int newVersionCode = info.versionCode;
            if (lastVersionCode == 0) {
                SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_CURRENT_VERSION_RECORD, newVersionCode);
                SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_LAST_VERSION_RECORD, 0);
            }
            if (lastVersionCode != 0 && newVersionCode != lastVersionCode){
                SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_CURRENT_VERSION_RECORD, newVersionCode);
                SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_LAST_VERSION_RECORD, lastVersionCode);
                MMKVRaiseUtil.getInstance(context).resetKV();
            }

        }
    }
    /**
     * 是否进行有版本升级
     */
    public static boolean hasUpgrade() {
        // True only when both codes are recorded and differ. Example: last 380 and current 394
        // give true; a fresh install with last 0 gives false.
        int lastVersionCode = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_LAST_VERSION_RECORD, 0);
        int curCode = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_CURRENT_VERSION_RECORD, 0);
        if (curCode != 0 && lastVersionCode!= 0 && curCode != lastVersionCode){
            return true;
        }
        return false;
    }

    /**
     * 上一个版本号是否小于 382
     */
    public static boolean hasUpgradeBelowVersion9() {
        int lastVersionCode = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_LAST_VERSION_RECORD, 0);
        // A missing previous code reads as 0, so this is also true after a fresh install.
        return lastVersionCode < 382;
    }

    public static boolean hasUpgradeFrom918() {
        int lastVersionCode = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_LAST_VERSION_RECORD, 0);
        int curCode = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_CURRENT_VERSION_RECORD, 0);
        // Example: last 390 with current 394 gives true; last 394 gives false whatever the current
        // code is.
        return lastVersionCode >= 382 && lastVersionCode <= 393 && curCode >= 394;
    }

    /**
     * 有上一个版本记录且当前版本号大于 523
     */
    public static boolean isUpdateToCurVersion66Or69() {
        int lastVersionCode = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_LAST_VERSION_RECORD, 0);
        int curCode = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_CURRENT_VERSION_RECORD, 0);
        // Example: last 380 with current 530 gives true; a current code of exactly 523 gives
        // false.
        return lastVersionCode > 0 && curCode > 523;
    }

    private static final String SPKEY_NEW_USER_RECORD = "SPKEY_NEW_USER_RECORD";

    /**
     * 是否是新用户
     */
    public static boolean isNewUser() {
        // Record values: 0 means unset or an old user, 1 a new user, 2 a new user later marked
        // old.
        int record = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_NEW_USER_RECORD, 0);
        return record == 1;
    }

	/**
	 * 是否由新用户变为老用户
	 */
	public static boolean isFromNewUserToOldUser(){
		int record = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_NEW_USER_RECORD, 0);
		return record == 2;
	}

    /**
     * Passing true always stores 1. Passing false moves 1 to 2, rewrites 0 as 0 and leaves 2
     * alone. The trace monitor receives the raw argument in every case.
     */
    public static void setNewUser(boolean isNewUser) {
		if (isNewUser){
			SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_NEW_USER_RECORD, 1);
		} else {
			int record = SharedPreferencesUtil.getInstance(context).getInt(SPKEY_NEW_USER_RECORD, 0);
			if (record == 0) {
				SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_NEW_USER_RECORD, 0);
			}
			// 新用户变为老用户
			else if (record == 1) {
				SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_NEW_USER_RECORD, 2);
			}
		}
        XmTraceMonitor.getInstance().setIsNewUser(isNewUser);
    }

    private static boolean isNewInstall = false;

    /**
     * 版本首次安装
     */
    public static boolean isNewInstall() {
        // Reflects the last init call; false if init has not run.
        return isNewInstall;
    }

    private static boolean isNewVersion = false;

    public static boolean isNewVersion() {
        return isNewVersion;
    }

    /**
     * 是否是新的 webview
     */
    public static boolean isNewWebViewVersion(){
        // Without privacy consent the package manager is not queried and the method returns false.
        boolean hasAgreePrivacyPolicy = PrivacyUtil.hasAgreePrivacyPolicy(context);
        if (!hasAgreePrivacyPolicy) {
            return false;
        }
        boolean isNewWebViewVersion = false;
        try {
            String packageName = "com.google.android.webview";
            PackageInfo webViewPackageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String versionName = webViewPackageInfo.versionName;
            String version = SharedPreferencesUtil.getInstance(context).getString( SPKEY_VERSION_WEBVIEW_RECORD);
            // True when no name has been stored yet or the stored name differs. If the WebView
            // package lookup throws, the method returns its initial false.
            if (!StringUtil.isEmpty(version) && version.equals(versionName)){
                isNewWebViewVersion = false;
            } else {
                isNewWebViewVersion = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isNewWebViewVersion;
    }
    private static final String SPKEY_VERSION_WEBVIEW_RECORD = "SPKEY_VERSION_WEBVIEW_RECORD";
    /**
     * 更新webview版本记录
     */
    public static void updateWebViewVersionRecord(){
        try {
            String packageName = "com.google.android.webview";
            PackageInfo webViewPackageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String versionName = webViewPackageInfo.versionName;
            // Storing the current name makes isNewWebViewVersion report false until that package's
            // versionName changes.
            SharedPreferencesUtil.getInstance(context).saveString( SPKEY_VERSION_WEBVIEW_RECORD, versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新版本后第一次启动App
     */
    public static long getAppFirstOpenAfterNewVersion() {
        return SharedPreferencesUtil.getInstance(context).getLong(SPKEY_FIRST_OPEN_NEW_VERSION);
    }

    /**
     * 新安装后第一次启动App
     */
    public static long getAppFirstOpenAfterNewInstall() {
        return SharedPreferencesUtil.getInstance(context).getLong(SPKEY_FIRST_OPEN_NEW_INSTALL);
    }


    /**
     * 释放记录的版本 SPKEY_VERSION_RECORD
     */
    public static void releaseRecordVersion() {
        // With 0 stored, the next init sees lastCode 0 and treats that launch as a new install.
        SharedPreferencesUtil.getInstance(context).saveInt(SPKEY_VERSION_RECORD, 0);
    }

    /**
     * 按点分段比较版本号，大于返回 1，小于返回 -1，相等返回 0
     */
    public static int compareToVersion(String version1, String version2) {
        version1 = TextUtils.isEmpty(version1) ? "" : version1;
        version2 = TextUtils.isEmpty(version2) ? "" : version2;
        String arr1[] = version1.split("\\.");
        String arr2[] = version2.split("\\.");
        // Walks the longer array. A missing segment throws on indexing and a non-numeric one fails
        // to parse; both are caught and count as 0. Example: "1.10" vs "1.9" compares 10 with 9
        // and returns 1; "1.2" vs "1.2.0" compares 0 with 0 at the third segment and returns 0.
        int len = arr1.length > arr2.length ? arr1.length : arr2.length;
        for (int i = 0; i < len; i++) {
            int i1 = 0;
            try {
                i1 = Integer.parseInt(arr1[i]);
            } catch (Exception e) {
            }
            int i2 = 0;
            try {
                i2 = Integer.parseInt(arr2[i]);
            } catch (Exception e) {
            }
            if (i1 > i2) {
                return 1;
            }
            if (i1 < i2) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 是否是正式版（第四位版本号以 3 结尾）
     */
    public static boolean isReleaseVersion() {
        String isVersionFour = DeviceUtil.getVersionFour(ToolUtil.getCtx());
        if (TextUtils.isEmpty(isVersionFour)) {
            return false;
        } else {
            // True when the four-part version string from DeviceUtil ends with the character 3; an
            // empty or null string gives false.
            return isVersionFour.endsWith("3");
        }
    }

}
