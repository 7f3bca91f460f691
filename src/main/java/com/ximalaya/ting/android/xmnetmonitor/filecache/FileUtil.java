/*
 * Static helpers the file cache uses to overwrite, read back and empty a single text file, plus
 * one that measures a list's Java-serialized size. Each method catches its exceptions and prints
 * the stack trace, so callers never see an exception; a failed read comes back as an empty string.
 */
package com.ximalaya.ting.android.xmnetmonitor.filecache;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 工具类
 */

public class FileUtil {

    /**
     * 写内容到文件
     *
     * @param fileCache
     * @param content
     */
    public static void writeToFileCache(File fileCache, String content) {
        FileWriter fileWriter = null;
        try {
            // Empty content returns before the writer is opened, so the existing file is left as
            // it was rather than truncated.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // FileWriter without the append flag truncates the file, so every call replaces the
            // whole content instead of adding to it.
            fileWriter = new FileWriter(fileCache);
            fileWriter.write(content);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 读取文件内容
     *
     * @param fileCache
     * @return
     */
    public static String readFileCache(File fileCache) {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileCache);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            StringBuilder result = new StringBuilder();
            // readLine drops line terminators, so multi-line content comes back joined; e.g.
            // "a\nb" reads as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, such as a missing file, so a failure and an empty
        // file look the same to the caller.
        return "";

    }

    /**
     * 清空文件信息
     *
     * @param fileCache
     */
    public static void clearInfoForFile(File fileCache) {
        FileWriter fileWriter = null;
        try {
            // Opening a non-append writer already truncates the file to zero length; writing the
            // empty string adds nothing.
            fileWriter = new FileWriter(fileCache);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 计算列表数据序列化后的字节数
     *
     * @param list
     * @return
     */
    public static int getByteSize(List<?> list) {
        int size = 0;
        try {
            // Serialize to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(list);
            out.close();
            // The size includes the object-stream header and class descriptors, not only the
            // elements; any exception, such as an element that is not Serializable, leaves the
            // result at 0.
            size = bos.size();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
