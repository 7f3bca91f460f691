package com.ximalaya.ting.android.xmrecorder.data;

/** A background music used in a recording: which, from when and for how long (record time units). */
public class BgSoundUsage {
    private long bgmId;
    private int startAt;
    private int duration;

    public long getBgmId() {
        return bgmId;
    }

    public void setBgmId(long bgmId) {
        this.bgmId = bgmId;
    }

    public int getStartAt() {
        return startAt;
    }

    public void setStartAt(int startAt) {
        this.startAt = startAt;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
