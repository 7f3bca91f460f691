package com.ximalaya.ting.android.opensdk.player.flv;

/**
 * 数据输出接口
 */
public interface IFlvDataOutput {


    /**
     * metadata信息
     *
     */
    default void metaDataInfoOutput(int mWidth,int mHeight,double duration,double framerate){

    }

    /**
     * 视频数据输出
     * @param type
     * @param data
     * @param ts
     */
    void dataOutput(int type,byte[] data,long ts);



}
