package com.ximalaya.ting.android.host.manager.bundleframework.resource;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.bundleframework.hack.AtlasHacks;

import java.util.HashSet;
import java.util.Set;

/**
 * Adds a bundle's resources (its APK) to the application's resources
 * ({@link RuntimeVariables#delegateResources}), once per APK path, so views of the bundle resolve
 * their ids through the host.
 */
public class DelegateResources {

    private static final Set<String> sAddedPaths = new HashSet<>();

    private DelegateResources() {
    }

    /** resourcePath: the APK whose resources are added; oldResourcePath: the one it replaces, if any. */
    public static synchronized void addBundleResources(String resourcePath, String oldResourcePath) throws Exception {
        if (TextUtils.isEmpty(resourcePath) || sAddedPaths.contains(resourcePath)
                || RuntimeVariables.delegateResources == null) {
            return;
        }
        AssetManager assets = RuntimeVariables.delegateResources.getAssets();
        Object cookie = null;
        try {
            cookie = AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, resourcePath);
        } catch (NoSuchMethodException e) {
            if (AtlasHacks.AssetManager_addAssetPathNative != null && AtlasHacks.AssetManager_addAssetPathNative.getMethod() != null) {
                cookie = AtlasHacks.AssetManager_addAssetPathNative.invoke(assets, resourcePath);
            }
        }
        if (cookie instanceof Integer && (Integer) cookie == 0) {
            throw new IllegalStateException("cannot add resources of " + resourcePath);
        }
        sAddedPaths.add(resourcePath);
        if (!TextUtils.isEmpty(oldResourcePath) && !oldResourcePath.equals(resourcePath)) {
            sAddedPaths.remove(oldResourcePath);
        }
    }
}
