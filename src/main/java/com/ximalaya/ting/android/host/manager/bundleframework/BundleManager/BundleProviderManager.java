/*
 * Keeps bundle-owned content providers out of the host's startup provider list and installs them
 * later, when their bundle is ready. ignoreBundleProviders splits the list: each matched provider
 * goes to its bundle and the rest are kept in a shared static set. installProviders later merges a
 * bundle's providers into that set and writes it back into the running ActivityThread through
 * reflection. It then asks the ActivityThread to install them.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.content.pm.ProviderInfo;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AndroidHack;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AtlasHacks;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BundleProviderManager {
    private static Set<ProviderInfo> sProviderInfos;

    public static void ignoreBundleProviders(List<ProviderInfo> providerInfos) {
        if (providerInfos == null) {
            return;
        }
        // Only bundles that declare provider names take part; if none do, the list is left
        // untouched and the shared set is not created.
        List<BundleModel> patchBundleList = new ArrayList<>(Configure.bundleList.size());
        for (BundleModel bundleModel : Configure.bundleList) {
            if (bundleModel.inBundleProviders != null && bundleModel.inBundleProviders.size() > 0) {
                patchBundleList.add(bundleModel);
            }
        }
        if (patchBundleList.size() == 0) {
            return;
        }
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        // The break hands each provider to the first bundle that lists its name.
        for (int i = providerInfos.size() - 1; i >= 0; i--) {
            ProviderInfo providerInfo = providerInfos.get(i);
            for (BundleModel bundleModel : patchBundleList) {
                if (bundleModel.inBundleProviders.contains(providerInfo.name)) {
                    providerInfos.remove(i);
                    bundleModel.addProviderInfo(providerInfo);
                    break;
                }
            }
        }
        // The set is created here, so installProviders expects this method to have run first with
        // a non-null list.
        if (sProviderInfos == null) {
            sProviderInfos = new HashSet<>(providerInfos.size() * 2);
        }
        sProviderInfos.addAll(providerInfos);
    }

    public static void installProviders(BundleModel bundleModel) {
        if (bundleModel.getProviderInfos() == null || bundleModel.getProviderInfos().size() <= 0) {
            return;
        }
        try {
            Object mainThread = AndroidHack.getActivityThread();
            // The merged set replaces the bound application's provider list before
            // installContentProviders runs with just this bundle's providers.
            sProviderInfos.addAll(bundleModel.getProviderInfos());
            Object appBindData = AtlasHacks.ActivityThread_mBoundApplication.get(mainThread);
            List<ProviderInfo> providerInfoList = new ArrayList<>(sProviderInfos.size());
            providerInfoList.addAll(sProviderInfos);
            AtlasHacks.ActivityThread$AppBindData_providers.set(appBindData, providerInfoList);
            AtlasHacks.ActivityThread_installContentProviders.invoke(mainThread, BaseApplication.getMyApplicationContext(), bundleModel.getProviderInfos());
        } catch (Throwable e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(e);
            }
        }
    }
}
