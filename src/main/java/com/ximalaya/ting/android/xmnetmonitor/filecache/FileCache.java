/*
 * Buffers reported strings in a per-process file under the app's files directory and hands them to
 * a caller-supplied callback for upload once the buffer would pass 15 KB or 10 minutes have passed
 * since the last send. saveFile checks each message through the callback, merges it with what is
 * already stored via mergeToFileCache, and rewrites the file. uploadFileCache reads, checks,
 * uploads and empties the file. Content left from an earlier run is uploaded when the constructor
 * finds the file already there. When the directory, process name or file cannot be set up,
 * messages skip the file and go straight to upload.
 */
package com.ximalaya.ting.android.xmnetmonitor.filecache;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.File;
import java.io.IOException;

/**
 * 基于文件通用缓存
 */

public class FileCache {

    private static final String TAG = "NetFileCache";
    /**
     * Starts at construction time, so the interval rule first fires 10 minutes after this object
     * is built; it is reset after each size- or time-driven flush.
     */
    private long lastSentTime = System.currentTimeMillis();
    /**
     * Stays false when directory creation, the process-name lookup or createNewFile fails or
     * throws; while false, saveFile uploads each message at once and getFileCacheSize reports 0.
     */
    private boolean createFileSuccess;
    private File fileCache;
    private FileCacheCallBack fileCacheCallBack;
    // 最大15KB,超过会先做上传处理
    private static final long MAX_FILE_LENGTH = 15 * 1024;
    // 最大上传间隔10min,超过会先做上传处理
    private static final long MAX_UPLOAD_INTERVAL = 10 * 60 * 1000;
    private long fileSize;
    private String cacheType;

