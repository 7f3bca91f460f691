/*
 * Mutable state bag, extending MediaPropertyHolder, that holds recording and playback state: local
 * ids, file paths, timing values, a playlist with its current index, status codes and pause flags.
 * It starts with type at -1, both status codes at 0 and every flag false.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd;

import com.ximalaya.ting.android.host.hybrid.provider.media.BaseMediaAction;

import java.util.List;

public class RecordPropertyHolder extends BaseMediaAction.MediaPropertyHolder {

    public int type = -1;
    public String mRecordLocalId;
    // 语音唯一标识
    public String mVoiceLocalId;
    // 当前录音的时间的总时长
    public long mDurationUntilNow = 0;
    // 录音文件路径
    public String mRecAudioFile;
    // 开始录音时间
    public long mStartRecordTime;
    public long sStartTime;
    // 播放列表
    public List<String> list;
    // 当前播放的position
    public int voicePosition;
    // 播放音频的路径
    public String voiceSourcePath;
    // 录音状态
    public int sRecordStatus = 0;
    // 播放状态
    public int sVoiceStatus = 0;
    // 是否已暂停
    public boolean isPause = false;
    public boolean inThePause = false;
    // 播放是否已暂停
    public boolean isPlayPaused = false;
}
