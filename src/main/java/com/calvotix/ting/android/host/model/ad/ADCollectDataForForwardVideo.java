/*
 * Tracking record for an interstitial shown around video or live content. It adds show-scene,
 * prompt, skip and success fields to AdCollectData. Every added field is a String, so codes such
 * as skipAd -1 or a skip time in seconds are carried as text, and null means the value was never
 * set. Nothing here validates that a value belongs to the listed codes.
 */
package com.calvotix.ting.android.host.model.ad;

public class ADCollectDataForForwardVideo extends AdCollectData {
    private String showSource;// 展示场景（1：直接显示插⻚，2：从视频/直播封⾯点击进视频/直播之后，才显⽰插⻚）
    /**
     * promptObType records which prompt outcome applied; prompt, promptTip and promptPopup record
     * what was shown with it.
     */
    private String promptObType;// 展示-是否有系统激励弹窗（0：未展示激励框，1:点击或超时后有后续广告，2:点击后无后续广告）
    private String prompt;// 展示-是进入⼀段视频
    private String promptTip;// 展示-重点提示
    private String promptPopup;// 展示系统激励弹窗（播放 30 秒得奖励）
    /**
     * skipAd and skipTime describe the click step, and promptSuc and promptPlay the success step,
     * following the show, click and success split in the field comments.
     */
    private String skipAd;// 点击-是否跳过广告（-1:无后续广告，0 跳过广告，1 观看 30s 后返回，2 关闭广告）
    private String skipTime;// 点击-跳过广告/观看 30s 后返回/关闭广告时间（s）
    private String promptSuc;// 成功-是倒计时结束
    private String promptPlay;// 成功-继续收听

    public String getShowSource() {
        return showSource;
    }

    public void setShowSource(String showSource) {
        this.showSource = showSource;
    }

    public String getPromptObType() {
        return promptObType;
    }

    public void setPromptObType(String promptObType) {
        this.promptObType = promptObType;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPromptTip() {
        return promptTip;
    }

    public void setPromptTip(String promptTip) {
        this.promptTip = promptTip;
    }

    public String getPromptPopup() {
        return promptPopup;
    }

    public void setPromptPopup(String promptPopup) {
        this.promptPopup = promptPopup;
    }

    public String getSkipAd() {
        return skipAd;
    }

    public void setSkipAd(String skipAd) {
        this.skipAd = skipAd;
    }

    public String getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(String skipTime) {
        this.skipTime = skipTime;
    }

    public String getPromptSuc() {
        return promptSuc;
    }

    public void setPromptSuc(String promptSuc) {
        this.promptSuc = promptSuc;
    }

    public String getPromptPlay() {
        return promptPlay;
    }

    public void setPromptPlay(String promptPlay) {
        this.promptPlay = promptPlay;
    }
}
