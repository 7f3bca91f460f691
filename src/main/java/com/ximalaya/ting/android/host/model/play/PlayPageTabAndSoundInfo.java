/*
 * Wraps one combined response: the top tab list under "tabList", the middle tab and interactive
 * area list under "middleTabList", and the play-page sound data under "playpage". The getters and
 * setters only pass these three references through.
 */
package com.ximalaya.ting.android.host.model.play;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayPageTabAndSoundInfo {
    @SerializedName("tabList")
    private List<PlayPageTab> tabList;
    /**
     * 中部tab + 互动区配置
     */
    @SerializedName("middleTabList")
    private List<RawXPlayPageTab> xtabList;

    @SerializedName("playpage")
    private PlayingSoundInfo soundInfo;


    public List<PlayPageTab> getTabList() {
        return tabList;
    }

    public void setXtabList(List<RawXPlayPageTab> xtabList) {
        this.xtabList = xtabList;
    }

    public List<RawXPlayPageTab> getXtabList() {
        return xtabList;
    }

    public void setTabList(List<PlayPageTab> tabList) {
        this.tabList = tabList;
    }

    public PlayingSoundInfo getSoundInfo() {
        return soundInfo;
    }

    public void setSoundInfo(PlayingSoundInfo soundInfo) {
        this.soundInfo = soundInfo;
    }
}
