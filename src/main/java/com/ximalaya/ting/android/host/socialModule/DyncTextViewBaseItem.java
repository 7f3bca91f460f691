/*
 * Declares five string keys and a TextItemData holder for text item views built on
 * BaseDyncItemView; no behaviour is defined here.
 */
package com.ximalaya.ting.android.host.socialModule;

import com.ximalaya.ting.android.host.model.community.DyncInteractiveSpan;

import java.util.List;

public abstract class DyncTextViewBaseItem extends BaseDyncItemView {

    public static final String PARAMS_TOPIC_CIRCLE_ID = "params_topic_circle_id";
    public static final String PARAMS_TOPIC_FEED_ID = "params_topic_feed_id";
    public static final String PARAMS_TOPIC_RECOMMEND_OR_NEW = "params_topic_recommend_or_new";
    public static final String PARAMS_TOPIC_ITING = "params_topic_iting";
    public static final String PARAMS_SEARCH_KEYWORD = "params_search_keyword";

    /**
     * Plain holder for one text node: content, a color kept as a string, integer font and row
     * values, and a span list that nothing here initialises, so it may be null.
     */
    public static class TextItemData {
        public String content;
        public String color;
        public int font;
        public int row;
        public List<DyncInteractiveSpan> interactiveSpans;

    }


}
