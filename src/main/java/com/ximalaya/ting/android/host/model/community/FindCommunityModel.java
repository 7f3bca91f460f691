package com.ximalaya.ting.android.host.model.community;

import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.DslMatchModel;
import com.ximalaya.ting.android.host.model.feed.ListCommentInfoBean;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class FindCommunityModel {
    public List<Lines> lines;
    public boolean hasMore;
    public String listEmpty;
    public boolean hasTopic;
    public boolean hasFollowing;
    public int totalSize;
    public String json;
    public String emptyTip;
    public String pullTip;
    public int startScore;
    public int endScore;
    public String lastTimeLine;
    public boolean hasRecommendAuthor;
    public boolean hasRecommendCommunity;
    public boolean hasLivingRoom;

    public static class Lines extends IFeedItemCell {
        public long kachaId;
        public long id;
        public String subType;
        public FindCommunityModel.AuthorInfo authorInfo;
        public boolean isFollowed;
        public boolean isShowFollowTips;
        private long timeline;
        private int statue;
        public FindCommunityModel.Content content;
        public FindCommunityModel.CommunityContext communityContext;
        public String bizSource;
        private boolean isQuickStyle;
        public String recSrc;
        public String recTrack;
        public String ubtRequestId;
        public String ximiContext;
        public String appearStyle;
        public boolean disable;
        public long requestTime;
        public DslMatchModel dslMatchModel;
        public String trafficResource;
        public List<CommunityTopicItem> communityTopicItems;
        public DyncFollowingItems dyncFollowingItems;
        public String bannerTopic;
        public List banners;
        public List<RecommendAuthorItem> recommendAuthorItems;
        public boolean isRecommendModel;
        public List recommendList;
        public String joinedCommunity;
        public String recommendCommunity;
        public List<FindCommunityModel.TopResource> topResourceList;
        public FindCommunityModel.SingleCommunity singleCommunity;
        public boolean isCollected;
        public ListCommentInfoBean outMultiComments;
        public String statCount;

        public long getTimeline() {
            return timeline;
        }

        public void setStatue(int statue) {
            this.statue = statue;
        }

        public boolean isQuickStyle() {
            return isQuickStyle;
        }
    }

    public static class Nodes {
        public String type;
        public String data;
        public RecordItemData mParseData;
        private boolean isEmpty;

        public boolean isEmpty() {
            return isEmpty;
        }
    }

    public static class CommunityContext {
        public FindCommunityModel.Community community;
        public boolean hasJoin;
        public String source;
    }

    public static class Content {
        public String title;
        public List<Nodes> nodes;
    }

    public static class AuthorInfo {
        public String avatar;
        public long uid;
        public String nickname;
        public boolean isVerified;
    }

    public static class Community {
        public long id;
        public String name;
        public String type;
        public long ownerUid;
    }

    public static class TopResource {
    }

    public static class SingleCommunity {
    }
}
