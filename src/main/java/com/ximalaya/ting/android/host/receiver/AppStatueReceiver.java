/*
 * Reacts to package install and replace broadcasts by cleaning up installer files for the package
 * just installed. On an add, a DeleteApkTask scans the update folder on the first storage path for
 * an APK whose archive package name matches and deletes it. On both add and replace,
 * removeDownloadRecord runs on a new thread: it reads a JSON map of download records from shared
 * preferences, finds the record whose APK belongs to the package, deletes that path and writes the
 * reduced map back. The two cleanups run independently and neither result is reported back to
 * onReceive.
 */
package com.ximalaya.ting.android.host.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.util.ExternalStorageWatcher;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.LogUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AppStatueReceiver extends BroadcastReceiver {
    public static final String TAG = "AppStatueReceiver";

    /**
     * Takes the text after the last dot, lowercased, so "Update.APK" matches; a name with no dot
     * is compared whole, because lastIndexOf returns -1 and substring then starts at 0.
     */
    private boolean isApkFile(String fName) {
        if (TextUtils.isEmpty(fName))
            return false;

        String end = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        return "apk".equals(end);
    }

    /**
     * Holds the application context and the target package name; returns true as soon as delete is
     * called on a matching file.
     */
    private class DeleteApkTask
            extends MyAsyncTask<Object, Void, Boolean> {
        private Context mContext;
        private String mPackage;

        DeleteApkTask(Context context, String packageName) {
            this.mContext = context;
            mPackage = packageName;
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            PackageManager pm = mContext.getPackageManager();
            Boolean isSuccess = false;


            // Without any storage path there is no folder to scan, so it returns false right away.
            if (ExternalStorageWatcher.getInstance().getVoldFilePaths() == null ||
                    ExternalStorageWatcher.getInstance().getVoldFilePaths().size() <= 0) {
                //sd卡路径都获取不到，不做操作，返回值为false
                LogUtil.debug(TAG, "delete apk " + mPackage + " failed, can not find apk file");
                return isSuccess;
            }

            // Only the first path is searched, under its files/update subfolder; listFiles returns
            // null if the folder is missing, which the next check treats the same as an empty
            // folder.
            String filePath = ExternalStorageWatcher.getInstance().getVoldFilePaths().get(0) + "/files/update";
            File[] files = new File(filePath).listFiles();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile() && isApkFile(file.getName())) {

                        // Reads the package name from the archive itself rather than from the file
                        // name; files that cannot be parsed give null and are skipped. The loop
                        // stops at the first match, so at most one file is deleted.
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getPath(), 0);
                        if (packageInfo != null && packageInfo.packageName.equals(mPackage)) {
                            if (file.exists()) {
                                file.delete();
                                isSuccess = true;
                                LogUtil.debug(TAG, "delete apk " + mPackage + " successfully");
                                break;
                            }

                        }
                    }

                }
            }

            if (!isSuccess)
                LogUtil.debug(TAG, "delete apk " + mPackage + " failed, can not find apk file");

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }


    /**
     * 应用安装或者覆盖安装需要做的操作：
     * 1. 删除当前应用的安装包
     * 2. 将记录的已下载的包的名字删除
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Both actions run removeDownloadRecord, but only ACTION_PACKAGE_ADDED also deletes the
        // APK from the update folder.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)
                || TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                String pkgName = intent.getDataString();
                // The data string has the form package:<name>; substring(8) drops those eight
                // characters, e.g. package:com.example.app becomes com.example.app.
                if (!TextUtils.isEmpty(pkgName)) {
                    // 去掉 "package:" 前缀
                    deleteInstalledApk(context, pkgName.substring(8));
                }
            }

            String pkgName = intent.getDataString();
            if (TextUtils.isEmpty(pkgName))
                return;

            // Same data string, split on the colon: for package:com.example.app, arr[1] is
            // com.example.app; a string with no colon gives one element and no record is removed.
            String[] arr = pkgName.split(":");

            if (arr.length > 1) {
                final String apkPackageName = arr[1];
                LogUtil.log("获得的包的名字是   " + apkPackageName);

                removeDownloadRecord(context, apkPackageName);
            }
        }
    }


    private void deleteInstalledApk(Context context, String packageName) {
        /**
         * 如果当前包名对应的APK存在，需要删除。
         */
        new DeleteApkTask(context.getApplicationContext(), packageName).myexec();
    }


    /**
     * 移除已安装包对应的下载文件及下载记录
     */
    private void removeDownloadRecord(final Context context, final String packageName) {

        // Runs on a separate thread named removeDownloadApk, since it parses every recorded
        // archive and deletes files.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SharedPreferencesUtil xmSharedPreferencesUtil =
                        SharedPreferencesUtil.getInstance(context);
                String prefString = xmSharedPreferencesUtil.getString("downloaded_already");

                Map<String, String> apkPath = null;
                if (!TextUtils.isEmpty(prefString)) {

                    Gson gson;
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    try {
                        gson = new Gson();
                        // The record is a JSON object whose values are APK paths; if parsing fails
                        // apkPath stays null and nothing is removed.
                        apkPath = gson.fromJson(prefString, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (apkPath!=null&&!apkPath.isEmpty()) {
                    // Rebuilds the map as package name to path by reading each archive; entries
                    // with empty paths, unreadable archives or exceptions are skipped, and if two
                    // paths hold the same package the one seen later wins.
                    Map<String, String> apkNamePath = new HashMap<>();//包名 -> 安装包路径

                    for (Map.Entry<String, String> entry : apkPath.entrySet()) {

                        try {

                            PackageManager pm = context.getPackageManager();
                            if (TextUtils.isEmpty(entry.getValue()))
                                continue;

                            PackageInfo info = pm.getPackageArchiveInfo(entry.getValue(),
                                    PackageManager.GET_ACTIVITIES);
                            if (info != null) {
                                String apkPackageName = info.applicationInfo.packageName;
                                if (!TextUtils.isEmpty(apkPackageName))
                                    apkNamePath.put(apkPackageName, entry.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (apkNamePath.containsKey(packageName)) {
                        String apkPackagePath = apkNamePath.get(packageName);
                        // The path is removed with deleteDir, and only when that reports success
                        // is the record dropped.
                        boolean removeRecord = FileUtil.deleteDir(apkPackagePath);
                        /**
                         * 如果移除成功需要相应记录也移除
                         */
                        if (removeRecord && !TextUtils.isEmpty(apkPackagePath)) {
                            // Removes the first entry whose value is that path, then breaks at
                            // once, since continuing to iterate over the entry set after remove
                            // could throw a ConcurrentModificationException.
                            for (Map.Entry<String, String> mp : apkPath.entrySet()) {
                                if (apkPackagePath.equals(mp.getValue())) {
                                    apkPath.remove(mp.getKey());
                                    // Serializes the reduced map asynchronously and saves it under
                                    // the same key; a serialization error is ignored, leaving the
                                    // old record stored.
                                    new AsyncGson<Map<String, String>>().toJson(apkPath, new AsyncGson.IResult<String>() {
                                        @Override
                                        public void postResult(String s) {
                                            xmSharedPreferencesUtil.saveString("downloaded_already", s);
                                        }

                                        @Override
                                        public void postException(Exception e) {

                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }, "removeDownloadApk").start();

    }
}
