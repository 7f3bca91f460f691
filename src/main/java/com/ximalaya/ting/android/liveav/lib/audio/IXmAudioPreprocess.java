/*
 * Takes audio frames, returns processed frames, and frees its resources in release.
 */
package com.ximalaya.ting.android.liveav.lib.audio;

import com.ximalaya.ting.android.liveav.lib.data.XmLiveAudioFrame;

//音频预处理能力
public interface IXmAudioPreprocess {
    /**
     * Flag to check before sending frames through doAudioFramePreprocess.
     */
    boolean isEnableAudioPreProcess();

    /**
     * 音频处理中间件，处理一帧音频数据
     */
    XmLiveAudioFrame doAudioFramePreprocess(XmLiveAudioFrame audioFrame);

    /**
     * 释放资源
     */
    void release();
}
