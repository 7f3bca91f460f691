/*
 * Remembers the last ad APK download and later tries once to open the system installer for it; it
 * also checks whether an ad's app is already installed. saveLastDownloadApkInfo stores file path,
 * URL and save time as encrypted JSON under one MMKV key. installAdApk reads that record a second
 * after being called and drops it when the device is excluded, the record is missing, older than
 * the configured wait or already installed; otherwise it opens the installer and logs a reinstall.
 * The install and installed checks both use an explicit path or, failing that, the download
 * service's save path for the URL.
 */
package com.ximalaya.ting.android.host.manager.ad;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.service.DownloadAdvertisParams;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.downloadapk.DownloadAdRecordManager;
import com.ximalaya.ting.android.host.manager.downloadapk.DownloadServiceManage;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责广告模块的apk的安装
 */
public class AdApkInstallManager {
    private DownloadServiceManage mServiceManager;

    /**
     * MMKV key of the saved record; the next three are its JSON field names.
     */
    public String LAST_DOWNLOAD_APK_INFO = "ad_download_apk_info";
    public String KEY_APP_URL = "app_url";
    public String KEY_APP_FILE_PATH = "app_file_path";
    public String KEY_APP_SAVE_TIME = "app_save_time";

    private AdApkInstallManager() {
        mServiceManager = DownloadServiceManage.getInstance();
    }

    public static AdApkInstallManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * isInstall true clears the record; a null filePath leaves any previous record untouched;
     * otherwise the record is overwritten with path, URL and the current time in milliseconds.
     */
    public void saveLastDownloadApkInfo(String url, String filePath, boolean isInstall) {
        if (isInstall) {
            Logger.v("-msg", " ----- apk 安装了， 清除数据");
            MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt(LAST_DOWNLOAD_APK_INFO, "");
            return;
        }

        if (filePath == null) {
            Logger.e("msg_err", " ----AdApkInstallManager.saveLastDownloadApkInfo - filePath == null");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_APP_FILE_PATH, filePath);
            jsonObject.put(KEY_APP_SAVE_TIME, System.currentTimeMillis());
            // A null url removes that field, so optString later yields an empty string and
            // installation relies on the stored path.
            jsonObject.put(KEY_APP_URL, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(jsonObject.toString())) {
            MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt(LAST_DOWNLOAD_APK_INFO, jsonObject.toString());
        }
    }

