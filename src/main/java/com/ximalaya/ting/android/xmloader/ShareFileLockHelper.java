/*
 * Holds the lock file's output stream and the FileLock on its channel; getFileLock is the only way
 * to build one, and close, for example through try-with-resources, releases the lock and then
 * closes the stream.
 */
package com.ximalaya.ting.android.xmloader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

/**
 * An exclusive lock on a file shared by the app's processes (so that one process reads or writes a
 * patch directory at a time). Taking it retries for a short while; close releases it.
 */
public class ShareFileLockHelper implements Closeable {
    private static final int MAX_LOCK_ATTEMPTS = 3;
    private static final long LOCK_WAIT_EACH_TIME_MS = 10;

    private final FileOutputStream outputStream;
    private final FileLock fileLock;

    private ShareFileLockHelper(File lockFile) throws IOException {
        File parent = lockFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        outputStream = new FileOutputStream(lockFile);
        FileLock lock = null;
        Exception last = null;
        // Up to three attempts with a 10 ms sleep after each failure; FileChannel.lock blocks
        // while another process holds the lock, so these retries cover calls that throw.
        for (int i = 0; i < MAX_LOCK_ATTEMPTS && lock == null; i++) {
            try {
                lock = outputStream.getChannel().lock();
            } catch (Exception e) {
                last = e;
                try {
                    Thread.sleep(LOCK_WAIT_EACH_TIME_MS);
                } catch (InterruptedException ie) {
                    // An interrupt stops retrying and restores the interrupt flag, which leads to
                    // the IOException below.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (lock == null) {
            // The stream is closed before throwing, with the last failure as the cause.
            outputStream.close();
            throw new IOException("cannot lock " + lockFile, last);
        }
        fileLock = lock;
    }

    public static ShareFileLockHelper getFileLock(File lockFile) throws IOException {
        return new ShareFileLockHelper(lockFile);
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the stream even if release throws.
        try {
            if (fileLock != null) {
                fileLock.release();
            }
        } finally {
            outputStream.close();
        }
    }
}
