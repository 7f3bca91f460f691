/*
 * Audio recording settings. The constructor starts them at 44100 Hz mono, and mask starts at 0,
 * which equals XmAudioRecordMask.NoRecord.
 */
package com.ximalaya.ting.android.liveav.lib.data;

/**
 * 音频录制配置
 */
public final class XmAudioRecordConfig {

    public static final int DEFAULT_SAMPLE_RATE = 44100;
    public static final int DEFAULT_CHANNEL_COUNT = 1;

    public XmAudioRecordConfig() {
        this.sampleRate = DEFAULT_SAMPLE_RATE;
        this.channels = DEFAULT_CHANNEL_COUNT;


    }

    public int sampleRate;
    public int channels;
    public int mask; // {@link XmAudioRecordMask}中的若干值求和


}
