/*
 * Public-field settings holder with no logic; unset flags are false and unset delays are 0.
 */
package com.ximalaya.ting.android.host.model.search;

public class SearchReactNativeSettingModel {
    public boolean useRN;
    public boolean isFullScreenLoad;
    public int backupLoadingDelayTime;
    public int hideLoadingDelayTime;
    public boolean hideIfError;
}
