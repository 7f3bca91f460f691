/*
 * Declares the same five string keys as DyncTextViewBaseItem, with identical values, plus a
 * TextItemData holder for text item views built on BaseItemView.
 */
package com.ximalaya.ting.android.host.socialModule;

import com.ximalaya.ting.android.host.model.community.InteractiveSpanBean;

public abstract class TextViewBaseItem extends BaseItemView {

    public static final String PARAMS_TOPIC_CIRCLE_ID = "params_topic_circle_id";
    public static final String PARAMS_TOPIC_FEED_ID = "params_topic_feed_id";
    public static final String PARAMS_TOPIC_RECOMMEND_OR_NEW = "params_topic_recommend_or_new";
    public static final String PARAMS_TOPIC_ITING = "params_topic_iting";
    public static final String PARAMS_SEARCH_KEYWORD = "params_search_keyword";

    /**
     * Fields carry an m prefix; color is a string, size and max lines are ints, and a single
     * InteractiveSpanBean takes the place of a span list; none is initialised, so the span may be
     * null.
     */
    public static class TextItemData {
        public String mContent;
        public String mFontColor;
        public int mFontSize;
        public int mMaxLines;
        public InteractiveSpanBean mInteractiveSpan;


    }


}
