/*
 * Event header holding a type, a trace id and a span id, and the base of CdnEventKd. Like
 * BaseEvent2, it is a standalone class rather than an SDK BaseEvent subclass. All fields start
 * null and change only through the setters.
 */
package com.ximalaya.ting.android.host.xdcs;

public class BaseEventKd {
    private String spanId;
    private String traceId;
    private String type;
    public BaseEventKd() {
    }

    public String getSpanId() {
        return spanId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getType() {
        return type;
    }

    public void setSpanId(String spanId) {
        this.spanId = spanId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BaseEventKd [type=" + this.type +
               ", traceId=" + this.traceId +
               ", spanId=" + this.spanId +
               "]";
    }
}
