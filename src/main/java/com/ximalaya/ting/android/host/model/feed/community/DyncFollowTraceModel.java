/*
 * Carries the tracking data for one DyncFollowModel entry together with the entry content itself.
 * It holds the feed, topic and recommendation identifiers, the Community the entry belongs to,
 * repost, listen-type and local-origin flags, and display state such as list position and the
 * isXimi and ximiType flags. The constructor fixes the content, community, feed, recommendation
 * and topic fields, and it also fills the public ubtRequestId and isFromLocal. Only the content
 * can be replaced later through a setter. Author id, position, appearance style and the flags are
 * set afterwards, the remaining public fields are assigned directly, and no method validates or
 * derives a value.
 */
package com.ximalaya.ting.android.host.model.feed.community;

import com.ximalaya.ting.android.host.model.community.DyncFollowModel;

public class DyncFollowTraceModel {

    /**
     * The only constructor-set field that also has a setter, so the content object can be swapped
     * while every trace field stays as it was.
     */
    private DyncFollowModel.DyncFollowContent dyncFollowContent;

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
     * 是否为发声专辑
     */
    public boolean isListenType;

    /**
     * 是否为转发
     */
    public boolean isReposeType;

    /**
     * 是否从数据库获取
     */
    public boolean isFromLocal;

    /**
     * 转发原关联的id
     */
    public long originReposeId;

    /**
     * XM_UBT请求id
     */
    public String ubtRequestId;

    /**
     * Not passed to the constructor, so it is 0 until setAuthorId is called.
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
     * Typed DyncFollowModel.Community rather than the CommunityContext used by
     * CommunityTraceModel, so the two trace classes cannot stand in for each other.
     */
    private DyncFollowModel.Community communityContext;

    /**
     * Kept as a String, unlike the long topic id in CommunityTraceModel; getTopicId returns it
     * unchanged.
     */
    private String topicId;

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
     * Takes ten arguments and stores each as given, with no checks. ubtRequestId and isFromLocal
     * go into public fields, so a later direct assignment overwrites what was passed here.
     */
    public DyncFollowTraceModel(DyncFollowModel.DyncFollowContent dyncFollowContent, DyncFollowModel.Community communityContext, long feedId, String feedType, String recSrc,
                                String recTrack, String topicId, String topicName, String ubtRequestId, boolean isFromLocal){
        this.dyncFollowContent = dyncFollowContent;
        this.communityContext = communityContext;
        this.feedId = feedId;
        this.feedType = feedType;
        this.recSrc = recSrc;
        this.recTrack = recTrack;
        this.topicId = topicId;
        this.topicName = topicName;
        this.ubtRequestId = ubtRequestId;
        this.isFromLocal = isFromLocal;
    }

    public DyncFollowModel.DyncFollowContent getDyncFollowContent() {
        return dyncFollowContent;
    }

    /**
     * Replaces only the content reference; feed id, topic and recommendation fields keep their
     * constructor values even if they no longer match the new content.
     */
    public void setDyncFollowContent(DyncFollowModel.DyncFollowContent dyncFollowContent) {
        this.dyncFollowContent = dyncFollowContent;
    }

    public DyncFollowModel.Community getCommunityContext() {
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

    public String getTopicId() {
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
