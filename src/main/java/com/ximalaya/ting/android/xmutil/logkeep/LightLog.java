/*
 * Buffers log text in a fixed 8 KB memory-mapped cache file and moves it in bulk onto a small ring
 * of size-capped log files, which can then be zipped. logToSd hands bytes to write, which fills
 * the mapping and calls flush whenever it runs out of room. flush appends only the written bytes
 * to whichever file getCurrentLogFile picks, empties the cache file and drops the mapping, so
 * getMappedByteBuffer maps a fresh region on the next write. The cache file, the mapping and the
 * current log file are shared state, used under the instance lock taken by write and flush.
 * getLogZipFile flushes first so buffered lines reach the archive.
 */
package com.ximalaya.ting.android.xmutil.logkeep;

import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ZipUtil;
import com.ximalaya.ting.android.xmutil.app.FileUtil;
import com.ximalaya.ting.android.xmutil.logger.LoggerKeeper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.BufferOverflowException;
import java.nio.MappedByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 类 <code>LightLog</code>
 * <p>
 * 先通过内存映射缓存写入日志，再追加到日志文件的工具类
 */
public class LightLog implements LoggerKeeper {

    private final static String TAG = "lightLog";
    private static final long MB = 1024 * 1024;
    private static final long DEFAULT_MAX_SINGLE_LOG_SIZE = 5 * MB;
    private static final int KB = 1024;
    private static final int DEFAULT_CACHE_SIZE = (int) (8 * KB);
    /**
     * Static, so every constructor call overwrites it, and the flag of the most recently built
     * instance governs debug output for all instances.
     */
    private static boolean IS_DEBUG = false;
    private final String mLogFolderPath, mLogParentFolder, mZipFilePath;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    private long mSingleLogMaxSize = DEFAULT_MAX_SINGLE_LOG_SIZE;
    private int mMaxFileNumSize = 3;
    private String mLogFilePrefix = "log_";
    private final String mLogFileSuffix = ".log";
    private final String mZipFileName = "xmutil" + ".zip";
    private final String mCacheFileName = "cache.log";
    private File mCacheFile;
    private File mCurrentLogFile;
    /**
     * Live read-write mapping of the first DEFAULT_CACHE_SIZE bytes of the cache file; its
     * position counts the bytes written since the last flush, and null means the next write maps a
     * new region.
     */
    private MappedByteBuffer mappedByteBuffer;

    /**
     * 传入的modeName用来当做日志文件前缀,多model区分日志
     */
    public LightLog(String cacheFolder, String logFolderPath, String logParentFolder, long singleLogMaxSize, int logFileNum, String modeName, boolean isDebug) {
        IS_DEBUG = isDebug;
        mLogFolderPath = logFolderPath;
        mLogParentFolder = logParentFolder;
        // Clamps the per-file limit to 1–30 MB: 512 KB becomes 1 MB, 50 MB becomes 30 MB, and 5 MB
        // stays 5 MB.
        mSingleLogMaxSize = singleLogMaxSize < MB ? MB : (singleLogMaxSize > 30 * MB ? 30 * MB : singleLogMaxSize);
        // At least three rotating files are kept; a request for 1 gives 3.
        mMaxFileNumSize = Math.max(logFileNum, 3);
        // A modeName of "player" yields player_log_0.log, player_log_1.log and so on; an empty or
        // null name gives log_0.log.
        mLogFilePrefix = TextUtils.isEmpty(modeName) ? "log_" : modeName + "_log_";
        mZipFilePath = mLogParentFolder + File.separator + mZipFileName;

        // mCacheFile stays null when the cache file cannot be created, and flush then returns
        // without doing anything.
        File file = new File(cacheFolder, mCacheFileName);
        FileUtil.createIfNotExist(file);
        if (file.exists()) {
            mCacheFile = file;
        }
        Logger.i(TAG, "mLogFolderPath=" + mLogFolderPath
                + ",mLogParentFolder=" + mLogParentFolder
                + ",mSingleLogMaxSize=" + mSingleLogMaxSize
                + ",mMaxFileNumSize=" + mMaxFileNumSize
                + ",mLogFilePrefix=" + mLogFilePrefix
                + ",mZipFilePath=" + mZipFilePath
        );
    }