    public FileCache(Context context, String cacheType, FileCacheCallBack fileCacheCallBack) {
        this.fileCacheCallBack = fileCacheCallBack;
        this.cacheType = cacheType;
        File parentFile = new File(context.getFilesDir(), cacheType);
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                createFileSuccess = false;
                return;
            }
        }
        String mCurProcessName = ProcessUtil.getProcessName(context);
        if (TextUtils.isEmpty(mCurProcessName)) {
            createFileSuccess = false;
            return;
        }
        // One file per process name, e.g. files/<cacheType>/<process>file, keeps processes of the
        // same app from writing into each other's buffer.
        fileCache = new File(parentFile, mCurProcessName + "file");
        if (!fileCache.exists()) {
            try {
                createFileSuccess = fileCache.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            createFileSuccess = true;
            // A file that already exists holds data from an earlier run of this process, which is
            // flushed before new messages arrive.
            uploadFileCache();
        }
    }

    /**
     * 存储文件
     *
     * @param msg 要存储的内容
     */
    public void saveFile(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // 本地再次检验一下存储的数据是否有效，防止因为其他异常而缓存了无效数据
        if (!fileCacheCallBack.checkIfValid(msg)) {
            Logger.i(TAG, cacheType + " [saveFile] data check fail " + msg);
            return;
        }
        // 如果当前上报数据就已经大于15KB了，直接上传
        if (msg.getBytes().length > MAX_FILE_LENGTH) {
            fileCacheCallBack.upload(msg);
            return;
        }
        if (createFileSuccess) {
            // Byte counts come from String.getBytes with the platform default charset, so one
            // character can count for more than one byte.
            long addContentSize = msg.getBytes().length;
            // 文件原本大小
            fileSize = fileCache.length();
            // 文件15KB之内上传
            if (fileSize + addContentSize > MAX_FILE_LENGTH) {
                // For example, a 14,000-byte file plus a 2,000-byte message gives 16,000 > 15,360,
                // so the old 14,000 bytes are uploaded and the file restarts with the new message
                // alone, because writeToFileCache truncates.
                Logger.i(TAG, cacheType + " upload reach MAX_FILE_LENGTH");
                // 超过15KB先上传之前的内容，再存储当前的内容
                uploadFileCache();
                FileUtil.writeToFileCache(fileCache, msg);
                lastSentTime = System.currentTimeMillis();
            } else {
                // 15KB以内，判断上次上传时间离现在是否超过MAX_UPLOAD_INTERVAL
                if (System.currentTimeMillis() - lastSentTime > MAX_UPLOAD_INTERVAL) {
                    Logger.i(TAG, cacheType + " upload reach MAX_UPLOAD_INTERVAL");
                    // 获取之前的内容
                    String originData = FileUtil.readFileCache(fileCache);
                    // Stored data that passes the check is merged with the new message and the
                    // whole result is uploaded, then the file is emptied; if the merge returns
                    // empty, nothing is sent and the file keeps its old content.
                    if (!TextUtils.isEmpty(originData) && fileCacheCallBack.checkIfValid(originData)) {
                        String mergeData = fileCacheCallBack.mergeToFileCache(originData, msg);
                        Logger.i(TAG, cacheType + " originData & newData merge , result is" + mergeData);
                        if (!TextUtils.isEmpty(mergeData)) {
                            fileCacheCallBack.upload(mergeData);
                            FileUtil.clearInfoForFile(fileCache);
                        }
                    } else {
                        // Empty or invalid stored data is dropped, and the new message is only
                        // stored, not uploaded, even though the interval has passed.
                        Logger.i(TAG, cacheType + " originData is invalid");
                        // 之前的就都不要了吧。。。
                        FileUtil.clearInfoForFile(fileCache);
                        // 存入当前的内容
                        FileUtil.writeToFileCache(fileCache, msg);
                    }
                    // Reset in both branches, so the next time-driven flush is at least 10 minutes
                    // away.
                    lastSentTime = System.currentTimeMillis();
                } else {
                    // 获取之前的内容
                    String originData = FileUtil.readFileCache(fileCache);
                    // Within both limits the merged text replaces the file contents; the first
                    // message after a flush lands in the else branch because the file reads back
                    // empty.
                    if (!TextUtils.isEmpty(originData) && fileCacheCallBack.checkIfValid(originData)) {
                        String mergeData = fileCacheCallBack.mergeToFileCache(originData, msg);
                        Logger.i(TAG, cacheType + " originData & newData merge , result is" + mergeData);
                        if (!TextUtils.isEmpty(mergeData)) {
                            FileUtil.writeToFileCache(fileCache, mergeData);
                        }
                    } else {
                        Logger.i(TAG, cacheType + " originData is invalid");
                        // 之前的就都不要了吧。。。
                        FileUtil.clearInfoForFile(fileCache);
                        // 存入当前的内容
                        FileUtil.writeToFileCache(fileCache, msg);
                    }
                }
            }
        } else {
            Logger.i(TAG, cacheType + " createFileSuccess fail");
            fileCacheCallBack.upload(msg);
        }
    }

    /**
     * 上传缓存的数据
     */
    public void uploadFileCache() {
        fileSize = fileCache.length();
        // Only a non-empty file is read; it is emptied whether or not its content passed the
        // check, so invalid data is discarded rather than retried.
        if (fileSize > 0) {
            String content = FileUtil.readFileCache(fileCache);
            if (fileCacheCallBack.checkIfValid(content)) {
                fileCacheCallBack.upload(content);
            } else {
                Logger.i(TAG, cacheType + " [uploadFileCache] data check fail " + content);
            }
            FileUtil.clearInfoForFile(fileCache);
        }
    }

    /**
     * 加入文件内容前回调
     */
    public interface FileCacheCallBack {

        /**
         * 尝试上传数据
         *
         * @param msg
         */
        void upload(String msg);

        /**
         * 预备缓存文件前检验缓存内容合法有效性
         * @param msg
         * @return
         */
        boolean checkIfValid(String msg);

        /**
         * 合并两份数据
         *
         * @param originContent 之前的数据
         * @param content       现在的数据
         * @return 合并后的数据
         */
        String mergeToFileCache(String originContent, String content);
    }

    /**
     * 返回缓存的数据大小
     *
     * @return
     */
    public long getFileCacheSize() {
        // Reports 0 when the file could not be set up, matching saveFile's direct-upload path.
        if (createFileSuccess) {
            return fileCache.length();
        } else {
            return 0;
        }
    }
}
