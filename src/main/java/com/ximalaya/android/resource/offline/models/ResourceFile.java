/*
 * Represents one file inside a resource bundle and works out where it lives on disk. Its local
 * path is the bundle directory plus the relative filePath. That path is accepted only when its
 * canonical form stays inside both the bundle directory and ResourceEnv's files dir, and it is
 * cached once accepted. The download bookkeeping fields are public and updated by the store
 * classes, and createTask wraps the file in a FileTask.
 */
package com.ximalaya.android.resource.offline.models;

import com.ximalaya.android.resource.offline.bundle.DownloadListener2;
import com.ximalaya.android.resource.offline.download.BundleTask;
import com.ximalaya.android.resource.offline.download.Downloadable;
import com.ximalaya.android.resource.offline.download.FileTask;
import com.ximalaya.android.resource.offline.repository.BundleException2;

import com.ximalaya.android.resource.offline.config.ResourceEnv;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public final class ResourceFile implements Downloadable {
    public Resource bundle;
    public String filePath;
    private String matchCond;
    public String md5;
    public int op;
    public String mimeType;
    public String url;

    public int downloadCount = 0;
    public int failCount = 0;
    public long priority = 0L;
    public long lastAccessTime;
    /**
     * Set from whether the owning bundle is a TimedResource; CacheTask branches on it.
     */
    public boolean timed = false;

    private String cachedPath;

    @Override
    public final BundleTask createTask(DownloadListener2 dl) {
        return new FileTask(this, dl);
    }

    /**
     * filePath, md5, mimeType and url are required: getString throws when any of them is missing,
     * and the error is rethrown as BundleException2.
     */
    public ResourceFile(Resource bundle, JSONObject obj) throws BundleException2 {
        try {
            this.filePath = obj.getString("filePath");
            this.matchCond = obj.optString("matchCond", null);
            this.md5 = obj.getString("md5");
            this.mimeType = obj.getString("mimeType");
            this.op = obj.optInt("op", 0);
            this.url = obj.getString("url");
            this.bundle = bundle;
            this.timed = bundle instanceof TimedResource;
        } catch (Exception e) {
            throw new BundleException2(e);
        }
    }

    public ResourceFile(String filePath, String md5, String mimeType, String url, Resource bundle) {
        this.filePath = filePath;
        this.md5 = md5;
        this.mimeType = mimeType;
        // Files built from explicit values always get op 1.
        this.op = 1;
        this.url = url;
        this.bundle = bundle;
        this.timed = bundle instanceof TimedResource;
    }

    @Override
    public final String getKey() {
        // Joins bundleId and url with '$$', so bundle 'b1' with url 'u' gives 'b1$$u'.
        return String.format("%s$$%s", bundle.getBundleId(), this.url);
    }

    public final String getLocalPath() {
        if (bundle == null) {
            return null;
        } else {
            // Only an accepted path is cached; a null result is worked out again on the next call.
            if (cachedPath == null) {
                String dir = bundle.getDir();
                if (dir == null) {
                    return null;
                }
                String path = dir + this.filePath;
                // Rejects a filePath that climbs out of its folders, such as one starting with
                // '../' that resolves outside the bundle dir.
                if (!isWithin(dir, path) || !isWithin(String.valueOf(ResourceEnv.getFilesDir()), path)) {
                    return null;
                }
                cachedPath = path;
                return cachedPath;
            }
            return cachedPath;
        }
    }

    private static boolean isWithin(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Requiring a separator after the base stops '/files/ab' from matching the base
            // '/files/a'.
            return target.equals(basePath) || target.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // If the canonical path cannot be resolved, the path is treated as outside.
            return false;
        }
    }
}
