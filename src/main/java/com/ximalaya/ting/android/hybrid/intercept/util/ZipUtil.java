/*
 * Extracts every entry of a zip file on disk into a target directory, recreating folders and
 * overwriting existing files. Entries are read in stream order from one ZipInputStream. Any
 * exception, including a rejected path, reaches the caller after the stream is closed, and entries
 * already written stay on disk.
 */
package com.ximalaya.ting.android.hybrid.intercept.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @Description: 解压zip
 */
public class ZipUtil {

    /**
     * 拦截不安全的 zip 文件路径，如：../a.md
     */
    private static final String PARENT_DIR_STR = "../";

    /**
     * Unzip.
     *
     * @param zipFileAbsolutePath the zip file path
     * @param targetDirPath       the target dir path
     * @throws Exception
     */
    public static void unZip(String zipFileAbsolutePath, String targetDirPath) throws Exception {
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFileAbsolutePath));

            ZipEntry zipEntry;
            String fileName;

            while ((zipEntry = inZip.getNextEntry()) != null) {
                fileName = zipEntry.getName();
                // A name containing "../" stops the whole extraction rather than skipping just
                // that entry.
                if (fileName.contains(PARENT_DIR_STR)) {
                    throw new Exception("发现不安全的 zip 文件解压路径！");
                }
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    fileName = fileName.substring(0, fileName.length() - 1);
                    File folder = new File(targetDirPath + File.separator + fileName);
                    // A plain file occupying the folder's path is removed first so that mkdirs can
                    // create the directory.
                    if (folder.exists() && !folder.isDirectory()) {
                        folder.delete();
                    }
                    folder.mkdirs();
                } else {
                    File file = new File(targetDirPath + File.separator + fileName);
                    file.getParentFile().mkdirs();
                    // An existing file or directory at the target path is removed before an empty
                    // file is created in its place.
                    if (file.exists()) {
                        FileUtil.deleteFile(file);
                    }
                    file.createNewFile();

                    // 将压缩文件内容写入到这个文件中
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        int readLen;
                        byte[] buffer = new byte[1024];
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one entry's bytes.
                        while ((readLen = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, readLen);
                            out.flush();
                        }
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                }
            }
        } finally {
            if (inZip != null) {
                inZip.close();
            }
        }
    }
}
