/*
 * Read-write view of one feed post: id, type, timeline and a status, plus setters for praise,
 * repost and comment counts. The POST_ codes run from 0 to 5: success, in progress, fail, video
 * clipping, video uploading and blocking.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find;

public interface IDynamicBean {
    int POST_SUCCESS = 0;
    int POST_ING = 1;
    int POST_FAIL = 2;
    int POST_VIDEO_CLIPPING = 3;
    int POST_VIDEO_UPLOADING = 4;
    int POST_BLOCKING = 5;
    long getId();
    int getType();
    long getTimeline();
    void setStatue(int status);
    int getStatue();
    void setIsPraise(boolean isPraise);
    void setPraiseCount(int count);
    void setRepostCount(int count);
    void setCommentCount(int count);
}