    /**
     * Appends the written part of the cache to the current log file, then empties the cache.
     * write calls this while already holding the lock; that works because the lock is reentrant.
     */
    private synchronized void flush() {
        debugInfo(TAG, "LightLog flush: ");
        if (mCacheFile == null || !mCacheFile.exists()) {
            return;
        }

        debugInfo(TAG, "LightLog flush begin");
        FileChannel tempcache = null;
        FileChannel templog = null;
        RandomAccessFile rantempcache = null;
        RandomAccessFile rantemplog = null;
        try {
            File logFile = getCurrentLogFile();
            // With no log folder or no usable file, the cache is left untouched, so its contents
            // remain for a later flush.
            if (logFile == null || !logFile.exists()) {
                return;
            }
            debugInfo(TAG, "LightLog flush: " + logFile.getPath());
            // Stamping the time marks this file as the most recently used, so getCurrentLogFile's
            // rotation overwrites the other full files first.
            logFile.setLastModified(System.currentTimeMillis());
            rantempcache = new RandomAccessFile(mCacheFile, "rw");
            rantemplog = new RandomAccessFile(logFile, "rw");
            tempcache = rantempcache.getChannel();
            templog = rantemplog.getChannel();
            long lengthcache = tempcache.size();
            long lengthlog = templog.size();
            // The cache file is mapped at its full length, normally DEFAULT_CACHE_SIZE, because
            // getMappedByteBuffer's mapping grows it to that size.
            MappedByteBuffer cache = tempcache.map(FileChannel.MapMode.READ_WRITE, 0, lengthcache);
            // Only the written part of the cache is appended, not the unused tail.
            if (mappedByteBuffer != null) {
                // With a live mapping its position is the exact count of written bytes; for
                // example, 300 bytes written into the 8192-byte cache appends just 300.
                lengthcache = Math.min(mappedByteBuffer.position(), lengthcache);
            } else {
                // Without a live mapping (a cache left from an earlier run) the length is found by
                // trimming trailing zero bytes, the fill of an unused mapped region; zero bytes at
                // the very end of the content are trimmed too.
                while (lengthcache > 0 && cache.get((int) lengthcache - 1) == 0) {
                    lengthcache--;
                }
            }
            cache.limit((int) lengthcache);
            //把缓存内容追加到日志文件末尾
            MappedByteBuffer log = templog.map(FileChannel.MapMode.READ_WRITE, lengthlog, lengthcache);
            debugInfo(TAG, "LightLog flush write: " + cache.remaining() + ", " + lengthcache
                    + ", " + log.remaining() + ", " + log.capacity());
            if (lengthcache > 0) {
                log.put(cache);
            }
            unmap(cache);
            unmap(log);
            // Truncates the cache file to zero length so a later flush or restart finds nothing to
            // re-append.
            FileWriter fileWriter = new FileWriter(mCacheFile);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
            // Dropping the mapping makes getMappedByteBuffer map a fresh region starting at
            // position 0 on the next write.
            unmap(mappedByteBuffer);
            mappedByteBuffer = null;
        } catch (IOException e) {
            debugInfo(TAG, "LightLog flush error: ");
            e.printStackTrace();
        } finally {
            //将打开的东西关闭
            try {
                if (tempcache != null) {
                    tempcache.close();
                }
                if (templog != null) {
                    templog.close();
                }
                if (rantempcache != null) {
                    rantempcache.close();
                }
                if (rantemplog != null) {
                    rantemplog.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public boolean logToSd(String log) throws Throwable {
        // Converts with the platform default charset; returns true as soon as the bytes are handed
        // to write, which reports no outcome.
        if (log != null && log.length() > 0) {
            write(log.getBytes());
            return true;
        }

        return false;
    }

    private synchronized void write(byte[] logBytes) {
        if (logBytes == null || logBytes.length <= 0) {
            return;
        }
        debugInfo(TAG, "LightLog write: " + logBytes.length);

        try {
            MappedByteBuffer cache = getMappedByteBuffer();
            if (cache != null) {
                int remaining = cache.remaining();
                if (remaining >= logBytes.length) {
                    cache.put(logBytes);
                } else {
                    // When the bytes do not fit, the loop fills the remaining room, flushes, maps
                    // a fresh cache and repeats until the rest fits: 300 bytes with 100 remaining
                    // puts 100, flushes, then puts 200 into the new 8192-byte mapping.
                    int offset = 0;
                    int logLength = logBytes.length;
                    debugInfo(TAG, "LightLog write while begin, logLength: "
                            + logLength + ", offset: " + offset + ", remaining: " + remaining);
                    while (cache != null && logLength > remaining && remaining > 0) {
                        cache.put(logBytes, offset, remaining);
                        logLength = logLength - remaining;
                        offset = offset + remaining;
                        flush();
                        cache = getMappedByteBuffer();
                        if (cache != null) {
                            remaining = cache.remaining();
                        }
                        debugInfo(TAG, "LightLog write while logLength: "
                                + logLength + ", offset: " + offset + ", remaining: " + remaining);
                    }
                    if (cache != null && logLength <= remaining && logLength > 0) {
                        cache.put(logBytes, offset, logLength);
                    }
                    debugInfo(TAG, "LightLog write while end");
                }
            }
        } catch (BufferOverflowException bufferOverFlowException) {
            debugInfo(TAG, "LightLog write BufferOverflowException");

            // Flushes what is buffered and retries the whole entry on a fresh mapping; if the
            // entry still does not fit, the second overflow propagates out of this handler.
            flush();
            debugInfo(TAG, "LightLog write flush end");
            MappedByteBuffer cache = getMappedByteBuffer();
            if (cache != null) {
                cache.put(logBytes);
            }

            debugInfo(TAG, "LightLog write put end");
            bufferOverFlowException.printStackTrace();
        } catch (ReadOnlyBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the file the next flush appends to: the cached file while it is below
     * mSingleLogMaxSize, otherwise the first of prefix0..prefix(N-1) that is missing or below the
     * limit, else the full file with the oldest lastModified, which is emptied and reused. With
     * prefix log_ and three full files, the least recently flushed of log_0.log, log_1.log and
     * log_2.log is emptied. The size check happens before appending, so a file can pass the limit
     * by up to one cache's worth.
     */
    private File getCurrentLogFile() {
        if (mLogFolderPath == null) {
            return null;
        }
        // 优先使用缓存
        if (mCurrentLogFile != null && mCurrentLogFile.exists()) {
            if (mCurrentLogFile.length() < mSingleLogMaxSize) {//文件小于设定大小
                return mCurrentLogFile;
            }
        }
        int index = 0;
        File logFile = null;
        File lastFile = null;

        while (index < mMaxFileNumSize) {
            String ind = String.valueOf(index);
            String fileName = mLogFilePrefix + ind + mLogFileSuffix;
            File file = new File(mLogFolderPath, fileName);
            if (!file.exists()) {//日志文件未创建，创建
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    file.createNewFile();
                    logFile = file;
                    break;
                } catch (IOException e) {
                    // A failed create is skipped and the scan tries the next index.
                    e.printStackTrace();
                }
            } else if (file.length() < mSingleLogMaxSize) {//文件小于设定大小
                logFile = file;
                break;
            } else if (lastFile == null || file.lastModified() < lastFile.lastModified()) {//更新最久未修改的log
                lastFile = file;
            }

            index += 1;
        }

        //文件都达到设定大小时，复写最久未修改的log
        if (logFile == null && lastFile != null) {
            try {
                // Deleting and recreating leaves a zero-length file, so the old contents are
                // discarded.
                lastFile.delete();
                lastFile.createNewFile();
                logFile = lastFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cached even when null, so the next flush repeats the scan.
        mCurrentLogFile = logFile;
        return logFile;
    }

    /**
     * Reuses the live mapping while it has room; otherwise appends any leftover cache contents via
     * flush and maps DEFAULT_CACHE_SIZE bytes from offset 0, which grows the cache file to 8 KB of
     * zeros.
     */
    private MappedByteBuffer getMappedByteBuffer() {
        if (mappedByteBuffer != null && mappedByteBuffer.remaining() > 0) {
            return mappedByteBuffer;
        }

        try {
            File logFile = mCacheFile;
            FileUtil.createIfNotExist(logFile);

            if (!logFile.exists()) {
                return null;
            }

            mCacheFile = logFile;
            RandomAccessFile target = new RandomAccessFile(logFile, "rw");
            try {
                FileChannel channel = target.getChannel();

                // A non-empty cache file holds either the just-filled mapping or content from an
                // earlier run, and that content must reach the log before the region is mapped
                // again from offset 0.
                if (channel.size() > 0L) {
                    flush();
                }

                MappedByteBuffer cache = channel.map(FileChannel.MapMode.READ_WRITE, 0, DEFAULT_CACHE_SIZE);
                if (cache != null) {
                    mappedByteBuffer = cache;
                    return cache;
                }
            } finally {
                // Closing the file leaves the mapping usable.
                target.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Releases a mapping at once through the JDK-internal static FileChannelImpl.unmap, reached by
     * reflection, instead of waiting for garbage collection; if that call fails, the error is
     * logged and the mapping is left to the collector.
     */
    private void unmap(MappedByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return;
        }
        try {
            Class<?> FileChannelImpl = Class.forName("sun.nio.ch.FileChannelImpl");
            Method unmap = FileChannelImpl.getDeclaredMethod("unmap", MappedByteBuffer.class);
            unmap.setAccessible(true);
            unmap.invoke(null, byteBuffer);
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e("xmly", "unmap failed: ", t);
        }
    }

    @Override
    public File getLogZipFile() throws FileNotFoundException {
        // Deletes any older archive, flushes so buffered lines are in the log files, then zips the
        // whole parent folder; returns null when the paths are missing, zipping throws, or no
        // archive appears.
        if (mZipFilePath == null || mLogParentFolder == null) {
            return null;
        }
        try {
            delLogZipFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        flush();

        File zipFile = new File(mZipFilePath);
        try {
            ZipUtil.toZip(mLogParentFolder, mZipFilePath, true);
            if (!zipFile.exists()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return zipFile;
    }

    @Override
    public boolean delLogZipFile() {
        // Returns true only when an archive existed and was deleted.
        File zipFile = new File(mZipFilePath);
        if (zipFile.exists()) {
            return zipFile.delete();
        }
        return false;
    }

    /**
     * Writes each .log file in srcFiles as a flat entry named after the file, copying in 1 KB
     * chunks; null entries and other names are skipped, and the stream is closed at the end.
     */
    private void toZip(File[] srcFiles, OutputStream out) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(out);
            for (File srcFile : srcFiles) {
                if (srcFile != null && srcFile.getName().endsWith(mLogFileSuffix)) {//判断是否以.log结尾
                    byte[] buf = new byte[1024];
                    zos.putNextEntry(new ZipEntry(srcFile.getName()));
                    FileInputStream in = new FileInputStream(srcFile);
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        zos.write(buf, 0, len);
                    }
                    zos.closeEntry();
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void debugInfo(String tag, String logInfo) {
        if (IS_DEBUG) {
            Log.d(tag, logInfo);
        }
    }

}
