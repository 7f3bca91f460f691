/*
 * Stores APM stat records on disk and later packages and uploads them, doing all file work on one
 * background HandlerThread. The public entry points storeData, handleLastSessionFile and
 * dumpZipFile only post messages, and FileWriterHandler runs them one at a time through
 * writeInternal, handleLastAppStartFile and dumpFile. Records are written through memory-mapped
 * writers into the path mDir/<bucket>/<category>/<process>/<subCategory>/<sessionId>, where bucket
 * is the current time divided by INTERVAL_NEW_FILE. When the bucket changes, the finished bucket
 * is reduced to its network_capture data and zipped, and the oldest zips are trimmed once mDir
 * reaches 10 MiB. init must run first; until it does, mHandler is null and posted work is dropped.
 */
package com.ximalaya.ting.android.apm.stat;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.ximalaya.ting.android.apm.ApmFileUtils;
import com.ximalaya.ting.android.apm.ProcessUtils;
import com.ximalaya.ting.android.apm.XmApm;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.LogUtil;
import com.ximalaya.ting.android.xmutil.LogWriter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. The writer map, the current bucket and the directories are shared state
 * that the writer thread changes in sequence.
 */
public class LocalFileManager {
    private static final String TAG = "LocalFileManager";
    private static final String APM_DIR_NAME = "xm_apm";
    private static final String APM_DUMP_FILE_NAME = "apm_dump";
    /**
     * Width of one bucket in milliseconds. It is not final because init sets it to 5 minutes in
     * debug builds and 60 minutes otherwise, which changes how bucket directory names are
     * computed.
     */
    private static long INTERVAL_NEW_FILE = TimeUnit.MINUTES.toMillis(60);

    /**
     * Cap of 10 MiB on the total size of mDir. It is checked only after a bucket is zipped, and
     * deleteOldZip then removes the oldest bucket zips until the total is below it.
     */
    private static final long MAX_LOCAL_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * Message codes that FileWriterHandler.dispatchMessage switches on to pick a routine.
     */
    private static final int MSG_WRITE = 0;
    private static final int MSG_DELETE = 1;
    private static final int MSG_HANDLE_LAST_SESSION_DATA = 2;
    private static final int MSG_DUMP_FILE = 3;
    private File mDir;
    /**
     * Open writers keyed by the absolute path of the session file. getMemoryMapFile closes and
     * clears all of them whenever the bucket changes.
     */
    private Map<String, MmapFileWriter> mMmfMap = new HashMap<>();
    private Handler mHandler;
    private volatile boolean hasInit = false;
    private Context mContext;
    private File mDumpDir;
    /**
     * Bucket index currently being written. INVALID_DIR_TIMESTAMP (-1) means nothing has been
     * written yet in this process, which makes the first rollover skip closing writers and
     * processing an old bucket.
     */
    private volatile long mCurrentWriteTimestamp = -1L;
    public static final long INVALID_DIR_TIMESTAMP = -1L;

    private LocalFileManager() {
    }

    /**
     * The holder idiom creates the instance on first use of getInstance, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final LocalFileManager instance = new LocalFileManager();
    }

    public static LocalFileManager getInstance() {
        return SingletonHolder.instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void init(Context context, boolean isDebug) {
        init(context, isDebug, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public synchronized void init(Context context, boolean isDebug, int priority) {
        // Together with synchronized, this turns every call after the first into a no-op, so
        // isDebug and priority from the first call decide the interval and the thread.
        if (hasInit) {
            return;
        }
        mContext = context;
        // Uses app-specific external storage when it is mounted or cannot be removed.
        // getExternalFilesDir can still return null, which is why the internal-storage fallback
        // below exists.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            mDir = context.getExternalFilesDir(APM_DIR_NAME);
            mDumpDir = context.getExternalFilesDir(APM_DUMP_FILE_NAME);
        } else {
            mDir = new File(context.getFilesDir(), APM_DIR_NAME);
            mDumpDir = new File(context.getFilesDir(), APM_DUMP_FILE_NAME);
        }
        if (mDir == null || mDumpDir == null) {
            mDir = new File(context.getFilesDir(), APM_DIR_NAME);
            mDumpDir = new File(context.getFilesDir(), APM_DUMP_FILE_NAME);
        }
        if (isDebug) {
            INTERVAL_NEW_FILE = TimeUnit.MINUTES.toMillis(5);
        } else {
            INTERVAL_NEW_FILE = TimeUnit.MINUTES.toMillis(60);
        }
        // A single thread runs every write, prune, zip and dump, so those never overlap within
        // this process.
        HandlerThread fileWriterThread = new HandlerThread("apm-file-writer-thread", priority);
        fileWriterThread.start();
        mHandler = new FileWriterHandler(fileWriterThread.getLooper());
        // Only the main process, whose name equals the package name, processes buckets left from
        // earlier runs. The message can be posted before hasInit is set because mHandler already
        // exists.
        if (TextUtils.equals(ProcessUtils.getProcessName(), mContext.getPackageName())) {
            LocalFileManager.getInstance().handleLastSessionFile(false);
        }
        // This is set last, so storeData drops records until the writer thread and directories are
        // ready.
        hasInit = true;
    }


    /**
     * The record is serialized later on the writer thread. Any change made to it after this call
     * returns can still appear in the written data.
     */
    public void storeData(String category, String subCategory, AbsStatData record) {
        if (!hasInit) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        FileTask storeTask = new FileTask(category, subCategory, record);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WRITE;
        msg.obj = storeTask;
        mHandler.sendMessage(msg);
    }

