/*
 * Resolves reflection handles on framework classes and on their fields, methods and constructors,
 * and stores them in public static fields for other code to use. The static initializer calls
 * defineAndVerify and swallows any failure. Once sDefined is set, later explicit calls return true
 * at once. Each handle is built by Hack, so a class or member missing on the running platform
 * leaves a handle whose target is null rather than throwing, and callers must check it before use.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.hack;

import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.util.List;

/**
 * The framework internals the bundle framework reaches: adding an APK's resources to an
 * AssetManager (its native add-asset-path variants and string blocks), the resources of
 * LoadedApk / ContextImpl, and ActivityThread's bound application with its content providers.
 * {@link #defineAndVerify()} looks them up; a handle missing on this Android version is null or
 * holds no target.
 */
public class AtlasHacks {

    public static Hack.HackedClass<Object> ActivityThread;
    public static Hack.HackedClass<Object> ActivityThread$AppBindData;
    public static Hack.HackedClass<Object> LoadedApk;
    public static Hack.HackedClass<Object> ContextImpl;
    public static Hack.HackedClass<Object> StringBlock;

    public static Hack.HackedField<Object, Object> ActivityThread_mBoundApplication;
    public static Hack.HackedField<Object, List<ProviderInfo>> ActivityThread$AppBindData_providers;
    public static Hack.HackedMethod ActivityThread_installContentProviders;
    public static Hack.HackedField<Object, Resources> LoadedApk_mResources;
    public static Hack.HackedField<Object, Resources> ContextImpl_mResources;

    public static Hack.HackedField<Object, Object> AssetManager_mStringBlocks;
    public static Hack.HackedMethod AssetManager_addAssetPathNative;
    public static Hack.HackedMethod AssetManager_addAssetPathNative24;
    public static Hack.HackedMethod AssetManager_addAssetPathNativeSamSung;
    public static Hack.HackedMethod AssetManager_getStringBlockCount;
    public static Hack.HackedMethod AssetManager_getNativeStringBlock;
    public static Hack.HackedConstructor StringBlock_constructor;

    /**
     * Set once the lookups have run; from then on defineAndVerify returns true without looking
     * anything up again.
     */
    private static volatile boolean sDefined;

    static {
        try {
            defineAndVerify();
        } catch (Throwable ignored) {
        }
    }

    public static synchronized boolean defineAndVerify() throws Exception {
        if (sDefined) {
            return true;
        }
        ActivityThread = Hack.into("android.app.ActivityThread");
        ActivityThread$AppBindData = Hack.into("android.app.ActivityThread$AppBindData");
        LoadedApk = Hack.into("android.app.LoadedApk");
        ContextImpl = Hack.into("android.app.ContextImpl");
        StringBlock = Hack.into("android.content.res.StringBlock");

        // When a class handle holds no class, field() and method() on it return handles with no
        // target, so these lines do not throw.
        ActivityThread_mBoundApplication = ActivityThread.field("mBoundApplication");
        ActivityThread$AppBindData_providers = ActivityThread$AppBindData.field("providers");
        ActivityThread_installContentProviders = ActivityThread.method("installContentProviders",
                android.content.Context.class, List.class);
        LoadedApk_mResources = LoadedApk.field("mResources");
        ContextImpl_mResources = ContextImpl.field("mResources");

        Hack.HackedClass<AssetManager> assetManager = Hack.into(AssetManager.class);
        AssetManager_mStringBlocks = castField(assetManager.field("mStringBlocks"));
        // Three overloads of addAssetPathNative are looked up by parameter list: (String),
        // (String, boolean) and (String, int). Whichever of them the platform declares gets a
        // target, and the rest hold none, so a caller picks the one whose getMethod() is non-null.
        AssetManager_addAssetPathNative = assetManager.method("addAssetPathNative", String.class);
        AssetManager_addAssetPathNative24 = assetManager.method("addAssetPathNative", String.class, boolean.class);
        AssetManager_addAssetPathNativeSamSung = assetManager.method("addAssetPathNative", String.class, int.class);
        AssetManager_getStringBlockCount = assetManager.method("getStringBlockCount");
        AssetManager_getNativeStringBlock = assetManager.method("getNativeStringBlock", int.class);
        // StringBlock takes a long native pointer on newer versions, an int on older ones.
        StringBlock_constructor = StringBlock.constructor(long.class, boolean.class);
        // The int form is looked up only when the long form is absent, so the stored handle is the
        // long one whenever that exists.
        if (!StringBlock_constructor.isPresent()) {
            StringBlock_constructor = StringBlock.constructor(int.class, boolean.class);
        }
        sDefined = true;
        // Only a missing ActivityThread class is treated as fatal; missing members just leave
        // empty handles.
        if (ActivityThread.getmClass() == null) {
            throw new ClassNotFoundException("android.app.ActivityThread");
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Hack.HackedField<Object, Object> castField(Hack.HackedField<?, ?> field) {
        return (Hack.HackedField<Object, Object>) field;
    }
}
