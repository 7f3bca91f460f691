/*
 * Holds one bundle's configuration and runtime state: file locations for its so, dex and
 * resources, versions, patch data, class loaders, the loaded application and action router, and
 * download and first-use bookkeeping. Static name lists built once at class load feed isBuildIn,
 * loadFromLibs, loadFromSdcard and loadFromNet. These methods decide where a bundle comes from by
 * combining buildMode, isDevMode, the per-bundle buildIn flag and bundleLoadModel. isInstalled and
 * needAsync combine those answers with the router and generated-file flags. Flags read across
 * threads are volatile, and runtime-only objects are transient.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.model;

import android.content.pm.ProviderInfo;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.XMPatchInfo;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 模块配置文件信息映射类
 */
public class BundleModel {

    /**
     * Source-retention marker for int arguments meant to take one of the DOWNLOAD_ constants
     * below; the compiler discards it, so the value is not checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadType {
    }

    /**
     * Volatile, so a write on one thread is seen by readers on other threads without locking;
     * toString reports it.
     */
    public volatile boolean hasPatch;
    /**
     * Set through setActionRouter; a non-null value is one of the three conditions isInstalled
     * requires.
     */
    private transient IActionRouter actionRouter;

    /**
     * 注意不可以同时存在相同值的value
     */
    public static final int DOWNLOAD_DO_NOT = 0;
    public static final int DOWNLOAD_IN_BACKGROUND = 1;
    public static final int DOWNLOAD_SHOW_PROGRESS = 2;
    public static final int DOWNLOAD_ASK_USER = 3;

    public static final float AUTO_DOWNLOAD_SIZE_LIMIT = 15.0F;

    /**
     * Priority scale from -1 to 10 with named levels 8 and 9; downloadPriority starts at 0, and
     * its setter stores any int as given.
     */
    public static final int DOWNLOAD_PRIORITY_MIN = -1;
    public static final int DOWNLOAD_PRIORITY_8 = 8;
    public static final int DOWNLOAD_PRIORITY_9 = 9;
    public static final int DOWNLOAD_PRIORITY_MAX = 10;

    /**
     * In plugin-APK, non-dev mode, a bundle named here is treated as built into the host:
     * isBuildIn returns true and loadFromNet returns false, whatever its flags.
     */
    private static List<String> hostApkBundles = new ArrayList<>();

    static {
        if (!TextUtils.isEmpty("main,live,video,reactnative,radio,feed,search,cartoon,login,discover,mylisten,vip,commercial,myclub,kid,game,read")) {
            // Splitting on commas gives one entry per name, for example "main" and then "live",
            // and these go into the mutable ArrayList that contains checks later match against
            // exactly.
            hostApkBundles.addAll(Arrays.asList("main,live,video,reactnative,radio,feed,search,cartoon,login,discover,mylisten,vip,commercial,myclub,kid,game,read".split(",")));
        }
    }

    public String packageName;
    public transient List<String> resourcePrefixList = new ArrayList<>();
    public String summary;
    public float size;
    /**
     * Loaders, the application and the other transient fields are skipped by Java serialization,
     * so a deserialized model has them null or empty until they are set again.
     */
    public transient ClassLoader classLoader;
    public transient ClassLoader parentClassLoader;
    public transient IApplication<IActionRouter> application;
    public transient XMPatchInfo xmPatchInfo;

    public String soFilePath;
    public String soFileName;
    public String dexFileName;
    public String dexRootDir;
    public String dexFilePath;
    public String dexFileCpuType;
    public String resourceFilePath;
    public String optimizedDirectory;
    public String libraryPath;
    public String downloadDirectory;
    public String downloadPath;
    public String originApkPath;

    public String bundleName;
    public String patchBundleName;
    private transient int downloadPriority = 0;
    /**
     * CopyOnWriteArrayList copies the array on each write, so one thread can iterate it while
     * another adds without a ConcurrentModificationException.
     */
    public transient List<String> packageNameList = new CopyOnWriteArrayList<>();

    public transient List<String> inBundleProviders = new ArrayList<>();
    public transient List<String> inBundleService = new ArrayList<>();

    public String version;
    public String remoteVersion;
    private String localVersion;
    public PluginInfoModel pluginInfoModel;
    public PluginInfoModel patchPluginInfoModel;
    public String usePatchDir;

