package com.ximalaya.ting.android.player.video.player;

/**
 * Called with FLV output. length gives the number of bytes to read from data.
 */
public interface VideoDataSourceInterceptor {

    /**
     * @param length 输出数据长度
     * @param data   输出数据内容
     */
    void flvDataOutput(int length, byte[] data);
}
