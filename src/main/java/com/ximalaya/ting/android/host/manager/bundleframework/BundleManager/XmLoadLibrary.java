/*
 * Loads a native library, preferring a copy shipped in a validated patch under the app's private
 * "dex"/dispatch_bundle directory and otherwise loading it through ReLinker. Candidate directories
 * must have a name whose part before "_" equals the app's four-part version and must contain
 * patch.info. They are sorted by the number after "_" and scanned from highest to lowest. Each
 * patch.info is read under its sibling "lock" file and checked with checkPatchDirIsValid. If the
 * first valid patch carries an so patch, the matching file in its lib directory is loaded with
 * System.load. Any failure along the way falls back to ReLinker with the caller's name.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class XmLoadLibrary {


    private static final String TAG = "XmLoadLibrary";

    public static void loadLibrary(String library_name) {
        if (TextUtils.isEmpty(library_name)) return;
        String libraryName = library_name;
        try {
            File soDir = null;
            // Context.getDir("dex", 0) opens the private app directory; if dispatch_bundle is
            // absent, the thrown exception goes straight to the ReLinker fallback in the catch
            // block.
            File hostPatchDir = new File(MainApplication.sInstance.realApplication.getDir("dex", 0), "dispatch_bundle");
            if (!hostPatchDir.exists()) {
                Logger.e(TAG, "hostPatchDir not exit");
                throw new Exception("hostPatchDir not exit");
            }
            File[] patchDirs = null;
            final String appVersion = DeviceUtil.getVersionFour(BaseApplication.getMyApplicationContext());
            // A directory named V_3 is accepted only when V equals appVersion and V_3/patch.info
            // exists; a name without "_" is compared whole.
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name != null) {
                        String[] nameArray = name.split("_");
                        if (nameArray[0].equals(appVersion)) {
                            File patchInfoFile = new File(dir.getAbsolutePath() + File.separator + name + File.separator + "patch.info");
                            if (patchInfoFile.exists()) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            };
            patchDirs = hostPatchDir.listFiles(filter);
            XMPatchInfo patchLoadInfo = null;
            File patchDir = null;
            if (patchDirs != null && patchDirs.length > 0) {
                if (patchDirs.length > 1) {
                    // The sort is ascending by the float after the first "_", so "_9" sorts before
                    // "_10", unlike a string sort. A missing or non-numeric segment makes the pair
                    // compare as equal rather than failing the sort.
                    Arrays.sort(patchDirs, new Comparator<File>() {
                        @Override
                        public int compare(File file1, File file2) {
                            try {
                                String[] fileName1 = file1.getName().split("_");
                                String[] fileName2 = file2.getName().split("_");

                                float version1 = Float.parseFloat(fileName1[1]);
                                float version2 = Float.parseFloat(fileName2[1]);
                                if (version1 > version2) return 1;
                                else if (version1 < version2) return -1;
                                else return 0;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 0;
                        }
                    });
                }
                // The scan runs from the end of the sorted array, so the highest-numbered valid
                // patch wins and older ones are not examined once one passes.
                for (int i = patchDirs.length - 1; i >= 0; i--) {
                    File dispatchDir = patchDirs[i];
                    File patchDirPropertyFile = new File(dispatchDir.getAbsolutePath() + File.separator + "patch.info");
                    File patchInfoLockFile = new File(dispatchDir.getAbsolutePath() + File.separator + "lock");
                    patchLoadInfo = XMPatchInfo.readAndCheckPropertyWithLock(patchDirPropertyFile, patchInfoLockFile);
                    if (checkPatchDirIsValid(patchLoadInfo, dispatchDir)) {
                        patchDir = dispatchDir;
                        break;
                    }
                    // The value is cleared after each rejected directory so that, if none passes,
                    // the so-loading branch below is skipped and ReLinker is used.
                    patchLoadInfo = null;
                }
            }

            if (patchLoadInfo != null && patchLoadInfo.hasSoPatch) {
                soDir = new File(patchDir, "lib");
                if (soDir.exists() && soDir.listFiles().length != 0) {
                    // The name is normalized to a file name, e.g. "foo" becomes "libfoo.so", while
                    // "libfoo.so" is left as is.
                    if (!libraryName.startsWith("lib")) {
                        libraryName = "lib" + libraryName;
                    }
                    if (!libraryName.endsWith(".so")) {
                        libraryName = libraryName + ".so";
                    }
                    File soFile = new File(soDir, libraryName);
                    if (soFile.exists()) {
                        System.load(soFile.getAbsolutePath());
                        Logger.i(TAG, "load library from patch: " + libraryName + " success ");
                        return;
                    }
                    Logger.e(TAG, "so " + libraryName + " not exit");
                    // A valid so patch that lacks this particular library throws, so the catch
                    // block loads the library through ReLinker instead of using the patch.
                    throw new Exception(libraryName + " so not exit");
                }
                Logger.e(TAG, "soDir not exit || soDir.listFiles().length == 0");
                throw new Exception("soDir not exit || soDir.listFiles().length == 0");
            }
            // This is reached when no valid patch exists or the chosen patch has no so patch; it
            // passes the caller's original name, not the lib-prefixed file name built above.
            ReLinker.loadLibrary(MainApplication.sInstance.realApplication, library_name);


        } catch (Throwable e) {
            // Any Throwable, including a link error from System.load, ends up here and retries
            // through ReLinker with the original name.
            Logger.i(TAG, "load library from libs: " + libraryName + " success ");
            ReLinker.loadLibrary(MainApplication.sInstance.realApplication, library_name);

        }
    }


    /**
     * Applies the same rules as XMPatchInfo.checkPatchDirIsValid, but the expected bundle version
     * comes from Configure.dispatchBundleModel.version. Dex and resource mismatches clear success
     * and let later checks run, while so mismatches return false immediately. Any Throwable raised
     * during the checks yields false.
     */
    private static boolean checkPatchDirIsValid(XMPatchInfo bundleFile, File bundlePatchDir) {
        try {
            if (bundleFile == null || !bundleFile.patchSuccess) {
                return false;
            }

            String loadingPatchBundleVersion = bundleFile.bundleVersion;

            if (com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(loadingPatchBundleVersion)) {
                return false;
            }
            if (!Configure.dispatchBundleModel.version.equals(loadingPatchBundleVersion)) {
                return false;
            }

            boolean success = true;
            //check dex
            if (bundleFile.hasDexPatch) {
                File dexFileDir = new File(bundlePatchDir, "dex");
                if (!dexFileDir.exists()) {
                    success = false;
                } else {
                    File dexFile = new File(dexFileDir, "dex.apk");
                    // File.length() is 0 for a missing dex.apk, so a missing file fails through
                    // the dexSize == 0 test.
                    long dexSize = dexFile.length();
                    if (dexSize == 0 || dexSize != bundleFile.dexFileSize) {
                        success = false;
                        Logger.i(TAG, "dexSize != xmPatchInfo.dexFileSize");
                    }
                }
            }


            //check resource
            if (bundleFile.hasResourcePatch) {
                File resourceFile = new File(bundlePatchDir, "newResource.apk");

                long resourceSize = resourceFile.length();
                // The zero test also rejects a missing newResource.apk, because File.length()
                // returns 0 for it.
                if (resourceSize == 0 || resourceSize != bundleFile.resourceFileSize) {

                    success = false;
                    Logger.i(TAG, "resourceFile.length() != xmPatchInfo.resourceFileSize");

                }
            }

            //check so
            if (bundleFile.hasSoPatch) {
                File soDir = new File(bundlePatchDir, "lib");
                if (!soDir.exists()) {
                    return false;
                }

                long soFileDirSize = Util.getTotalSizeOfFilesInDir(soDir);
                if (soFileDirSize == 0 || soFileDirSize != bundleFile.soFileSize) {
                    Logger.i(TAG, "soFileDirSize != xmPatchInfo.soFileSize");
                    return false;
                }
            }
            return success;
        } catch (Throwable ignored) {
        }
        return false;
    }
}
