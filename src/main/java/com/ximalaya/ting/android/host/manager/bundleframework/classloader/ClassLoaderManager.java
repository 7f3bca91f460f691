/*
 * Routes class lookups for the host app and its dynamically loaded bundles to a class loader, and
 * installs bundle code into the host's own class loader. The singleton's constructor registers the
 * host loader and, by reflection, puts a dispatch loader in as the host loader's parent. That step
 * reads the static context, so init must run before the first getInstance. getClassLoader maps a
 * class name to a configured bundle and returns that bundle's loader once installBundleApk has
 * registered it in loaderMap, otherwise the host loader. installBundleApk adds resources on a
 * pool, appends the dex (compiled with dex2oat first on some ART versions), registers packages,
 * then starts the bundle's application object.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.classloader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleFileManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.BundleInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.resource.DelegateResources;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ClassLoaderManager {
    public static final String HOST_PACKAGE_NAME = "com.ximalaya.ting.android";
    public static final String TAG = "ClassLoaderManager";
    /**
     * When true, getClassLoader logs every lookup with the bundle it matched.
     */
    public static boolean isDebug = false;
    private static Context mContext;
    /**
     * Maps a package name to the bundle model that owns it. The host model is stored under two
     * names, and each installed bundle under every entry of its packageNameList. getClassLoader
     * returns a bundle loader only when that model appears here as a value.
     */
    public Map<String, BundleModel> loaderMap = new ConcurrentHashMap();
    private BundleModel hostBundleModel = new BundleModel("host_bundle", "");
    private DispatchClassLoader dispatchClassLoader;
    private ThreadPoolExecutor poolExecutor;

    /**
     * Holder idiom: the instance, and with it the constructor's class loader changes, is created
     * on the first getInstance call, and class initialization makes that happen only once.
     */
    private static class InnerClass {
        private static final ClassLoaderManager instance = new ClassLoaderManager();

        private InnerClass() {
        }
    }

    public static ClassLoaderManager getInstance() {
        return InnerClass.instance;
    }

    /**
     * Must run before the first getInstance, because the constructor's installDispatch hands this
     * context to BundleFileManager.
     */
    public static void init(Context context) {
        mContext = context;
    }

    private ClassLoaderManager() {
        installHost();
        installDispatch();
        // Three fixed threads with an unbounded queue, so tasks wait rather than being rejected
        // while the pool runs; the AbortPolicy only takes effect after shutdown. Idle threads end
        // after ten seconds because core thread timeout is allowed below.
        poolExecutor = new ThreadPoolExecutor(3, 3,
                10, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "install_bundle_res");
            }
        }, new ThreadPoolExecutor.AbortPolicy()){
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                Logger.i(TAG, "beforeExecute" + r.toString());
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                Logger.i(TAG, "afterExecute" + r.toString());
            }
        };
        poolExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * host bundle, load host class, package name with fragments and  activities.
     * jar also.
     */
    public void installHost() {
        // The loader that loaded this class serves as the host loader, and bundles installed later
        // have their dex appended to this same loader.
        ClassLoader classloader = getClass().getClassLoader();
        hostBundleModel.packageNameList.add(HOST_PACKAGE_NAME);
        hostBundleModel.packageNameList.add("android.support.v4.app");
        hostBundleModel.classLoader = classloader;
        for (String packageName : hostBundleModel.packageNameList) {
            loaderMap.put(packageName, hostBundleModel);
        }

    }

    public void installDispatch() {
        ClassLoader classloader = getClass().getClassLoader();
        BundleFileManager.getInstance(mContext).initPathForBundle(Configure.dispatchBundleModel);
        // The dispatch loader is given the host loader's original parent, so it sits between the
        // host loader and that parent rather than cutting the chain.
        dispatchClassLoader = new DispatchClassLoader(Configure.dispatchBundleModel.dexRootDir, Configure.dispatchBundleModel.optimizedDirectory, Configure.dispatchBundleModel.libraryPath, classloader.getParent());

        try {
            // insert the dispatch class loader as parent of the host class loader
            Field dispatchHostField = ClassLoader.class.getDeclaredField("parent");
            dispatchHostField.setAccessible(true);
            // From here on, lookups that the host loader delegates to its parent reach the
            // dispatch loader first. If reflection fails, the error is only logged and the host
            // keeps its original parent.
            dispatchHostField.set(classloader, dispatchClassLoader);
        } catch (Exception e) {
            Logger.e("DispatchClassLoader", e.toString());
        }
    }

    public BundleModel getDispatchBundleModel() {
        return Configure.dispatchBundleModel;
    }

    /**
     * Matches only by the fifth dot-separated segment of a name that contains the host package:
     * "com.ximalaya.ting.android.main.Foo" splits into six parts and yields "main". Unlike
     * checkIfBundleModuleInner, it checks neither isDl nor package lists. It returns null when
     * nothing matches.
     */
    public BundleModel getBundleModule(String className) {
        if (className.contains(HOST_PACKAGE_NAME)) {
            String[] packSplits = className.split("\\.");
            if (packSplits.length > 4) {
                for (BundleModel bundleModel : Configure.bundleList) {
                    if (bundleModel.bundleName.equals(packSplits[4])) {
                        return bundleModel;
                    }
                }
            }
        }
        return null;
    }

    private BundleModel checkIfBundleModule(String className) {
        return checkIfBundleModuleInner(className);
    }

    /**
     * Only non-null bundles with isDl set are considered. The first pass prefix-matches each
     * declared package; the second startsWith, with a trailing dot added, keeps package "com.a.b"
     * from claiming class "com.a.bc.X". The fallback uses the segment after the host package,
     * found by contains rather than by prefix.
     */
    private BundleModel checkIfBundleModuleInner(String className) {
        for (BundleModel bundleModel : Configure.bundleList) {
            if (bundleModel != null && bundleModel.isDl && bundleModel.packageNameList != null) {
                for (String packageName : bundleModel.packageNameList) {
                    if (startsWith(className, packageName)) {//判断这个类是不是这个包下
                        if (!packageName.endsWith(".")) {
                            packageName = packageName + ".";
                        }

                        if (startsWith(className, packageName)) {
                            return bundleModel;
                        }
                    }
                }
            }
        }

        // 包名检查没取到bundleModel，再按类包名判断
        if (className.contains(HOST_PACKAGE_NAME)) {
            String[] packSplits = className.split("\\.");
            if (packSplits.length > 4) {
                for (BundleModel bundleModel : Configure.bundleList) {
                    if (bundleModel != null && bundleModel.isDl && bundleModel.bundleName.equals(packSplits[4])) {
                        return bundleModel;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Compares characters from the end of the prefix back to index 0. An empty prefix returns
     * true, and a prefix longer than str returns false.
     */
    public static boolean startsWith(String str, String prefix) {
        int preLen = prefix.length();
        if (str.length() < preLen)
            return false;
        for (int i = --preLen; i >= 0; i--) {
            if (str.charAt(i) != prefix.charAt(i))
                return false;
        }
        return true;
    }

    public ClassLoader getHostClassLoader() {
        return hostBundleModel.classLoader;
    }

    /**
     * Classes that match no dl bundle get the host loader. A bundle class gets its bundle's loader
     * only if that loader is set and the model is registered in loaderMap. Otherwise it may
     * install synchronously in a sub process, and in every remaining case it falls back to the
     * host loader.
     */
    public ClassLoader getClassLoader(String className) throws BundleException {
        BundleModel bundleModel = checkIfBundleModule(className);
        if (isDebug) {
            Logger.i("ClassLoaderManager", "checkIfBundleModule className: " + className + " result model: " + (bundleModel != null ? bundleModel.bundleName : null));
        }

        if (bundleModel == null) {
            return hostBundleModel.classLoader;
        }
        // Checks identity against each registered model. installBundleApk in this class sets
        // classLoader to the host loader, so a hit from that path returns that same loader.
        for (Map.Entry<String, BundleModel> entry : loaderMap.entrySet()) {
            if (bundleModel.classLoader != null) {
                if (bundleModel == entry.getValue()) {
                    return bundleModel.classLoader;
                }
            }
        }

        // in sub processes other than the push service, install the bundle synchronously
        if (!ProcessUtil.isMainProcess(BaseApplication.getMyApplicationContext())
                && bundleModel.classLoader == null && bundleModel.allowInstallInSubProcess
                && !("com.ximalaya.ting.android:pushservice".equals(ProcessUtil.getProcessName(BaseApplication.getMyApplicationContext())))) {

            // If the synchronous install leaves classLoader null, the host loader is returned
            // below.
            BundleInfoManager.getInstance().syncInstallBundle(bundleModel);
            if (bundleModel.classLoader != null) {
                return bundleModel.classLoader;
            }
        }
        return hostBundleModel.classLoader;
    }

    /**
     * True for a dl bundle class that is not built in and whose bundle file has not been generated
     * yet.
     */
    public boolean isBundleClass(String className) {
        BundleModel bundleModel = checkIfBundleModule(className);
        if (bundleModel != null && !bundleModel.isBuildIn() && !bundleModel.hasGenerateBundleFile) {
            return true;
        }
        return false;
    }

    /**
     * Order matters. The dex must be on the host loader and the packages registered before
     * Class.forName loads the application class. Class.forName resolves through this class's
     * loader, which is the host loader.
     */
    public void installBundleApk(final BundleModel bundleModel) throws BundleException {
        if (bundleModel == null) {
            throw new BundleException("", "bundleModel is not null");
        }

        Logger.i(TAG, "installBundleApk for:" + bundleModel.bundleName);

        // Built-in bundles return here, before any validation or loading.
        if (bundleModel.isBuildIn()) {
            return;
        }

        if (!bundleModel.isDl) {
            throw new BundleException(bundleModel.bundleName, "bundleModel is not dl modle", BundleException.NOT_DL_BUNDLE_MODULE);
        }
        if (TextUtils.isEmpty(bundleModel.dexFilePath) || bundleModel.packageNameList.isEmpty() || TextUtils.isEmpty(bundleModel.applicationClassName)) {
            throw new BundleException("", "bundleModel is not valid");
        }

        // Only bundles present in Configure.bundleList can be installed; contains compares with
        // BundleModel's equals.
        if (!Configure.bundleList.contains(bundleModel)) {
            throw new BundleException(bundleModel.bundleName, "install not configure bundlemodel");
        }

        long startTime = SystemClock.elapsedRealtime();

        Logger.i("InstallBundleApk", bundleModel.toString());

        // Resource loading runs on the pool, and nothing below waits for it. Its failures are
        // only logged, so the dex load and application startup can finish before resources are
        // added.
        poolExecutor.execute(() -> {
            // The resource file path is passed as both arguments. If the top activity is a
            // BaseFragmentActivity2, that activity is also given the bundle's resources.
            try {
                DelegateResources.addBundleResources(bundleModel.resourceFilePath, bundleModel.resourceFilePath);
                Activity activity = BaseApplication.getTopActivity();
                if (activity != null && activity instanceof BaseFragmentActivity2) {
                    BaseFragmentActivity2 baseFragmentActivity2 = (BaseFragmentActivity2) activity;
                    baseFragmentActivity2.installResourceForHostActivityFor(bundleModel);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.e(TAG, "addBundleResources error for " + bundleModel.bundleName + ": " + throwable.toString());
            }
        });

        // Timing logs for the main bundle measure elapsed time from BundleInfoManager.startTime.
        if (bundleModel.bundleName.equals(Configure.mainBundleModel.bundleName)) {
            Logger.i("BundleInstallTime", "BundleInstallTime install resource first= " + (System.currentTimeMillis() - BundleInfoManager.startTime));
        }

        // Per-bundle preferences record whether dex2oat already ran and the dex file size at that
        // time.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(bundleModel.bundleName, Context.MODE_MULTI_PROCESS);
        boolean hasOat = false;
        try {
            long oldDexSize = sharedPreferences.getLong("dexfilesize", 0);
            boolean oat = sharedPreferences.getBoolean("ifdex2oat", false);
            File oatDexfile = new File(bundleModel.dexFilePath);
            // A previous compile is reused only when the stored size equals the current file's
            // length: stored 1048576 and a file of 1048576 bytes gives hasOat true, while a
            // replaced dex of any other size is compiled again. Any read error counts as not
            // compiled.
            if (oat && oldDexSize == oatDexfile.length()) {
                hasOat = true;
            }
        } catch (Throwable throwable) {
            hasOat = false;
        }

        final ClassLoader hostClassLoader = hostBundleModel.classLoader;
        // A bundle that already has a loader skips dex loading. Its packages are still registered
        // and its application is still created below.
        if (bundleModel.classLoader == null) {

            // isSystemOTA is true only on ART with SDK 25 or lower. On all other devices the dex
            // is appended without running dex2oat.
            if (DexInstaller.isSystemOTA() == false) {


                Logger.i(TAG, "not needDoDex2Oat");
                long starts = System.currentTimeMillis();
                try {
                    // If appending fails, classLoader stays null, so native libs are not copied.
                    // Packages are still registered and application creation is still attempted.
                    BundleClassLoader.addDexPath(bundleModel, hostClassLoader, bundleModel.dexFilePath);
                    bundleModel.classLoader = hostClassLoader;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                long end = System.currentTimeMillis();
                long total = end - starts;
                Logger.logToSd("ClassLoaderManager_new BundleClassLoader for bundle: " + bundleModel.bundleName
                        + "total time: " + total);

            } else {
                if (!hasOat) {
                    Logger.i(TAG, "needDoDex2Oat");
                    try {
                        long starts = System.currentTimeMillis();
                        // Compiles first, then appends. The preferences are written only when both
                        // steps succeed, and any failure falls back to appending the uncompiled
                        // dex.
                        DexInstaller.installDex(bundleModel);
                        BundleClassLoader.addDexPath(bundleModel, hostClassLoader, bundleModel.dexFilePath);
                        bundleModel.classLoader = hostClassLoader;
                        long end = System.currentTimeMillis();
                        long total = end - starts;
                        Logger.i(TAG, "new BundleClassLoader for bundle: " + bundleModel.bundleName
                                + "total time: " + total);
                        File oatDexfile = new File(bundleModel.dexFilePath);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("ifdex2oat", true);
                        editor.putLong("dexfilesize", oatDexfile.length());
                        // commit writes synchronously, so the flag is stored before the install
                        // continues.
                        editor.commit();
                    } catch (Throwable throwable) {
                        try {
                            BundleClassLoader.addDexPath(bundleModel, hostClassLoader, bundleModel.dexFilePath);
                            bundleModel.classLoader = hostClassLoader;
                        } catch (Throwable throwable2) {
                            throwable2.printStackTrace();
                        }
                    }
                } else {
                    try {
                        BundleClassLoader.addDexPath(bundleModel, hostClassLoader, bundleModel.dexFilePath);
                        bundleModel.classLoader = hostClassLoader;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

            // Native libraries are copied only after the dex was added and only when the bundle
            // asks for it; copy failures are only printed.
            if (bundleModel.classLoader != null && bundleModel.copyLibsOnClassLoaderInit) {
                try {
                    Util.copyNativeLibsWhenNeed(bundleModel.originApkPath, bundleModel.libraryPath, bundleModel.xmPatchInfo);//将so拷贝到指定路径下
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This registration is what lets getClassLoader return this bundle's loader.
        for (String packageName : bundleModel.packageNameList) {
            loaderMap.put(packageName, bundleModel);
        }

        if (bundleModel.bundleName.equals(Configure.mainBundleModel.bundleName)) {
            Logger.logToSd("BundleInstallTime_BundleInstallTime install dex= " + (System.currentTimeMillis() - BundleInfoManager.startTime));
        }


        try {
            // Resolved through this class's loader, which is the host loader the dex was just
            // appended to.
            Class<?> aClass = Class.forName(bundleModel.applicationClassName);
            IApplication iApplication = (IApplication) aClass.newInstance();
            // The router class comes from the application object. The application is then attached
            // to the context, created with the router, and has initApp called, in that order.
            IActionRouter iActionRouter = (IActionRouter) iApplication.onCreateAction().newInstance();
            if (bundleModel.bundleName.equals(Configure.mainBundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime call app newInstance= " + (System.currentTimeMillis() - BundleInfoManager.startTime));
            }
            iApplication.attachBaseContext(ClassLoaderManager.mContext);
            if (bundleModel.bundleName.equals(Configure.mainBundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime call app attach= " + (System.currentTimeMillis() - BundleInfoManager.startTime));
            }
            iApplication.onCreate(iActionRouter);

            iApplication.initApp();
            if (bundleModel.bundleName.equals(Configure.mainBundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime call app onCreate= " + (System.currentTimeMillis() - BundleInfoManager.startTime));
            }

            // These fields are set only after every startup call succeeded, so a failed install
            // leaves them as they were.
            bundleModel.application = iApplication;
            bundleModel.setActionRouter(iActionRouter);
            if (startTime > 0) {
                Util.sendInstTime(bundleModel.bundleName, SystemClock.elapsedRealtime() - startTime);
            }
            Util.showFirstInitToast(bundleModel);
        } catch (Exception e) {
            Throwable cause = e.getCause();
            String causeMessage = cause != null ? cause.getMessage() : "";
            // On failure, both the bundle's patch and the bundle itself are scheduled for revert
            // before the exception is rethrown with the cause's message.
            BundleInfoManager.getInstance().scheduleRevertPluginPatch(MainApplication.getMyApplicationContext(), bundleModel);
            BundleInfoManager.getInstance().scheduleRevertPlugin(MainApplication.getMyApplicationContext(), bundleModel);
            throw new BundleException(bundleModel.bundleName, " is install failure! " + e.toString() + " causeMessage:" + causeMessage, e);
        }
    }
}
