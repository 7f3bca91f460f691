/*
 * Keeps one shared manager. On its first creation it passes six app and device strings to the
 * native library to set it up, then asks that library for tickets. getInstance must run before
 * getTicket. Setup runs only once. If setup fails, the instance is still kept with isInit false,
 * so every later getTicket throws.
 */
package com.ximalaya.ting.android.xticket;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.xticket.nativelib.XuidCC;

/**
 * TicketManager
 */
public class TicketManager {

    /**
     * It is volatile so the double-checked lock in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile TicketManager instance;

    /**
     * It is set once inside the lock and stays false if native setup threw; no later call retries
     * it.
     */
    private static boolean isInit;

    // 获取Ticket工具类实例
    public static TicketManager getInstance(Application application) {
        if (instance == null) {
            synchronized (TicketManager.class) {
                if (instance == null) {
                    TicketManager manager = new TicketManager();
                    try {
                        // Any failure, including a non-zero native result, is only logged. The
                        // application passed on later calls is ignored.
                        isInit = manager.initNativeCC(application);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    instance = manager;
                }
            }
        }
        return instance;
    }


    // 初始化JNI
    private boolean initNativeCC(Application application) throws Exception {
        // The native side receives these six values in this fixed order: package name, SDK
        // version, app version, files path, brand, model.
        String[] params = new String[6];
        params[0] = getAppPkgName(application);
        params[1] = getSDKVersion();
        params[2] = getAppVersion(application);
        params[3] = getAppPkgPath(application);
        params[4] = getBrand();
        params[5] = getModel();

        int initResult = XuidCC.initXuidCC(params);
        // Zero means success. Any other code becomes an exception that getInstance swallows, which
        // leaves isInit false.
        if (initResult != 0) {
            throw new Exception("native init xuid cc failed result is " + initResult);
        }
         return true;
    }

    /**
     * 获取包名
     */
    private String getAppPkgName(Application application) {
        return application.getPackageName();
    }

    /**
     * 获取XTicket版本
     */
    private String getSDKVersion() {
        return "1.3.24";
    }

    /**
     * 获取应用版本
     */
    private String getAppVersion(Application application) {
        String packageName = getAppPkgName(application);
        String version = "";
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(
                    packageName, 0);
            if (info != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取包路径
     */
    private String getAppPkgPath(Application application) {
        try {
            // The value sent as the package path is the app's private files directory. A thrown
            // exception yields an empty string.
            return getUnknownIfNull(application.getFilesDir().getAbsolutePath());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * brand
     */
    private String getBrand() {
        try {
            String brand = Build.BRAND;
            // A null or empty value becomes an empty string, so this slot is never null.
            if (TextUtils.isEmpty(brand)) {
                return "";
            }
            return brand;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * model
     */
    private String getModel() {
        try {
            String model = Build.MODEL;
            if (TextUtils.isEmpty(model)) {
                return "";
            }
            return model;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 生成Ticket
     *
     * @param attach     attach
     * @param xuid       xuid
     */
    public String getTicket(String attach, String xuid) throws Exception {
        if (!isInit) {
            throw new Exception("sdk has been not initialized or failed");
        }

        // Only a non-empty xuid of 35 or 36 characters passes. Anything else returns null instead
        // of throwing; for example, a 34-character xuid gives null.
        if (TextUtils.isEmpty(xuid) || (xuid.length() != 35 && xuid.length() != 36)) {
            return null;
        }
        String[] params = new String[2];
        params[0] = attach;
        params[1] = xuid;
        String ticket = XuidCC.getTicket(params);
        // A null native result becomes an exception naming both inputs.
        if (ticket == null) {
            throw new Exception("create ticket failed~, parameter is " + attach + "--" + xuid);
        }
        return ticket;
    }


    private String getUnknownIfNull(String param) {
        return param == null ? "" : param;
    }
}
