package com.ximalaya.ting.android.xmtrace.model;

import java.util.List;

/** The source trail kept for a play or a page: the current and previous trace ids and the source props. */
public class UbtSourceInfo {

    public String currTraceId;
    public String prevTraceId;
    public List<UbtSourceModel> ubtSource;
    /** Meta id of the event that started the trail. */
    public int metaId;

    public UbtSourceInfo() {
    }

    public UbtSourceInfo(String currTraceId, String prevTraceId, List<UbtSourceModel> ubtSource) {
        this.currTraceId = currTraceId;
        this.prevTraceId = prevTraceId;
        this.ubtSource = ubtSource;
    }
}
