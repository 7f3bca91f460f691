package com.calvotix.ting.android.host.listener;

/**
 * Reports an item's new retweeted flag and retweet count by id.
 */
public interface IRetweetStatusChangeListener {
    void onRetweetStatusChanged(long id, boolean retweeted, int retweetNum);
}