    public boolean isDl;
    public volatile boolean buildIn;
    private transient boolean notFirstUse;
    public String bundleLoadModel;
    private transient long firstStartUseTime;
    /**
     * The fid and aid bounds start at -1000 rather than 0 until they are assigned.
     */
    public int minFid = -1000;
    public int maxFid = -1000;
    public int minAid = -1000;
    public int maxAid = -1000;
    public String applicationClassName;

    public volatile long lastUpdateTime;
    /**
     * hasGenerateBundleFile gates both isInstalled and needAsync, so its write must be seen by
     * other threads; volatile gives that visibility, but a check followed by a set is still not
     * atomic.
     */
    public volatile boolean hasGenerateBundleFile;
    public volatile boolean inGenerateBundleFile;
    private transient boolean notFirstUseInAppStart;
    private transient String firstUseStackOfDebug;
    private transient long firstUseTimeInAppStart;

    public volatile boolean isDownloading;
    public boolean hasInitApplication;
    public boolean inInitApplication;

    public boolean preDldAndInstall;
    public boolean allowInstallInSubProcess;
    public boolean allowInitByNotMainProcess;

    public boolean isTestPlugin;

    public String patchSoFilePath;
    public String patchDexFilePath;
    public transient String patchToken;
    public String hostCurrentUsePatchVersion;
    public boolean copyLibsOnClassLoaderInit;

    public long costTime = 0;
    public int remoteStatues = 0;

    /**
     * Static name lists used outside plugin-APK mode. Each list is later replaced by an
     * Arrays.asList view, which has a fixed size, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    private static List<String> buildInBundle = new ArrayList<>();
    private static List<String> loadFromNetBundle = new ArrayList<>();
    private static List<String> loadFromLibBundle = new ArrayList<>();
    private static List<String> loadFromSdBundle = new ArrayList<>();
    /**
     * Compared against BUILD_MODE_ALL_SRC and BUILD_MODE_PLUGIN_APK; a value matching neither
     * sends each load method to its name-list fallback.
     */
    private static String buildMode = "";

    static {
        if (!TextUtils.isEmpty("main,aliauth,main")) {
            // Outside plugin-APK non-dev mode, any bundle named here, such as "aliauth", counts as
            // built in whatever its buildIn flag.
            buildInBundle = Arrays.asList("main,aliauth,main".split(","));
        }

        if (!TextUtils.isEmpty(",")) {
            loadFromNetBundle = Arrays.asList(",".split(","));
        }

        if (!TextUtils.isEmpty(",")) {
            loadFromLibBundle = Arrays.asList(",".split(","));
        }

        if (!TextUtils.isEmpty(",")) {
            loadFromSdBundle = Arrays.asList(",".split(","));
        }
    }

    /**
     * Sets only the name and the so file name; every other field keeps its declared default, for
     * example -1000 for the fid and aid bounds and 0 for downloadPriority.
     */
    public BundleModel(String bundleName, String soFileName) {
        this.bundleName = bundleName;
        this.soFileName = soFileName;
    }

    public static final String BUILD_MODE_PLUGIN_APK = "build_plugin_apk";
    public static final String BUILD_MODE_ALL_SRC = "build_all_src";
    public static final String LOAD_MODE_FROM_NET = "net";
    public static final String LOAD_MODE_FROM_LIBS = "lib";
    public static final String LOAD_MODE_FROM_SDCARD = "sdcard";
    public static final String LOAD_MODE_BUILD_IN = "buildIn";

    /**
     * True only for a bundle that is not built in, whose router has been set and whose bundle file
     * has been generated; a built-in bundle always reports false here.
     */
    public boolean isInstalled() {
        return !isBuildIn() && actionRouter != null && hasGenerateBundleFile;
    }

    /**
     * Loading needs async handling when the bundle framework is on, the bundle is marked isDl and
     * its file is not generated yet; once hasGenerateBundleFile is true this returns false.
     */
    public boolean needAsync() {
        return ConstantsOpenSdk.isBundleFrameWork && isDl && !hasGenerateBundleFile;
    }

    /**
     * Decided in three tiers. In plugin-APK, non-dev mode, only the host list, or buildIn together
     * with load mode "buildIn", counts. In all-src mode every bundle is built in. Otherwise the
     * buildIn flag counts unless a libs, sdcard or net source claims the bundle, and names in
     * buildInBundle always count.
     */
    public boolean isBuildIn() {
        if (isBuildPluginApk() && !isDevMode()) {
            if (hostApkBundles.contains(bundleName) || (buildIn && LOAD_MODE_BUILD_IN.equals(bundleLoadModel))) {
                return true;
            }

            return false;
        }

        if (isBuildAllSrc()) {
            return true;
        }


        // Example: bundleName "main" returns true through buildInBundle even with buildIn false. A
        // bundle not in that list, with buildIn true and loadFromLibs true, returns false.
        return (buildIn && !loadFromLibs() && !loadFromSdcard() && !loadFromNet())
                || buildInBundle.contains(bundleName);
    }

