/*
 * Plain mutable profile of one answerer: display name, avatar, brief, URL, skilled topic, counts
 * of answers and followers, an id and a has-asked flag, read and written only through getters and
 * setters.
 */
package com.ximalaya.ting.android.host.model.quora;

public class AnswererInfo {

    private int answeredCount;
    private String ownerName;
    private String brief;
    private String url;
    /**
     * A single string; nothing here splits it into several topics.
     */
    private String skilledTopic;
    /**
     * A long, unlike the int user ids in AnswerOfQuestionInfo.AnswerItem, so storing this id there
     * needs a narrowing cast.
     */
    private long id;
    private int followerCount;
    /**
     * Defaults to false until setHasAsk runs; nothing here ties it to any count.
     */
    private boolean hasAsk;
    private String ownerLogoPic;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerLogoPic() {
        return ownerLogoPic;
    }

    public void setOwnerLogoPic(String ownerLogoPic) {
        this.ownerLogoPic = ownerLogoPic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getSkilledTopic() {
        return skilledTopic;
    }

    public void setSkilledTopic(String skilledTopic) {
        this.skilledTopic = skilledTopic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public boolean isHasAsk() {
        return hasAsk;
    }

    public void setHasAsk(boolean hasAsk) {
        this.hasAsk = hasAsk;
    }
}
