/*
 * Turns keep-alive monitoring events into a statistics record with dimension, parameter and metric
 * maps that Gson serializes. InnerModel is the flat form of one event: it is filled either from a
 * reported map through of() or by Gson from cached JSON, and to() copies its fields into a
 * PCPerfModel, choosing which metrics and params to write from the _subType value. Both classes
 * have a clear() so one instance of each can be reused for successive events.
 */
package com.ximalaya.ting.android.xmnetmonitor.im;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

import java.util.HashMap;
import java.util.Map;

class PCPerfModel extends AbsStatData {

    // dimensions
    public static final String DIMENSIONS_TYPE = "type";
    public static final String DIMENSIONS_IP = "ip";
    public static final String DIMENSIONS_PORT = "port";
    public static final String DIMENSIONS_MSG_TYPE = "msgType";
    public static final String DIMENSIONS_MSG_NAME = "msgName";

    // params
    public static final String PARAMS_MSG_DATA = "msgData";
    public static final String PARAMS_SEND_PROCESS_TIME = "sendProcessTime";
    /**
     * Param key "errorCode" differs from the metric key "errCode" that keepAliveError events use.
     */
    public static final String PARAMS_SEND_ERROR_CODE = "errorCode";

    //metrics
    public static final String METRICS_CONNECT_TIME = "connectTime";
    public static final String METRICS_JOIN_TIME = "joinTime";
    /**
     * Same string as PARAMS_SEND_PROCESS_TIME; a send event stores the value both as a numeric
     * metric and as a text param.
     */
    public static final String METRICS_SEND_PROCESS_TIME = "sendProcessTime";
    public static final String METRICS_ERROR_CODE = "errCode";
    public static final String METRICS_SLOW_FLAG = "isSlow";

    /**
     * Epoch milliseconds; to() fills in the current time when the event had none.
     */
    public long dataTime;
    public Map<String, String> dimensions;
    public Map<String, String> params;
    public Map<String, Double> metrics;

    public PCPerfModel() {
        dimensions = new HashMap<>();
        params = new HashMap<>();
        metrics = new HashMap<>();
    }


    public void clear() {
        dimensions.clear();
        params.clear();
        metrics.clear();
        // Resets everything so the instance can take the next event without keys left from the
        // previous one.
        dataTime = 0L;
    }

