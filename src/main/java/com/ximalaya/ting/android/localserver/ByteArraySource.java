/*
 * Serves a fixed byte array as a Source. open(offset) must be called before read, because read
 * uses the stream that open creates. Each open starts a fresh stream at the requested offset.
 */
package com.ximalaya.ting.android.localserver;

import java.io.ByteArrayInputStream;

public class ByteArraySource implements Source {

    private final byte[] data;
    private ByteArrayInputStream arrayInputStream;

    public ByteArraySource(byte[] data) {
        this.data = data;
    }


    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        return arrayInputStream.read(buffer, 0, buffer.length);
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        arrayInputStream = new ByteArrayInputStream(data);
        // An offset beyond the array leaves the stream at its end, so the next read returns -1.
        arrayInputStream.skip(offset);
    }

    @Override
    public long length() throws ProxyCacheException {
        return data.length;
    }

    @Override
    public void close() throws ProxyCacheException {
    }

}
