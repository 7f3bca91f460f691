/*
 * One error event that combines tracing fields (seq id, span id, parent span id, trace id, view
 * id), a timestamp and a type with an XdcsErrorDetailInfo payload. It extends
 * XdcsEventRecordError, so each instance also inherits an events list of its own type, which this
 * class never reads or sets. The tracing fields are public and also have getters and setters, so
 * they can be written either way with the same effect.
 */
package com.ximalaya.ting.android.host.xdcs;

public class XdcsEventErrorInfo extends XdcsEventRecordError {
    private XdcsErrorDetailInfo props;
    public String seqId;
    public String spanId;
    public String traceId;
    public String ts;
    public String type;
    public String parentSpanId;
    public String viewId;

    public XdcsEventErrorInfo() {
    }

    public String getParentSpanId() {
        return parentSpanId;
    }

    public XdcsErrorDetailInfo getProps() {
        return props;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getSpanId() {
        return spanId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public String getViewId() {
        return viewId;
    }

    public void setParentSpanId(String parentSpanId) {
        this.parentSpanId = parentSpanId;
    }

    public void setProps(XdcsErrorDetailInfo props) {
        this.props = props;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public void setSpanId(String spanId) {
        this.spanId = spanId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * Prints props through XdcsErrorDetailInfo.toString, which gives nested brackets, or the text
     * null when props is unset. The inherited events list is not printed.
     */
    @Override
    public String toString() {
        return "XdcsEventErrorInfo [props=" + this.props +
               ", seqId=" + this.seqId +
               ", spanId=" + this.spanId +
               ", traceId=" + this.traceId +
               ", ts=" + this.ts +
               ", type=" + this.type +
               ", parentSpanId=" + this.parentSpanId +
               ", viewId=" + this.viewId +
               "]";
    }
}
