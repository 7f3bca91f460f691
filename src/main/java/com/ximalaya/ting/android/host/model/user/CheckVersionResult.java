/*
 * Holds the answer to an update check: the new version name, its description, the download
 * address, its size and MD5 digest, and whether the update is forced. There are only getters, so
 * the values come from field-level filling.
 */
package com.ximalaya.ting.android.host.model.user;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CheckVersionResult {
    private String version;
    private String upgradeDesc;
    private String download;
    private int size;
    private String md5;
    private boolean isForceUpdate;

    public String getVersion() {
        return version;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public String getDownload() {
        return download;
    }

    public int getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }
}