    /**
     * In plugin-APK, non-dev mode, only a bundle with buildIn false and bundleLoadModel "lib"
     * qualifies; all-src mode rules it out; otherwise membership in loadFromLibBundle decides, and
     * buildIn is ignored.
     */
    public boolean loadFromLibs() {
        if (isBuildPluginApk() && !isDevMode()) {
            if (!buildIn && LOAD_MODE_FROM_LIBS.equals(bundleLoadModel)) {
                return true;
            }

            return false;
        }

        if (isBuildAllSrc()) {
            return false;
        }

        return loadFromLibBundle.contains(bundleName);
    }

    /**
     * Follows the same tiers as loadFromLibs, using "sdcard" and loadFromSdBundle.
     */
    public boolean loadFromSdcard() {
        if (isBuildPluginApk() && !isDevMode()) {
            if (!buildIn && LOAD_MODE_FROM_SDCARD.equals(bundleLoadModel)) {
                return true;
            }

            return false;
        }

        if (isBuildAllSrc()) {
            return false;
        }

        return loadFromSdBundle.contains(bundleName);
    }

    /**
     * Like loadFromLibs but with "net". In plugin-APK mode, host-listed bundles are excluded
     * first, and the fallback also requires buildIn to be false, so this never returns true for a
     * bundle with buildIn set.
     */
    public boolean loadFromNet() {
        if (isBuildPluginApk() && !isDevMode()) {
            if (hostApkBundles.contains(bundleName)) {
                return false;
            }

            if (!buildIn && LOAD_MODE_FROM_NET.equals(bundleLoadModel)) {
                return true;
            }

            return false;
        }

        if (isBuildAllSrc()) {
            return false;
        }

        return !buildIn && loadFromNetBundle.contains(bundleName);
    }

    /**
     * Reads only the argument, not the model: DOWNLOAD_ASK_USER (3) and DOWNLOAD_SHOW_PROGRESS (2)
     * give true, while DOWNLOAD_IN_BACKGROUND (1) and DOWNLOAD_DO_NOT (0) give false.
     */
    public boolean downloadNeedTipsUser(@DownloadType int type) {
        return (type == DOWNLOAD_ASK_USER || type == DOWNLOAD_SHOW_PROGRESS);
    }

    public boolean isBuildAllSrc() {
        return BUILD_MODE_ALL_SRC.equals(buildMode);
    }

    public boolean isBuildPluginApk() {
        return BUILD_MODE_PLUGIN_APK.equals(buildMode);
    }

    /**
     * Static, so it reads no per-bundle state; the plugin-APK branches of the load methods apply
     * only when it returns false.
     */
    public static boolean isDevMode() {
        return true;
    }

    /**
     * Returns null until addProviderInfo or setProviderInfos supplies a list, so callers must
     * handle null.
     */
    public List<ProviderInfo> getProviderInfos() {
        return providerInfos;
    }

    /**
     * Null entries are ignored; the list is created with capacity 3 on the first non-null add.
     */
    public void addProviderInfo(ProviderInfo providerInfo) {
        if (providerInfo == null) {
            return;
        }
        if (providerInfos == null) {
            providerInfos = new ArrayList<>(3);
        }
        providerInfos.add(providerInfo);
    }

    private transient List<ProviderInfo> providerInfos;

    public void setLocalVersion(String localVersion) {
        this.localVersion = localVersion;
    }

    public String getLocalVersion() {
        return localVersion;
    }

    /**
     * Stores the caller's list itself, so later addProviderInfo calls append to that same list; if
     * that list cannot be modified, add throws.
     */
    public void setProviderInfos(List<ProviderInfo> providerInfos) {
        this.providerInfos = providerInfos;
    }

    public void setActionRouter(IActionRouter actionRouter) {
        this.actionRouter = actionRouter;
    }

    public IActionRouter getActionRouter() {
        return actionRouter;
    }

    public boolean isNotFirstUse() {
        return notFirstUse;
    }

