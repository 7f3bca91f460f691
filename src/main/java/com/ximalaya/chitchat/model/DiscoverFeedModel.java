/*
 * Feed entry for the discover list. It holds server fields describing a posted track with its
 * likes, comments and reposts, plus transient local flags for how the content is shown.
 * resetContentLocalFlags clears those flags, and convertToLinks turns highlight spans into a list
 * of their links.
 */
package com.ximalaya.chitchat.model;

import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.host.model.HighlightSpanInfo;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFeedModel {

    public  UserModel feedUser;
    public long feedId;
    public int originalType; // 原动态类型：1-声音；2-分享
    public long postedTime; // 发布时间
    public long timeline;  // 标记时间线
    public TrackM trackBasicInfo;
    public List<CommentModel> commentSelects;
    public long likes; // 点赞数
    public boolean liked; // 是否点赞
    public int comments; // 评论数量
    public int retweets; // 转发数量
    public boolean retweeted; // 是否被转发
    public int participantCount; // 参与用户数量
    public int distributionType; // 分发类型：1-赏过；2-转发；3-推荐
    public List<UserModel> participants; // 赏过/转发该声音的好友
    public String content;
    public String tag;
    public DiscoverTrackItemModel trackInfoVO; // 声音动态：声音、转发与评论


    /**
     * transient keeps these local fields out of Java serialization. Both lists start empty, so the
     * clear() calls in resetContentLocalFlags need no null check.
     */
    public transient List<String> localCheckLinks = new ArrayList<>();
    public transient List<String> localXMLinks = new ArrayList<>();
    public transient int localLookAllState;
    public transient boolean localHasCheckPic;
    public transient boolean lookAlled;
    /**
     * These are static but not final; their values 1, 2 and 3 match the distributionType codes
     * noted above.
     */
    public static int DistributionType_HAS_LISTEN = 1;
    public static int DistributionType_RETWEET = 2;
    public static int DistributionType_RECOMMEND = 3;


    public DiscoverTrackItemModel getTrackInfoVO() {
        return trackInfoVO;
    }

    public long getTimeline() {
        return timeline;
    }

    public void resetContentLocalFlags(){
        // lookAlled is not among the reset fields and keeps its value.
        localLookAllState = 0;
        localHasCheckPic = false;
        localCheckLinks.clear();
        localXMLinks.clear();
    }

    /**
     * Returns a new list and does not touch any field. It is empty when ToolUtil reports spans
     * empty, and null spans are skipped, but a span whose link is null still adds null.
     */
    public List<String> convertToLinks(List<HighlightSpanInfo> spans){

        List<String >links = new ArrayList<>();
        if (!ToolUtil.isEmptyCollects(spans)){
            for (HighlightSpanInfo span : spans) {
                if (span != null){
                    links.add(span.link);
                }
            }
        }

        return links;
    }

}
