/*
 * Installs a downloaded bundle zip into the resource's directory. It first unpacks the zip into a
 * uniquely named staging folder and requires a top-level fileList.json. It then moves the staged
 * files into place in one of three ways: the whole folder when the target is empty, file by file
 * over an existing tree for diff packages, or file by file when the target is not a directory.
 * Each failure is raised as a BundleException2 with a code. The staging folder is removed at the
 * end of a successful run.
 */
package com.ximalaya.android.resource.offline.download;

import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.utils.FileCleaner;
import com.ximalaya.android.resource.offline.utils.FileUtils2;
import com.ximalaya.android.resource.offline.utils.Log2;
import com.ximalaya.android.resource.offline.utils.ZipUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Random;

/**
 * 组件安装器
 * 将组件zip包安装到指定目录并解压
 * 1、zip包解压到临时目录
 * 2、将临时目录移动到组件存放目录
 */
public final class BundleInstaller {

    /**
     * Staging root under the app files directory. Each install unpacks into its own randomly
     * suffixed child of this folder.
     */
    private final File tempDir;

    public BundleInstaller() {
        tempDir = new File(ResourceEnv.getFilesDir() + File.separator, "off_tmp");
    }

    public synchronized void install(File zip, Resource bundle) throws BundleException2 {
        if (zip == null) {
            throw new BundleException2(6);
        }

        String bundleName = bundle.getBundleName();
        String version = bundle.getVersion();
        File saveDirectory = bundle == null ? null : new File(bundle.getDir());
        // Creating the parent first ensures that a later rename into saveDirectory has an existing
        // parent.
        if (!saveDirectory.exists()) {
            File parent = saveDirectory.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }

        // The suffix is 4096 plus a value below 0xf000, so it always has four hex digits in
        // 1000–ffff. For example, bundle "home", version "1.2" and random 0 give "home.1.2.1000".
        Random random = new Random(System.currentTimeMillis());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(bundleName)
                .append(".")
                .append(version)
                .append(".")
                .append(Integer.toHexString(4096 + random.nextInt(0xf000)));
        File tempBundleFolder = new File(tempDir, stringBuilder.toString());

        // Clearing a leftover folder with the same name keeps stale files from an earlier run out
        // of this unzip.
        FileUtils2.delete(tempBundleFolder);
        tempBundleFolder.mkdirs();
        try {
            // An IOException here becomes code 3 through the message constructor, after the
            // staging folder is deleted.
            ZipUtils.unzip(zip.getAbsolutePath(), tempBundleFolder.getAbsolutePath());
        } catch (IOException e) {
            FileUtils2.delete(tempBundleFolder);
            throw new BundleException2(e.getMessage());
        }

        // fileList.json must sit at the top of the unpacked tree. Without it the bundle is treated
        // as broken (code 4) and nothing is moved.
        File indexFile = new File(tempBundleFolder, "fileList.json");
        if (!indexFile.exists()) {
            FileUtils2.delete(tempBundleFolder);
            throw new BundleException2(4);
        }
        Log2.info("unzip comp package: " + bundleName + "(" + bundle.getVersion() + ") success");
        //将临时组件目录覆盖组件存放目录
        File[] files = tempBundleFolder.listFiles();
        // Calling mkdirs here lets the branch below tell an existing plain file in the way
        // (isDirectory is false) from an empty new directory.
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        // An empty archive moves nothing; only the staging folder is removed at the end.
        if (files != null && files.length > 0) {
            // Fallback for when saveDirectory is not a directory. Each entry is renamed in one by
            // one, existing targets other than fileList.json are kept, and the first failed rename
            // aborts with code 9.
            if (!saveDirectory.isDirectory()) {
                OfflineLogger.getInstance().log("assembleBundle not isDirectory");
                for (File f : files) {
                    try {
                        File targetFile = new File(saveDirectory, f.getName());
                        // The index file is always replaced so it matches the newly unpacked set.
                        if ("fileList.json".equals(targetFile.getName())) {
                            FileUtils2.delete(targetFile);
                        }
                        if(!targetFile.exists()){
                            if (!f.renameTo(targetFile)) {
                                OfflineLogger.getInstance().log("assembleBundle rename3 from " + tempBundleFolder.getAbsolutePath() + " --> " + saveDirectory.getAbsolutePath() + " failed");
                                Log2.info("rename3 from " + f.getAbsolutePath() + " --> " + targetFile.getAbsolutePath() + " failed");
                                throw new BundleException2(9);
                            } else {
                                OfflineLogger.getInstance().log("assembleBundle rename3 from " + tempBundleFolder.getAbsolutePath() + " --> " + saveDirectory.getAbsolutePath() + " succeed");
                                Log2.info("rename3 from " + f.getAbsolutePath() + " --> " + targetFile.getAbsolutePath() + " succeed");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in this loop, including the code-9 exception thrown just
                        // above, is rethrown as code 9.
                        throw new BundleException2(9);
                    }
                }
            } else {
                // An empty save directory counts as a fresh install, and so does one holding only
                // a "debug" entry in debug builds. It is deleted and the whole staging folder is
                // renamed into its place in one step.
                File[] files1 = saveDirectory.listFiles();
                if (files1 == null || files1.length == 0
                        || (ResourceEnv.isDebuggable() && files1.length == 1 && "debug".equals(files1[0].getName()))) {
                    if (saveDirectory.exists()) {
                        FileUtils2.delete(saveDirectory);
                    }
                    if (!tempBundleFolder.renameTo(saveDirectory)) {
                        OfflineLogger.getInstance().log("assembleBundle rename1 from " + tempBundleFolder.getAbsolutePath() + " --> " + saveDirectory.getAbsolutePath() + " failed");
                        Log2.info("rename1 from " + tempBundleFolder.getAbsolutePath() + " --> " + saveDirectory.getAbsolutePath() + " failed");
                        throw new BundleException2(9);
                    } else {
                        OfflineLogger.getInstance().log("assembleBundle rename1 from " + tempBundleFolder.getAbsolutePath() + " --> " + saveDirectory.getAbsolutePath() + " succeed");
                        Log2.info("rename1 from " + tempBundleFolder.getAbsolutePath() + " --> " + saveDirectory.getAbsolutePath() + " succeed");
                    }
                } else {
                    //差分包走这里
                    int i = 0;
                    // Each unpacked file is moved over the existing tree; a clashing target is
                    // deleted and the rename tried once more. Single failures are only counted and
                    // logged. The install fails with code 9 only when every file failed: 3 of 3
                    // fails, while 2 of 3 still counts as installed.
                    int fails = 0;
                    int total = files.length;
                    OfflineLogger.getInstance().log("差分包处理 : " + bundle.getBundleId());
                    while (i < total) {
                        File target = files[i++];
                        File newFile1 = null;
                        try {
                            newFile1 = new File(saveDirectory, target.getName());
                            if ("fileList.json".equals(newFile1.getName())) {
                                FileUtils2.delete(newFile1);
                            }
                            boolean rename;
                            if(!(rename = target.renameTo(newFile1))){
                                FileUtils2.delete(newFile1);
                                rename = target.renameTo(newFile1);
                            }
                            if (rename) {
                                OfflineLogger.getInstance().log("assembleBundle rename2 from " + tempBundleFolder.getAbsolutePath() + " --> " + saveDirectory.getAbsolutePath() + " succeed");
                                Log2.info("rename2  path" + newFile1.getAbsolutePath() + "  name = " + newFile1.getName() + " succeed");
                            } else {
                                fails++;
                                OfflineLogger.getInstance().log("assembleBundle rename2 from " + tempBundleFolder.getAbsolutePath() + " --> " + saveDirectory.getAbsolutePath() + " fail");
                                Log2.info("rename2 from " + target.getAbsolutePath() + " --> " + newFile1.getAbsolutePath() + " failed");
                            }
                        } catch (Exception e) {
                            fails ++;
                            e.printStackTrace();
                        }
                    }
                    if (fails == total) {
                        throw new BundleException2(9);
                    }
                }
            }
            // In debug builds only, entries that FileCleaner.shouldClean accepts are passed to
            // FileCleaner.clean after the move.
            if (ResourceEnv.isDebuggable()) {
                String[] list = saveDirectory.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return FileCleaner.shouldClean(name);
                    }
                });
                if (list != null && list.length > 0) {
                    for (String each : list) {
                        FileCleaner.clean(new File(saveDirectory, each));
                    }
                }
            }
        }
        // After a whole-folder rename the staging path no longer exists. In the per-file branches
        // this call removes whatever was not moved.
        FileUtils2.delete(tempBundleFolder);
    }

}
