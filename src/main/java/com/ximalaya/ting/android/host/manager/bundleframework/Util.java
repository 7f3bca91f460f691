/*
 * Static helpers that put bundle APKs in use, extract their native libraries and resources, record
 * what got installed, pick patch directories and report install and download results. Every
 * install path goes through installApk: the source APK is copied to originApkPath, libraryPath is
 * emptied and refilled from that copy, and the bundle's description is written to dexRootDir
 * together with a side file holding its local version. getDownloadBundleInfo and getBundleInfo
 * read those descriptions back and check version and MD5 before a download is accepted. Stream
 * copying funnels through writeStream and close, and many methods log failures and return false or
 * null, while getApkFromRemote, getApkFromLibs, zip and unZipFiles throw.
 */
package com.ximalaya.ting.android.host.manager.bundleframework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.XMPatchInfo;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File, version and bookkeeping helpers of the bundle (plugin) framework.
 * <p>
 * Layout of a bundle (see BundleFileManager.initPathForBundle): the APK shipped with the host is
 * soFilePath; the copy in use is originApkPath (with its native libraries in libraryPath); a
 * downloaded APK is moved to soFilePath by its download task. What is in use is described by a
 * small JSON file in dexRootDir ({@link #SAVED_INFO_FILE}); a download may be described by one in
 * downloadDirectory ({@link #DOWNLOAD_INFO_FILE}).
 * <p>
 * Version comparison ({@link #checkNeedUpdate}): 1 = the second version is newer, 2 = the first
 * is newer, 3 = the same (no update needed).
 */
public class Util {

    private static final String TAG = "BundleUtil";
    /**
     * Next to each record, writeInfo writes a side file with the same name plus ".version" that
     * holds the local version; readLocalVersion reads it back.
     */
    public static final String SAVED_INFO_FILE = "saved_bundle_info.json";
    public static final String DOWNLOAD_INFO_FILE = "download_bundle_info.json";
    /**
     * SharedPreferences file whose boolean keys are bundleName_version; see isFirstUseBundle.
     */
    private static final String SP_BUNDLE_USED = "bundle_used_label";
    private static final String XDCS_MODULE = "bundle";

    /**
     * Copied once when the class is initialized, so a later change to ConstantsOpenSdk.isDebug is
     * not seen here.
     */
    public static boolean isDebug = ConstantsOpenSdk.isDebug;

    /** Debug switch: simulate an install error (storage full / IO) on the next bundle use. */
    public static volatile boolean sMockInstallError;

    /**
     * One Gson instance is shared by readInfo and writeInfo.
     */
    private static final Gson GSON = new Gson();

    private Util() {
    }

    // ------------------------------------------------------------------ versions

    public static int checkNeedUpdate(String first, String second) {
        // An empty or null version counts as older than any non-empty one: (null, "1.0") gives 1,
        // ("1.0", "") gives 2, and two empty versions give 3.
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(second) ? 3 : 1;
        }
        if (TextUtils.isEmpty(second)) {
            return 2;
        }
        // Compared part by part as numbers: "301.3" against "301.10" finds 301 equal, then 3 < 10,
        // giving 1. The shorter version is padded with zeros, so "1.0" against "1" gives 3.
        String[] a = first.trim().split("\\.");
        String[] b = second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A part that is not a number counts as 0 (see parseLong), so "1.a" equals "1.0".
            long va = i < a.length ? parseLong(a[i]) : 0;
            long vb = i < b.length ? parseLong(b[i]) : 0;
            if (va != vb) {
                return vb > va ? 1 : 2;
            }
        }
        return 3;
    }

    /**
     * Returns 0 instead of throwing for text that is not a long, including an empty part from
     * "1..2" and values past Long.MAX_VALUE.
     */
    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A version is numbers joined by dots, e.g. "301.3". */
    public static boolean checkVersion(String version) {
        // After trimming, only digits separated by single dots pass: "301.3" does, while "301."
        // and "v1" do not.
        return !TextUtils.isEmpty(version) && version.trim().matches("\\d+(\\.\\d+)*");
    }

    public static boolean versionEqual(String first, String second) {
        // Equality is numeric per part, so "1.0" equals "1" and "01.2" equals "1.2".
        return checkNeedUpdate(first, second) == 3;
    }

    // ------------------------------------------------------------------ bundle info

    private static File savedInfoFile(BundleModel bundleModel) {
        return new File(bundleModel.dexRootDir, SAVED_INFO_FILE);
    }

    private static File downloadInfoFile(BundleModel bundleModel) {
        return new File(bundleModel.downloadDirectory, DOWNLOAD_INFO_FILE);
    }

    /**
     * Returns null for a missing file or any read or parse error, so callers treat a broken record
     * the same as no record.
     */
    private static BundleModel readInfo(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            BundleModel model = GSON.fromJson(reader, BundleModel.class);
            if (model != null) {
                // The local version is not taken from the JSON but from the ".version" side file
                // that writeInfo writes beside it.
                model.setLocalVersion(readLocalVersion(file));
            }
            return model;
        } catch (Exception e) {
            Logger.e(TAG, "read bundle info failed " + file + " " + e);
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * Reads at most 64 characters in a single read call. An empty side file gives null.
     */
    private static String readLocalVersion(File file) throws IOException {
        File versionFile = new File(file.getAbsolutePath() + ".version");
        if (!versionFile.isFile()) {
            return null;
        }
        FileReader reader = new FileReader(versionFile);
        try {
            char[] buf = new char[64];
            int n = reader.read(buf);
            return n > 0 ? new String(buf, 0, n).trim() : null;
        } finally {
            close(reader);
        }
    }

    /**
     * Writes the JSON first and the side file second. Failures are logged and not reported to the
     * caller. A null local version becomes an empty side file, which readLocalVersion reads back
     * as null.
     */
    private static void writeInfo(File file, BundleModel bundleModel) {
        FileWriter writer = null;
        FileWriter versionWriter = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new FileWriter(file);
            GSON.toJson(bundleModel, writer);
            versionWriter = new FileWriter(file.getAbsolutePath() + ".version");
            versionWriter.write(bundleModel.getLocalVersion() == null ? "" : bundleModel.getLocalVersion());
        } catch (Exception e) {
            Logger.e(TAG, "write bundle info failed " + file + " " + e);
        } finally {
            close(writer);
            close(versionWriter);
        }
    }

    /** What was last installed for this bundle (its local version and CPU type), or null. */
    public static BundleModel getSavedBundleInfo(BundleModel bundleModel) {
        // Returns null without touching the disk when the model or its dexRootDir is null.
        return bundleModel == null || bundleModel.dexRootDir == null ? null : readInfo(savedInfoFile(bundleModel));
    }

    /**
     * What was last downloaded for this bundle: the download description in downloadDirectory, or,
     * when a download task already moved the file into place (soFilePath), the bundle's own remote
     * plugin info. Null when there is none.
     */
    public static BundleModel getDownloadBundleInfo(BundleModel bundleModel) {
        if (bundleModel == null) {
            return null;
        }
        // The description file in downloadDirectory takes precedence. Only without one is the
        // model itself returned, and only when it has remote plugin info and soFilePath names an
        // existing file.
        BundleModel saved = bundleModel.downloadDirectory == null ? null : readInfo(downloadInfoFile(bundleModel));
        if (saved != null) {
            return saved;
        }
        if (bundleModel.pluginInfoModel != null && !TextUtils.isEmpty(bundleModel.soFilePath)
                && new File(bundleModel.soFilePath).isFile()) {
            return bundleModel;
        }
        return null;
    }

    /**
     * Whether a usable download exists: its plugin info with a valid version, and the downloaded
     * APK (at soFilePath, where the download task puts it) with the expected MD5. A usable one
     * becomes the bundle's local version.
     */
    public static boolean getBundleInfo(BundleModel bundleModel) {
        BundleModel download = getDownloadBundleInfo(bundleModel);
        // A download whose version is not digits and dots, such as an empty one or "1.x", is
        // rejected before any file is read.
        if (download == null || download.pluginInfoModel == null || !checkVersion(download.pluginInfoModel.getFileVersion())) {
            return false;
        }
        // The APK checked is always the bundle's own soFilePath, even when the info came from the
        // download description file.
        File file = new File(bundleModel.soFilePath);
        if (!file.isFile()) {
            return false;
        }
        String md5 = download.pluginInfoModel.getFileMd5();
        // An empty expected MD5 skips the check. Otherwise the hex digest must match, ignoring
        // case; an unreadable file yields a null digest, which never matches, so it returns false.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(getMd5ByFile(file))) {
            return false;
        }
        // The passed model is changed only on success: it takes the download's plugin info and
        // that version as its local version.
        bundleModel.pluginInfoModel = download.pluginInfoModel;
        bundleModel.setLocalVersion(download.pluginInfoModel.getFileVersion());
        return true;
    }

    /** Puts the downloaded APK (soFilePath) in use, with its native libraries, and records it. */
    public static void getApkFromRemote(BundleModel bundleModel) throws Exception {
        // Throws when soFilePath is not an existing file or copying fails; see installApk.
        installApk(bundleModel, new File(bundleModel.soFilePath));
    }

    /**
     * Puts the APK shipped with the host in use (the host's native library folder carries it as
     * lib&lt;soFileName&gt;; else soFilePath), with its native libraries, and records it.
     */
    public static void getApkFromLibs(BundleModel bundleModel) throws Exception {
        // The local version is set before installing so that the record written by installApk
        // carries the shipped version.
        bundleModel.setLocalVersion(bundleModel.version);
        File shipped = null;
        Context context = com.ximalaya.ting.android.framework.BaseApplication.getMyApplicationContext();
        // An APK shipped inside the host is looked up in the host's native library folder as "lib"
        // plus soFileName. soFilePath is used only when that file is absent.
        if (context != null && context.getApplicationInfo().nativeLibraryDir != null) {
            shipped = new File(context.getApplicationInfo().nativeLibraryDir, "lib" + bundleModel.soFileName);
        }
        if (shipped == null || !shipped.isFile()) {
            shipped = new File(bundleModel.soFilePath);
        }
        installApk(bundleModel, shipped);
    }

    /**
     * The steps run in order: copy to originApkPath, extract native libraries from that copy, then
     * write the record. An exception in either earlier step stops before writeInfo, so the saved
     * record keeps describing the previous install.
     */
    private static void installApk(BundleModel bundleModel, File apk) throws Exception {
        if (!apk.isFile()) {
            throw new IOException("bundle apk missing: " + apk);
        }
        File origin = new File(bundleModel.originApkPath);
        // The copy is skipped when the source already is originApkPath. writeStream opens the
        // target for writing after opening the source, which would truncate a file copied onto
        // itself.
        if (!apk.getAbsolutePath().equals(origin.getAbsolutePath())) {
            if (!copyFile(apk.getAbsolutePath(), origin.getAbsolutePath())) {
                throw new IOException("copy bundle apk failed: " + apk);
            }
        }
        if (!TextUtils.isEmpty(bundleModel.libraryPath)) {
            // The folder is emptied first so that libraries of the previous version that the new
            // APK lacks do not remain.
            deleteFolderKeepRootDir(bundleModel.libraryPath);
            extractNativeLibs(origin.getAbsolutePath(), bundleModel.libraryPath);
        }
        // Stores the device's first supported ABI as the bundle's CPU type, or an empty text when
        // the list is empty.
        bundleModel.dexFileCpuType = primaryAbi();
        writeInfo(savedInfoFile(bundleModel), bundleModel);
    }

    /** A debug build may take a bundle from the sd card (Download/xmly_bundles/&lt;so name&gt;). */
    public static File isSdcardBundleExist(BundleModel bundleModel) {
        if (bundleModel == null || TextUtils.isEmpty(bundleModel.soFileName)) {
            return null;
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "xmly_bundles" + File.separator + bundleModel.soFileName);
        return file.isFile() ? file : null;
    }

    public static boolean getApkFromSdcardSuccess(BundleModel bundleModel, File sdcardFile) {
        try {
            // As in getApkFromLibs, the record gets the bundle's configured version rather than
            // anything read from the sd card file. Failures return false instead of throwing.
            bundleModel.setLocalVersion(bundleModel.version);
            installApk(bundleModel, sdcardFile);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "install from sdcard failed " + e);
            return false;
        }
    }

    /** The copy in use is recompiled when it is newer than its compiled form: the stale output is removed. */
    public static void checkIfNeedCompileAagin(Context context, BundleModel bundleModel) {
        if (bundleModel == null || TextUtils.isEmpty(bundleModel.optimizedDirectory)) {
            return;
        }
        File apk = new File(bundleModel.originApkPath);
        File[] outputs = new File(bundleModel.optimizedDirectory).listFiles();
        if (outputs == null || !apk.isFile()) {
            return;
        }
        // Every file in optimizedDirectory that is older than the APK in use is deleted; newer
        // output is kept. Example: output compiled before the APK was replaced is removed. A
        // missing folder or a missing APK leaves everything as it is.
        for (File output : outputs) {
            if (output.lastModified() < apk.lastModified()) {
                deleteFile(output);
            }
        }
    }

    public static void showFirstInitToast(BundleModel bundleModel) {
        if (isDebug && bundleModel != null && !bundleModel.isBuildIn()) {
            CustomToast.showToast(bundleModel.bundleName + " 首次初始化", Toast.LENGTH_SHORT);
        }
    }

    /** Debug only: when the mock switch is on, reports an install error instead of the bundle. */
    public static boolean isMockError(BundleModel bundleModel, String where, Router.IBundleInstallCallback callback) {
        if (!isDebug || !sMockInstallError) {
            return false;
        }
        // The switch resets itself, so each time it is turned on it produces one mock error. The
        // callback, if given, receives it as a local install error.
        sMockInstallError = false;
        if (callback != null) {
            callback.onLocalInstallError(new IOException("mock install error at " + where), bundleModel);
        }
        return true;
    }

    /** True the first time a bundle version is used on this device (remembered per name and version). */
    public static boolean isFirstUseBundle(Context context, String bundleName, String version) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_BUNDLE_USED, Context.MODE_PRIVATE);
        // The key is name, underscore, version, so every new version counts as a first use again.
        // A null context gives false.
        return !sp.getBoolean(bundleName + "_" + version, false);
    }

    public static void saveBundleUsedLabel(Context context, String bundleName, String version) {
        if (context != null) {
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so isFirstUseBundle sees the label right away.
            context.getSharedPreferences(SP_BUNDLE_USED, Context.MODE_PRIVATE).edit()
                    .putBoolean(bundleName + "_" + version, true).apply();
        }
    }

    /** A file name of one of the bundle APKs shipped as .so (e.g. "lib/arm64-v8a/libmain.so"). */
    public static boolean isBundleSo(String entryName) {
        if (TextUtils.isEmpty(entryName)) {
            return false;
        }
        // Only the last path part counts, with a leading "lib" removed: "lib/arm64-v8a/libmain.so"
        // becomes "main.so", which is then compared with each configured soFileName.
        String name = new File(entryName).getName();
        if (name.startsWith("lib")) {
            name = name.substring(3);
        }
        for (BundleModel model : Configure.bundleList) {
            if (name.equals(model.soFileName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRightCpuType(String cpuType) {
        if (TextUtils.isEmpty(cpuType)) {
            // No recorded CPU type counts as matching any device.
            return true;
        }
        return Arrays.asList(Build.SUPPORTED_ABIS).contains(cpuType);
    }

    private static String primaryAbi() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static boolean isApkInDebug(Application application) {
        try {
            // Any failure while reading the flags answers false.
            return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the file is a readable zip (APK) whose name matches the bundle. */
    public static boolean isValidBundleFile(String bundleName, String path) {
        // Only checks that the path is a file that opens as a zip with at least one entry.
        // bundleName appears only in the log message.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(path);
            return zip.size() > 0;
        } catch (IOException e) {
            Logger.e(TAG, "invalid bundle file " + bundleName + " " + e);
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ------------------------------------------------------------------ patches

    /**
     * The newest valid patch for this app version and bundle version among rootDir's patch
     * directories (named appVersion_patchNumber, each with patch.info), or null.
     */
    public static XMPatchInfo getUpToDatePatchFile(File rootDir, final String appVersion, String bundleVersion) throws Exception {
        // A null or unreadable rootDir gives null.
        File[] dirs = rootDir == null ? null : rootDir.listFiles();
        if (dirs == null) {
            return null;
        }
        XMPatchInfo best = null;
        float bestNumber = -1;
        for (File dir : dirs) {
            // Folder names are split on underscores: "301.3_2" with appVersion "301.3" has patch
            // number 2. Names with another app version, no underscore, no patch.info or a
            // non-numeric number are skipped.
            String[] parts = dir.getName().split("_");
            if (parts.length < 2 || !parts[0].equals(appVersion)) {
                continue;
            }
            File info = new File(dir, "patch.info");
            if (!info.isFile()) {
                continue;
            }
            float number;
            try {
                // Parsed as a float, so "10" ranks above "2" (text order would not), and "2.5" is
                // accepted.
                number = Float.parseFloat(parts[1]);
            } catch (NumberFormatException e) {
                continue;
            }
            XMPatchInfo patchInfo = XMPatchInfo.readAndCheckPropertyWithLock(info, new File(dir, "lock"));
            // A higher number wins only if checkPatchDirIsValid accepts its info for the bundle
            // version. When two numbers are equal, the folder listed first is kept, and listFiles
            // gives no fixed order.
            if (number > bestNumber && XMPatchInfo.checkPatchDirIsValid(bundleVersion, patchInfo, dir)) {
                best = patchInfo;
                bestNumber = number;
            }
        }
        return best;
    }

    /** Writes the patch progress text into the state file. */
    public static void updatePatchState(File stateFile, String state) {
        if (stateFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            File parent = stateFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // false opens the file for overwriting, so it holds only the latest state text. A null
            // state leaves it empty.
            writer = new FileWriter(stateFile, false);
            writer.write(state == null ? "" : state);
        } catch (IOException e) {
            Logger.e(TAG, "updatePatchState failed " + e);
        } finally {
            close(writer);
        }
    }

    /** Copies the APK into the bundle's origin path (the bundle named by bundleName). */
    public static boolean copyApkToOriginPath(String bundleName, String apkPath) {
        BundleModel target = null;
        // The dispatch bundle is checked before the configured list, and in the list the first
        // model with that name is used. Returns false when none matches or the match has no origin
        // path.
        if (Configure.dispatchBundleModel.bundleName.equals(bundleName)) {
            target = Configure.dispatchBundleModel;
        } else {
            for (BundleModel model : Configure.bundleList) {
                if (model.bundleName.equals(bundleName)) {
                    target = model;
                    break;
                }
            }
        }
        if (target == null || TextUtils.isEmpty(target.originApkPath)) {
            return false;
        }
        return copyFile(apkPath, target.originApkPath);
    }

    /** Extracts the APK's native libraries for this device's ABI into libDir, if libDir has none yet. */
    public static void copyNativeLibsWhenNeed(String apkPath, String libDir, XMPatchInfo patchInfo) {
        if (TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(libDir)) {
            return;
        }
        File dir = new File(libDir);
        String[] existing = dir.list();
        // Extraction runs only when the folder is missing or empty. A folder holding any file,
        // even one from another version, is left as it is.
        if (existing == null || existing.length == 0) {
            copyNativeLibs(apkPath, libDir);
        }
    }

    /** Extracts lib/&lt;abi&gt;/*.so of the first supported ABI the APK carries into libDir. */
    public static void copyNativeLibs(String apkPath, String libDir) {
        // An IOException is logged, not thrown. Libraries written before the failure stay in
        // libDir.
        try {
            extractNativeLibs(apkPath, libDir);
        } catch (IOException e) {
            Logger.e(TAG, "copyNativeLibs failed " + e);
        }
    }

    private static void extractNativeLibs(String apkPath, String libDir) throws IOException {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            // ABIs are tried in the device's preference order, and extraction stops after the
            // first ABI that has any .so. So on a device listing arm64-v8a before armeabi-v7a,
            // only the arm64-v8a libraries are written.
            for (String abi : Build.SUPPORTED_ABIS) {
                String prefix = "lib/" + abi + "/";
                boolean found = false;
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.isDirectory() && entry.getName().startsWith(prefix) && entry.getName().endsWith(".so")) {
                        found = true;
                        // Files are written flat under their own names, dropping any folders below
                        // lib/<abi>/. Two entries with the same name overwrite each other.
                        File out = new File(libDir, new File(entry.getName()).getName());
                        writeStream(zip.getInputStream(entry), out);
                    }
                }
                if (found) {
                    return;
                }
            }
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Extracts everything of the APK but its code and native libraries (the resources) into dir. */
    public static void copyResource(String apkPath, String dir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Skips folders, dex files, everything under lib/ and any name containing "..".
                // Other entries keep their relative paths below dir.
                if (entry.isDirectory() || name.endsWith(".dex") || name.startsWith("lib/") || name.contains("..")) {
                    continue;
                }
                writeStream(zip.getInputStream(entry), new File(dir, name));
            }
        } catch (IOException e) {
            // Entries written before the failure remain in dir.
            Logger.e(TAG, "copyResource failed " + e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ------------------------------------------------------------------ files

    public static boolean copyFile(String from, String to) {
        // Returns false for an empty path or any IOException, including a missing source. The
        // target's folders are created, and an existing target is overwritten.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        try {
            writeStream(new FileInputStream(from), new File(to));
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "copyFile failed " + from + " -> " + to + " " + e);
            return false;
        }
    }

    public static boolean copyFileToFile(String from, String to) {
        return copyFile(from, to);
    }

    /** Copies from into dir/relativePath, creating the folders on the way. */
    public static boolean createPathDirAndCopyFile(File dir, String relativePath, String from) {
        return copyFile(from, new File(dir, relativePath).getAbsolutePath());
    }

    /**
     * Closes the input stream as well as the output, so callers hand ownership of in to this
     * method. The 16 KB buffer keeps memory bounded for large APKs.
     */
    private static void writeStream(InputStream in, File out) throws IOException {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(out));
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();
        } finally {
            close(in);
            close(os);
        }
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        // A missing file counts as deleted. Children go first because File.delete fails on a
        // non-empty folder. A child's failure is not returned directly, but the folder's own
        // delete then fails and returns false.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** Empties the folder and keeps it. */
    public static boolean deleteFolderKeepRootDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        File[] children = dir.listFiles();
        // True only if every child was deleted. A missing path or a plain file has no listing and
        // gives true.
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                ok &= deleteFile(child);
            }
        }
        return ok;
    }

    /** Frees the download folder (keeps the folder itself). */
    public static void clearDownloadSpace(String downloadDirectory) {
        deleteFolderKeepRootDir(downloadDirectory);
    }

    /**
     * Sums file lengths recursively. Folders themselves add nothing, and an unlistable folder
     * counts as 0.
     */
    public static long getTotalSizeOfFilesInDir(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    /**
     * Lowercase hex MD5 of the whole file, or null when the path is not a file or any read error
     * occurs.
     */
    public static String getMd5ByFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** MD5 of the key in hex, used as a file name for a URL. */
    public static String hashKeyForDisk(String key) {
        // A null key is hashed as an empty text. If MD5 or UTF-8 were unavailable, it falls back
        // to the decimal String.hashCode.
        try {
            return toHex(MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8")));
        } catch (Exception e) {
            return String.valueOf(key == null ? 0 : key.hashCode());
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte is masked to 0..255 and written as two lowercase hex digits, so byte -1
            // becomes "ff" and a 16-byte MD5 gives 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Whether the file exists and is a readable, non-empty zip (a compiled dex jar or APK). */
    public static boolean isLegalFile(File file) {
        return file != null && file.isFile() && file.length() > 0 && isValidBundleFile(file.getName(), file.getAbsolutePath());
    }

    /** Zips the folder's content (paths relative to it) into zipPath. */
    public static void zip(String dirPath, String zipPath) throws IOException {
        ZipOutputStream out = null;
        try {
            File dir = new File(dirPath);
            File target = new File(zipPath);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
            // A folder's files get paths relative to that folder, while a single file is stored
            // under its own name.
            addToZip(out, dir, dir.isDirectory() ? "" : dir.getName());
        } finally {
            close(out);
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Entry names are joined with "/" whatever the platform separator, which is
                    // what zip readers expect.
                    addToZip(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
                }
            }
            // Folders add no entries of their own, so an empty folder does not appear in the zip.
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            close(in);
        }
        out.closeEntry();
    }

    /** Packs the files (by their names) into one zip; returns whether it was written. */
    public static boolean compression(List<File> files, File zipFile) {
        ZipOutputStream out = null;
        try {
            // Each listed file goes in under its name, and a listed folder adds its files as
            // folderName/child. On an IOException it returns false, and the partly written zip
            // file stays.
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            for (File file : files) {
                addToZip(out, file, file.getName());
            }
            out.finish();
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "compression failed " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /** Unpacks the zip into dirPath (entries leaving the folder are skipped). */
    public static void unZipFiles(File zip, String dirPath) throws IOException {
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
        try {
            File root = new File(dirPath);
            String rootPath = root.getCanonicalPath();
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as "../x" that lands
                // outside root is skipped. An entry resolving to root itself is skipped too, since
                // it lacks the trailing separator.
                if (!out.getCanonicalPath().startsWith(rootPath + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    // ZipInputStream.read stops at the end of the current entry, so each file gets
                    // only its own bytes.
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                    os.flush();
                } finally {
                    close(os);
                }
            }
        } finally {
            close(in);
        }
    }

    // ------------------------------------------------------------------ processes

    /** Ends every other process of this app. */
    public static void killAllOtherProcess(Context context) {
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return;
        }
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // A matching uid with a different pid selects this app's other processes and spares
            // the calling one.
            if (info.uid == myUid && info.pid != myPid) {
                Process.killProcess(info.pid);
            }
        }
    }

    // ------------------------------------------------------------------ statistics

    public static void uploadXdcsPluginLog(String message) {
        // Only writes to the local log; nothing is sent to XDCS, unlike sendInstallResult.
        Logger.i(TAG, message);
    }

    public static void sendInstallResult(String bundleName, int code, String message) {
        Logger.i(TAG, "install " + bundleName + " code=" + code + (message == null ? "" : " " + message));
        // Results with a message are also reported to XDCS; a null message is only logged.
        if (message != null) {
            XDCSCollectUtil.statErrorToXDCS(XDCS_MODULE, "install " + bundleName + " code=" + code + " " + message);
        }
    }

    public static void sendPluginDldResult(String bundleName, int code, String message) {
        Logger.i(TAG, "download " + bundleName + " code=" + code + (message == null ? "" : " " + message));
        if (message != null) {
            XDCSCollectUtil.statErrorToXDCS(XDCS_MODULE, "download " + bundleName + " code=" + code + " " + message);
        }
    }

    public static void sendPluginInfoError(int code, String desc, List<String> bundleNames) {
        XDCSCollectUtil.statErrorToXDCS(XDCS_MODULE, "plugin info error " + code + " " + desc + " " + bundleNames);
    }

    public static void sendInstTime(String bundleName, long time) {
        Logger.i(TAG, "install time " + bundleName + " " + time + "ms");
    }

    public static void sendDldTime(String bundleName, long time) {
        Logger.i(TAG, "download time " + bundleName + " " + time + "ms");
    }

    public static void sendFirstUseWaitTime(String bundleName, long time) {
        Logger.i(TAG, "first use wait " + bundleName + " " + time + "ms");
    }

    /**
     * Swallows the IOException from close, so cleanup in finally blocks never replaces an
     * exception already being thrown.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
