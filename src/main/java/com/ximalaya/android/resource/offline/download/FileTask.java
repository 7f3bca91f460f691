/*
 * Is the BundleTask for a single ResourceFile, supplying the hooks that decide whether to fetch,
 * where from, how to check the fetched temp file and how to install it. The bundle's md5 is the
 * reference both for skipping a download when the local copy already matches and for accepting a
 * downloaded temp file. Installation moves the temp file onto the bundle's local path, and
 * resuming partial downloads is allowed.
 */
package com.ximalaya.android.resource.offline.download;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.bundle.DownloadListener2;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.models.ResourceFile;
import com.ximalaya.android.resource.offline.utils.FileCleaner;
import com.ximalaya.android.resource.offline.utils.FileUtils2;
import com.ximalaya.android.resource.offline.utils.Log2;
import com.ximalaya.android.resource.offline.utils.Md5Utils;

import java.io.File;

public final class FileTask extends BundleTask<ResourceFile> {
    public FileTask(ResourceFile bundle, DownloadListener2 downloadListener2) {
        super(bundle, downloadListener2, 0);
    }

    @Override // com.ximalaya.android.resource.offline.download.BundleTask
    protected final boolean assemble(File tempFile) {
        // Any older copy is removed first so the rename does not collide with it.
        File targetFile = new File(this.bundle.getLocalPath());
        if (targetFile.exists()) {
            FileUtils2.deleteFile(targetFile);
        }
        File parentDir = targetFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        boolean ret = tempFile.renameTo(targetFile);
        if (ret) {
            try {
                // Post-processing runs only in debuggable builds; its failures are swallowed, so
                // the return value reflects only the rename.
                if (ResourceEnv.isDebuggable() && FileCleaner.shouldHandle(targetFile.getName())) {
                    FileCleaner.handle(targetFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override // com.ximalaya.android.resource.offline.download.BundleTask
    protected final boolean verify(File tempFile) {
        try {
            // Null arguments surface as an IllegalArgumentException, rethrown unchanged by the
            // catch below.
            if (tempFile == null || this.bundle == null) {
                throw new IllegalArgumentException();
            }
            // An empty file, or a bundle with no md5, fails verification without hashing.
            if (!tempFile.exists() || tempFile.length() <= 0 || TextUtils.isEmpty(this.bundle.md5)) {
                return false;
            }
            String md5 = Md5Utils.fileMd5(tempFile);
            // A null hash means the file could not be hashed, which is raised as an error instead
            // of a plain mismatch.
            if (md5 == null) {
                throw new Exception("fail to verify file:" + tempFile.getAbsolutePath());
            }
            boolean ret = this.bundle.md5.equals(md5);
            if (!ret) {
                Log2.logError("[down] fail to match " + this.bundle.url + " md5, " + md5 + " / " + this.bundle.md5);
            }
            return ret;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override // com.ximalaya.android.resource.offline.download.BundleTask
    protected final boolean shouldDownload() {
        String md5;
        String dstPath = this.bundle.getLocalPath();
        File dstFile = new File(dstPath);
        // A local file whose hash equals the bundle's md5 needs no download; a bundle without md5
        // never matches, so its file is fetched again.
        if (dstFile.exists() && (md5 = Md5Utils.fileMd5(dstFile)) != null && md5.equals(this.bundle.md5)) {
            return false;
        }
        // Mismatching copies are removed before fetching; on a missing file delete just returns
        // false.
        dstFile.delete();
        return true;
    }

    @Override // com.ximalaya.android.resource.offline.download.BundleTask
    protected final boolean isResumable() {
        return true;
    }

    @Override // com.ximalaya.android.resource.offline.download.BundleTask
    protected final String getDownloadUrl() {
        return this.bundle.url;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