    /**
     * The background task only posts a UI-thread runnable delayed by 1000 ms, so all checks and
     * the installer launch run on the main thread.
     */
    public void installAdApk() {
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // 延时后再尝试安装
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        // Every path through the checks below ends by clearing the record, so each
                        // save gets at most one automatic install attempt; if an exception
                        // escapes, it is caught and the record is kept.
                        try {
                            if (isInterceptDevice()) {
                                Logger.e("msg_err", " ---- 是拦截设备");
                                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt(LAST_DOWNLOAD_APK_INFO, "");
                                return;
                            }

                            JSONObject saveInfo = getDownloadApkSaveInfo();
                            if(saveInfo == null) {
                                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt(LAST_DOWNLOAD_APK_INFO, "");
                                return;
                            }

                            long saveTime = saveInfo.optLong(KEY_APP_SAVE_TIME);
                            // A missing save time reads as 0 and so counts as expired.
                            if(!canInstallApkByTime(saveTime)) {
                                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt(LAST_DOWNLOAD_APK_INFO, "");
                                return;
                            }

                            String saveFilePath = saveInfo.optString(KEY_APP_FILE_PATH);
                            if(TextUtils.isEmpty(saveFilePath)) {
                                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt(LAST_DOWNLOAD_APK_INFO, "");
                                return;
                            }

                            if(isApkInstalledFromDownload(saveFilePath)) {
                                Logger.e("msg_err", " ---- 应用已经安装了");
                                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt(LAST_DOWNLOAD_APK_INFO, "");
                                return;
                            }

                            // isInstallBegin is false, so the download service is not told an
                            // install began; a reinstall is recorded only when the file exists and
                            // ends in .apk.
                            if (installApkFromDownloadUrlOrPath(saveInfo.optString(KEY_APP_URL), saveFilePath, false)) {
                                recordReInstall(saveInfo.optString(KEY_APP_URL));
                            }

                            MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt(LAST_DOWNLOAD_APK_INFO, "");
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * True while now is before the save time plus the configured minutes; with the default of 120
     * the window is 7,200,000 ms after saving.
     */
    private boolean canInstallApkByTime(long waitTimeStart) {
        return (waitTimeStart + getConfigInstallWaitTime() * 60 * 1000) > System.currentTimeMillis();
    }

    /**
     * Reads the package name from the APK file itself; any failure, including an unparsable file,
     * yields false so the install still goes ahead.
     */
    private boolean isApkInstalledFromDownload(String filePath) {
        try {
            PackageInfo pi = PackageUtil.getPackageInfoFromApkPath(MainApplication.getMyApplicationContext(), filePath);
            if (pi != null && pi.applicationInfo != null) {
                return AdCommonUtils.checkAppInstalled(pi.applicationInfo.packageName);
            }
        } catch (Exception e) {
        }

        return false;
    }

    // 可配置的 等待安装 的时间
    private int getConfigInstallWaitTime() {
        // Minutes from the ad configuration, 120 when unset.
        return ConfigureCenter.getInstance().getInt("ad", "downloadApkInstallWaitTime", 120);
    }

    /**
     * Null when nothing is stored or the stored text is not valid JSON; the caller treats both as
     * no record.
     */
    private JSONObject getDownloadApkSaveInfo() {
        JSONObject jsonObject = null;

        String apkInfoStr = MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getStringFromEncryptStr(LAST_DOWNLOAD_APK_INFO);
        if(TextUtils.isEmpty(apkInfoStr)) {
            return null;
        }
        try {
            jsonObject = new JSONObject(apkInfoStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Looks up the ad's download parameters by URL and records state 8 with 100; failures are only
     * printed.
     */
    private void recordReInstall(String downloadUrl) {
        // 记录广告重复安装
        try {
            DownloadAdvertisParams downloadAdvertisParams = mServiceManager.getmAdUrlMaps().get(downloadUrl);
            DownloadAdRecordManager.recordDownloadState(8, downloadAdvertisParams, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Excluded devices are those where DeviceUtil.isHuaWei() holds and the model equals COR-AL10
     * ignoring case; there the record is dropped without installing.
     */
    private boolean isInterceptDevice() {
        if (DeviceUtil.isHuaWei() && "COR-AL10".equalsIgnoreCase(Build.MODEL)) {
            Logger.e("msg", " ---- 华为， 并且是 拦截设备");
            return true;
        }
        return false;
    }

    /**
     * 下载完成后，安装apk
     *
     * @param isInstallBegin 是否是第一次安装
     */
    public boolean installApkFromDownloadUrlOrPath(String downloadUrl, String filePathFromService, boolean isInstallBegin) {
        // An empty URL and an empty path together fail with a toast; later failures such as a
        // missing file or wrong extension return false with no toast.
        if (TextUtils.isEmpty(downloadUrl) && TextUtils.isEmpty(filePathFromService)) {
            CustomToast.showFailToast("安装失败", 0);
            return false;
        }

        String downloadPath = filePathFromService;
        // An explicit path wins; the URL is used only to look up the service's save path.
        if (!TextUtils.isEmpty(downloadPath)) {

        } else {
            downloadPath = mServiceManager.getDownloadSavePath(downloadUrl);
        }

        if (TextUtils.isEmpty(downloadPath)) {
            CustomToast.showFailToast("安装失败", 0);
            return false;
        }

        File file = new File(downloadPath);
        if (file.exists()) {
            // Only a first install notifies the download service, passing the resolved path.
            if (isInstallBegin) {
                mServiceManager.onInstallBegin(downloadUrl, downloadPath, isInstallBegin);
            }

            // The extension is checked case-insensitively by upper-casing the name, so x.apk and
            // X.APK both pass.
            String fileName = file.getName().toUpperCase(Locale.getDefault());
            if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".APK")) {
                // The file Uri comes from FileProviderUtil and its extension is mapped to a MIME
                // type; when no type is found, no activity starts but true is still returned.
                Uri path = FileProviderUtil.fromFile(file);
                String ext = MimeTypeMap.getFileExtensionFromUrl(path.toString());
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (!TextUtils.isEmpty(type)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, type);
                    // NEW_TASK lets the installer activity start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From Android N on, read access to the Uri is granted so the installer
                        // can open the file.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    ToolUtil.checkIntentAndStartActivity(MainApplication.getOptActivity(), intent);
                }
                return true;
            }
        }

        return false;
    }


    /**
     * 判断此url的是否已经安装
     */
    public boolean isInstalledApkFromUrlOrPath(String downloadUrl, String filePathFromService) {
        // Returns false for empty inputs, an unresolved path or any exception; otherwise it asks
        // whether the package named inside the APK is installed.
        if (TextUtils.isEmpty(downloadUrl) && TextUtils.isEmpty(filePathFromService)) {
            return false;
        }

        try {
            String downloadPath = filePathFromService;

            if (!TextUtils.isEmpty(downloadPath)) {

            } else {
                downloadPath = mServiceManager.getDownloadSavePath(downloadUrl);
            }

            if (TextUtils.isEmpty(downloadPath)) {
                return false;
            }

            String apkPackageName = getPackageNameByFilepath(downloadPath);

            return AdCommonUtils.checkAppInstalled(apkPackageName);
        } catch (Exception e) {
            return false;
        }
    }

    /*
     * 获取文件对应的包名
     */
    public String getPackageNameByFilepath(String filepath) {
        // Null when the file cannot be parsed as a package or has no application info.
        PackageInfo info = PackageUtil.getPackageInfoFromApkPath(MainApplication.getMyApplicationContext(), filepath);
        if (info != null && info.applicationInfo != null) {
            try {
                String packageName = info.applicationInfo.packageName;
                return packageName;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * 通过 广告包名 判断是否安装过此 应用
     */
    public boolean isInstallApkByAdvertis(Advertis advertis) {
        if(advertis == null) {
            return false;
        }

        // The creative's download link is used when isEnableOriginality is set, otherwise the real
        // link; a match there or an installed declared package name returns true.
        String downLoadUrl = advertis.getRealLink();

        return isInstalledApkFromUrlOrPath(advertis.isEnableOriginality() ? advertis.getDownloadLink() : downLoadUrl, "") || AdCommonUtils.checkAppInstalled(advertis.getAppPackageName());
    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, which
     * creates the instance lazily.
     */
    private static class SingletonInstance {
        private static final AdApkInstallManager INSTANCE = new AdApkInstallManager();
    }
}
