/*
 * Byte source opened at an offset, with length, buffered read and close, each able to fail with
 * ProxyCacheException.
 */
package com.ximalaya.ting.android.localserver;

public interface Source {

    /**
     * 打开
     */
    void open(long offset) throws ProxyCacheException;

    /**
     * 长度
     */
    long length() throws ProxyCacheException;

    /**
     * 读取
     */
    int read(byte[] buffer) throws ProxyCacheException;

    /**
     * 关闭
     */
    void close() throws ProxyCacheException;
}
