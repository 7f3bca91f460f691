/*
 * Carries the tracking data for one community feed item: the feed, topic and recommendation
 * identifiers, the community context it came from, and display state such as list position,
 * appearance style and the isXimi and ximiType flags. The constructor fixes the context, feed,
 * recommendation and topic fields, and these have only getters afterwards. Author id, position,
 * appearance style and the flags are filled in later through setters. albumId, videoId, trackId,
 * specialId, exploreType and ubtRequestId are public and assigned directly. No method derives or
 * checks a value, so each getter returns the last stored value, or 0, false or null when nothing
 * was stored.
 */
package com.ximalaya.ting.android.host.model.feed.community;

import com.ximalaya.ting.android.host.model.community.FindCommunityModel;

/**
 * 发现 推荐数据上报bean类
 *
 * 发现->关注、推荐、热点
*/
public class CommunityTraceModel {

    /**
     * 专辑id
     */
    public  long albumId;
    /**
     * 短视频id
     */
    public String videoId;
    /**
     * 声音id
     */
    public long trackId;
    /**
     * 专题Id
     */
    public long specialId;
    /**
     * 探索类型
     */
    public String exploreType;

    /**
     * XM_UBT请求id
     */
    public String ubtRequestId;

    /**
     * Not a constructor argument, so it stays 0 until setAuthorId is called.
     */
    private long authorId;

    /**
     * 外部来源的id，目前用于贴片（产生曝光和点击，不产生播放和激励）区分二进制的addmetaInfo的10位数： 00 0000 0001: 段子 00 0000 0010：一直播 00
     * 0000 0000 00110101：发现      00 0000 00000107：发声音房
     */
    private String recSrc;

    /**
     * 外部来源的id，目前用于贴片（产生曝光和点击，不产生播放和激励）唯一地表示单次推荐请求或一次会话
     */
    private String recTrack;

    /**
     * Holds the reference passed to the constructor, so later changes to that object show through
     * getCommunityContext.
     */
    private FindCommunityModel.CommunityContext communityContext;

    /**
     * Stored as a long here, whereas DyncFollowTraceModel keeps its topic id as a String.
     */
    private long topicId;

    private String topicName;

    /**
     * 关联的话题id
     */
    private long feedId;

    /**
     * 话题类型
     */
    private String feedType;

    /**
     * 是否包含音频喜马彩蛋
     */
    private boolean isXimi;

    private boolean isAvailable;

    /**
     * 1代表长按返回彩蛋，2代表返回彩蛋
     */
    private int ximiType;

    /**
     * 所在列表的位置
     */
    private int position;

    private String appearStyle; //出现方式


    /**
     * recSrc, recTrack and topicName are all Strings, so passing them in the wrong order still
     * compiles; keep the declared argument order.
     */
    public CommunityTraceModel(FindCommunityModel.CommunityContext communityContext, long feedId, String feedType, String recSrc,
                               String recTrack,long topicId,String topicName){
        this.communityContext = communityContext;
        this.feedId = feedId;
        this.feedType = feedType;
        this.recSrc = recSrc;
        this.recTrack = recTrack;
        this.topicId = topicId;
        this.topicName = topicName;
    }

    /**
     * ubtRequestId is also a public field, so a direct assignment and this accessor pair read and
     * write the same value.
     */
    public String getUbtRequestId() {
        return ubtRequestId;
    }

    public void setUbtRequestId(String ubtRequestId) {
        this.ubtRequestId = ubtRequestId;
    }

    public FindCommunityModel.CommunityContext getCommunityContext() {
        return communityContext;
    }

    public long getFeedId() {
        return feedId;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public boolean isXimi() {
        return isXimi;
    }

    public void setXimi(boolean ximi) {
        isXimi = ximi;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public int getXimiType() {
        return ximiType;
    }

    public void setXimiType(int ximiType) {
        this.ximiType = ximiType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAppearStyle(String appearStyle) {
        this.appearStyle = appearStyle;
    }

    public String getAppearStyle() {
        return appearStyle;
    }
}
