/*
 * Event payload for topic changes: type selects one of six ACTION constants, and the other fields
 * carry whichever topic bean, ids, intro text or upload URL that change needs.
 */
package com.ximalaya.ting.android.host.socialModule.event;

import com.ximalaya.ting.android.host.model.feed.RecommendTopicBean;

/**
 * @description 话题相关
 */
public class TopicRelatedBusData extends BaseBusData {

    public TopicRelatedBusData(String action) {
        this.action = action;
    }

    public static final int ACTION_ADD_TOPIC = 1;
    public static final int ACTION_CREATE_TOPIC = 2;
    public static final int ACTION_MODIFY_TOPIC = 3;
    public static final int ACTION_DELETE_TOPIC = 4;
    public static final int ACTION_TAKE_OFF_TOPIC = 5;
    public static final int ACTION_RE_SORT_TOPIC = 6;

    /**
     * Defaults to 0, which none of the constants use.
     */
    public int type;

    public RecommendTopicBean recommendTopic;

    public String uploadUrl;

    public String intro;

    public long topicId;
    public long communityId;

}
