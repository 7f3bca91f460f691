/*
 * Static helpers for a patch loader: version-string comparison, process and runtime detection,
 * tracking changes to the system build fingerprint, killing the app's other processes, recursive
 * file size, copy and delete, and a patch load time kept in shared preferences. Lookups of the
 * process name, version name, four-part version and fingerprint check are cached in static fields
 * after the first call, so later calls skip the system queries. The fingerprint and the load time
 * share one preferences file opened in multi-process mode. Writes use commit, so they are on disk
 * before the call returns.
 */
package com.ximalaya.ting.android.xmloader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.host.util.hook.SettingsSecureHookProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMUtil {
    private static final String TAG = XMUtil.class.getSimpleName();
    private static final String SPLPF = "sp_load_patch";
    private static final String LOAD_TIME = "patch_load_time";
    /**
     * Results of checkNeedUpdate: FORCE_UPDATE when the major part grows or either version is
     * malformed, NEED_UPDATE when only the minor part grows, and NOT_UPDATE otherwise.
     */
    public static final int NEED_UPDATE = 1;
    public static final int FORCE_UPDATE = 2;
    public static final int NOT_UPDATE = 3;

    private static String mVersion;  // like 5.6.3
    private static String mVersionFour; // like 5.6.3.4


    /**
     * Accepts only two dot-separated integers: "5.6" passes, while "5.6.3", "5" or "5.x" fail. The
     * parsed values only serve to make a non-numeric part throw, and any throwable is logged and
     * yields false.
     */
    public static boolean checkVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            try {
                String[] splitVersion = version.split("\\.");
                if (splitVersion != null && splitVersion.length == 2) {
                    int oldSecondNo = Integer.parseInt(splitVersion[0]);
                    int oldThirdNo = Integer.parseInt(splitVersion[1]);
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Compares the major part first, then the minor part. Old "5.6" against new "6.0" gives
     * FORCE_UPDATE, "5.6" against "5.7" gives NEED_UPDATE, and "5.7" against "5.6" or "6.0"
     * against "5.9" gives NOT_UPDATE.
     */
    public static int checkNeedUpdate(String oldVersion, String newVersion) {
        if (checkVersion(oldVersion)) {
            if (checkVersion(newVersion)) {
                String[] splitOldVersion = oldVersion.split("\\.");
                String[] splitNewVersion = newVersion.split("\\.");

                if (Integer.parseInt(splitOldVersion[0]) < Integer.parseInt(splitNewVersion[0])) {
                    return FORCE_UPDATE;
                }

                if (Integer.parseInt(splitOldVersion[0]) == Integer.parseInt(splitNewVersion[0])) {
                    if (Integer.parseInt(splitOldVersion[1]) < Integer.parseInt(splitNewVersion[1])) {
                        return NEED_UPDATE;
                    }
                    return NOT_UPDATE;
                }

                if (Integer.parseInt(splitOldVersion[0]) > Integer.parseInt(splitNewVersion[0])) {
                    return NOT_UPDATE;
                }
            }
        }
        // Reached only when either version fails checkVersion, since the three major-part
        // comparisons above cover every valid pair.
        return FORCE_UPDATE;
    }


    /**
     * Cache for getProcessName; an empty result is stored too and returned as is on later calls.
     */
    private static String processName = null;

    public static String getProcessName(Context context) {
        if (null != processName) {
            return processName;
        }
        processName = getProcessNameInternal(context);
        return processName;
    }

    /**
     * Reads the name from /proc/<pid>/cmdline and falls back to searching the running-process list
     * for this pid. Returns an empty string when context is null, the pid is not positive, or
     * neither source yields a name.
     */
    private static String getProcessNameInternal(Context context) {
        int myPid = android.os.Process.myPid();
        if(context == null) {
            return "";
        }
        if (myPid <= 0) {
            return "";
        }
        FileInputStream is = null;
        try {
            byte[] buffer = new byte[128];
            int len = 0;
            is = new FileInputStream("/proc/" + myPid + "/cmdline");
            if ((len = is.read(buffer)) > 0) {
                // Cuts the name at the first zero byte or byte with the high bit set, because
                // cmdline separates arguments with zero bytes: "app:remote" followed by a zero
                // becomes "app:remote". Only the first 128 bytes are read.
                for(int i = 0; i < len; ++i) {
                    if((buffer[i] & 0x00FF) > 0x80 || buffer[i] <= 0) {
                        len = i;
                        break;
                    }
                }
                return new String(buffer, 0, len);
            }
        } catch (Exception e) {
            Log.e(TAG,"getProcessNameInternal exception:" + e.getMessage());
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        // 读取 cmdline 失败时，从正在运行的进程列表中查找
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am == null) {
            return "";
        }
        ActivityManager.RunningAppProcessInfo myProcessInfo = null;
        try {
            // Reached only when cmdline gave no bytes or threw. The list comes through
            // SettingsSecureHookProxy rather than directly from ActivityManager.
            List<ActivityManager.RunningAppProcessInfo> procInfos = SettingsSecureHookProxy.getProxyRunningAppProcesses(am);
            if (procInfos == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if(procInfo.pid == myPid) {
                    myProcessInfo = procInfo;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"getProcessNameInternal exception:" + e.getMessage());
            return "";
        }
        if (myProcessInfo != null) {
            return myProcessInfo.processName;
        }
        return "";
    }

    // 判断机器Android SDK版本是否大于等于传入的 version 值
    public static boolean isNewerOrEqualThanVersion(int version, boolean checkPreview) {
        // With checkPreview on API 23 or later, a preview build of the release just below also
        // counts: version 26 on SDK_INT 25 with PREVIEW_SDK_INT 1 returns true.
        if (checkPreview && Build.VERSION.SDK_INT >= 23) {
            return Build.VERSION.SDK_INT >= version || (Build.VERSION.SDK_INT == version - 1 && Build.VERSION.PREVIEW_SDK_INT > 0);
        } else {
            return Build.VERSION.SDK_INT >= version;
        }
    }
    /**
     * Computed once when the class loads, from the java.vm.version system property.
     */
    private static final boolean VM_IS_ART = isVmArt(System.getProperty("java.vm.version"));

    /**
     * VM versions 2.1 and above count as ART: "2.1.0" gives true, "1.6.0" gives false. A string
     * that is not digits.digits with an optional third part also gives false.
     */
    private static boolean isVmArt(String versionString) {
        if (versionString != null) {
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    return major > 2 || (major == 2 && minor >= 1);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return false;
    }

    public static boolean isVmArt() {
        // Also true on API 21 and later, whatever the VM version string says.
        return VM_IS_ART || Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Compares a caller-supplied earlier fingerprint with the current Build.FINGERPRINT. If either
     * one is null or empty, no change is reported.
     */
    public static boolean isSystemOTA(String lastFingerPrint) {
        String curentFingerPrint = Build.FINGERPRINT;
        if (lastFingerPrint != null && !lastFingerPrint.equals("") &&
                curentFingerPrint != null && !curentFingerPrint.equals("")) {
            if (lastFingerPrint.equals(curentFingerPrint)) {
                Log.d(TAG, "same fingerprint:" + curentFingerPrint);
                return false;
            } else {
                Log.d(TAG, "system OTA,fingerprint not equal:" + lastFingerPrint + "," + curentFingerPrint);
                return true;
            }
        }

        Log.d(TAG, "fingerprint empty:" + lastFingerPrint + ",current:" + curentFingerPrint);
        return false;
    }

    public static boolean isAfterAndroidO() {
        // True on API 26 and above.
        return Build.VERSION.SDK_INT > 25;
    }

    /**
     * Cached result of isSystemUpdate; it stays null until the first call in this process.
     */
    private static Boolean isSystemUpdate;

    /**
     * Returns true when a fingerprint stored earlier differs from Build.FINGERPRINT, and stores
     * the current one right away, so a later read of the preference matches. On the first run
     * nothing is stored yet, so the current fingerprint is saved and false is returned. The answer
     * is kept for the life of the process.
     */
    public static boolean isSystemUpdate(Context app) {
        if (isSystemUpdate == null) {
            String spFingerprint = app.getSharedPreferences(SPLPF, Context.MODE_MULTI_PROCESS).getString("finger_print", "");
            if (!TextUtils.isEmpty(spFingerprint) &&
                    !spFingerprint.equals(Build.FINGERPRINT)) {
                isSystemUpdate = true;
                app.getSharedPreferences(SPLPF, Context.MODE_MULTI_PROCESS).edit().
                        putString("finger_print", Build.FINGERPRINT).commit();
            } else {
                isSystemUpdate = false;
            }
            if (TextUtils.isEmpty(spFingerprint)) {
                app.getSharedPreferences(SPLPF, Context.MODE_MULTI_PROCESS).edit().
                        putString("finger_print", Build.FINGERPRINT).commit();
            }

        }
        return isSystemUpdate;
    }

    /**
     * The main process name is the application's processName, or the package name when that is
     * empty. The current process is main only when getProcessName returns exactly that string, so
     * a failed lookup, stored as empty, does not match a non-empty package name.
     */
    public static boolean isInMainProcess(Context context) {
        String packageName = null;
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null) {
            packageName = info.processName;
        }
        if (isNullOrNil(packageName)) {
            packageName = context.getPackageName();
        }
        String processName = getProcessName(context);
        if (processName == null || processName.length() == 0) {
            processName = "";
        }
        return packageName.equals(processName);
    }

    public static boolean isNullOrNil(String str) {
        if (null == str || str.length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Kills every listed process that runs under this app's uid, except the calling one. A null
     * service or list leaves all processes running.
     */
    public static void killAllOtherProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            return;
        }

        List<ActivityManager.RunningAppProcessInfo> procInfos = SettingsSecureHookProxy.getProxyRunningAppProcesses(activityManager);
        if (procInfos == null) {

            return;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            if (appProcess.uid == android.os.Process.myUid() && appProcess.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(appProcess.pid);
            }
        }
    }

    // 计算整个文件夹以及内部所有文件夹的大小
    public static long getTotalSizeOfFilesInDir(final File file) {
        // A missing path is neither a file nor listable, so it adds 0 to the total.
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

    // 计算文件夹内部文件的大小
    public static long getTotalFileNotDirSize(File file) {
        // Sums only regular files directly inside the directory, not those in subdirectories.
        // Returns 0 for null, a missing path or a plain file.
        long fileTotal = 0;
        if (file == null || !file.exists() || file.isFile()) {
            return fileTotal;
        } else {
            File[] sourceFile = file.listFiles();
            for (File f : sourceFile) {
                if (f.isFile()) {
                    fileTotal += f.length();
                }
            }
            return fileTotal;
        }
    }

    /**
     * Copies a file or a whole tree recursively. Each directory is made with mkdir before its
     * children are copied, so the parent of newFile must exist for the top call. Existing target
     * files are overwritten, and an IOException propagates after both streams are closed.
     */
    public static void copyFolder(File oldFile, File newFile) throws IOException {
        if (oldFile.isDirectory()) {//如果是文件夹
            if (!newFile.exists()) {
                newFile.mkdir();
            }
            String[] file = oldFile.list();
            //遍历文件夹下所有文件
            for (String temp : file) {
                copyFolder(new File(oldFile, temp), new File(newFile, temp));
            }
        } else
        {//如果是文件
            InputStream in = new FileInputStream(oldFile);
            try {
                OutputStream out = new FileOutputStream(newFile);
                try {
                    //创建缓冲器
                    byte[] buffer = new byte[1024];
                    int length;
                    //将内容写到新文件中
                    while ((length = in.read(buffer))>0){
                        out.write(buffer,0,length);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * Stores the patch load time as a string under LOAD_TIME. getLoadPatchTime returns null until
     * this is called, and again after removePatchCostRecord.
     */
    public static void saveLoadPatchTime(Context context, String time){
        context.getSharedPreferences(SPLPF,Context.MODE_MULTI_PROCESS).edit().
                putString(LOAD_TIME,time).commit();
    }

    public static String getLoadPatchTime(Context context){
        return context.getSharedPreferences(SPLPF,Context.MODE_MULTI_PROCESS).getString(LOAD_TIME,null);
    }

    public static void removePatchCostRecord(Context context){
        context.getSharedPreferences(SPLPF,Context.MODE_MULTI_PROCESS).edit().remove(LOAD_TIME).commit();
    }

    /**
     * Caches the app's versionName in mVersion. When context is null or the lookup fails, an empty
     * string is returned. The emptiness check at the top does not treat that as cached, so the
     * next call queries again.
     */
    private static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(mVersion)) {
            return mVersion;
        }

        if (context == null) {
            return mVersion != null ? mVersion : "";
        }

        try {
            PackageManager pm = context.getPackageManager();
            if(pm != null) {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    mVersion = pi.versionName;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            mVersion = "";
        }

        return mVersion != null ? mVersion : "";
    }

    public static String getVersionFour(Context context) {
        if (!TextUtils.isEmpty(mVersionFour)) {
            return mVersionFour;
        }

        mVersionFour = getVersionName(context);

        if(!TextUtils.isEmpty(mVersionFour)) {
            String[] splitVersion = mVersionFour.split("\\.");
            if (splitVersion != null && splitVersion.length > 3) {
                StringBuilder sb = null;
                for (int i = 0;i < 4; ++i) {
                    if (sb == null) {
                        sb = new StringBuilder();
                        sb.append(splitVersion[i]);
                    } else {
                        sb.append(".");
                        sb.append(splitVersion[i]);
                    }
                }
                if (sb != null) {
                    mVersionFour = sb.toString();
                }

            }
        }
        return mVersionFour;
    }

    /**
     * Deletes depth first, children before their directory. It stops and returns false at the
     * first entry that cannot be deleted, leaving the rest in place. A path that does not exist
     * counts as success.
     */
    public static boolean deleteFile(File dir) throws Exception {
        if (!dir.exists()) return true;
        if (dir.isFile()) {
            return dir.delete();
        } else {
            for (File file : dir.listFiles()) {
                boolean success = deleteFile(file);
                if (!success) return false;
            }
        }
        return dir.delete();
    }

    /**
     * Walks the tree and appends one line per regular file to fileNameBuilder, holding its
     * absolute path and length. Missing or empty directories add nothing.
     */
    public static void getFileInfo(String patchDirPath, StringBuilder fileNameBuilder) {
        File file = new File(patchDirPath);
        if (!file.exists()) return;
        File[] subfiles = file.listFiles();
        if (subfiles == null || subfiles.length == 0) return;
        for (File subfile : subfiles) {
            if (subfile.isDirectory()){
                getFileInfo(subfile.getAbsolutePath(), fileNameBuilder);
            } else if (subfile.exists()){
                fileNameBuilder.append(subfile.getAbsolutePath() + ":lenght(" + subfile.length() + ")\n");
            }

        }
    }
}
