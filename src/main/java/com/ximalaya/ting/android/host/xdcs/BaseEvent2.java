/*
 * Minimal event header holding a type and a trace id, and the base of CdnEvent2. It does not
 * extend the SDK BaseEvent, so it cannot be placed in EventRecord.events.
 */
package com.ximalaya.ting.android.host.xdcs;

public class BaseEvent2{
    private String type;
    private String traceId;
    public BaseEvent2() {
    }

    public String getTraceId() {
        return traceId;
    }

    public String getType() {
        return type;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BaseEvent2 [type=" + this.type +
               ", traceId=" + this.traceId +
               "]";
    }
}
