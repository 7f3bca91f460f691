package com.ximalaya.ting.android.host.model.community;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class InteractiveSpanBean {
    public List<SpanBean> spans;

    public static class SpanBean {
        public String keyword;
        public long topicId;
        public int start;
        public String length;

        public SpanBean() {
        }
        /*TODO ctor*/ public SpanBean(int arg0, int arg1, int arg2, String arg3, Long arg4) {
        }
    }
}
