/*
 * Registers six game-related APK actions on the JS SDK provider: status query, download, resume,
 * install, pause and launch. Each string is the method name a hybrid page calls, and the class is
 * the action registered under that name.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.game;

import com.ximalaya.ting.android.host.hybrid.provider.game.DownloadApkAction;
import com.ximalaya.ting.android.host.hybrid.provider.game.GetApkStatusAction;
import com.ximalaya.ting.android.host.hybrid.provider.game.InstallApk;
import com.ximalaya.ting.android.host.hybrid.provider.game.LaunchApk;
import com.ximalaya.ting.android.host.hybrid.provider.game.PauseDownLoadApk;
import com.ximalaya.ting.android.host.hybrid.provider.game.ResumeDownloadApk;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkGameProvider extends BaseJsSdkProvider {
    public JsSdkGameProvider()
    {
        addAction("getApkStatus",GetApkStatusAction.class);

        addAction("downloadApk",DownloadApkAction.class);

        addAction("resumeDownloadApk",ResumeDownloadApk.class);

        addAction("installApk",InstallApk.class);

        // The name keeps the capital L of "DownLoad", so a page must call exactly
        // "pauseDownLoadApk".
        addAction("pauseDownLoadApk",PauseDownLoadApk.class);

        addAction("launchApk",LaunchApk.class);

    }
}
