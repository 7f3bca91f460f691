/*
 * Resolves and creates the on-disk folders where shooting assets are downloaded, unpacks zip
 * archives into them, and deletes files afterwards. getAssetDownloadPath builds on
 * getAssetDownloadDir. unZipFile relies on getRealFileName to create each entry's parent folders
 * before writing it, and on closeQuietly to release streams on failure paths. The ASSET_*
 * constants hold labels for asset kinds. Every method is static and shares no state, working only
 * through the file system.
 */
package com.ximalaya.ting.android.host.util.shoot;

import android.content.Context;
import android.os.Environment;

import com.ximalaya.ting.android.host.MainApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ShootFileUtils {

    //动态贴纸
    public static final String ASSET_ANIMATED_STICKER = "STICKER";
    //拍摄页动态贴纸
    public static final String ASSET_ANIMATED_STICKER_IN_CAPTURE = "SHOT_STICKER";
    //卡点视频资源
    public static final String ASSET_VIDEO = "VIDEO";
    //背景音乐资源
    public static final String ASSET_MUSIC = "BGM";
    //滤镜资源
    public static final String ASSET_FILTER = "VIDEOFX";
    //AR人脸资源
    public static final String ASSET_ARSCENE_FACE = "ARSCENE";
    //字体资源
    public static final String ASSET_FONT = "FONT";
    //API license 文件夹
    public static final String ASSET_LICENSE = "LICENSE";
    //描边字幕
    public static final String ASSET_CAPTION_STYLE = "captionstyle";


    /**
     * Uses the app-specific folder under external storage when the state is "mounted", and
     * otherwise the internal files dir. Any exception during the check also falls back to the
     * internal files dir. Either way the path ends in /shoot/asset, and the folder is created if
     * missing before the string is returned.
     */
    public static String getAssetDownloadDir() {
        Context context = MainApplication.getMyApplicationContext();
        String dir;
        try {
            // The literal matches Environment.MEDIA_MOUNTED, so any other state, including a
            // read-only mount, takes the internal branch.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                dir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/shoot/asset";
            } else {
                dir = context.getFilesDir().getPath() + "/shoot/asset";
            }
        } catch (Exception e) {
            e.printStackTrace();
            dir = context.getFilesDir().getPath() + "/shoot/asset";
        }
        File temp = new File(dir);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return dir;
    }

    /**
     * Appends pathName as a subfolder of the download dir (pathName "BGM" gives <dir>/BGM) and
     * creates it. Null is returned only when the folder is missing and mkdirs fails.
     */
    public static String getAssetDownloadPath(String pathName) {
        String path = ShootFileUtils.getAssetDownloadDir() + File.separator + pathName;
        File m = new File(path);
        if (!m.exists()) { //若不存在，创建目录
            if (!m.mkdirs()) {
                return null;
            }
        }
        return m.getAbsolutePath();
    }

    /**
     * 解压zip
     */
    public static boolean unZipFile(String zipFilePath, String descPath) throws Exception {
        // Returns false when the archive can't be opened, an output file can't be created, or
        // copying or closing fails. It throws only for an entry name containing "../". Each of
        // these paths closes the ZipFile before leaving.
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(zipFilePath);
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }
        // Entries are handled in archive order, and all files share this one 1024-byte buffer.
        Enumeration emu = zipFile.entries();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        while (emu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) emu.nextElement();
            // 会把目录作为一个file读出一次，所以只建立目录就可以，之下的文件还会被迭代到。
            if (entry.getName().replace("\\", "/").contains("../")) {
                // Backslashes were normalized first, so "..\" matches as well. The archive is
                // closed before throwing, so the caller need not release it.
                closeQuietly(zipFile);
                throw new Exception("发现不安全的 zip 文件解压路径！");
            }
            // A directory entry gets only a single-level mkdir. Deeper missing parents are created
            // later by getRealFileName, when a file inside them is written.
            if (entry.isDirectory()) {
                String dirPath = descPath + File.separator + entry.getName();
                dirPath.trim();
                File decompressDirFile = new File(dirPath);
                decompressDirFile.mkdir();
                continue;
            } else {
                //如果是一个文件做一下操作
                BufferedInputStream bis = null;
                FileOutputStream fos;
                BufferedOutputStream bos;

                // Builds the target under descPath and creates its missing parent folders first,
                // since FileOutputStream cannot create them.
                File realFileName = getRealFileName(descPath, entry.getName());
                try {
                    fos = new FileOutputStream(realFileName);
                } catch (FileNotFoundException e) {
                    closeQuietly(zipFile);
                    return false;
                }

                bos = new BufferedOutputStream(fos);

                try {
                    bis = new BufferedInputStream(zipFile.getInputStream(entry));

                    // read returns -1 at the end of the entry. Each write copies only readBytes,
                    // so a short final read writes no stale buffer bytes.
                    int readBytes = 0;
                    //读取一个文件写出一个文件
                    while ((readBytes = bis.read(buffer, 0, bufferSize)) != -1) {
                        bos.write(buffer, 0, readBytes);
                    }
                    bis.close();
                    // Closing bos flushes its buffer into the file; without this the last partial
                    // chunk would never reach disk.
                    bos.close();
                } catch (IOException e) {
                    closeQuietly(bis);
                    closeQuietly(bos);
                    closeQuietly(zipFile);
                    return false;
                }

            }
        }
        // Even after every entry has been written, a failure closing the archive still reports
        // false.
        try {
            zipFile.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Swallows close errors so cleanup on a failure path doesn't replace the caller's result. Null
     * is accepted for streams that were never opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir     指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // Example: baseDir "/a" and name "x/y/z.png" split to [x, y, z.png], so /a/x/y is created
        // and /a/x/y/z.png is returned. A name without a separator becomes baseDir/name, with no
        // folder creation.
        String fileName = absFileName.replace("\\", "/");
        String[] dirs = fileName.split("/");
        File ret = new File(baseDir);
        //create all dirs
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                ret = new File(ret, dirs[i]);
            }
            if (!ret.exists())
                ret.mkdirs();
            ret = new File(ret, dirs[dirs.length - 1]);
            return ret;
        }
        ret = new File(ret, fileName);
        return ret;
    }

    public static String getCharacterAndNumber() {
        // The digits come from the monotonic nanosecond clock, not from wall-clock time.
        return String.valueOf(System.nanoTime());
    }

    /**
     * For a directory, clears its children through deleteDirectoryFile and then deletes the
     * directory itself. File.delete only removes empty folders, so this last delete succeeds only
     * once the contents are gone. A plain file is deleted directly, and a missing path does
     * nothing.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {

            File[] childFiles = file.listFiles();
            for (int i = 0; i < childFiles.length; i++) {
                deleteDirectoryFile(childFiles[i]);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Walks subfolders recursively and deletes each regular file it reaches.
     */
    public static void deleteDirectoryFile(File file) {
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            for (int i = 0; i < childFiles.length; i++) {
                deleteDirectoryFile(childFiles[i]);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

}
