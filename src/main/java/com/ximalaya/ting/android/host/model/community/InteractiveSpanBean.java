package com.ximalaya.ting.android.host.model.community;

import java.util.List;

/**
 * The interactive spans of a post's text (topics, mentions): where each starts, how long it is,
 * its kind, its text and the topic it links to.
 */
public class InteractiveSpanBean {
    public List<SpanBean> spans;

    public static class SpanBean {
        public int start;
        public int length;
        /** The kind of span; 2 is a topic. */
        public int type;
        public String keyword;
        public long topicId;
        public long id;

        public SpanBean() {
        }

        public SpanBean(int start, int length, int type, String keyword, Long topicId) {
            this.start = start;
            this.length = length;
            this.type = type;
            this.keyword = keyword;
            this.topicId = topicId != null ? topicId : 0;
        }
    }
}
