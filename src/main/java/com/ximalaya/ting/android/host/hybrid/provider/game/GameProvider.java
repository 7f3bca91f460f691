/*
 * Maps the six game APK action names that pages call to the classes that handle them.
 */
package com.ximalaya.ting.android.host.hybrid.provider.game;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

/**
 * Hybrid 游戏安装包相关操作
 */
public class GameProvider extends ActionProvider {
    public GameProvider() {
        addAction("getApkStatus", GetApkStatusAction.class);
        addAction("downloadApk", DownloadApkAction.class);
        addAction("resumeDownloadApk", ResumeDownloadApk.class);
        addAction("installApk", InstallApk.class);
        addAction("pauseDownLoadApk", PauseDownLoadApk.class);
        addAction("launchApk", LaunchApk.class);
    }
}
