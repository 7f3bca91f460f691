/*
 * Writes log lines to rotating per-day files on one background thread. writeLog queues a task
 * that, under a lock on the BaseLogSaver class, picks a file with produceLogFile, appends the
 * item's text with writeLogText, trims the module folder with checkCacheSizeAndDelOldestFile and
 * returns the item to IMLogItemPool. The chosen file is cached in the module's
 * BuzLogConfig.currentLogFile, so the config is mutable state shared between calls. Subclasses add
 * crash writing and use the same executor and lock.
 */
package com.ximalaya.ting.android.im.imlog.savelog;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.im.imlog.cachepool.IMLogItemPool;
import com.ximalaya.ting.android.im.imlog.data.BuzLogConfig;
import com.ximalaya.ting.android.im.imlog.data.LogItemModule;
import com.ximalaya.ting.android.im.imlog.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class BaseLogSaver implements ILogSave {
    private static final String TAG = "BaseLogSaver";
    /**
     * A single worker thread keeps writes in the order they were queued; each saver instance owns
     * its own executor.
     */
    public        ExecutorService mThreadPool                 = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "thread_xm_im_log_write");
        }
    });
    public Context                mContext;
    /**
     * SimpleDateFormat is not thread-safe; the shown uses of these shared formatters run under the
     * class lock on the worker thread.
     */
    public static final SimpleDateFormat yyyy_mm_dd             =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat yyyy_MM_dd_HH_mm_ss_SS =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());


    public BaseLogSaver(Context context) {
        this.mContext = context;
    }

    @Override
    public void writeLog(final BuzLogConfig config, final LogItemModule item) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The class-wide lock serializes log and crash writes even across saver instances,
                // since each instance has its own thread.
                synchronized (BaseLogSaver.class) {
                    File logFile = null;
                    try {
                        logFile = produceLogFile(config, item);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (logFile != null) {
                        writeLogText(logFile, item.getPrintString()+"\n",config,item);
                    }else {
                        Log.d(TAG, "WriteLog Fail! Produce LogFile == NULL! Log:" + item.toString());
                    }
                    //回收进缓冲池，以便logItemPool复用
                    IMLogItemPool.getInstance().recycleLogItem(item);
                }
            }
        });
    }

    /**
     * 配置选址日志文件问题：
     * 0、查看currentFile存不存在，长度是否小于
     * 1、按照 配置的RootDir+module+_DailyLogs + "/" 生成文件夹
     * 2、按照"/yyyy-MM-dd_序号.txt" 选出序号最小且未达到最大值的文件.0,1,2三个自定义文件名
     * 3、如果确实三个文件全部达到最大值，挑一个修改时间最早的文件删除并重新生成
     *
     * @param model 日志对象
     * @return 文件路径
     * @throws IOException
     */
    public File produceLogFile(BuzLogConfig config, final LogItemModule model) throws IOException {
        // The cached file is reused while it exists and is under perFileMaxSize, whatever date the
        // item carries; the day in the file name only matters when a new file is picked.
        if (config.currentLogFile!=null&&config.currentLogFile.exists()&&config.currentLogFile.length()<config.perFileMaxSize){
            return config.currentLogFile;
        }

        File folderFile = new File(config.timeLogFolderPath);

        File newLogFile = null;
        File oldLogFile = null;

        // For an item on a given day the candidates are <day>_0.txt, <day>_1.txt and <day>_2.txt,
        // and the first one that is missing (it is then created) or under the size limit is taken;
        // for example, with _0 full and _1 missing, _1 is created and used.
        for (int i = 0; i < 3; i++) {
            String fileName = yyyy_mm_dd.format(new Date(model.timeStamp)) + "_"
                    + i + ".txt";
            File file = new File(folderFile, fileName);
            if (file.exists()) {
                if (file.length() < config.perFileMaxSize) {
                    newLogFile = file;
                    break;
                }else{
                    //如果文件已达上限
                    if (oldLogFile==null){
                        oldLogFile = file;
                    }else{
                        // Among full files, the one with the earliest modification time is
                        // remembered; writeLogText sets that time to each item's timestamp.
                        if (file.lastModified()<oldLogFile.lastModified()){
                            oldLogFile = file;
                        }
                    }
                }
            } else {
                //File不存在时
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                newLogFile = file;
                break;
            }
        }
        // All three were full, so the least recently written one is emptied by deleting and
        // recreating it, and it becomes the current file.
        if (newLogFile == null) {
            //如果不存在切换到新文件，则删除最早文件
            oldLogFile.delete();
            oldLogFile.createNewFile();
            config.currentLogFile = oldLogFile;
        }else{
            config.currentLogFile = newLogFile;
        }
        return config.currentLogFile;
    }

    /**
     * 主要将String内容写入文件
     *
     * @param file file
     * @param content 写入内容
     */
    public void writeLogText(File file, String content,BuzLogConfig config,LogItemModule item) {
        try {
            FileUtil.writeToFile(file, content);
            // Stamping the file with the item's time rather than the wall clock makes the choice
            // of oldest file follow log time.
            file.setLastModified(item.timeStamp);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        } finally {
            //无论写入是否成功，都检查缓存大小并删除最旧的文件
            File folderFile = new File(config.timeLogFolderPath);
            // Runs even when the write failed, so the folder is checked on every write attempt.
            checkCacheSizeAndDelOldestFile(folderFile, config.cacheMaxSize);
        }
    }

    /**
     * 判断缓存logfile的大小是否已达上限,如果达到上限则删除最旧的文件
     *
     * @param path 文件夹路径
     * @return true表示删除了一个文件, false表示未删除文件
     */
    public synchronized boolean checkCacheSizeAndDelOldestFile(File path, long cacheMaxSize) {
        boolean isDeleted = false;
        // At most one file is removed per call, so a folder well over the limit shrinks by one
        // file per write; which file counts as oldest is decided by FileUtil.
        if (FileUtil.folderSize(path) > cacheMaxSize) {
            isDeleted = FileUtil.deleteOldestFile(path);
        }
        return isDeleted;
    }

}
