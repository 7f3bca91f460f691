/*
 * Adds nine string fields for a forward video ad to AdCollectData. Each field is written by its
 * own setter, and none has a getter in this class. Values that look numeric, such as skipTime, are
 * kept as strings, so a caller converts them to text before setting. Any field left unset stays
 * null.
 */
package com.ximalaya.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ADCollectDataForForwardVideo extends AdCollectData {
    private String prompt;
    private String promptTip;
    private String promptPopup;
    private String skipAd;
    /**
     * skipTime is a String, not a number.
     */
    private String skipTime;
    private String promptSuc;
    private String promptPlay;
    private String showSource;
    private String promptObType;

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPromptTip(String promptTip) {
        this.promptTip = promptTip;
    }

    public void setPromptPopup(String promptPopup) {
        this.promptPopup = promptPopup;
    }

    public void setSkipAd(String skipAd) {
        this.skipAd = skipAd;
    }

    public void setSkipTime(String skipTime) {
        this.skipTime = skipTime;
    }

    public void setPromptSuc(String promptSuc) {
        this.promptSuc = promptSuc;
    }

    public void setPromptPlay(String promptPlay) {
        this.promptPlay = promptPlay;
    }

    public void setShowSource(String showSource) {
        this.showSource = showSource;
    }

    public void setPromptObType(String promptObType) {
        this.promptObType = promptObType;
    }
}
