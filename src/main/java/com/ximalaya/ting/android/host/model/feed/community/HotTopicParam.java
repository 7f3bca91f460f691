package com.ximalaya.ting.android.host.model.feed.community;

/**
 * What the hot topic list is opened for: the community, where it was opened from (e.g. 2 when a
 * '#' was typed) and the type of content the topic is for.
 */
public class HotTopicParam {
    public long communityId;
    public int jumpFrom;
    public String topicContentType;
}
