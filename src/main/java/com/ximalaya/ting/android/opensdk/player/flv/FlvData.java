/*
 * Pairs one chunk of FLV bytes with a buffered duration; both fields are public and can be
 * replaced after construction.
 */
package com.ximalaya.ting.android.opensdk.player.flv;

/**
 * flv节点数据封装
 */
public class FlvData {


    public byte[] bytes;

    public long bufferDuration;

    public FlvData(byte[] bytes, long bufferDuration) {
        this.bytes = bytes;
        this.bufferDuration = bufferDuration;
    }
}
