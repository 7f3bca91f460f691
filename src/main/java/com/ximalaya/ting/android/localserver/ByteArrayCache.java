/*
 * Keeps cached content in a single byte array in memory. append grows the array by copying it into
 * a larger one, and read copies from any offset of the current array. complete only raises a flag
 * reported by isCompleted. Both fields are volatile, so a reader thread sees the newest array once
 * append swaps it in.
 */
package com.ximalaya.ting.android.localserver;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public class ByteArrayCache implements Cache {

    private volatile byte[] data;
    private volatile boolean completed;

    public ByteArrayCache() {
        this(new byte[0]);
    }

    public ByteArrayCache(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void close() throws ProxyCacheException {
    }

    @Override
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        // An offset at or past the current end returns -1, meaning no data is there yet.
        if (offset >= data.length) {
            return -1;
        }
        if (offset > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Too long offset for memory cache " + offset);
        }
        // The read works on the array reference taken at this moment and returns up to length
        // bytes, fewer near the end. For example, with 100 bytes, offset 90 and length 50, it
        // returns 10.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        inputStream.skip(offset);
        return inputStream.read(buffer, 0, length);
    }

    @Override
    public long available() throws ProxyCacheException {
        return data.length;
    }

    @Override
    public void append(byte[] newData, int length) throws ProxyCacheException {
        Preconditions.checkNotNull(data);
        // Only the first length bytes of newData are used, and that count may not exceed newData's
        // size.
        Preconditions.checkArgument(length >= 0 && length <= newData.length);

        // For example, 4 cached bytes plus an append of 3 gives a 7-byte copy, with the new bytes
        // placed at index 4. The field is replaced only after the copy is filled, so readers never
        // see a half-built array.
        byte[] appendedData = Arrays.copyOf(data, data.length + length);
        System.arraycopy(newData, 0, appendedData, data.length, length);
        data = appendedData;
    }

    @Override
    public void complete() {
        completed = true;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

}