    public long getFirstStartUseTime() {
        return firstStartUseTime;
    }

    public void setNotFirstUse(boolean notFirstUse) {
        this.notFirstUse = notFirstUse;
    }

    public void setFirstStartUseTime(long firstStartUseTime) {
        this.firstStartUseTime = firstStartUseTime;
    }

    public void setDownloadPriority(int downloadPriority) {
        this.downloadPriority = downloadPriority;
    }

    public int getDownloadPriority() {
        return downloadPriority;
    }

    public boolean isNotFirstUseInAppStart() {
        return notFirstUseInAppStart;
    }

    public void setNotFirstUseInAppStart(boolean notFirstUseInAppStart) {
        this.notFirstUseInAppStart = notFirstUseInAppStart;
    }

    public String getFirstUseStackOfDebug() {
        return firstUseStackOfDebug;
    }

    public void setFirstUseStackOfDebug(String firstUseStackOfDebug) {
        this.firstUseStackOfDebug = firstUseStackOfDebug;
    }

    public long getFirstUseTimeInAppStart() {
        return firstUseTimeInAppStart;
    }

    public void setFirstUseTimeInAppStart(long firstUseTimeInAppStart) {
        this.firstUseTimeInAppStart = firstUseTimeInAppStart;
    }

    /**
     * True only when remoteStatues equals 6; with its default of 0 this returns false.
     */
    public boolean isDiscard() {
        return remoteStatues == 6;
    }

    @Override
    public String toString() {
        // Multi-line dump with a newline before most fields; it also prints transient runtime
        // objects, such as the class loaders and the application, through their own toString.
        return "BundleModel{" +
                "packageName='" + packageName + '\'' +
                "\n, resourcePrefixList=" + resourcePrefixList +
                "\n, summary='" + summary + '\'' +
                "\n, size=" + size +
                "\n, copyLibsOnClassLoaderInit=" + copyLibsOnClassLoaderInit +
                "\n, classLoader=" + classLoader +
                "\n, parentClassLoader=" + parentClassLoader +
                "\n, application=" + application +
                "\n, xmPatchInfo=" + xmPatchInfo +
                "\n, soFilePath='" + soFilePath + '\'' +
                "\n, soFileName='" + soFileName + '\'' +
                "\n, dexFileName='" + dexFileName + '\'' +
                "\n, dexRootDir='" + dexRootDir + '\'' +
                "\n, dexFilePath='" + dexFilePath + '\'' +
                "\n, resourceFilePath='" + resourceFilePath + '\'' +
                "\n, optimizedDirectory='" + optimizedDirectory + '\'' +
                "\n, libraryPath='" + libraryPath + '\'' +
                "\n, downloadDirectory='" + downloadDirectory + '\'' +
                "\n, downloadPath='" + downloadPath + '\'' +
                "\n, originApkPath='" + originApkPath + '\'' +
                "\n, bundleName='" + bundleName + '\'' +
                "\n, patchBundleName='" + patchBundleName + '\'' +
                "\n, packageNameList=" + packageNameList +
                ", version='" + version + '\'' +
                "\n, remoteVersion='" + remoteVersion + '\'' +
                "\n, localVersion='" + localVersion + '\'' +
                "\n, pluginInfoModel=" + pluginInfoModel +
                "\n, patchPluginInfoModel=" + patchPluginInfoModel +
                "\n, usePatchDir=" + usePatchDir +
                "\n, isDl=" + isDl +
                "\n, buildIn=" + buildIn +
                "\n, bundleLoadModel='" + bundleLoadModel + '\'' +
                "\n, minFid=" + minFid +
                "\n, maxFid=" + maxFid +
                "\n, minAid=" + minAid +
                "\n, maxAid=" + maxAid +
                "\n, applicationClassName='" + applicationClassName + '\'' +
                "\n, lastUpdateTime=" + lastUpdateTime +
                "\n, hasGenerateBundleFile=" + hasGenerateBundleFile +
                "\n, inGenerateBundleFile=" + inGenerateBundleFile +
                "\n, isDownloading=" + isDownloading +
                "\n, hasInitApplication=" + hasInitApplication +
                "\n, inInitApplication=" + inInitApplication +
                "\n, hasPatch=" + hasPatch +
                "\n, patchSoFilePath='" + patchSoFilePath + '\'' +
                "\n, patchDexFilePath='" + patchDexFilePath + '\'' +
                "\n, patchToken='" + patchToken + '\'' +
                "\n}";
    }

}
