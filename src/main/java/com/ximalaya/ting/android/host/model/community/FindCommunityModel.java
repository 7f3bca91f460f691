/*
 * Holds one page of a community feed as Gson reads it: the page flags and counts sit on the outer
 * object, and each Lines entry is one feed cell with its author, content nodes, community context
 * and counts. The nested classes are plain field holders for Gson. Lines also answers the
 * feed-item and dynamic-bean interfaces, so callers can change its praise state and counts in
 * place. It crosses a Parcel as one Gson JSON string and is rebuilt from that string on the other
 * side.
 */
package com.ximalaya.ting.android.host.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IDynamicBean;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.DslMatchModel;
import com.ximalaya.ting.android.host.model.feed.ListCommentInfoBean;
import java.util.List;

/**
 * A page of a community feed (discover, following, a community's stream): its lines (posts and
 * the other cells the feed mixes in) and the paging state. Read by Gson from the API.
 */
public class FindCommunityModel {
    public List<Lines> lines;
    public boolean hasMore;
    public boolean listEmpty;
    public boolean hasTopic;
    public boolean hasFollowing;
    public int totalSize;
    public String json;
    public String emptyTip;
    public String pullTip;
    public long startScore;
    public long endScore;
    public long lastTimeLine;
    public boolean hasRecommendAuthor;
    public boolean hasRecommendCommunity;
    public boolean hasLivingRoom;

    /**
     * Parcelled as its Gson JSON, so transient fields come back null after reading.
     */
    public static class Lines extends IFeedItemCell implements Parcelable, IDynamicBean {
        public long kachaId;
        public long id;
        public String subType;
        public FindCommunityModel.AuthorInfo authorInfo;
        public boolean isFollowed;
        public boolean isShowFollowTips;
        public long timeline;
        /**
         * Private but not transient, so Gson fills it from the JSON and writeToParcel carries it.
         * setStatue can change it later.
         */
        private int statue;
        public FindCommunityModel.Content content;
        public FindCommunityModel.CommunityContext communityContext;
        public String bizSource;
        private boolean isQuickStyle;
        public String recSrc;
        public String recTrack;
        public String ubtRequestId;
        public XimiContext ximiContext;
        public String appearStyle;
        public boolean disable;
        public long requestTime;
        public DslMatchModel dslMatchModel;
        public TrafficResource trafficResource;
        public List<CommunityTopicItem> communityTopicItems;
        public DyncFollowingItems dyncFollowingItems;
        public CommunityTopicItem bannerTopic;
        public List<CommunityTopicItem> banners;
        public List<RecommendAuthorItem> recommendAuthorItems;
        public boolean isRecommendModel;
        public List<FindCommunityModel.Community> recommendList;
        public List<FindCommunityModel.Community> joinedCommunity;
        public List<FindCommunityModel.Community> recommendCommunity;
        public List<FindCommunityModel.TopResource> topResourceList;
        public FindCommunityModel.SingleCommunity singleCommunity;
        public boolean isCollected;
        public ListCommentInfoBean outMultiComments;
        public StatCount statCount;
        public boolean isPraised;

        @Override
        public long getId() {
            return id;
        }

        @Override
        public int getType() {
            // Every line reports type 0, whatever its subType holds.
            return 0;
        }

        @Override
        public long getTimeline() {
            return timeline;
        }

        @Override
        public void setStatue(int statue) {
            this.statue = statue;
        }

        @Override
        public int getStatue() {
            return statue;
        }

        @Override
        public void setIsPraise(boolean isPraise) {
            // Writes the same isPraised field that Gson reads from the "isPraised" key, so a later
            // parcel round trip keeps the new value.
            isPraised = isPraise;
        }

        @Override
        public void setPraiseCount(int count) {
            // Goes through statCount() so a line whose JSON had no statCount still takes the
            // count. With statCount null, setPraiseCount(3) creates a StatCount holding praise 3,
            // comment 0 and repost 0.
            statCount().praiseCount = count;
        }

        @Override
        public void setRepostCount(int count) {
            statCount().repostCount = count;
        }

        @Override
        public void setCommentCount(int count) {
            statCount().commentCount = count;
        }

        /**
         * Creates the StatCount on first use and keeps it, so each later setter and any later
         * serialization see the same object.
         */
        private StatCount statCount() {
            if (statCount == null) {
                statCount = new StatCount();
            }
            return statCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Gson reads fields directly, so the string also holds the private statue and
            // isQuickStyle and every nested object and list of the line. A new Gson is built on
            // each call.
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<Lines> CREATOR = new Creator<Lines>() {
            @Override
            public Lines createFromParcel(Parcel source) {
                // Reads back the one string writeToParcel wrote, so the two methods must stay
                // paired. Gson turns a null string into a null line.
                return new Gson().fromJson(source.readString(), Lines.class);
            }

            @Override
            public Lines[] newArray(int size) {
                return new Lines[size];
            }
        };

        /**
         * No setter is shown, so the value comes only from the JSON Gson reads.
         */
        public boolean isQuickStyle() {
            return isQuickStyle;
        }
    }

    public static class Nodes {
        public String type;
        public String data;
        /** What the node's data was parsed into for showing (e.g. a record item); not from the JSON. */
        public transient Object mParseData;
        /**
         * Private with no setter, so only Gson sets it, from the "isEmpty" key. A node without
         * that key reads as not empty.
         */
        private boolean isEmpty;

        public boolean isEmpty() {
            return isEmpty;
        }
    }

    public static class CommunityContext {
        /**
         * The community the post belongs to, with hasJoin telling whether the user has joined it.
         */
        public FindCommunityModel.Community community;
        public boolean hasJoin;
        public FindCommunityModel.Source source;
    }

    /** Where a post came from inside a community; type 5 is a paid question. */
    public static class Source {
        public int type;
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
        public int type;
        public long ownerUid;
    }

    public static class TopResource {
    }

    public static class SingleCommunity {
    }

    /** The paid-club (ximi) status of a post. */
    public static class XimiContext {
        public boolean isExclusive;
        public boolean isVip;
        public int type;
    }

    /** Where a post's traffic comes from; grassRecommend marks a recommended ("grass") post. */
    public static class TrafficResource {
        public boolean grassRecommend;
    }

    /** The counts of a post. */
    public static class StatCount {
        public int commentCount;
        public int praiseCount;
        public int repostCount;
    }
}
