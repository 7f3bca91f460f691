package com.ximalaya.ting.android.liveav.lib.data;

/**
 * 混流参数
 */
public class MixStreamConfig {
    public int outputRateControlMode = 0;//0: 平均码率; 1: 平均码率优先; 2: 画面质量优先; 3: 固定 QP 模式; 4: 非预测 QP 模式
    /**
     * Width, height, fps and audio bitrate have no initializer, so they start at 0.
     */
    public int outputWidth;
    public int outputHeight;
    public int outputFps;
    public int outputBitrate = 0;   //平均码率
    public int outputQuality = 23;  //画面质量
    public int outputAudioBitrate; //音频码率
    public int outputAudioConfig = 0; //0: 单声道;  1: 双声道
}
