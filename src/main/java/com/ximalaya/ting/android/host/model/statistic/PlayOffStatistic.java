package com.ximalaya.ting.android.host.model.statistic;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PlayOffStatistic {
    private List<PlayStatistic> events;
    private String nonce;
    private String signature;
    private String sendTime;

    public void setEvents(List<PlayStatistic> events) {
        this.events = events;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
