/*
 * Stores the A/B test config as a single file in the app's files directory, with a per-environment
 * name. Reads and writes are serialized at two levels: the instance lock orders threads that use
 * this object, and a FileLock on the channel keeps other processes out while the file is read or
 * replaced. readString and write(String) both use the platform default charset, so text written by
 * one reads back the same through the other.
 */
package com.ximalaya.ting.android.xmabtest;

import android.content.Context;

import com.ximalaya.ting.android.xmabtest.utils.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ABFile extends File {

    private static final String FILE_NAME = "new_abtest.config";

    /**
     * ABTest.config and its env must be non-null at construction, because the environment prefix
     * becomes part of the file name.
     */
    ABFile(Context context) {
        super(context.getFilesDir().getAbsolutePath(),
                ABConstants.getPrefixKey(FILE_NAME, ABTest.config.env.getPrefix()));
    }

    private final Object lock = new Object();

    /**
     * Returns null when read() fails.
     */
    public String readString() {
        byte[] bytes = read();
        if (bytes == null) {
            return null;
        }
        return new String(bytes);
    }

    /**
     * 文件读文件锁
     */
    public byte[] read() {
        // Opening with "rw" creates the file if it is missing, so a first read returns an empty
        // array rather than null.
        synchronized (lock) {
            RandomAccessFile randomAccessFile = null;
            FileChannel channel = null;
            FileLock fileLock = null;
            byte[] buffer;
            try {
                randomAccessFile = new RandomAccessFile(this, "rw");
                channel = randomAccessFile.getChannel();
                fileLock = channel.lock();// 获取文件锁

                // The buffer is sized from the file length while the lock is held. read returns 0
                // once the buffer is full, which ends the loop, and -1 at end of file.
                ByteBuffer byteBuffer = ByteBuffer.allocate((int) channel.size());
                while ((channel.read(byteBuffer)) > 0) {
                    // consumes remaining.
                }

                buffer = byteBuffer.array();
            } catch (Exception e) {
                // Any failure, including an error while taking the lock, yields null instead of an
                // exception.
                buffer = null;
                e.printStackTrace();
            } finally {
                try {
                    if (fileLock != null) {
                        fileLock.release();
                    }
                    if (channel != null) {
                        channel.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //调用close方法同时也会释放文件锁
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return buffer;
        }
    }

    /**
     * Null is rejected, and an empty string also returns false because its byte array is empty.
     */
    public boolean write(String value) {
        if (value == null) {
            return false;
        }
        return write(value.getBytes());
    }

    /**
     * 文件写操作 文件锁
     */
    public boolean write(byte[] bytes) {
        synchronized (lock) {
            // Empty input is refused, so this method cannot shrink the file to zero length.
            if (bytes == null || bytes.length <= 0) {
                return false;
            }
            FileOutputStream fos = null;
            FileLock fl = null;
            try {
                // The file is truncated only once the lock is held, so the new bytes replace the
                // file instead of being appended.
                fos = new FileOutputStream(this, true);
                FileChannel channel = fos.getChannel();
                fl = channel.lock();// 获取文件锁
                channel.truncate(0);
                fos.write(bytes);
                // Returns true only after all bytes have been passed to the stream. Any failure
                // falls through to the false result below.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.log("写入文件失败：" + e.getMessage());
            } finally {
                try {
                    if (fl != null) {
                        // Releases the lock before closing the stream, although closing the
                        // channel would also release it.
                        fl.release();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
}
