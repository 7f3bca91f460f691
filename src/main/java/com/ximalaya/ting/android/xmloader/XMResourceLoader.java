/*
 * isResourceCanPatch looks up the reflective handles and caches them in static fields;
 * loadResource runs it on first use, creates an AssetManager with the patch path, and through
 * replaceAssets assigns it into each Resources still reachable from the ResourcesManager and into
 * the host's own. The cached fields are shared by all calls, so later loads reuse them.
 */
package com.ximalaya.ting.android.xmloader;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Makes the app read its resources from the patch's resource file: a new AssetManager with the
 * patch apk is put into every live Resources object of the app.
 */
class XMResourceLoader {
    private static final String TAG = "XMResourceLoader";

    /**
     * Null until isResourceCanPatch reaches its first assignment; loadResource treats a non-null
     * value as the check having run.
     */
    private static Method sAddAssetPath;
    private static Field sResourcesImplAssets;
    private static Field sResourcesAssets;
    /**
     * Weak references owned by the ResourcesManager; entries can be null or cleared, and
     * loadResource skips those.
     */
    private static Collection<WeakReference<Resources>> sReferences;

    /** Loads the classes used below before a patched dex could shadow them. */
    static void preLoadClass() {
        try {
            Class.forName("android.content.res.AssetManager");
            Class.forName("android.content.res.Resources");
            Class.forName("android.app.ResourcesManager");
        } catch (Throwable e) {
            Logger.e(TAG, "preLoadClass: " + e);
        }
    }

    /** Checks that the runtime lets resources be replaced; throws when it does not. */
    @SuppressWarnings("unchecked")
    static void isResourceCanPatch(Context context) throws Throwable {
        sAddAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        sAddAssetPath.setAccessible(true);
        Class<?> resourcesManagerClass = Class.forName("android.app.ResourcesManager");
        Method getInstance = resourcesManagerClass.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object resourcesManager = getInstance.invoke(null);
        Field referencesField = resourcesManagerClass.getDeclaredField("mResourceReferences");
        referencesField.setAccessible(true);
        sReferences = (Collection<WeakReference<Resources>>) referencesField.get(resourcesManager);
        try {
            // Only one asset field is kept: the one on ResourcesImpl when that class has it, else
            // the one on Resources; if both lookups fail the exception leaves this method.
            sResourcesImplAssets = Class.forName("android.content.res.ResourcesImpl").getDeclaredField("mAssets");
            sResourcesImplAssets.setAccessible(true);
        } catch (Throwable e) {
            sResourcesAssets = Resources.class.getDeclaredField("mAssets");
            sResourcesAssets.setAccessible(true);
        }
    }

    static void loadResource(Application host, String resourcePath) throws Throwable {
        if (sAddAssetPath == null) {
            isResourceCanPatch(host);
        }
        AssetManager assets = AssetManager.class.newInstance();
        Object cookie = sAddAssetPath.invoke(assets, resourcePath);
        // A cookie of 0 from addAssetPath means the path was not added, so nothing is replaced.
        if (cookie instanceof Integer && (Integer) cookie == 0) {
            throw new IllegalStateException("cannot add asset path " + resourcePath);
        }
        int replaced = 0;
        if (sReferences != null) {
            for (WeakReference<Resources> ref : sReferences) {
                Resources resources = ref != null ? ref.get() : null;
                if (resources != null && replaceAssets(resources, assets)) {
                    replaced++;
                }
            }
        }
        // The host's Resources is replaced too; if it is also in the reference list it is replaced
        // and counted twice.
        if (replaceAssets(host.getResources(), assets)) {
            replaced++;
        }
        Logger.i(TAG, "resource patch in " + replaced + " resources objects");
    }

    private static boolean replaceAssets(Resources resources, AssetManager assets) throws Throwable {
        // On the ResourcesImpl path the Resources object's mResourcesImpl is read first; a
        // Resources without one is skipped and not counted.
        if (sResourcesImplAssets != null) {
            Field implField = Resources.class.getDeclaredField("mResourcesImpl");
            implField.setAccessible(true);
            Object impl = implField.get(resources);
            if (impl == null) {
                return false;
            }
            sResourcesImplAssets.set(impl, assets);
        } else {
            sResourcesAssets.set(resources, assets);
        }
        // Re-applies the current configuration and display metrics after the swap so the Resources
        // object updates against the new AssetManager.
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        return true;
    }
}
