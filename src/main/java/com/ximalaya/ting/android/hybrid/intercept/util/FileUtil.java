/*
 * Static file helpers: recursive deletion of a file or directory tree, reading a text file into
 * one string, and checking whether external storage is mounted and how much space it has free. The
 * methods share no state; ZipUtil calls deleteFile to clear an existing path before it writes an
 * extracted entry there.
 */
package com.ximalaya.ting.android.hybrid.intercept.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
    /**
     * Null and non-existent paths are ignored. A directory is emptied depth-first before it is
     * removed, because File.delete only removes empty directories.
     */
    public static void deleteFile(File file) {
        //删除文件或者文件夹
        //如果是文件直接删除
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
                return;
            }
            //空文件夹直接删除
            String[] list = file.list();
            if (list == null || list.length == 0) {
                file.delete();
                return;
            }

            //来到这里，文件就是一个目录
            File[] files = file.listFiles();
            // listFiles can return null on an I/O error even after list succeeded; in that case a
            // single delete of the directory is attempted.
            if (files == null) {
                file.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                //递归删除目录中的子目录下
                deleteFile(files[i]);
                //删除子文件
                files[i].delete();
            }
            //删除已清空的文件夹
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Returns null for an empty path, a missing file or any read error. Lines are joined with no
     * separator, so a file holding "a" and "b" on two lines yields "ab".
     */
    public static String readStrFromFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }

        if (!new File(file).exists()) {
            return null;
        }

        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            StringBuffer sb = new StringBuffer();
            String line = null;

            while ((line = in.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean isExternalMemoryAvailable() {
        boolean bAvailable = false;

        String workingPath = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so a read-only mount reports false.
        if (workingPath.equals(Environment.MEDIA_MOUNTED)) {
            bAvailable = true;
        }

        return bAvailable;
    }

    public static long getAvailableExternalMemorySize() {

        // -1 means storage is not mounted or the query threw. The block size is held in a long
        // before multiplying, so 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000
        // without int overflow.
        long lRetVal = -1;

        try {
            if (isExternalMemoryAvailable()) {
                File pathFile = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(pathFile.getPath());

                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();

                lRetVal = availableBlocks * blockSize;
            }
        } catch (Exception e) {
        }

        return lRetVal;
    }
}
