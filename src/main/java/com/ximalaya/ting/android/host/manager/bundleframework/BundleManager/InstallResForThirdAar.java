/*
 * Wraps an existing Instrumentation and, through lifecycle callbacks the caller must register,
 * points selected activities at RuntimeVariables.delegateResources. The constructor stores the
 * wrapped instance and a set of package prefixes, then builds the callbacks.
 * getActivityLifecycleCallbacks hands those callbacks out for registration. When an activity is
 * created, the callbacks check the bundle-framework flag and match the activity's package against
 * the prefixes; appendRes then swaps the activity's inflaters, Resources, theme and ContextImpl
 * resources. newActivity calls go straight to the wrapped instance, and callActivityOnCreate also
 * forwards but swallows and reports exceptions. The static and instance helpers append APK paths
 * to an AssetManager through reflective native or Java addAssetPath calls, rebuild its string
 * blocks, and list asset or WebView resource paths for each API level.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AtlasHacks;
import com.ximalaya.ting.android.host.manager.bundleframework.resource.RuntimeVariables;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Instrumentation wrapper that injects the delegate bundle resources into activities
 * whose package name starts with one of the configured prefixes.
 */
public class InstallResForThirdAar extends Instrumentation {

    private Context context;
    /**
     * The wrapped Instrumentation that receives every forwarded newActivity and
     * callActivityOnCreate call.
     */
    private Instrumentation mBase;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    /**
     * Package prefixes matched by startsWith in actContains; an empty set means no activity is
     * ever changed.
     */
    private Set<String> actPackageNamePre;

    /**
     * A null or empty varargs array leaves the prefix set empty. The callbacks are built here, so
     * the getter never returns null, but nothing happens until the caller registers them with the
     * Application.
     */
    public InstallResForThirdAar(Instrumentation instrumentation, Context context, String... actPackageNames) {
        this.context = context;
        this.mBase = instrumentation;
        actPackageNamePre = new HashSet<>(2);
        if (actPackageNames != null && actPackageNames.length > 0) {
            actPackageNamePre.addAll(Arrays.asList(actPackageNames));
        }
        initActivityCallbacks();
    }

