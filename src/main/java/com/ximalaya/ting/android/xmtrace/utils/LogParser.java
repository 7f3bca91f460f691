/*
 * Converts between raw trace log lines and parsed events. A line is made of "&&"-separated fields,
 * and from picks out type=, subType= and logStr=. For the vtTrack and ubt_web types it
 * deserializes the logStr JSON into an UploadEvent, fills in duplicate-view and client-time data,
 * and wraps it all in a TraceLog. toString reverses this by swapping the logStr field for the
 * re-serialized event, keeping the other fields in their order. A parse failure yields a TraceLog
 * holding only the raw line.
 */
package com.ximalaya.ting.android.xmtrace.utils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;

public class LogParser {
    private static final String LOG_HEAD_SEPARATOR = "&&";
    private static final String LOG_CONTENT_PRE = "logStr=";
    private static final String TYPE_PRE = "type=";
    private static final String SUB_TYPE_PRE = "subType=";
    private static Gson gson;

    /**
     * Returns null only for null input or a line without "&&". Other unusable lines come back as a
     * raw-only TraceLog with a null event.
     */
    public static TraceLog from(String log) {
        if (log == null) return null;
        try {

            String[] parts = log.split(LOG_HEAD_SEPARATOR);
            if (parts.length <= 1) return null;

            String type = null;
            String subType = null;
            String logStr = null;
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part == null) continue;
                // Matching on logStr ignores case and the last occurrence wins, while type and
                // subType keep their first occurrence.
                if (part.toLowerCase().startsWith(LOG_CONTENT_PRE.toLowerCase())) {
                    logStr = part.substring(LOG_CONTENT_PRE.length());
                } else if (part.startsWith(TYPE_PRE) && type == null) {
                    type = part.substring(TYPE_PRE.length());
                } else if (part.startsWith(SUB_TYPE_PRE) && subType == null) {
                    subType = part.substring(SUB_TYPE_PRE.length());
                }
            }
            if (type != null && subType != null && logStr != null
                    && ("vtTrack".equals(type) || "ubt_web".equals(type))) {
                // For example, "type=ubt_web&&subType=slipPage&&logStr={...}" reaches this point,
                // and subType becomes the event's serviceId.
                UploadEvent event = gson().fromJson(logStr, UploadEvent.class);
                event.serviceId = subType;
                if ("slipPage".equals(subType) && "ubt_web".equals(type)) {
                    // Only web slip-page events that lack the flag are checked. The value "3"
                    // records that the manager left it undecided, for example because the request
                    // id or content id/type was missing.
                    if (event.props != null && !event.props.containsKey(XmRequestIdManager.IS_DUPLICATE_VIEW)) {
                        XmRequestIdManager.getInstance(XMTraceApi.getInstance().getContext()).fixIsDuplicateViewAndRequestId(false, event.metaId, event.props);
                        if (!event.props.containsKey(XmRequestIdManager.IS_DUPLICATE_VIEW)) {
                            event.props.put(XmRequestIdManager.IS_DUPLICATE_VIEW, "3");
                        }
                    }

                }
                // Events with a positive metaId but no client time get the time of parsing.
                if (event.metaId > 0 && event.clientTime == 0L) {
                    event.clientTime = System.currentTimeMillis();
                }
                return new TraceLog(log, type, subType, event);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return new TraceLog(log);
    }

    public static String toString(TraceLog traceLog) {
        if (traceLog == null) return null;
        // A raw-only TraceLog round-trips unchanged.
        if (traceLog.event == null) return traceLog.originLog;

        try {
            String[] parts = traceLog.originLog.split(LOG_HEAD_SEPARATOR);
            if (parts.length <= 1) return null;

            StringBuilder sb = new StringBuilder();
            // Each part, the last included, is followed by "&&", so "a&&logStr=x" becomes
            // "a&&logStr=<json>&&". split drops the trailing empty piece, so from can parse the
            // result again. The prefix is written as "logStr=" whatever its original case.
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part == null) continue;
                if (part.toLowerCase().startsWith(LOG_CONTENT_PRE.toLowerCase())) {
                    sb.append(LOG_CONTENT_PRE);
                    sb.append(gson().toJson(traceLog.event));
                } else {
                    sb.append(part);
                }
                sb.append(LOG_HEAD_SEPARATOR);
            }
            return sb.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return traceLog.originLog;
    }

    /**
     * Lazily created Gson instance shared by both conversions.
     */
    private static Gson gson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Parsed form of a log line; type, subType and event stay null when only the raw line could be
     * kept.
     */
    public static class TraceLog {
        public String originLog;
        public String type;
        public String subType;
        public UploadEvent event;

        public TraceLog(String originLog) {
            this.originLog = originLog;
        }

        public TraceLog(String originLog, String type, String subType, UploadEvent event) {
            this.originLog = originLog;
            this.type = type;
            this.subType = subType;
            this.event = event;
        }
    }

}
