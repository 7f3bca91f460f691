/*
 * Static file and storage helpers built on FileUtilBase: reading asset and stream text, measuring
 * free space and file or directory sizes, copying, deleting and cleaning cache directories, and
 * copying shared content URIs into fixed temp files. The size helpers feed the cleanup helpers;
 * for example, checkAndCleanFile measures with sizeOfDirectory and then removes the tree with
 * deleteFileDir. Storage locations come from Environment, from the router-provided
 * IStoragePathManager, or from the image and player managers. The temp-file path is chosen by
 * getTempFileName from the MIME type and is screened first by pathInvalid. Most helpers turn
 * failures into return codes such as -1, 0, null or "", while deleteFileDir, deleteAllContentInDir
 * and copyFile throw IOException instead.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Stack;

public class FileUtil extends FileUtilBase {
    private static final String ENCODE = "UTF-8";
    static final int ERROR = -1;

    /**
     * Returns "" for a null context, when opening or reading fails, or when decoding fails; the
     * stream is closed on the normal path and before an Error is rethrown.
     */
    public static String readAssetFileData(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        AssetManager assets = context.getResources().getAssets();
        String content = "";
        InputStream inputStream = null;
        try {
            inputStream = assets.open(fileName);
            content = inputStream2String(inputStream, "UTF-8");
        } catch (Exception e) {
            Logger.log("getAssets 发生异常:" + e.toString());
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.log("close getAssets 发生异常:" + e.toString());
                }
            }
            throw th;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger.log("close getAssets 发生异常:" + e.toString());
            }
        }
        return content != null ? content : "";
    }

    /**
     * Reads the whole stream into memory in 8 KB chunks and decodes it with the given charset; the
     * stream is left open, so the caller must close it. An unsupported charset throws
     * UnsupportedEncodingException, which is an IOException, so it also yields "".
     */
    public static String inputStream2String(InputStream inputStream, String charsetName) {
        String result;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            result = new String(bos.toByteArray(), charsetName);
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static boolean isExternalMemoryAvailable() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Free bytes are available blocks times block size; for example, 1000 blocks of 4096 bytes
     * give 4,096,000. It returns -1 when storage is not mounted or StatFs throws.
     */
    public static long getAvailableExternalMemorySize() {
        long size = -1;
        try {
            if (isExternalMemoryAvailable()) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                long blockSize = statFs.getBlockSize();
                size = statFs.getAvailableBlocks() * blockSize;
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Returns -1 for a null or missing path or a StatFs failure; otherwise it uses the same blocks
     * times block size formula.
     */
    public static long getAvailableMemorySize(File file) {
        long size = -1;
        if (file != null) {
            try {
                if (file.exists()) {
                    StatFs statFs = new StatFs(file.getPath());
                    long blockSize = statFs.getBlockSize();
                    size = statFs.getAvailableBlocks() * blockSize;
                }
            } catch (Exception e) {
            }
        }
        return size;
    }

    /**
     * Deletes depth-first, so children go before their directory. Any file or directory whose path
     * contains "download" is kept, and so is any directory that still holds such an entry. It
     * returns false only for null, so individual delete failures are not reported.
     */
    public static boolean deleteDir(File file) {
        boolean result = true;

        if (file == null) {
            result = false;
        } else {
            int i = 0;

            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();

                if (listFiles != null) {
                    int length = listFiles.length;
                    while (i < length) {
                        deleteDir(listFiles[i]);
                        i++;
                    }
                }
                if (!file.getPath().contains("download")) {
                    file.delete();
                }
            } else if (!file.getPath().contains("download")) {
                file.delete();
            }
        }
        return result;
    }

    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteDir(new File(path));
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getFileSize(new File(path));
    }

    /**
     * 非递归地统计文件或目录的总大小
     */
    public static long getFileSize(File file) {
        long size = 0;

        if (file == null || !file.exists()) {
            return size;
        }
        if (!file.canRead()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }

        Stack<File> stack = new Stack<>();
        stack.push(file);
        while (!stack.empty()) {
            File current = stack.pop();
            if (current == null) {
                continue;
            }
            if (current.isFile()) {
                size += current.length();
                continue;
            }
            File[] files = current.listFiles();
            if (files != null && files.length != 0) {
                for (File child : files) {
                    if (child != null) {
                        if (child.isFile()) {
                            size += child.length();
                        } else {
                            stack.push(child);
                        }
                    }
                }
            }
        }

        return size;
    }

    public static int renameFile(String sourcePath, String targetPath) {
        return renameFile(new File(sourcePath), new File(targetPath));
    }

    /**
     * 把源文件内容复制到新建的目标文件
     *
     * @return 0 成功；-1 源文件不可读；-2 目标为空；-3 目标已存在或无法创建；-4 复制出错；1 关闭流出错
     */
    public static int renameFile(File sourceFile, File targetFile) {
        if (sourceFile == null || !sourceFile.canRead()) {
            return -1;
        }
        if (targetFile == null) {
            return -2;
        }
        FileInputStream input = null;
        FileOutputStream output = null;
        int result = 0;
        try {
            // The target must not exist beforehand, so an existing file is never overwritten; it
            // gets -3.
            if (targetFile.exists() || !targetFile.createNewFile()) {
                return -3;
            }
            input = new FileInputStream(sourceFile);
            output = new FileOutputStream(targetFile);
            byte[] buffer = new byte[8192];
            int read;
            do {
                read = input.read(buffer);
                if (read > 0) {
                    output.write(buffer, 0, read);
                    output.flush();
                }
            } while (read > 0);
        } catch (Exception e) {
            e.printStackTrace();
            result = -4;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = 1;
                }
            }
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = 1;
                }
            }
        }
        return result;
    }

    /**
     * On API 29 and above, writability is checked through StorageUtils for the SD card path
     * instead of canWrite on the legacy external root.
     */
    public static boolean checkSdcard() {
        if (TextUtils.equals("mounted", Environment.getExternalStorageState())) {
            if (Build.VERSION.SDK_INT >= 29) {
                return StorageUtils.isExternalStorageWritable(StorageUtils.getExternalSdCardPath(BaseApplication.getMyApplicationContext()));
            }
            return Environment.getExternalStorageDirectory().canWrite();
        }
        return false;
    }

    public static boolean checkSdcardMounted() {
        return TextUtils.equals("mounted", Environment.getExternalStorageState());
    }

    /**
     * Adds the image download cache directory size and the player's cache size in a float and
     * truncates the sum to long. It returns 0 when storage is not mounted.
     */
    public static final long getCachesSize() {
        float dirSize = 0;

        if (checkSdcardMounted()) {
            dirSize += FileUtil.sizeOfDirectory(new File(ImageManager.DOWNLOAD_CACHE_DIR));
            dirSize += XmPlayerManager.getPlayCacheSize();
        }

        return (long) dirSize;
    }

    /**
     * 获取已经下载的文件的总大小
     */
    public static long sizeOfDownloadDirectory(Context context) {
        IStoragePathManager iStoragePathManager = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
        if (iStoragePathManager == null) {
            return 0;
        }
        String curSavePath = iStoragePathManager.getCurSavePath();
        if (TextUtils.isEmpty(curSavePath)) {
            return 0;
        }
        File file = new File(curSavePath);
        if (!file.isDirectory()) {
            return 0;
        }
        return sizeOfDirectory(file);
    }

    /**
     * cof is a byte limit: if the tree at filePath exceeds it, the whole directory is deleted,
     * including itself. For example, 150 MB against a limit of 100 MB triggers deletion.
     * Exceptions are only logged.
     */
    public static void checkAndCleanFile(String filePath, long cof) {
        try {
            long size = sizeOfDirectory(new File(filePath));
            if (size > cof) {
                deleteFileDir(new File(filePath));
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * 得到目录的总大小。
     *
     * @param directory 目录
     * @return 目录的总大小（以字节为单位）
     */
    public static long sizeOfDirectory(File directory) {
        long size = 0;

        if (directory == null || !directory.exists()) {
            return size;
        }
        if (!directory.isDirectory()) {
            return directory.length();
        }

        File[] files = directory.listFiles();
        if (files == null) { // 可能的安全性错误
            if (!directory.exists()) {
                String msg = directory + " does not exist";
            } else if (!directory.isDirectory()) {
                String msg = directory + " is not a directory";
            }
            return 0;
        }

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                size += sizeOfDirectory(file);
            } else {
                size += file.length();
            }
        }

        return size;
    }


    /**
     * Closes both the output and the caller's input stream in every outcome. It returns true once
     * read reports end of stream, and false on any IOException.
     */
    public static boolean inputStreamToFile(InputStream ins, String file) {
        if (ins == null || TextUtils.isEmpty(file)) {
            return false;
        }
        OutputStream os = null;

        try {
            FileOutputStream fos = new FileOutputStream(fileIsExistCreate(file));
            os = fos;
            byte[] buffer = new byte[512];
            while (true) {
                int length = ins.read(buffer);
                if (length == -1) {
                    return true;
                }
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取当前播放音频的信息缓存目录 /playinfo/track{$id}/
     *
     * @return 注意: 这方法可能会创建文件夹,请在子线程调用
     */
    public static String getPlayInfoCacheDir(Context context, long id) {
        File file = new File(getPlayInfoCachePath(context));
        if (!file.exists()) {
            file.mkdirs();
        }
        return getPlayInfoCachePath(context) + File.separator + "track"
                + id;
    }

    /**
     * 获取当前播放ppt的信息缓存目录 /playinfo/doc{$id}/
     */
    public static String getPlayDocInfoCacheDir(Context context, long id) {
        File file = new File(getPlayInfoCachePath(context));
        if (!file.exists()) {
            file.mkdirs();
        }
        return getPlayInfoCachePath(context) + File.separator + "doc" + id;
    }

    /**
     * 获取 /sdcard/Android/data/{包名}/files/playinfo 路径，无外部存储时使用内部 files/playinfo
     */
    public static String getPlayInfoCachePath(Context context) {
        if (context == null) {
            return "";
        }
        String storageState = "";
        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Environment.MEDIA_MOUNTED.equals(storageState) ? (Environment
                .getExternalStorageDirectory().getPath()
                + "/Android/data/" + context.getPackageName() + "/files/playinfo")
                : (context.getFilesDir().getPath() + "/playinfo");
    }

    /**
     * 判断磁盘上有没有这个文件，有就不新建，没有就新建
     */
    public static void createFolderIfNotExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static File fileIsExistCreate(String path) {
        return PlayerUtil.fileIsExistCreate(path);
    }

    public static void writeStr2File(String path, String time) {
        PlayerUtil.writeStr2File(path, time);
    }

    public static String readStrFromFile(String path) {
        return PlayerUtil.readStrFromFile(path);
    }

    /**
     * 检查并转换图片地址成缓存Key
     */
    public static String checkAndChangePicName(String url) {
        String fileName = XmPictureUrlUtil.getName(url);

        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            sb.append(MD5.md5(url)).append(".jpg");
        } else {
            sb.append(MD5.md5(url)).append(fileName.substring(index));
        }

        return sb.toString();
    }

    /**
     * 删除某个目录
     */
    public static void deleteFileDir(File dir) throws IOException {
        File[] files = dir.listFiles();
        for (File file : files) {
            // 递归调用删除子文件
            if (file.isDirectory()) {
                deleteFileDir(file);
            } else if (!file.delete()) {
                throw new IOException();
            }
        }

        if (!dir.delete()) {
            throw new IOException();
        }
    }

    /**
     * 删除目录下所有内容
     */
    public static void deleteAllContentInDir(File dir) throws IOException {

        if (dir == null) return;

        if (!dir.isDirectory()) return;

        File[] files = dir.listFiles();
        for (File file : files) {
            // 递归调用删除子文件
            if (file.isDirectory()) {
                deleteContent(file);
            } else if (!file.delete()) {
                throw new IOException();
            }
        }
    }


    /**
     * Deletes a directory's contents first and then the directory, or deletes a single file. Any
     * failed delete throws IOException immediately.
     */
    private static void deleteContent(File dir) throws IOException {
        if (dir == null) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                // 递归调用删除子文件
                if (file.isDirectory()) {
                    deleteContent(file);
                } else if (!file.delete()) {
                    throw new IOException();
                }
            }
            if (!dir.delete()) {
                throw new IOException();
            }
        } else {
            if (!dir.delete()) {
                throw new IOException();
            }
        }
    }

    // 复制文件
    public static void copyFile(File sourceFile, File targetFile, boolean isDeleteSource) throws IOException {
        InputStream inBuff = null;
        OutputStream outBuff = null;
        try {
            inBuff = new FileInputStream(sourceFile);
            outBuff = new FileOutputStream(targetFile);

            byte[] by = new byte[1024];
            int len = 0;
            while ((len = inBuff.read(by)) != -1) {
                outBuff.write(by, 0, len);
            }

            if (isDeleteSource) {
                sourceFile.delete();
            }
        } finally {
            if (inBuff != null) {
                inBuff.close();
            }
            if (outBuff != null) {
                outBuff.close();
            }
        }
    }

    /**
     * 拷贝文件到本地缓存中
     */
    public static String copyUriToTempFile(Uri uri, String type) {
        return copyUriToTempFile(uri, type, getTempFileName(type));
    }

    /**
     * 拷贝文件到本地缓存中
     */
    public static String copyUriToTempFile(Uri uri, String type, String tempFileName) {
        if (pathInvalid(type, uri.getPath())) {
            return null;
        }

        File outFile = new File(tempFileName);
        InputStream inputStream = null;
        FileOutputStream output = null;

        try {
            inputStream = BaseApplication.getMyApplicationContext().getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return null;
            }
            output = new FileOutputStream(outFile);
            byte[] buff = new byte[1024];
            int len = 0;

            while ((len = inputStream.read(buff)) != -1) {
                output.write(buff, 0, len);
            }
            output.flush();
            output.close();
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Clears the image SD cache and the player cache off the main thread. The optional callback
     * runs afterwards in onPostExecute.
     */
    public static void cleanCacheFile(final Context context, final IHandleOk handleOk) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                ImageManager.clearSDCardCache();
                XmPlayerManager.getInstance(context).clearPlayCache();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (handleOk != null) {
                    handleOk.onReady();
                }
            }
        }.execute();
    }

    /**
     * "audio/..." types map to temp.mp3 and the two PowerPoint types map to temp.ppt, both under
     * the current save path. Any other type yields "".
     */
    private static String getTempFileName(String type) {
        String tempFile = "";
        IStoragePathManager iStoragePathManager = RouterServiceManager.getInstance().getService(IStoragePathManager.class);
        String directoryName = iStoragePathManager.getCurSavePath() + File.separator;
        if (type.startsWith(AUDIO_SHARE_TYPE)) {
            tempFile = directoryName + TEMP_MP3;
        } else if (isPptType(type)) {
            tempFile = directoryName + TEMP_PPT;
        }
        return tempFile;
    }

    public static final String TEMP_MP3 = "temp.mp3";
    public static final String TEMP_PPT = "temp.ppt";
    public static final String AUDIO_SHARE_TYPE = "audio/";
    public static final String PPT_SHARE_TYPE = "application/vnd.ms-powerpoint";
    public static final String PPTX_SHARE_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    /**
     * 判断是否是ppt类型
     */
    public static boolean isPptType(String type) {
        return TextUtils.equals(PPT_SHARE_TYPE, type) || TextUtils.equals(PPTX_SHARE_TYPE, type);
    }

    /**
     * Empty paths are rejected and any audio type is accepted. Otherwise the lower-cased path must
     * contain ".ppt", ".pptx" or ".aac"; for example, "/x/Deck.PPTX" passes.
     */
    private static boolean pathInvalid(String type, String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        if (type.startsWith(AUDIO_SHARE_TYPE)) {
            return false;
        }
        if (path.toLowerCase().contains(".ppt") || path.toLowerCase().contains(".pptx") || path.toLowerCase().contains(".aac")) {
            return false;
        }
        return true;
    }

    /**
     * This is the same path that copyUriToTempFile writes to for audio types.
     */
    public static String getLocalShareAudioFile() {
        return getTempFileName(AUDIO_SHARE_TYPE);
    }

    public static String getLocalTempPptFile() {
        return getTempFileName(PPT_SHARE_TYPE);
    }
}
