/*
 * Stream, file and process helpers shared by the util classes. Reads go through readAllBytes, and
 * asynchronous writes hand a FileWriteTask to the shared thread pool. Checked IO failures are
 * rethrown unchecked as IOException, so callers need no throws clause.
 */
package app.util;

import app.concurrent.ThreadPools;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {
    public final static String TAG = "OooO0OO";

    public static void closeQuietly(Closeable ca) {
        if (ca != null) {
            try {
                // Any Throwable from close is logged and dropped, so this call never throws out of
                // a finally block.
                ca.close();
            } catch (Throwable e) {
                Logger2.logException(TAG, e);
            }
        }
    }

    public static void stopProcess(Process proc) {
        if (proc != null) {
            try {
                // exitValue throws IllegalThreadStateException while the process is still running,
                // so only a live process is destroyed.
                proc.exitValue();
            } catch (IllegalThreadStateException e) {
                proc.destroy();
            }
        }
    }

    public static byte[] readAllBytes(InputStream stream) {
        ByteArrayOutputStream bao = null;
        try {
            bao = new ByteArrayOutputStream();
            int count = -1;
            // Reads in 100-byte chunks until end of stream; the input stream itself is left open
            // for the caller.
            byte[] tmp = new byte[100];
            while ((count = stream.read(tmp)) != -1) {
                bao.write(tmp, 0, count);
            }
            return bao.toByteArray();
        } catch (Exception e) {
            throw sneakyThrow(new IOException(e));
        } finally {
            closeQuietly(bao);
        }
    }

    public static String readFileText(File file) {
        if (!file.exists())
            return "";
        FileInputStream bfr = null;
        try {
            bfr = new FileInputStream(file);
            byte[] allBytes = readAllBytes(bfr);
            return new String(allBytes, "utf-8");
        } catch (Exception e) {
            throw sneakyThrow(new IOException(e));
        } finally {
            if (null != bfr)
                closeQuietly(bfr);
        }
    }

    public static void writeFileAsync(File file, String string) {
        try {
            // A null or empty string is rejected at once with an unchecked IOException. Otherwise
            // the call returns before the write runs, and write failures are only logged by the
            // task.
            if (TextUtils.isEmpty(string))
                throw new IOException("file or bytes empty");
            byte[] data = string.getBytes("utf-8");

            if (data != null)
                ThreadPools.executor.execute(new FileWriteTask(file, data));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
