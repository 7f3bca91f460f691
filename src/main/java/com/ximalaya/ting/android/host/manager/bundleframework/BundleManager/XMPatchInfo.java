/*
 * Holds one patch's metadata and persists it as a Java properties file, read and written through a
 * separate lock file. writePatchInfoWithLock and readAndCheckPropertyWithLock each create the lock
 * file's directory and take a ShareFileLockHelper lock, then delegate to the private
 * rewritePatchInfoFile or readAndCheckProperty; the lock is closed in finally. Writing stamps the
 * device build fingerprint and reads the file back to confirm the patch version, with up to two
 * attempts. Reading also makes up to two attempts and returns null unless a non-empty patch
 * version is found. checkPatchDirIsValid compares a loaded record against the files actually
 * present in a patch directory.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class XMPatchInfo {
    private static final String TAG = "XMPatchInfo";

    private static final String BUNDLE_VERSION = "bundle_version";

    private static final String DEX_FILE_SIZE = "dex_file_size";

    private static final String FINGER_PRINT = "fingerprint";

    private static final String HAS_DEX_PATCH = "has_dex_patch";

    private static final String HAS_RESOURCE_PATCH = "has_resource_patch";

    private static final String HAS_SO_PATCH = "has_so_patch";

    private static final String PATCH_SUCCESS = "patch_success";

    private static final String PATCH_VERSION = "patch_version";

    private static final String RESOURCE_FILE_SIZE = "resource_file_size";

    private static final String SO_FILE_SIZE = "so_file_size";
    public String bundleVersion;
    /**
     * Byte length expected for dex/dex.apk; it is only read back from the file when hasDexPatch is
     * true, otherwise it stays 0.
     */
    public long dexFileSize;
    public String fingerPrint;
    public boolean hasDexPatch;
    public boolean hasResourcePatch;
    public boolean hasSoPatch;
    public boolean patchSuccess;
    public String patchVersion;
    /**
     * Expected byte length of newResource.apk; it is only parsed on read when hasResourcePatch is
     * true.
     */
    public long resourceFileSize;
    /**
     * Expected total size of the lib directory as summed by Util.getTotalSizeOfFilesInDir; it is
     * only parsed on read when hasSoPatch is true.
     */
    public long soFileSize;

    public XMPatchInfo(String bundleVersion, String patchVersion, String fingerPrint, boolean patchSuccess, boolean hasDexPatch, boolean hasResourcePatch, boolean hasSoPatch, long dexFileSize, long resourceFileSize, long soFileSize) {
        this.bundleVersion = bundleVersion;
        this.patchVersion = patchVersion;
        this.fingerPrint = fingerPrint;
        this.patchSuccess = patchSuccess;
        this.hasDexPatch = hasDexPatch;
        this.hasResourcePatch = hasResourcePatch;
        this.hasSoPatch = hasSoPatch;
        this.dexFileSize = dexFileSize;
        this.resourceFileSize = resourceFileSize;
        this.soFileSize = soFileSize;
    }

    /**
     * Returns false without touching the disk when any argument is null. Any exception thrown
     * while locking or writing is rethrown wrapped with the cause, and a failure to close the lock
     * is ignored so it cannot mask the result.
     */
    public static boolean writePatchInfoWithLock(File patchFile, XMPatchInfo info, File lockFile) throws Exception {
        if (patchFile == null || info == null || lockFile == null) {
            return false;
        }
        File lockDir = lockFile.getParentFile();
        if (!lockDir.exists()) {
            lockDir.mkdirs();
        }
        ShareFileLockHelper fileLock = null;
        try {
            // The lock is taken before rewriting and released in finally, so the whole
            // write-and-verify cycle runs while the lock object is held.
            fileLock = ShareFileLockHelper.getFileLock(lockFile);
            return rewritePatchInfoFile(patchFile, info);
        } catch (Exception e) {
            throw new Exception("rewritePatchInfoFileWithLock fail", e);
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * The return value is true only when a read-back of the file yields the same patchVersion as
     * info. On a failed attempt the file is deleted, so after two failures no patch file is left
     * behind.
     */
    private static boolean rewritePatchInfoFile(File file, XMPatchInfo info) {
        if (file == null || info == null) {
            return false;
        }
        // This overwrites the caller's object as well, so after a write info.fingerPrint is the
        // current device build fingerprint rather than whatever was passed in.
        info.fingerPrint = Build.FINGERPRINT;
        File propertyFileDir = file.getParentFile();
        if (!propertyFileDir.exists()) {
            propertyFileDir.mkdirs();
        }
        boolean writeSuccess = false;
        int i = 0;
        // write and read back, at most twice, until the stored patch version matches
        while (i < 2 && !writeSuccess) {
            i++;
            // A fresh Properties object is built on each attempt. Properties extends Hashtable, so
            // a null bundleVersion or patchVersion throws NullPointerException here;
            // writePatchInfoWithLock rewraps that exception.
            Properties properties = new Properties();
            properties.put("bundle_version", info.bundleVersion);
            properties.put("patch_version", info.patchVersion);
            properties.put("fingerprint", info.fingerPrint);
            // Properties holds strings, so the sizes are written in decimal, e.g. 1048576 becomes
            // "1048576"; readAndCheckProperty parses them back with Long.parseLong.
            properties.put("dex_file_size", "" + info.dexFileSize);
            properties.put("resource_file_size", "" + info.resourceFileSize);
            properties.put("so_file_size", "" + info.soFileSize);
            // Booleans are written as the literal strings "true" or "false", which the reader
            // matches case-insensitively.
            if (info.patchSuccess) {
                properties.put("patch_success", "true");
            } else {
                properties.put("patch_success", "false");
            }
            if (info.hasDexPatch) {
                properties.put("has_dex_patch", "true");
            } else {
                properties.put("has_dex_patch", "false");
            }
            if (info.hasResourcePatch) {
                properties.put("has_resource_patch", "true");
            } else {
                properties.put("has_resource_patch", "false");
            }
            if (info.hasSoPatch) {
                properties.put("has_so_patch", "true");
            } else {
                properties.put("has_so_patch", "false");
            }
            FileOutputStream outputStream = null;
            try {
                // The second argument false truncates any previous contents instead of appending,
                // so the stored keys are exactly the ones set above.
                outputStream = new FileOutputStream(file, false);
                properties.store(outputStream, "");
            } catch (Exception e) {
                // Write errors are only printed; whether the attempt counts is decided solely by
                // the read-back below.
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The verification reads the file again without taking the lock, because
            // writePatchInfoWithLock already holds it.
            XMPatchInfo patchLoadInfo = readAndCheckProperty(file);
            // Only patchVersion is compared. A non-null result always has a non-empty
            // patchVersion, so the equals call cannot hit null.
            if (patchLoadInfo == null || !patchLoadInfo.patchVersion.equals(info.patchVersion)) {
                writeSuccess = false;
            } else {
                writeSuccess = true;
            }
            if (!writeSuccess) {
                file.delete();
            }
        }
        if (writeSuccess) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when either argument is null or the properties file does not exist. The file is
     * read while the lock is held, and any exception is rethrown wrapped.
     */
    public static XMPatchInfo readAndCheckPropertyWithLock(File file, File lockFile) throws Exception {
        if (file == null || lockFile == null || !file.exists()) {
            return null;
        }
        File lockDir = lockFile.getParentFile();
        if (!lockDir.exists()) {
            lockDir.mkdirs();
        }
        ShareFileLockHelper fileLock = null;
        try {
            fileLock = ShareFileLockHelper.getFileLock(lockFile);
            return readAndCheckProperty(file);
        } catch (Exception e) {
            throw new Exception("readAndCheckPropertyWithLock fail", e);
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Missing keys fall back to "" for strings and "false" for flags. A size is parsed only when
     * its has_* flag is true, so an unflagged part reports size 0. The method returns null when
     * neither attempt yields a non-empty patch_version, which includes a missing or unreadable
     * file.
     */
    private static XMPatchInfo readAndCheckProperty(File file) {
        String patchVersion = null;
        String bundleVersion = null;
        String fingerPrint = null;
        boolean patchSuccess = false;
        boolean hasDexPatch = false;
        boolean hasResourcePatch = false;
        boolean hasSoPatch = false;
        long dexSize = 0;
        long resourceSize = 0;
        long soSize = 0;
        boolean success = false;
        int i = 0;
        while (i < 2 && !success) {
            i++;
            Properties pro = new Properties();
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                pro.load(in);
                bundleVersion = pro.getProperty("bundle_version", "");
                patchVersion = pro.getProperty("patch_version", "");
                fingerPrint = pro.getProperty("fingerprint", "");
                // The comparison ignores case, so "TRUE" gives true, while "yes" or an absent key
                // gives false.
                patchSuccess = "true".equalsIgnoreCase(pro.getProperty("patch_success", "false"));
                hasDexPatch = "true".equalsIgnoreCase(pro.getProperty("has_dex_patch", "false"));
                if (hasDexPatch) {
                    String temp = pro.getProperty("dex_file_size", "");
                    if (!TextUtils.isEmpty(temp)) {
                        try {
                            // A malformed value such as "12kb" throws NumberFormatException, which
                            // is only printed, and dexSize keeps its earlier value (0 on the first
                            // attempt).
                            dexSize = Long.parseLong(temp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                hasResourcePatch = "true".equalsIgnoreCase(pro.getProperty("has_resource_patch", "false"));
                if (hasResourcePatch) {
                    String temp2 = pro.getProperty("resource_file_size", "");
                    if (!TextUtils.isEmpty(temp2)) {
                        try {
                            resourceSize = Long.parseLong(temp2);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                hasSoPatch = "true".equalsIgnoreCase(pro.getProperty("has_so_patch", "false"));
                if (hasSoPatch) {
                    String temp3 = pro.getProperty("so_file_size", "");
                    if (!TextUtils.isEmpty(temp3)) {
                        try {
                            soSize = Long.parseLong(temp3);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            } catch (IOException e5) {
                e5.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
            // Success depends only on patch_version, so a file with a version but no sizes still
            // counts as a successful read.
            success = !TextUtils.isEmpty(patchVersion);
        }
        if (success) {
            return new XMPatchInfo(bundleVersion, patchVersion, fingerPrint, patchSuccess, hasDexPatch, hasResourcePatch, hasSoPatch, dexSize, resourceSize, soSize);
        }
        return null;
    }

    /**
     * Returns true only when the patch record is marked successful, its bundleVersion is non-empty
     * and equals the given one, and every flagged part matches on disk. A dex or resource mismatch
     * clears success but lets the later checks run, while any so mismatch returns false at once. A
     * flagged part with a stored size of 0 always fails, and any Throwable also yields false.
     */
    public static boolean checkPatchDirIsValid(String bundleVersion, XMPatchInfo bundleFile, File bundlePatchDir) {
        if (bundleFile == null) {
            return false;
        }
        try {
            if (TextUtils.isEmpty(bundleVersion) || !bundleFile.patchSuccess) {
                return false;
            }
            String loadingPatchBundleVersion = bundleFile.bundleVersion;
            if (com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(loadingPatchBundleVersion)) {
                return false;
            }
            if (!bundleVersion.equals(loadingPatchBundleVersion)) {
                return false;
            }
            boolean success = true;
            if (bundleFile.hasDexPatch) {
                if (bundleFile.dexFileSize != 0) {
                    // The dex patch is expected at dex/dex.apk under the patch directory; its
                    // exact length must equal the stored size.
                    File dexFile = new File(bundlePatchDir, "dex" + File.separator + "dex.apk");
                    if (dexFile.exists()) {
                        long dexSize = dexFile.length();
                        if (dexSize == 0 || dexSize != bundleFile.dexFileSize) {
                            Logger.i("XMPatchInfo", "dexSize != xmPatchInfo.dexFileSize");
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
            }
            if (bundleFile.hasResourcePatch) {
                if (bundleFile.resourceFileSize != 0) {
                    // File.length() returns 0 for a missing file, so a missing newResource.apk
                    // fails here because the stored size is already known to be non-zero.
                    if (new File(bundlePatchDir, "newResource.apk").length() != bundleFile.resourceFileSize) {
                        Log.i("XMPatchInfo", "resourceFile.length() != xmPatchInfo.resourceFileSize");
                        success = false;
                    }
                } else {
                    success = false;
                }
            }
            if (bundleFile.hasSoPatch) {
                if (bundleFile.soFileSize == 0) {
                    return false;
                }
                File soDir = new File(bundlePatchDir, "lib");
                if (!soDir.exists()) {
                    return false;
                }
                // For example, two files of 400 and 600 bytes under lib sum to 1000, which must
                // equal soFileSize exactly.
                long soFileDirSize = Util.getTotalSizeOfFilesInDir(soDir);
                if (soFileDirSize == 0 || soFileDirSize != bundleFile.soFileSize) {
                    Log.i("XMPatchInfo", "soFileDirSize != xmPatchInfo.soFileSize");
                    return false;
                }
            }
            return success;
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "XMPatchInfo{bundleVersion='" + this.bundleVersion + '\'' + ", patchVersion='" + this.patchVersion + '\'' + ", fingerPrint='" + this.fingerPrint + '\'' + ", patchSuccess=" + this.patchSuccess + ", hasDexPatch=" + this.hasDexPatch + ", hasResourcePatch=" + this.hasResourcePatch + ", hasSoPatch=" + this.hasSoPatch + ", dexFileSize=" + this.dexFileSize + ", resourceFileSize=" + this.resourceFileSize + ", soFileSize=" + this.soFileSize + '}';
    }
}
