/*
 * Takes an exclusive FileChannel lock on a file and holds it until close(). The file's folder is
 * created first, and the stream that owns the channel lives exactly as long as the lock. Failing
 * lock calls are retried after a short pause, and the stream is closed on every path that gives
 * up.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * An exclusive lock on a file shared between the app's processes; retried a few times while
 * another process holds it. Release it with {@link #close()}.
 */
public class ShareFileLockHelper implements Closeable {

    private static final int MAX_TRY = 3;
    private static final long WAIT_MS = 10;

    private final FileOutputStream mOutputStream;
    private final FileLock mFileLock;

    private ShareFileLockHelper(File lockFile) throws IOException {
        File parent = lockFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mOutputStream = new FileOutputStream(lockFile);
        FileLock lock = null;
        IOException last = null;
        // FileChannel.lock() itself waits while another process holds the lock, so the loop only
        // retries calls that fail with IOException: each failure is kept and retried after
        // WAIT_MS, up to MAX_TRY times. An interrupt during the pause is restored, and the next
        // attempt still runs.
        for (int i = 0; i < MAX_TRY && lock == null; i++) {
            try {
                lock = mOutputStream.getChannel().lock();
            } catch (OverlappingFileLockException e) {
                mOutputStream.close();
                throw e;
            } catch (IOException e) {
                last = e;
                try {
                    Thread.sleep(WAIT_MS);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (lock == null) {
            mOutputStream.close();
            throw last != null ? last : new IOException("cannot lock " + lockFile);
        }
        mFileLock = lock;
    }

    public static ShareFileLockHelper getFileLock(File lockFile) throws IOException {
        return new ShareFileLockHelper(lockFile);
    }

    @Override
    public void close() throws IOException {
        try {
            if (mFileLock != null) {
                mFileLock.release();
            }
        } finally {
            mOutputStream.close();
        }
    }
}
