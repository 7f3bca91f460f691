/*
 * A kind of Resource for bundles that carry an expiry date, an update time and a mobile-traffic
 * flag, downloaded through IncrementalDownloadTask. Its identity is the id plus the bundleId, and
 * two bundles count as the same version when their id and md5 match. Its directory is
 * filesDir/offCompPath/key/md5/, so each md5 gets its own folder.
 */
package com.ximalaya.android.resource.offline.models;

import com.ximalaya.android.resource.offline.bundle.DownloadListener2;
import com.ximalaya.android.resource.offline.download.BundleTask;
import com.ximalaya.android.resource.offline.download.IncrementalDownloadTask;
import com.ximalaya.android.resource.offline.repository.BundleException2;

import java.io.File;

import org.json.JSONObject;

public class TimedResource extends Resource {
    public long updateTime;
    public boolean mobileTraffic = true;
    public long expireDate;

    public TimedResource(long id, String bundleId, String bundleName, String version, String url, String md5, int statusCode,
                  int weight, boolean mobileTraffic, long expire, long updateTime) {
        super(id, bundleId, bundleName, version, url, md5, statusCode, weight);
        this.mobileTraffic = mobileTraffic;
        this.expireDate = expire;
        this.updateTime = updateTime;
    }

    public TimedResource(JSONObject obj) throws BundleException2 {
        super(obj);
        // Defaults: mobile traffic allowed, expiry 0, update time set to now.
        this.mobileTraffic = obj.optBoolean("mobileTraffic", true);
        this.expireDate = obj.optLong("expireDate", 0);
        this.updateTime = obj.optLong("updateTime", System.currentTimeMillis());
        // Replaces the bundleName read by Resource with the 'name' field; optString without a
        // default gives an empty string when the field is missing.
        this.bundleName = obj.optString("name");
    }

    @Override
    public final BundleTask createTask(DownloadListener2 downloadListener) {
        return new IncrementalDownloadTask(this, downloadListener);
    }

    @Override
    public final String getKey() {
        String str;
        // For example, id 7 with bundleId 'b' gives '7_b', and a null bundleId gives '7_'.
        StringBuilder key = new StringBuilder().append(this.id).append("_");
        if (this.bundleId == null) {
            str = "";
        } else {
            str = this.bundleId;
        }

        return key.append(str).toString();
    }

    @Override
    public final boolean isSameVersion(Resource bundle) {
        if (bundle == null) {
            return false;
        } else {
            // Ignores the version strings; the same id and the same md5 count as the same version.
            return this.id == bundle.id && this.md5.equals(bundle.md5);
        }
    }

    @Override
    public final String getDir() {
        // Computed once and cached in localPath; having md5 in the path keeps different contents
        // under the same key apart.
        if (this.localPath == null) {
            this.localPath = new StringBuilder().append(
                    com.ximalaya.android.resource.offline.config.ResourceEnv.getFilesDir()).append(File.separator)
                    .append(
                            com.ximalaya.android.resource.offline.config.ResourceEnv.getOffCompPath()).append(
                    File.separator).append(getKey()).append(File.separator).append(this.md5).append(File.separator)
                    .toString();
        }

        return this.localPath;
    }
}
