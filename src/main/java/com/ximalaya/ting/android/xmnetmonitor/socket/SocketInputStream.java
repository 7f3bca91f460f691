/*
 * Wraps an input stream and forwards every call to it, keeping a running count of bytes read and
 * passing that cumulative total to a SocketReporter after each read. Closing forwards to the
 * wrapped stream and then tells the reporter that the input side is closed. Mark, reset, skip,
 * available and the identity methods delegate unchanged, so the wrapper compares, hashes and
 * prints as the wrapped stream.
 */
package com.ximalaya.ting.android.xmnetmonitor.socket;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.io.InputStream;

public class SocketInputStream extends InputStream {

    private static final String TAG = "SocketInputStream";
    /**
     * Shared by all instances; when true, each read, skip, available and close call logs a
     * message.
     */
    public static boolean isDebug ;
    private final InputStream mInputStream;
    /**
     * Cumulative bytes returned by read calls on this wrapper; it never decreases.
     */
    private long mTotalReadCount = 0;
    private SocketReporter mSocketReporter = null;

    public SocketInputStream(InputStream in, SocketReporter socketReporter) {
        mInputStream = in;
        mSocketReporter = socketReporter;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    @Override
    public int read() throws IOException {
        int readValue = mInputStream.read();
        // -1 means end of stream, no byte was read
        if (readValue >= 0) {
            mTotalReadCount += 1;
        }
        // Reported after every call, including at end of stream, so the reporter gets the running
        // total rather than the size of this read.
        mSocketReporter.read(mTotalReadCount);
        if (isDebug) {
            printLog("input stream read 1");
        }
        return readValue;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int result =  mInputStream.read(b);
        // Only positive counts are added: -1 at end of stream and 0 for an empty buffer leave the
        // total unchanged, so reads of 100 then -1 report 100 twice.
        if (result > 0) {
            mTotalReadCount += result;
        }
        mSocketReporter.read(mTotalReadCount);
        if (isDebug) {
            printLog("input stream read1 " + result);
        }
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int result = mInputStream.read(b, off, len);
        if (result > 0) {
            mTotalReadCount += result;
        }
        mSocketReporter.read(mTotalReadCount);
        if (isDebug) {
            printLog("input stream read2 " + result);
        }
        return result;
    }

    @Override
    public long skip(long n) throws IOException {
        if (isDebug) {
            printLog("input stream skip " + n);
        }
        return mInputStream.skip(n);
    }

    @Override
    public int available() throws IOException {
        int available = mInputStream.available();
        if (isDebug) {
            printLog("input stream available " + available);
        }
        return available;
    }

    @Override
    public synchronized void mark(int readlimit) {
        mInputStream.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        mInputStream.reset();
    }

    @Override
    public boolean markSupported() {
        return mInputStream.markSupported();
    }

    @Override
    public void close() throws IOException {
        if (isDebug) {
            printLog("close() mTotalReadCount=" + mTotalReadCount);
        }
        mInputStream.close();
        mSocketReporter.closeInputStream();
    }

    @Override
    public int hashCode() {
        return mInputStream.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return mInputStream.equals(o);
    }

    @Override
    public String toString() {
        return mInputStream.toString();
    }

    public void printLog(String msg) {
        if(isDebug) {
            Logger.i(TAG, msg);
        }
    }


}
