/*
 * Audio channel flags, each a single bit (1, 2 or 4), so several can combine into one mask.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

/**
 * 录制哪些通道的数据，保存为本地文件
 */
public enum XmAudioRecordMask {

    NoRecord(0),
    Capture(1),
    Render(1 << 1),
    Mix(1 << 2);

    int mask;

    XmAudioRecordMask(int mask) {
        this.mask = mask;
    }

}
