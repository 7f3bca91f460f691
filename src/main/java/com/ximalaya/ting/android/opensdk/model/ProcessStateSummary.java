package com.ximalaya.ting.android.opensdk.model;

/** What the player process was doing, saved for the system's exit report: playing, screen, oom adj. */
public class ProcessStateSummary {
    private int playStatus;
    private int screenStatus;
    private String oomAdj;

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getScreenStatus() {
        return screenStatus;
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public String getOomAdj() {
        return oomAdj;
    }

    public void setOomAdj(String oomAdj) {
        this.oomAdj = oomAdj;
    }
}
