/*
 * Describes one downloadable resource bundle, built either from explicit values or from a JSON
 * object, and works out where its files live on disk. The bundle directory is derived once from
 * ResourceEnv and cached in localPath, and isDownloaded and readFileList both look for
 * fileList.json inside it. Version ordering compares dot-separated numbers and falls back to
 * string comparison, and createTask hands the bundle to a DownloadTask2.
 */
package com.ximalaya.android.resource.offline.models;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.bundle.DownloadListener2;
import com.ximalaya.android.resource.offline.download.BundleTask;
import com.ximalaya.android.resource.offline.download.Downloadable;
import com.ximalaya.android.resource.offline.download.DownloadTask2;
import com.ximalaya.android.resource.offline.repository.BundleException2;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.utils.TextFiles;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class Resource implements Downloadable {
    /**
     * -1 marks an id that was not supplied; the JSON constructor uses the same default.
     */
    protected long id = -1;
    protected String bundleId;
    protected String bundleName;
    protected String version;
    protected String url;
    protected String md5;

    public int statusCode;
    protected int weight;

    /**
     * Filled lazily by getDir and reused afterwards; subclasses override the layout.
     */
    protected String localPath;

    public boolean enabled = true;

    public boolean diff = false;

    public int priority;
    public String extra;
    public String relatePage;

    /**
     * Bundles are keyed by bundleId alone, so two versions of the same bundle share one key.
     */
    @Override
    public String getKey() {
        return bundleId;
    }

    public Resource(long id, String bundleId, String bundleName, String version, String url, String md5, int statusCode,
             int weight) {
        this.id = id;
        this.bundleId = bundleId;
        this.bundleName = bundleName;
        this.version = version;
        this.url = url;
        this.md5 = md5;
        this.statusCode = statusCode;
        this.weight = weight;
    }

    /**
     * Missing string keys become null, missing numbers fall back to 0 (id to -1), and any
     * exception during parsing is rethrown as BundleException2.
     */
    public Resource(JSONObject obj) throws BundleException2 {
        try {
            this.id = obj.optLong("id", -1);
            this.bundleName = obj.optString("bundleName", null);
            this.bundleId = obj.optString("bundleId", null);
            this.version = obj.optString("version", null);
            this.url = obj.optString("url", null);
            this.md5 = obj.optString("md5", null);

            this.statusCode = obj.optInt("statusCode", 0);
            this.weight = obj.optInt("weight", 0);

            this.diff = obj.optBoolean("diff", false);

            this.relatePage = obj.optString("relatePage", null);
            this.activityType = obj.optInt("activityType", 0);
        } catch (Exception e) {
            throw new BundleException2(e);
        }
    }

    public int activityType;

    @Override
    public BundleTask createTask(DownloadListener2 downloadListener) {
        return new DownloadTask2(this, downloadListener);
    }

    /**
     * Compares the bundleName and version text only, not the numeric version order.
     */
    public boolean isSameVersion(Resource other) {
        if (other == null) {
            return false;
        }
        return this.bundleName.equals(other.bundleName) && this.version.equals(other.version);
    }

    /**
     * Builds filesDir/offResPath/bundleName/ with a trailing separator, and ResourceFile appends
     * its relative filePath to that.
     */
    public String getDir() {
        if (localPath == null) {
            localPath = ResourceEnv.getFilesDir() + File.separator + ResourceEnv.getOffResPath() +
                    File.separator + this.bundleName + File.separator;
            return localPath;
        }
        return localPath;
    }

    /**
     * A null other counts as older, so any bundle is newer than no bundle.
     */
    public final boolean isNewerThan(Resource other) {
        if (other == null) {
            return true;
        }
        return compareVersions(this.version, other.version) > 0;
    }

    /**
     * Compares segment by segment: '1.10' vs '1.9' gives 1 because 10 > 9. If a segment does not
     * parse as an int, the two segments are compared as strings, so '1.a' vs '1.b' is negative. A
     * null version sorts below any non-null one.
     */
    private static int compareVersions(String version1, String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 == null) {
            return -1;
        }
        if (version2 == null) {
            return 1;
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        int len1 = parts1.length;
        int len2 = parts2.length;
        int minLen = Math.min(len1, len2);

        for (int i = 0; i < minLen; i++) {
            try {
                int v1 = Integer.parseInt(parts1[i]);
                int v2 = Integer.parseInt(parts2[i]);
                if (v1 > v2) {
                    return 1;
                } else if (v1 < v2) {
                    return -1;
                }
            } catch (Exception e) {
                // Reached when either segment is not numeric; the raw compareTo value is returned,
                // so the result can be any negative or positive int, not only 1 or -1.
                int result = parts1[i].compareTo(parts2[i]);
                if (result != 0) {
                    return result;
                }
            }
        }

        // When all shared segments are equal, the longer version wins, so '1.2.0' is newer than
        // '1.2'.
        if (len1 > len2) {
            return 1;
        } else if (len1 < len2) {
            return -1;
        } else {
            return 0;
        }
    }

    public final long getId() {
        return this.id;
    }

    public final String getBundleId() {
        return this.bundleId;
    }

    public final String getBundleName() {
        return this.bundleName;
    }

    public final String getVersion() {
        return this.version;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final int getWeight() {
        return this.weight;
    }

    /**
     * True only when the bundle directory exists, is not empty and contains fileList.json.
     */
    public final boolean isDownloaded() {
        String dir = getDir();
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if (file.exists() && file.isDirectory()) {
                // listFiles returns null on an I/O error, and that is treated the same as an empty
                // directory.
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    return false;
                }
                File fileList = new File(file.getAbsolutePath(), "fileList.json");
                if (fileList.exists()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null when fileList.json is missing, empty or not valid JSON; parse errors are
     * printed, not thrown.
     */
    public final JSONArray readFileList() {
        File file = new File(getDir(), "fileList.json");
        if (!file.exists()) {
            return null;
        }
        String content = TextFiles.read(file.getAbsolutePath());
        if (!TextUtils.isEmpty(content)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(content);
                return jsonArray;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
