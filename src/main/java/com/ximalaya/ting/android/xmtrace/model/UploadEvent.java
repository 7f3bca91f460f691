package com.ximalaya.ting.android.xmtrace.model;

import java.util.Map;

/** One recorded trace event, as written to the log (serialised with Gson). */
public class UploadEvent {

    public int metaId;
    public String serviceId;
    public long clientTime;
    public String seqId;
    public Map<String, String> props;

    @Override
    public String toString() {
        return "UploadEvent{metaId=" + metaId + ", serviceId='" + serviceId + "', clientTime=" + clientTime
                + ", props=" + props + '}';
    }
}