    @Override
    public String serialize() {
        try {
            // Any Gson failure yields null instead of an exception.
            return new Gson().toJson(this);
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    public boolean fullSampling() {
        return true;
    }

    static class InnerModel {

        /**
         * Accepted _subType values; any other value maps to TYPE_NONE and makes to() throw.
         */
        private static final String SUB_TYPE_CONNECT = "keepAliveConnect";
        private static final String SUB_TYPE_SEND = "keepAliveSend";
        private static final String SUB_TYPE_ERROR = "keepAliveError";

        static final int TYPE_NONE = 0;
        static final int TYPE_KEEP_ALIVE_CONNECT = 1;
        static final int TYPE_KEEP_ALIVE_SEND = 2;
        static final int TYPE_KEEP_ALIVE_ERROR = 3;

        /**
         * An instance built by Gson from cached JSON may have no value here and keep TYPE_NONE,
         * which is why to() derives it again from subType.
         */
        private int moduleType;

        /**
         * Matches the "_subType" key used both in reported maps and in cached JSON.
         */
        @SerializedName("_subType")
        String subType;
        String type;
        String ip;
        String port;
        String msgType;
        double connectTime;
        double joinTime;
        double sendProcessTime;
        String msgName;
        double errCode;
        double isSlow;
        String msgData;
        long dataTime;

        /**
         * Copies only keys whose values have the expected type: strings for text fields, any
         * Number for times and codes. Absent keys and mistyped values leave the field as it was,
         * so a reused instance must be cleared first. E.g. an Integer 120 under sendProcessTime
         * becomes 120.0, while a String "120" is ignored.
         */
        InnerModel of(Map<String, Object> map) {

            Object tObj = map.get("_subType");
            if (tObj != null && tObj instanceof String) {
                subType = (String) tObj;
                // Resolved here so to() need not recompute it; an unknown subType gives TYPE_NONE.
                moduleType = modelType(subType);
            }

            tObj = map.get("type");
            if (tObj != null && tObj instanceof String) {
                type = (String) tObj;
            }

            tObj = map.get("ip");
            if (tObj != null && tObj instanceof String) {
                ip = (String) tObj;
            }

            tObj = map.get("port");
            if (tObj != null && tObj instanceof String) {
                port = (String) tObj;
            }

            tObj = map.get("connectTime");
            if (tObj != null && tObj instanceof Number) {
                connectTime = ((Number) tObj).doubleValue();
            }

            tObj = map.get("joinTime");
            if (tObj != null && tObj instanceof Number) {
                joinTime = ((Number) tObj).doubleValue();
            }

            tObj = map.get("sendProcessTime");
            if (tObj != null && tObj instanceof Number) {
                sendProcessTime = ((Number) tObj).doubleValue();
            }

            tObj = map.get("msgName");
            if (tObj != null && tObj instanceof String) {
                msgName = (String) tObj;
            }

            tObj = map.get("errCode");
            if (tObj != null && tObj instanceof Number) {
                errCode = ((Number) tObj).doubleValue();
            }

            tObj = map.get("msgType");
            if (tObj != null && tObj instanceof String) {
                msgType = (String) tObj;
            }

            tObj = map.get("isSlow");
            if (tObj != null && tObj instanceof Number) {
                isSlow = ((Number) tObj).doubleValue();
            }

            tObj = map.get("msgData");
            if (tObj != null && tObj instanceof String) {
                msgData = (String) tObj;
            }

            tObj = map.get("dataTime");
            if (tObj != null && tObj instanceof Number) {
                dataTime = ((Number) tObj).longValue();
            } else {
                // An event without a numeric dataTime is stamped with the time it was parsed.
                dataTime = System.currentTimeMillis();
            }

            return this;
        }

        /**
         * Resets to empty strings and zeros rather than null, so after clear() the dimensions to()
         * writes are "" instead of null for keys absent from the next map.
         */
        void clear() {
            subType = "";
            moduleType = TYPE_NONE;
            type = "";
            ip = "";
            port = "";
            msgType = "";
            connectTime = 0D;
            joinTime = 0D;
            sendProcessTime = 0D;
            msgName = "";
            errCode = 0D;
            dataTime = 0L;
            isSlow = 0D;
            msgData = "";
        }

        /**
         * Writes the five dimensions for every type, then type-specific entries; throws
         * IllegalStateException when _subType is missing or unknown, before touching the model.
         * The caller passes its own PCPerfModel and reads the result from it.
         */
        void to(PCPerfModel model) throws IllegalStateException {

            // Recomputed because an instance made by Gson never went through of().
            if(moduleType == TYPE_NONE) {
                moduleType = modelType(subType);
            }

            if (moduleType == TYPE_NONE) {
                throw new IllegalStateException("module type is none.");
            }

            if (model == null) {
                model = new PCPerfModel();
            }
            // Appending "" turns a null type into the text "null" rather than a null map value.
            model.dimensions.put(DIMENSIONS_TYPE, type + "");
            model.dimensions.put(DIMENSIONS_IP, ip);
            model.dimensions.put(DIMENSIONS_PORT, port);
            model.dimensions.put(DIMENSIONS_MSG_TYPE, msgType);
            model.dimensions.put(DIMENSIONS_MSG_NAME, msgName);

            switch (moduleType) {
                case TYPE_KEEP_ALIVE_CONNECT:
                    model.metrics.put(METRICS_CONNECT_TIME, connectTime);
                    model.metrics.put(METRICS_JOIN_TIME, joinTime);
                    break;
                // For a send event with sendProcessTime 120 and errCode 0, metrics get isSlow and
                // sendProcessTime 120.0, params get msgData and sendProcessTime "120.0", and
                // errorCode is left out because it is 0.
                case TYPE_KEEP_ALIVE_SEND:
                    model.metrics.put(METRICS_SLOW_FLAG, isSlow);
                    model.metrics.put(METRICS_SEND_PROCESS_TIME, sendProcessTime);

                    model.params.put(PARAMS_MSG_DATA, msgData);
                    model.params.put(PARAMS_SEND_PROCESS_TIME, sendProcessTime + "");
                    if (errCode != 0) {
                        model.params.put(PARAMS_SEND_ERROR_CODE, errCode + "");
                    }
                    break;
                case TYPE_KEEP_ALIVE_ERROR:
                    model.metrics.put(METRICS_ERROR_CODE, errCode);
                    break;
            }
            // A zero dataTime, e.g. from a cleared model or JSON without the key, becomes the
            // current time.
            model.dataTime = dataTime == 0? System.currentTimeMillis() : dataTime;
        }

        /**
         * Exact, case-sensitive match; null or empty gives TYPE_NONE.
         */
        static int modelType(String subType) {
            if (subType == null || subType.isEmpty()) {
                return TYPE_NONE;
            }
            if (subType.equals(SUB_TYPE_CONNECT)) {
                return TYPE_KEEP_ALIVE_CONNECT;
            } else if (subType.equals(SUB_TYPE_SEND)) {
                return TYPE_KEEP_ALIVE_SEND;
            } else if (subType.equals(SUB_TYPE_ERROR)) {
                return TYPE_KEEP_ALIVE_ERROR;
            } else {
                return TYPE_NONE;
            }
        }
    }

}
