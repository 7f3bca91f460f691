/*
 * Represents a feed event for the IDynamicBean contract: author, content and statistics beans,
 * comment and support receipts, timestamps, a status and an id, parsed from JSON by parse.
 * getStatue moves status 1 to status 2 once ten minutes have passed since timeline. equals treats
 * two beans as equal when their timelines match or when both have the same positive id. The count
 * setters forward into StatInfoBean when one is present.
 */
package com.ximalaya.ting.android.host.model.social;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IDynamicBean;

public class EventInfosBean implements IDynamicBean {
    private boolean isFromRepost;
    private AuthorInfoBean authorInfo;
    private ContentInfoBean contentInfo;
    private StatInfoBean statInfo;
    private CommentRecvBean commentRecvBean;
    private SupportRecvBean supportRecvBean;
    private long eventTime;
    private long saveTime;
    private boolean isPraise;
    private long timeline;
    private int statue;
    /**
     * Stored as an int even though getId returns long, so ids outside the int range cannot be
     * held.
     */
    private int id;
    private int type;//类型

    public static EventInfosBean parse(String string) {
        return new Gson().fromJson(string, EventInfosBean.class);
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public AuthorInfoBean getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfoBean authorInfo) {
        this.authorInfo = authorInfo;
    }

    public ContentInfoBean getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(ContentInfoBean contentInfo) {
        this.contentInfo = contentInfo;
    }

    public StatInfoBean getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(StatInfoBean statInfo) {
        this.statInfo = statInfo;
    }

    public CommentRecvBean getCommentRecvBean() {
        return commentRecvBean;
    }

    public void setCommentRecvBean(CommentRecvBean commentRecvBean) {
        this.commentRecvBean = commentRecvBean;
    }


    public SupportRecvBean getSupportRecvBean() {
        return supportRecvBean;
    }

    public void setSupportRecvBean(SupportRecvBean supportRecvBean) {
        this.supportRecvBean = supportRecvBean;
    }


    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIsFromRepost() {
        return isFromRepost;
    }

    public void setIsFromRepost(boolean isFromRepost) {
        this.isFromRepost = isFromRepost;
    }


    public boolean isIsPraise() {
        return isPraise;
    }


    @Override
    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }


    @Override
    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getStatue() {
        // still in state 1 after ten minutes: switch to state 2
        if (statue == 1 && System.currentTimeMillis() - timeline > 10 * 60 * 1000L) {
            statue = 2;
        }
        return statue;
    }

    @Override
    public void setStatue(int statue) {
        this.statue = statue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EventInfosBean) {
            // Example: two beans with timeline 5 and id 0 are equal. Beans with timelines 5 and 6
            // are equal only if both ids are the same and above zero.
            return this.getTimeline() == ((EventInfosBean) obj).getTimeline() || (this.getId() > 0 && ((EventInfosBean) obj).getId() > 0 && this.getId() == ((EventInfosBean) obj).getId());
        }
        // For objects that are not EventInfosBean this falls back to Object.equals, which is
        // identity. That case already failed above, so the result is false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // equals matches by timeline or by id, so neither field can feed the hash without
        // splitting equal beans; every bean gets the same value, 31.
        return 31;
    }

    @Override
    public void setRepostCount(int count) {
        // When there is no StatInfoBean the count update is dropped with no error.
        if (getStatInfo() != null) {
            getStatInfo().setRepostCount(count);
        }
    }

    @Override
    public void setCommentCount(int count) {
        if (getStatInfo() != null) {
            getStatInfo().setCommentCount(count);
        }
    }

    @Override
    public void setPraiseCount(int count) {
        if (getStatInfo() != null) {
            getStatInfo().setPraiseCount(count);
        }
    }

}