    private void initActivityCallbacks() {
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Does nothing unless the bundle framework flag is set, so the callbacks can stay
                // registered without effect.
                if (!ConstantsOpenSdk.isBundleFrameWork) {
                    return;
                }
                // The package name of the activity's own class. For an activity
                // com.a.b.MainActivity this is "com.a.b", which is then matched against the
                // configured prefixes.
                String packageName = activity.getClass().getPackage().getName();
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                Logger.i("AliAuthApplication", "onActivityCreated , PackageName : " + packageName);
                if (!actContains(packageName)) {
                    return;
                }
                appendRes(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
    }

    /**
     * Must be passed to Application.registerActivityLifecycleCallbacks by the caller; only
     * onActivityCreated has a body.
     */
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return activityLifecycleCallbacks;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        try {
            mBase.callActivityOnCreate(activity, icicle);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Walks from the instance's runtime class up through each superclass and returns the first
     * declared field with this name, made accessible. It throws only after the whole chain,
     * including Object, has been searched.
     */
    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field f = clazz.getDeclaredField(name);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                return f;
            } catch (NoSuchFieldException e) {
                // not declared here, try the superclass
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Appends apkPath to assetManager and returns nothing. When appendInternalResPath is false, it
     * tries the one-argument native add first, then the 24 variant with false, then the SamSung
     * variant with 0. When it is true, the 24 variant with true goes first. The loop allows at
     * most two native attempts.
     */
    private void updateAssetManagerWithAppend(AssetManager assetManager, String apkPath,
                                              boolean appendInternalResPath) throws Exception {
        // The cookie is the native index of the added path; a value of 0 or less is treated as
        // failure.
        int cookie = 0;
        int retry = 2;
        while (retry-- > 0) {
            try {
                if (!appendInternalResPath) {
                    if (AtlasHacks.AssetManager_addAssetPathNative != null && AtlasHacks.AssetManager_addAssetPathNative.getMethod() != null) {
                        Integer ret = (Integer) AtlasHacks.AssetManager_addAssetPathNative.invoke(assetManager, apkPath);

                        cookie = ret;
                    } else if (AtlasHacks.AssetManager_addAssetPathNative24 != null && AtlasHacks.AssetManager_addAssetPathNative24.getMethod() != null) {
                        Integer ret = (Integer) AtlasHacks.AssetManager_addAssetPathNative24.invoke(assetManager, apkPath, false);

                        cookie = ret;
                    } else if (AtlasHacks.AssetManager_addAssetPathNativeSamSung != null && AtlasHacks.AssetManager_addAssetPathNativeSamSung.getMethod() != null) {
                        Integer ret = (Integer) AtlasHacks.AssetManager_addAssetPathNativeSamSung.invoke(assetManager, apkPath, 0);
                        cookie = ret;
                    } else {
                        throw new RuntimeException("no valid addassetpathnative method");
                    }
                } else {
                    if (AtlasHacks.AssetManager_addAssetPathNative24 != null && AtlasHacks.AssetManager_addAssetPathNative24.getMethod() != null) {
                        Integer ret = (Integer) AtlasHacks.AssetManager_addAssetPathNative24.invoke(assetManager, apkPath, true);
                        cookie = ret;
                    } else if (AtlasHacks.AssetManager_addAssetPathNative != null && AtlasHacks.AssetManager_addAssetPathNative.getMethod() != null) {
                        Integer ret = (Integer) AtlasHacks.AssetManager_addAssetPathNative.invoke(assetManager, apkPath);
                        cookie = ret;
                    } else if (AtlasHacks.AssetManager_addAssetPathNativeSamSung != null && AtlasHacks.AssetManager_addAssetPathNativeSamSung.getMethod() != null) {
                        Integer ret = (Integer) AtlasHacks.AssetManager_addAssetPathNativeSamSung.invoke(assetManager, apkPath, 0);
                        cookie = ret;
                    } else {
                        throw new RuntimeException("no valid addassetpathnative method");
                    }
                }
                // Retries only while an attempt remains. After the second failure it moves on to
                // the Java addAssetPath methods.
                if (cookie <= 0) {
                    if (retry > 0) {
                        continue;
                    }
                    throw new RuntimeException("addassetpathnative returned " + cookie);
                }

                // Once the cookie is positive, mStringBlocks is rebuilt to match the native count.
                // For example, if the old length is 3 and the count is 4, entries 0–2 are copied
                // and entry 3 is built from native block 3. Without this step, strings from the
                // new path would have no Java StringBlock.
                Object[] stringBlocks = (Object[]) AtlasHacks.AssetManager_mStringBlocks.get(assetManager);
                int oldStringBlockLength = stringBlocks.length;

                int count = (Integer) AtlasHacks.AssetManager_getStringBlockCount.invoke(assetManager);
                Object newStringBlocks = Array.newInstance(AtlasHacks.StringBlock.getmClass(), count);
                for (int i = 0; i < count; i++) {
                    if (i < oldStringBlockLength) {
                        //  Copy the contents of the old mStringBlocks to the new one
                        Array.set(newStringBlocks, i, Array.get(stringBlocks, i));
                    } else {
                        // Create StringBlock objects for the newly added cookies from the native string blocks
                        Array.set(newStringBlocks, i, AtlasHacks.StringBlock_constructor.getInstance(AtlasHacks.AssetManager_getNativeStringBlock.invoke(assetManager,
                                i), true));
                    }
                }
                // Set the AssetManager object's mStringBlocks property value to the new stringblocks array
                AtlasHacks.AssetManager_mStringBlocks.set(assetManager, newStringBlocks);

            } catch (Throwable e) {
                // Every failure lands here: a missing native method, a cookie still non-positive
                // after both attempts, or a reflection error. With appendInternalResPath, the code
                // tries addAssetPathAsSharedLibrary and then addAssetPath; otherwise it tries
                // addAssetPath only. Errors from the fallback are printed, not thrown.
                if (appendInternalResPath) {
                    try {
                        Method addAssetPathAsSharedLibrary =
                                AssetManager.class.getDeclaredMethod("addAssetPathAsSharedLibrary", String.class);
                        addAssetPathAsSharedLibrary.setAccessible(true);
                        addAssetPath(assetManager, apkPath, addAssetPathAsSharedLibrary);
                        return;
                    } catch (Throwable throwable) {
                        try {
                            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                            addAssetPath.setAccessible(true);
                            addAssetPath(assetManager, apkPath, addAssetPath);
                            return;
                        } catch (Throwable ee) {
                            ee.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                        addAssetPath.setAccessible(true);
                        addAssetPath(assetManager, apkPath, addAssetPath);
                        return;
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Reached after the try succeeds or after the fallback fails, so the loop body runs a
            // second time only through the continue above.
            return;
        }
    }

    /**
     * An empty path is a no-op. The method is invoked up to seven times until it returns a
     * non-zero cookie. If all seven return 0, the error is reported to XDCS and the crash reporter
     * without throwing. Exceptions thrown by the invoked method itself propagate to the caller.
     */
    public static void addAssetPath(AssetManager manager, String path, Method method) throws Exception {
        if (com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(path)) {
            return;
        }
        int retry = 7;
        boolean isSuccess = false;
        while (retry-- > 0) {
            Object invoke = method.invoke(manager, path);
            if (Integer.parseInt(invoke.toString()) != 0) {
                isSuccess = true;
                break;
            }
        }
        if (!isSuccess) {
            try {
                XDCSCollectUtil.statErrorToXDCS("BundleFramework", "addAssetPath error");
                CrashReport.postCatchedException(new Exception("addAssetPath error"));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Combines the loaded WebView package's sourceDir (from API 24) with every asset path whose
     * lower-cased text contains "webview" or "chrome". A path found both ways appears twice.
     */
    public static ArrayList<String> getWebViewResourcePath(AssetManager assetManager) {
        ArrayList<String> resultList = new ArrayList<String>();
        List<String> webviewResourcePaths;
        webviewResourcePaths = getWebViewResourcePathN(assetManager);
        if (webviewResourcePaths != null && webviewResourcePaths.size() > 0) {  //Android N
            resultList.addAll(webviewResourcePaths);
        }

        webviewResourcePaths = getAssetPath(assetManager);
        for (String resourcePath : webviewResourcePaths) {
            if (resourcePath.toLowerCase().contains("webview") || resourcePath.toLowerCase().contains("chrome")) {
                resultList.add(resourcePath);
            }
        }
        return resultList;
    }

    /**
     * From API 28, asset paths come from the hidden getApkAssets. Below that, cookies 1..count are
     * resolved through getCookieName. Any error is printed, and the paths collected so far are
     * returned.
     */
    public static ArrayList<String> getAssetPath(AssetManager as) {
        ArrayList<String> resArray = new ArrayList<String>();
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                Method getApkAssetsMthod = AssetManager.class.getDeclaredMethod("getApkAssets");
                getApkAssetsMthod.setAccessible(true);
                Object[] apkAssetses = (Object[]) getApkAssetsMthod.invoke(as);
                for (Object apkAssets : apkAssetses) {
                    Method getAssetPathMethod = apkAssets.getClass().getMethod("getAssetPath");
                    String assetPath = (String) getAssetPathMethod.invoke(apkAssets);
                    resArray.add(assetPath);
                }
            } else {
                Method getStringBlockCountMethod = as.getClass().getDeclaredMethod("getStringBlockCount");
                getStringBlockCountMethod.setAccessible(true);
                Integer count = (Integer) getStringBlockCountMethod.invoke(as);
                for (int i = 0; i < count; i++) {
                    // Cookies are 1-based while the loop index is 0-based; with a count of 2 this
                    // asks for cookies 1 and 2.
                    String cookieName = getGetCookieName(as, i + 1);
                    resArray.add(cookieName);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resArray;
    }

    /**
     * From API 28 the cookie maps to index cookie − 1 of getApkAssets, so cookie 1 reads element
     * 0. Below 28 it calls getCookieName. Reflection errors, and an out-of-range cookie on 28+,
     * are thrown to the caller.
     */
    public static String getGetCookieName(AssetManager as, int cookie) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        String cookieName = null;
        if (Build.VERSION.SDK_INT >= 28) {
            Method getApkAssetsMthod = AssetManager.class.getDeclaredMethod("getApkAssets");
            getApkAssetsMthod.setAccessible(true);
            Object[] apkAssetses = (Object[]) getApkAssetsMthod.invoke(as);
            Object apkAssets = apkAssetses[cookie - 1];
            Method getAssetPathMethod = apkAssets.getClass().getMethod("getAssetPath");
            cookieName = (String) getAssetPathMethod.invoke(apkAssets);
        } else {
            Method getCookieName = AssetManager.class.getMethod("getCookieName", int.class);
            cookieName = (String) getCookieName.invoke(as, cookie);
        }
        return cookieName;
    }

    /**
     * Returns an empty list below API 24, and also when WebViewFactory reports no loaded package
     * or any reflection step fails.
     */
    public static List<String> getWebViewResourcePathN(AssetManager as) {
        List<String> resArray = new LinkedList<String>();
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Class WVFClass = Class.forName("android.webkit.WebViewFactory");
                Method getPackageInfo = WVFClass.getDeclaredMethod("getLoadedPackageInfo");
                PackageInfo packageInfo = (PackageInfo) getPackageInfo.invoke(null);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    resArray.add(packageInfo.applicationInfo.sourceDir);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return resArray;
    }

    /**
     * Performs the same mStringBlocks rebuild as updateAssetManagerWithAppend, for paths added
     * some other way. Existing entries are kept and only indices past the old length are created;
     * failures are printed.
     */
    public void updateStringBlock(AssetManager assetManager) {
        try {
            Object[] stringBlocks = (Object[]) AtlasHacks.AssetManager_mStringBlocks.get(assetManager);
            int oldStringBlockLength = stringBlocks.length;

            int count = (Integer) AtlasHacks.AssetManager_getStringBlockCount.invoke(assetManager);
            Object newStringBlocks = Array.newInstance(AtlasHacks.StringBlock.getmClass(), count);
            for (int i = 0; i < count; i++) {
                if (i < oldStringBlockLength) {
                    //  Copy the contents of the old mStringBlocks to the new one
                    Array.set(newStringBlocks, i, Array.get(stringBlocks, i));
                } else {
                    // Create StringBlock objects for the newly added cookies from the native string blocks
                    Array.set(newStringBlocks, i, AtlasHacks.StringBlock_constructor.getInstance(AtlasHacks.AssetManager_getNativeStringBlock.invoke(assetManager,
                            i), true));
                }
            }
            // Set the AssetManager object's mStringBlocks property value to the new stringblocks array
            AtlasHacks.AssetManager_mStringBlocks.set(assetManager, newStringBlocks);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the hidden mActivityInfo and returns its theme resource. It returns 0 on any
     * exception, including a null ActivityInfo.
     */
    public int getThemeId(Activity activity) {
        Field mActivityInfo = null;
        try {
            mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfo.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) mActivityInfo.get(activity);
            return activityInfo.getThemeResource();
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Pure delegation; resources are changed later, in the lifecycle callback, not at
     * instantiation.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className,
                                Intent intent)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        return mBase.newActivity(cl, className, intent);
    }


    @Override
    public Activity newActivity(Class<?> clazz, Context context,
                                IBinder token, Application application, Intent intent,
                                ActivityInfo info, CharSequence title, Activity parent,
                                String id, Object lastNonConfigurationInstance)
            throws InstantiationException, IllegalAccessException {
        return mBase.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    /**
     * Replaces the activity's and its window's LayoutInflater with inflaters from the application
     * context, and sets the activity's mResources to the delegate. A failure in this block is
     * printed and skips the remaining steps of the block, but the ContextImpl step below still
     * runs and is not guarded.
     */
    public void appendRes(Activity activity) {
        try {
            Field mInflater = ContextThemeWrapper.class.getDeclaredField("mInflater");
            mInflater.setAccessible(true);
            mInflater.set(activity, LayoutInflater.from(BaseApplication.getMyApplicationContext()));

            Field mLayoutInflater = Class.forName("com.android.internal.policy.PhoneWindow").getDeclaredField("mLayoutInflater");
            mLayoutInflater.setAccessible(true);
            mLayoutInflater.set(activity.getWindow(), LayoutInflater.from(BaseApplication.getMyApplicationContext()));

            Field mResources = ContextThemeWrapper.class.getDeclaredField("mResources");
            mResources.setAccessible(true);
            mResources.set(activity, RuntimeVariables.delegateResources);

            // Activity's superclass is ContextThemeWrapper. The theme's synthetic this$0 field is
            // the Resources that created it; when that is not the delegate, mTheme is cleared so
            // the next getTheme builds a theme from the new resources.
            Field mTheme = Activity.class.getSuperclass().getDeclaredField("mTheme");
            mTheme.setAccessible(true);
            Object mThemeObj = mTheme.get(activity);
            Field mThemeResource = mThemeObj.getClass().getDeclaredField("this$0");
            mThemeResource.setAccessible(true);
            if (mThemeResource.get(mThemeObj) != RuntimeVariables.delegateResources) {
                mTheme.set(activity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unwrap one level when the base context is itself a wrapper, to reach the ContextImpl
        Context baseContext = activity.getBaseContext();
        Context ContextimplBase = baseContext;

        if (baseContext instanceof ContextWrapper) {
            ContextimplBase = ((ContextWrapper) activity.getBaseContext()).getBaseContext();
        }
        // Without this, calls that go through the ContextImpl would still see the old Resources.
        // Exceptions thrown here reach the lifecycle callback.
        AtlasHacks.ContextImpl_mResources.set(ContextimplBase, RuntimeVariables.delegateResources);
    }

    /**
     * Plain prefix test: the prefix "com.a" matches both "com.a.b" and "com.ab". An empty name is
     * rejected before the set is scanned.
     */
    private boolean actContains(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Iterator<String> iterator = actPackageNamePre.iterator();
        for (; iterator.hasNext(); ) {
            String next = iterator.next();
            if (packageName.startsWith(next)) {
                return true;
            }
        }
        return false;
    }
}
