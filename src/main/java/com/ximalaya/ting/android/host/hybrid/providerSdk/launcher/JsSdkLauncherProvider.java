/*
 * Registers the app-launcher actions under their JS names, so a page calling "checkInstalledApps"
 * or "launchApp" reaches the matching action class.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.launcher;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

/**
 * 启动app相关jssdk provider
 */
public class JsSdkLauncherProvider extends BaseJsSdkProvider {
    public JsSdkLauncherProvider() {
        addAction("checkInstalledApps", CheckInstalledAppsAction.class);
        addAction("launchApp", LaunchAppAction.class);
    }
}
