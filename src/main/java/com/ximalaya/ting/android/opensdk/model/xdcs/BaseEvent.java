package com.ximalaya.ting.android.opensdk.model.xdcs;

/** The head of an event sent to the stats server (xdcs): its type, time and sequence id. */
public class BaseEvent {
    private String type;
    private long ts;
    private long seqId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }
}