    /**
     * This checks mHandler rather than hasInit. A call made before init is ignored.
     */
    public void handleLastSessionFile(boolean isManualDump) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_HANDLE_LAST_SESSION_DATA;
        msg.obj = isManualDump;
        mHandler.sendMessage(msg);
    }

    /**
     * Returns the bucket index that names the directory. With a 60 minute interval (3,600,000 ms),
     * times from 7,200,000 to 10,799,999 give 2, and 10,800,000 gives 3.
     */
    private long getFileTimestamp() {
        long timestamp = System.currentTimeMillis();
        long fileTimestamp = timestamp / INTERVAL_NEW_FILE;
        return fileTimestamp;
    }


    /**
     * The listener is called later, either from the writer thread or from the upload callback, not
     * from the caller's thread.
     */
    public void dumpZipFile(XmApm.IDumpFileListener iDumpFileListener, String uploadKey, String filePath, boolean isForceUpload) {
        if (mHandler == null) {
            return;
        }
        UploadLogEntry entry = new UploadLogEntry(uploadKey, filePath, iDumpFileListener, isForceUpload);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_DUMP_FILE;
        msg.obj = entry;
        mHandler.sendMessage(msg);
    }

    /**
     * Carries the dumpZipFile arguments to the writer thread inside Message.obj.
     */
    private class UploadLogEntry {
        String uploadKey;
        XmApm.IDumpFileListener dumpListener;
        boolean forceUpload;
        String filePath;

        UploadLogEntry(String key, String filePath, XmApm.IDumpFileListener listener, boolean isForceUpload) {
            uploadKey = key;
            dumpListener = listener;
            forceUpload = isForceUpload;
            this.filePath = filePath;
        }

        @Override
        public String toString() {
            return "UploadLogEntry{" +
                    "uploadKey='" + uploadKey + '\'' +
                    ", iDumpFileListener=" + dumpListener +
                    ", isForceUpload=" + forceUpload +
                    ", filePath='" + filePath + '\'' +
                    '}';
        }
    }


    /**
     * Carries one storeData call (where to write and what) to the writer thread.
     */
    private class FileTask {
        String category;
        String subCategory;
        AbsStatData record;

        public FileTask(String category, String subCategory, AbsStatData record) {
            this.category = category;
            this.subCategory = subCategory;
            this.record = record;
        }
    }

    private class FileWriterHandler extends Handler {

        public FileWriterHandler(Looper looper) {
            super(looper);
        }


        /**
         * The switch routes each known code to its routine on this handler's looper thread. Codes
         * it does not know go to the default Handler dispatch.
         */
        @RequiresApi(api = Build.VERSION_CODES.FROYO)
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_WRITE:
                    FileTask task = (FileTask) msg.obj;
                    if (task != null) {
                        writeInternal(task);
                    }
                    break;
                case MSG_DELETE:
                    FileTask deleteTask = (FileTask) msg.obj;
                    if (deleteTask != null) {
                        deleteInternal(deleteTask);
                    }
                    break;
                case MSG_HANDLE_LAST_SESSION_DATA:
                    Object handleLastSessionObject = msg.obj;
                    // The flag arrives autoboxed from handleLastSessionFile, so an instanceof
                    // check guards the unboxing.
                    if (handleLastSessionObject instanceof Boolean) {
                        boolean isManualDump = (boolean) handleLastSessionObject;
                        handleLastAppStartFile(isManualDump);
                    }
                    break;
                case MSG_DUMP_FILE:
                    Object logObj = msg.obj;
                    if (logObj != null && logObj instanceof UploadLogEntry) {
                        UploadLogEntry entry = (UploadLogEntry) logObj;
                        dumpFile(entry);
                    }
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    }

    /**
     * Exceptions from serialize or write are swallowed, so one bad record does not stop the writer
     * thread and the queued messages after it.
     */
    private synchronized void writeInternal(FileTask task) {
        if (task == null || task.record == null) {
            return;
        }
        MmapFileWriter writer = getMemoryMapFile(task);
        try {
            writer.write(task.record.serialize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the <category>/<process>/<subCategory> directory from every bucket whose index is at
     * most the current one. A directory name that is not a number keeps -1 and therefore always
     * passes the filter.
     */
    private void deleteInternal(FileTask task) {
        LogUtil.log(TAG, "deleteInternal " + task.category + " " + task.subCategory);
        if (mDir == null) return;
        if (!mDir.exists() || !mDir.isDirectory()) return;
        File[] fileArray = mDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                File timstampFile = new File(dir, name);
                if (!timstampFile.isDirectory()) {
                    return false;
                }

                long timestamp = -1;
                try {
                    timestamp = Long.valueOf(name);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return (timestamp <= mCurrentWriteTimestamp);
            }
        });
        if (fileArray == null || fileArray.length == 0) {
            return;
        }
        for (File timestampFile : fileArray) {
            if (!timestampFile.exists()) {
                return;
            }
            String outputDirectoryPath = generateDirFilename(timestampFile, task.category, task.subCategory);
            LogUtil.log(TAG, "outputFilename : " + outputDirectoryPath);
            File outputDirectory = new File(outputDirectoryPath);
            if (!outputDirectory.exists() || !outputDirectory.isDirectory()) {
                return;
            }
            LogUtil.log(TAG, "clear folder : " + outputDirectory.getAbsolutePath());
            ApmFileUtils.deleteFile(outputDirectory);
        }
    }

    /**
     * Builds <bucket>/<category>/<processName>/<subCategory>. Each process gets its own subtree,
     * so processes sharing mDir never write to the same path.
     */
    private String generateDirFilename(File timeStampFile, String category, String subCategory) {
        return timeStampFile.getAbsolutePath() + File.separator + category + File.separator + ProcessUtils.getProcessName()
                + File.separator + subCategory;
    }

    /**
     * Finds or creates the writer for the current bucket, category, process, subCategory and
     * session. It first handles a bucket rollover: it records the new bucket and session through
     * XmApm, closes every open writer, and hands the bucket just finished to handleTimeStampFile
     * before switching to the new one.
     */
    private MmapFileWriter getMemoryMapFile(FileTask task) {
        long fileTimestamp = getFileTimestamp();
        if (fileTimestamp != mCurrentWriteTimestamp) {
            LogUtil.log(TAG, "fileTimestamp != mCurrentWriteTimestamp " + fileTimestamp + "  " + mCurrentWriteTimestamp);

            XmApm.getInstance().saveLastTimestamp(fileTimestamp, XmLogger.Control.getSessionId());
            // On the first write of the process there is no previous bucket to close or process;
            // buckets left from earlier runs are handled by handleLastAppStartFile instead.
            if (mCurrentWriteTimestamp != INVALID_DIR_TIMESTAMP) {
                for (MmapFileWriter oldWriter : mMmfMap.values()) {
                    oldWriter.close();
                }
                mMmfMap.clear();
                handleTimeStampFile(mCurrentWriteTimestamp);
            }
            mCurrentWriteTimestamp = fileTimestamp;
        }
        File timestampFile = new File(mDir, fileTimestamp + "");
        if (!timestampFile.exists()) {
            timestampFile.mkdir();
        }
        String outputDirectoryPath = generateDirFilename(timestampFile, task.category, task.subCategory);
        File outputDirectory = new File(outputDirectoryPath);
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }
        File mmapFile = new File(outputDirectoryPath, XmLogger.Control.getSessionId() + "");
        MmapFileWriter writer = mMmfMap.get(mmapFile.getAbsolutePath());
        if (writer == null) {
            writer = new MmapFileWriter(mmapFile.getAbsolutePath(), task.subCategory);
            mMmfMap.put(mmapFile.getAbsolutePath(), writer);
        } else {
            File file = null;
            // A cached writer is kept only while the file this checks for still exists. That name
            // ends in ".0a" for network_capture and ".0" for every other subCategory. If pruning
            // or deleteInternal removed the file, the writer is closed and replaced.
            if ("network_capture".equals(task.subCategory)) {
                file = new File(mmapFile.getAbsolutePath() + ".0a");
            } else {
                file = new File(mmapFile.getAbsolutePath() + ".0");
            }
            // 映射文件已被删除时重新创建写入器
            if (!file.exists()) {
                writer.close();
                writer = new MmapFileWriter(mmapFile.getAbsolutePath(), task.subCategory);
                mMmfMap.put(mmapFile.getAbsolutePath(), writer);
            }
        }
        return writer;
    }


    /**
     * Uses listFiles only to visit entries, and the returned array is ignored. Each directory
     * whose numeric name is below the current bucket goes to handleTimeStampFile. The current
     * bucket is skipped because writes may still be going into it, and names that are not numbers
     * are left alone.
     */
    private void handleLastAppStartFile(boolean isManaualDump) {
        long handleTimestamp = getFileTimestamp();
        mDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                File timestampFile = new File(dir, name);
                if (!timestampFile.isDirectory()) {
                    return false;
                }
                long timestamp = 0L;
                try {
                    timestamp = Long.valueOf(name);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (timestamp < handleTimestamp) {
                    handleTimeStampFile(timestamp);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs only in the main process. It walks bucket/category/process/subCategory, deletes stray
     * files and empty directories, and deletes every subCategory directory whose name does not
     * contain network_capture. If any network_capture data remains, the bucket is zipped to
     * <bucket>.zip beside it and the directory is removed.
     */
    private void handleTimeStampFile(long timestamp) {
        if (mContext == null || !TextUtils.equals(mContext.getPackageName(), ProcessUtils.getProcessName())) return;
        File path = new File(mDir, "" + timestamp);
        if (!path.exists() || !path.isDirectory()) {
            if (path.exists() && !path.isDirectory()) {
                ApmFileUtils.deleteFile(path);
            }
            LogUtil.log(TAG, path.getAbsolutePath() + " exists : " + path.exists() + " isDirectory : " + path.isDirectory());
            return;
        }
        LogUtil.log(TAG, "handleLastTimeStampFile path : " + path.getAbsolutePath());
        File[] typeList = path.listFiles();
        if (typeList == null || typeList.length == 0) {
            LogUtil.log(TAG, "handleLastTimeStampFile typeList is null or length=0");
            ApmFileUtils.deleteFile(path);
            LogUtil.log(TAG, "handleLastTimeStampFile delete dir " + path.getAbsolutePath());
            return;
        }
        boolean hasPreSampleData = false;
        for (File typeFile : typeList) {
            String typeName = typeFile.getName();
            LogUtil.log(TAG, "handleLastTimeStampFile handle file type ");
            // A regular file at this level passes this check because it exists. Its listFiles
            // below then returns null, so it is deleted there.
            if (!typeFile.exists() && !typeFile.isDirectory()) {
                LogUtil.log(TAG, "handleLastTimeStampFile typeFile not exists or not a directory ");
                if (typeFile.exists() && !typeFile.isDirectory()) {
                    ApmFileUtils.deleteFile(typeFile);
                }
                continue;
            }
            File[] processList = typeFile.listFiles();
            if (processList == null || processList.length == 0) {
                ApmFileUtils.deleteFile(typeFile);
                LogUtil.log(TAG, "handleLastTimeStampFile delete typeFile ");
                continue;
            }
            for (File processDir : processList) {
                if (!processDir.exists() || !processDir.isDirectory()) {
                    LogUtil.log(TAG, "handleLastTimeStampFile processDir path  not exists or not a directory");
                    if (processDir.exists() && !processDir.isDirectory()) {
                        ApmFileUtils.deleteFile(processDir);
                    }
                    continue;
                }
                File[] subTypeList = processDir.listFiles();
                if (subTypeList == null || subTypeList.length == 0) {
                    LogUtil.log(TAG, "handleLastTimeStampFile subTypeList==null or subTypeList.length==0  deleteFolder");
                    ApmFileUtils.deleteFile(processDir);
                    continue;
                }
                for (File subtypeFile : subTypeList) {
                    if (!subtypeFile.exists() || !subtypeFile.isDirectory()) {
                        LogUtil.log(TAG, "handleLastTimeStampFile subtypeFile path  not exists or not a directory");
                        if (subtypeFile.exists() && !subtypeFile.isDirectory()) {
                            ApmFileUtils.deleteFile(subtypeFile);
                        }
                        continue;
                    }

                    File[] subTypeFileList = subtypeFile.listFiles();
                    if (subTypeFileList == null || subTypeFileList.length == 0) {
                        LogUtil.log(TAG, "handleLastTimeStampFile subTypeFileList==null or subTypeFileList.length==0");
                        ApmFileUtils.deleteFile(subtypeFile);
                        continue;
                    }
                    // 只保留网络抓包数据，其余子类型直接删除
                    String fileName = subtypeFile.getName();
                    if (fileName.contains("network_capture")) {
                        hasPreSampleData = true;
                    } else {
                        ApmFileUtils.deleteFile(subtypeFile);
                    }
                }

                // Lists again after the deletions so that a process directory left empty is
                // removed. A null result from an I/O error keeps the directory.
                subTypeList = processDir.listFiles();
                if (subTypeList != null && subTypeList.length == 0) {
                    ApmFileUtils.deleteFile(processDir);
                }
            }
            processList = typeFile.listFiles();
            if (processList != null && processList.length == 0) {
                ApmFileUtils.deleteFile(typeFile);
            }
        }
        typeList = path.listFiles();
        if (typeList != null && typeList.length == 0) {
            ApmFileUtils.deleteFile(path);
        }
        if (hasPreSampleData) {
            LogUtil.log(TAG, "handleLastTimeStampFile hasPreSampleData is true , start zip file ");
            // The zip name is the bucket number plus ".zip", which deleteOldZip parses back to
            // order zips by age.
            String zipFilePath = path.getAbsolutePath() + ".zip";
            try {
                if (!ApmFileUtils.zip(path.getAbsolutePath(), zipFilePath)) {
                    LogUtil.log(TAG, "handleLastTimeStampFile zip file fail , zip file path : " + zipFilePath);
                    return;
                }
                ApmFileUtils.deleteFile(path);
                File zipFile = new File(zipFilePath);
                // An empty archive holds nothing to upload, so it is removed rather than counted
                // against the cap.
                if (zipFile.length() == 0) {
                    zipFile.delete();
                }
                // Measures all of mDir, including other zips and the bucket currently being
                // written, not only the new zip.
                long fileSize = ApmFileUtils.getFileSize(mDir);
                LogUtil.log(TAG, "zipFileSize : " + fileSize);
                if (fileSize >= MAX_LOCAL_FILE_SIZE) {
                    deleteOldZip(fileSize);
                }
                LogUtil.log(TAG, "handleLastTimeStampFile zip file success  , zip file path : " + zipFilePath);
            } catch (Exception e) {
                LogUtil.log(TAG, "handleLastTimeStampFile zip file error  , error exception  : " + e);
                e.printStackTrace();
            }
        } else {
            LogUtil.log(TAG, "handleLastTimeStampFile hasPreSampleData is false");
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void deleteOldZip(long originFileSize) {
        LogUtil.log(TAG, "call deleteOldZip");
        if (mDir == null) return;
        File[] zipList = mDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !TextUtils.isEmpty(name) && name.endsWith(".zip");
            }
        });
        List<Long> nameLongList = new ArrayList<>();
        if (zipList == null) {
            return;
        }

        for (File file : zipList) {
            try {
                if (file.getName().startsWith("other")) {
                    file.delete();
                } else {
                    String filename = file.getName();
                    nameLongList.add(Long.valueOf(Long.valueOf(filename.substring(0, filename.lastIndexOf(".zip")))));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(nameLongList);

        // 从最早的zip开始删除，直到总大小低于上限
        long currentFileSize = originFileSize;
        for (long file : nameLongList) {
            File originTimestampFile = new File(mDir, file + ".zip");
            if (originTimestampFile.exists()) {
                long timestampFileSize = originTimestampFile.length();
                boolean isDelete = originTimestampFile.delete();
                if (isDelete) {
                    currentFileSize -= timestampFileSize;
                    LogUtil.log(TAG, originTimestampFile.getAbsolutePath() + " deleted");
                }
            }
            if (currentFileSize < MAX_LOCAL_FILE_SIZE) {
                break;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public String zipFileForShare() {
        if (mDir != null && mDir.exists()) {
            // If the dump directory is null or cannot be created, it asks again for the external
            // one.
            if (mDumpDir == null || (!mDumpDir.exists() && !mDumpDir.mkdirs())) {
                mDumpDir = mContext.getExternalFilesDir(APM_DUMP_FILE_NAME);
            }
            File outputFilePath = new File(mDumpDir, "dump-share-apm.zip");
            try {
                boolean isZipSuccess = ApmFileUtils.zip(mDir.getAbsolutePath(), outputFilePath.getAbsolutePath());
                return isZipSuccess ? outputFilePath.getAbsolutePath() : "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }


    /**
     * 打包本地数据并上传，上传成功后删除已上传的zip文件
     *
     * @param uploadLogEntry
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private void dumpFile(UploadLogEntry uploadLogEntry) {
        if (uploadLogEntry == null) return;
        LogUtil.log(TAG, "begin dumpFile,  uploadLogEntry = " + uploadLogEntry.toString() + " assignFilePath " + uploadLogEntry.filePath);
        final XmApm.IDumpFileListener iDumpFileListener = uploadLogEntry.dumpListener;
        boolean isForceUpload = uploadLogEntry.forceUpload;
        final String uploadKey = uploadLogEntry.uploadKey;
        FileLock fileLock = null;
        try {
            if (mDir == null || !mDir.exists()) {
                if (iDumpFileListener != null) {
                    iDumpFileListener.onError("file not exists");
                }
                LogUtil.log(TAG, "begin dumpFile, mDir is null ");
                return;
            }
            // An exclusive lock on mDir/lock stops a second dump while one is still waiting for
            // its upload result. tryLock returns null when another process holds the lock and
            // throws OverlappingFileLockException when this process already holds it. Both cases
            // report "file lock by other".
            String path = mDir.getAbsolutePath() + File.separator + "lock";
            File filelock = new File(path);
            RandomAccessFile randomAccess = new RandomAccessFile(filelock, "rw");

            try {
                fileLock = randomAccess.getChannel().tryLock();
            } catch (OverlappingFileLockException e) {
                fileLock = null;
            }
            //防止连续的调用
            if (fileLock == null) {
                if (iDumpFileListener != null) {
                    iDumpFileListener.onError("file lock by other");
                }
                LogUtil.log(TAG, "file lock by other ");
                return;
            }

            //把指定的日志文件打包为 other.zip
            int logSwitchState = -1; //0 关闭 1 生效
            if (!TextUtils.isEmpty(uploadLogEntry.filePath)) {

                // State 1 uses the current LogWriter file, or a placeholder text file if there is
                // none or it is empty. State 0 uses a placeholder file that is later left out of
                // the archive. Any other value looks the file up through LogFileProvider.
                logSwitchState = LogSwitchHelper.getLogSwitchState(uploadLogEntry.filePath, mContext);
                LogUtil.log(TAG, "logSwitchState " + logSwitchState);
                File assignFile = null;
                if (logSwitchState == 1) {
                    LogWriter logWriter = LogUtil.logWriter;
                    if (logWriter != null) {
                        assignFile = logWriter.getFile();
                    }
                    if (assignFile == null || assignFile.length() == 0) {
                        LogUtil.log(TAG, "upload log zip file is null");
                        assignFile = ApmFileUtils.createTextFile("not log file", mContext);
                        if (assignFile == null) {
                            fileLock.release();
                            return;
                        }
                    } else {
                        LogUtil.log(TAG, "upload log file" + assignFile);
                    }
                } else if (logSwitchState == 0) {
                    assignFile = ApmFileUtils.createTextFile("log switch", mContext);
                } else {
                    assignFile = LogFileProvider.getLogFile(uploadLogEntry.filePath, mContext);
                }
                if (assignFile != null) {
                    // The chosen file is zipped into mDir/other.zip so that the *.zip listing
                    // below picks it up with the bucket zips.
                    File otherLogFile = new File(mDir, "other.zip");
                    if (!otherLogFile.exists()) {
                        otherLogFile.createNewFile();
                    }
                    LogUtil.log(TAG, " get assignFile path " + assignFile.getAbsolutePath());
                    ApmFileUtils.zip(assignFile.getAbsolutePath(), otherLogFile.getAbsolutePath());
                } else {
                    LogUtil.log(TAG, " not find file " + uploadLogEntry.filePath);
                }
            }


            final int switchState = logSwitchState;
            // Snapshot of the zip files in mDir taken before uploading. Only these are deleted
            // after success, so buckets zipped while the upload runs are kept.
            final File[] xmapmFiles = mDir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    if (new File(dir, name).isDirectory()) {
                        return false;
                    }
                    return name.endsWith(".zip");
                }
            });
            if (mDumpDir == null || (!mDumpDir.exists() && !mDumpDir.mkdirs())) {
                mDumpDir = mContext.getExternalFilesDir(APM_DUMP_FILE_NAME);
            }
            final FileLock finalFileLock = fileLock;
            // The dump archive goes to mDumpDir, not mDir, so it is neither part of its own
            // contents nor of the snapshot above. The millisecond timestamp keeps the names apart.
            final File zipFilePath = new File(mDumpDir, "dump-" + System.currentTimeMillis() + ".zip");
            boolean isZipSuccess = false;
            // In state 0, other.zip is left out of the archive, and the local zips are also kept
            // after a successful upload (see onSuccess).
            if (switchState == 0) {
                isZipSuccess = ApmFileUtils.zipExclude(mDir.getAbsolutePath(), zipFilePath.getAbsolutePath(), "other.zip");
            } else {
                isZipSuccess = ApmFileUtils.zip(mDir.getAbsolutePath(), zipFilePath.getAbsolutePath());
            }
            if (!isZipSuccess) {
                if (iDumpFileListener != null) {
                    iDumpFileListener.onError("file zip failure!");
                }
                LogUtil.log(TAG, " dumpZipFile method zip file fail");
                try {
                    finalFileLock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
            // A non-empty archive is uploaded asynchronously, and the lock is held until one of
            // the callbacks releases it. An empty archive is treated as a success straight away.
            if (zipFilePath.length() > 0L) {
                LogUtil.log(TAG, " dumpZipFile method zip file success , file path : " + zipFilePath.getAbsolutePath() + " file length : " + zipFilePath.length());
                XmApm.getInstance().uploadZipFile(uploadKey, isForceUpload, zipFilePath, new XmApm.IDumpFileListener() {
                    @Override
                    public void onSuccess() {
                        if (switchState != 0) {
                            for (File file : xmapmFiles) {
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                        if (switchState == 1) {
                            LogSwitchHelper.onLogUploaded();
                        }
                        if (iDumpFileListener != null) {
                            iDumpFileListener.onSuccess();
                        }
                        try {
                            finalFileLock.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtil.log(TAG, " dumpZipFile method upload file success ");
                    }

                    @Override
                    public void onError(String msg) {
                        if (iDumpFileListener != null) {
                            iDumpFileListener.onError(msg);
                        }
                        try {
                            finalFileLock.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtil.log(TAG, " dumpZipFile method upload file fail :  " + msg);
                    }
                });
            } else {
                if (switchState == 1) {
                    LogSwitchHelper.onLogUploaded();
                }
                if (switchState != 0) {
                    for (File file : xmapmFiles) {
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
                try {
                    finalFileLock.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iDumpFileListener != null) {
                    iDumpFileListener.onSuccess();
                }
                LogUtil.log(TAG, " dumpZipFile length 0 ");
            }
        } catch (IOException e) {
            LogUtil.log(TAG, " dumpZipFile method dump file fail " + e);
            e.printStackTrace();
            if (iDumpFileListener != null) {
                iDumpFileListener.onError(e.getMessage());
            }
            if (null != fileLock) {
                try {
                    fileLock.release();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }
}
