/*
 * Holds the unread count of the follow feed, the newest unread feed item and the settings for the
 * bottom tabs.
 */
package com.ximalaya.ting.android.host.model.user;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class NoReadModel {
    private long unreadFollowFeedCount;
    private NewestUnReadFollowFeedModel newestUnreadFollowFeed;
    private List<TabSettingModel> appBottomTabSettingList;

    public long getUnreadFollowFeedCount() {
        return unreadFollowFeedCount;
    }

    /**
     * The unread count is the only field with a setter, so it is the one value callers can change
     * after parsing.
     */
    public void setUnreadFollowFeedCount(long unreadFollowFeedCount) {
        this.unreadFollowFeedCount = unreadFollowFeedCount;
    }

    public NewestUnReadFollowFeedModel getNewestUnreadFollowFeed() {
        return newestUnreadFollowFeed;
    }

    public List<TabSettingModel> getAppBottomTabSettingList() {
        return appBottomTabSettingList;
    }
}
