package com.ximalaya.ting.android.localserver;

/**
 * Storage for the bytes of one proxied source.
 */
public interface Cache {

    /** Bytes currently stored. */
    long available() throws ProxyCacheException;

    /** Copies up to length bytes from offset into buffer; -1 past the end. */
    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    /** Marks the content as complete; nothing more will be appended. */
    void complete() throws ProxyCacheException;

    boolean isCompleted();
}
