/*
 * Wraps an output stream, forwarding each write and keeping a cumulative count of bytes written,
 * which is passed to a SocketReporter after every write. Close forwards to the wrapped stream
 * before notifying the reporter; flush and the identity methods delegate without touching the
 * count.
 */
package com.ximalaya.ting.android.xmnetmonitor.socket;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.io.OutputStream;

public class SocketOutputStream extends OutputStream {
    private static final String TAG = "SocketOutputStream";
    public static boolean isDebug ;
    private final java.io.OutputStream mOutputStream;
    /**
     * Grows by the requested byte count only after the wrapped write returns, so a write that
     * throws is not counted.
     */
    private long mTotalWriteCount = 0;
    private SocketReporter mSocketReporter = null;

    public SocketOutputStream(java.io.OutputStream output, SocketReporter socketReporter) {
        mOutputStream = output;
        mSocketReporter = socketReporter;
    }



    public java.io.OutputStream getOutputStream() {
        return mOutputStream;
    }

    @Override
    public void write(int oneByte) throws IOException {
        mOutputStream.write(oneByte);
        mTotalWriteCount += 1;
        mSocketReporter.write(mTotalWriteCount);
        if(isDebug) {
            printLog("output stream write byte 1");
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        mOutputStream.write(buffer);
        mTotalWriteCount += buffer.length;
        mSocketReporter.write(mTotalWriteCount);
        if(isDebug) {
            printLog("output stream write1 count " + buffer.length);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        mOutputStream.write(buffer, offset, count);
        // Adds count, not buffer.length, so writing 10 bytes from offset 4 of a 64-byte array adds
        // 10.
        mTotalWriteCount += count;
        mSocketReporter.write(mTotalWriteCount);
        if(isDebug) {
            printLog("output stream write2 count " + count);
        }
    }

    @Override
    public void close() throws IOException {
        mOutputStream.close();
        // Runs only after the wrapped close succeeds; if that close throws, the reporter is not
        // told the output side closed.
        mSocketReporter.closeOutputStream();
        if(isDebug) {
            printLog("output stream close() mTotalWriteCount=" + mTotalWriteCount);
        }
    }

    @Override
    public void flush() throws IOException {
        mOutputStream.flush();
        if(isDebug) {
            printLog("output stream flush()");
        }
    }

    @Override
    public int hashCode() {
        return mOutputStream.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return mOutputStream.equals(o);
    }

    @Override
    public String toString() {
        return mOutputStream.toString();
    }

    /**
     * Logs unconditionally; callers check isDebug first.
     */
    public void printLog(String msg) {
        Logger.i(TAG, msg);
    }

}
