/*
 * Holds a social feed response in plain public fields that Gson can fill from JSON and that
 * Android's Parcel can carry between components. The top-level model owns lists of
 * DyncFollowContent items, and each item wraps a DyncFollowData post plus optional attachments
 * such as topic ranks, banners, subscribed albums and recommendation data. Each Parcelable type
 * writes its fields in a fixed order and reads them back in that same order. Only some fields
 * cross the parcel: JSON-only nested classes such as Content, Author and StatCount are not
 * Parcelable and are dropped when their owner is parceled.
 */
package com.ximalaya.ting.android.host.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IDynamicBean;
import com.ximalaya.ting.android.host.model.feed.AnchorSelectData;
import com.ximalaya.ting.android.host.model.feed.DiscoverResource;
import com.ximalaya.ting.android.host.model.feed.FeedTab;
import com.ximalaya.ting.android.host.model.play.CommentDecoratorInfo;
import com.ximalaya.ting.android.host.model.play.CommentUserTag;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Top-level page result. Its Parcel form carries only the scalar flags, the strings and
 * totalCount, so feedTabs, every list, jsonData, timeline and topicBasicInfo come back null or
 * zero after unparceling.
 */
public class DyncFollowModel implements Parcelable {
    public List<FeedTab> feedTabs;
    /**
     * CopyOnWriteArrayList copies its backing array on each write, so one thread can iterate these
     * feed lists while another adds or removes items without a ConcurrentModificationException;
     * the cost is a full array copy per mutation.
     */
    public CopyOnWriteArrayList<DyncFollowContent> hotFeedItems;
    public String jsonData;
    public CopyOnWriteArrayList<DyncFollowContent> list;
    public List<BookTopicRecommendAlbum> recommendAlbums;
    public long timeline;
    public CopyOnWriteArrayList<DyncFollowContent> timelineFeedItemPage;
    public BookTopicDetail topicBasicInfo;
    /**
     * Starts at -1 rather than 0, so a model that never received a count can be told apart from
     * one whose count is zero; the value survives parceling.
     */
    public int totalCount = -1;
    public boolean hasMore;
    public String pullTips;
    public String rank;
    public boolean hasTopic;
    public boolean hasBanner;
    public boolean hasRecommendAuthor;
    public boolean hasRecommendCommunity;
    public boolean hasLivingRoom;
    public boolean hasFollowing;
    public boolean hasSubscribe;
    public boolean listEmpty;
    public String lastId;

    public DyncFollowModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: hasMore, pullTips, rank, the seven
     * has-flags, listEmpty, lastId, totalCount. A Parcel has no field names, so adding or
     * reordering a field on one side without the other shifts every later read and yields wrong
     * values.
     */
    protected DyncFollowModel(Parcel in) {
        // Each boolean travels as one byte: writeToParcel stores 1 or 0, and any nonzero byte
        // reads back as true.
        hasMore = in.readByte() != 0;
        pullTips = in.readString();
        rank = in.readString();
        hasTopic = in.readByte() != 0;
        hasBanner = in.readByte() != 0;
        hasRecommendAuthor = in.readByte() != 0;
        hasRecommendCommunity = in.readByte() != 0;
        hasLivingRoom = in.readByte() != 0;
        hasFollowing = in.readByte() != 0;
        hasSubscribe = in.readByte() != 0;
        listEmpty = in.readByte() != 0;
        lastId = in.readString();
        totalCount = in.readInt();
    }

    /**
     * Must stay in step with the Parcel constructor above; each write here has a matching read at
     * the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasMore ? 1 : 0));
        dest.writeString(pullTips);
        dest.writeString(rank);
        dest.writeByte((byte) (hasTopic ? 1 : 0));
        dest.writeByte((byte) (hasBanner ? 1 : 0));
        dest.writeByte((byte) (hasRecommendAuthor ? 1 : 0));
        dest.writeByte((byte) (hasRecommendCommunity ? 1 : 0));
        dest.writeByte((byte) (hasLivingRoom ? 1 : 0));
        dest.writeByte((byte) (hasFollowing ? 1 : 0));
        dest.writeByte((byte) (hasSubscribe ? 1 : 0));
        dest.writeByte((byte) (listEmpty ? 1 : 0));
        dest.writeString(lastId);
        dest.writeInt(totalCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract finds this static CREATOR field by name to rebuild instances;
     * newArray only allocates the typed array, with every slot null.
     */
    public static final Creator<DyncFollowModel> CREATOR = new Creator<DyncFollowModel>() {
        @Override
        public DyncFollowModel createFromParcel(Parcel in) {
            return new DyncFollowModel(in);
        }

        @Override
        public DyncFollowModel[] newArray(int size) {
            return new DyncFollowModel[size];
        }
    };

    /**
     * One feed post. Only id, name, type, source, likeStatus, the two timestamps, authOption,
     * isDeleted, categoryName, region, dataIndex, grassCount and bookTopicId survive parceling;
     * context, author, content, statCount, ubtInfos, ubtRequestId and isFromLocal come back null
     * or false.
     */
    public static class DyncFollowData implements Parcelable {
        public long id;
        public String name;
        /**
         * Defaults to a non-null value so a freshly constructed post never has a null type; Gson
         * or the Parcel constructor overwrites it, and a null written to the parcel reads back as
         * null.
         */
        public String type = "";
        public boolean isFromLocal;
        public DyncContext context;
        public DyncSource source;
        public Author author;
        public List<Content> content;
        public StatCount statCount;
        public String likeStatus;
        public long createdAt;
        public long updatedAt;
        public AuthOption authOption;
        public boolean isDeleted;
        /**
         * Nested map from an outer key to string key/value pairs; Gson fills it from a JSON object
         * whose values are themselves objects.
         */
        public Map<String, Map<String, String>> ubtInfos;
        public String ubtRequestId;
        public String categoryName;
        public String region;
        public int dataIndex;
        public int grassCount;
        public long bookTopicId;

        /**
         * Calls equals on the literal, so a null likeStatus yields false instead of throwing; any
         * other status, including "Liked" with different case, also counts as not liked.
         */
        public boolean isLiked() {
            return "liked".equals(likeStatus);
        }

        public DyncFollowData() {
        }

        protected DyncFollowData(Parcel in) {
            id = in.readLong();
            name = in.readString();
            type = in.readString();
            // readParcelable first reads the class name that writeParcelable stored, then uses the
            // given class loader to find that class's CREATOR; a null source is written as a null
            // name and reads back as null.
            source = in.readParcelable(DyncSource.class.getClassLoader());
            likeStatus = in.readString();
            createdAt = in.readLong();
            updatedAt = in.readLong();
            // Same null handling as source: a missing authOption stays null after the round trip,
            // so readers must check it before using canRepost or canEdit.
            authOption = in.readParcelable(AuthOption.class.getClassLoader());
            isDeleted = in.readByte() != 0;
            categoryName = in.readString();
            region = in.readString();
            dataIndex = in.readInt();
            grassCount = in.readInt();
            bookTopicId = in.readLong();
        }

        /**
         * Writes in the same order the Parcel constructor reads; the two must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeParcelable(source, flags);
            dest.writeString(likeStatus);
            dest.writeLong(createdAt);
            dest.writeLong(updatedAt);
            dest.writeParcelable(authOption, flags);
            dest.writeByte((byte) (isDeleted ? 1 : 0));
            dest.writeString(categoryName);
            dest.writeString(region);
            dest.writeInt(dataIndex);
            dest.writeInt(grassCount);
            dest.writeLong(bookTopicId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DyncFollowData> CREATOR = new Creator<DyncFollowData>() {
            @Override
            public DyncFollowData createFromParcel(Parcel in) {
                return new DyncFollowData(in);
            }

            @Override
            public DyncFollowData[] newArray(int size) {
                return new DyncFollowData[size];
            }
        };
    }

    /**
     * Minimal event/name pair whose CREATOR builds an empty instance and then fills it through
     * readFromParcel instead of through a Parcel constructor.
     */
    public static class Source implements Parcelable {
        public String event;
        public String name;

        public static final Creator<Source> CREATOR = new Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel in) {
                Source dubShow = new Source();
                dubShow.readFromParcel(in);
                return dubShow;
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(event);
            parcel.writeString(name);
        }

        /**
         * Reads event then name, matching the order writeToParcel writes them; it can also refill
         * an existing instance in place.
         */
        public void readFromParcel(Parcel parcel) {
            event = parcel.readString();
            name = parcel.readString();
        }
    }

    /**
     * Typed content block whose data is declared as Object, so after Gson parsing it holds Gson's
     * default mapping for untyped JSON: a map for an object, a list for an array, or a string,
     * number or boolean.
     */
    public static class Content {

        public String type;
        public Object data;
    }

    /**
     * Optional links from a post to related entities; after Gson parsing each member stays null
     * when its key is absent from the JSON.
     */
    public static class DyncContext {
        public Track track;
        public DyncAlbum album;
        public Repost repost;
        public Question question;
        public Community community;
        public Ximi ximi;
    }

    public static class Track {
        public long id;
    }

    public static class DyncAlbum {
        public long id;
        public String title;
        public String coverUrl;
    }

    public static class Repost {
        public long id;
        public long originalId;
    }

    public static class Ximi {
        public boolean isExclusive;
        public boolean isVip;
        public String preSaleH5Link;
        public String preSaleLink;
    }

    public static class Question {
        public int id;
    }

    public static class Community {
        public static final int COMMUNITY_TYPE_STAR = 1;  //明星社群
        public static final int COMMUNITY_TYPE_PAID = 2;  //付费社群
        public long id;
        public String name;
        public String logo;
        public String icon;
        public long ownerUid;
        public long memberCount;
        public long articleCount;
        public long questionCount;
        public String intro;
        public int type;  //社群类型 1->明星社群 2->付费社群
        public VipQuestion vipQuestion;
        public long createdTs;
    }

    //问答投帖，vip问答信息
    public static class VipQuestion {
        public String avatar;
        public String content;
        public long id;
        public String nickname;
        public long uid;
    }

    /**
     * Post source with an added eventDesc. Its Parcel constructor and writeToParcel both handle
     * event, name and eventDesc in that order.
     */
    public static class DyncSource implements Parcelable {
        public String event;
        public String name;
        public String eventDesc;

        public DyncSource() {

        }

        protected DyncSource(Parcel in) {
            event = in.readString();
            name = in.readString();
            eventDesc = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(event);
            parcel.writeString(name);
            parcel.writeString(eventDesc);
        }

        public static final Creator<DyncSource> CREATOR = new Creator<DyncSource>() {
            @Override
            public DyncSource createFromParcel(Parcel in) {
                return new DyncSource(in);
            }

            @Override
            public DyncSource[] newArray(int size) {
                return new DyncSource[size];
            }
        };

        public void readFromParcel(Parcel parcel) {
            event = parcel.readString();
            name = parcel.readString();
        }
    }

    public static class StatCount {
        public int praiseCount;
        public int commentCount;
        public int readCount;
        public int shareCount;
        public int repostCount;
        public int questionAnswerCount;
    }

    public static class Author {
        public long uid;
        public String nickname;
        public String avatar;
        public int vLogoType;
        public int anchorGrade;
        public int followerCount;
        public boolean isFollowed;
        public boolean isVerified;
        public List<CommentUserTag> userTags;
        public LiveRoom liveRoom;
        //用户装扮
        public CommentDecoratorInfo userDecoratorInfo;
    }

    public static class LiveRoom {
        public long id;
        public boolean onLive;//是否正在直播
    }

    /**
     * Permission flags for a post. The only constructor takes a Parcel, so instances come through
     * CREATOR or through deserialization; there is no no-argument constructor to call directly.
     */
    public static class AuthOption implements Parcelable {

        public boolean canRepost;
        public boolean canEdit;

        protected AuthOption(Parcel in) {
            canRepost = in.readByte() != 0;
            canEdit = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (canRepost ? 1 : 0));
            dest.writeByte((byte) (canEdit ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AuthOption> CREATOR = new Creator<AuthOption>() {
            @Override
            public AuthOption createFromParcel(Parcel in) {
                return new AuthOption(in);
            }

            @Override
            public AuthOption[] newArray(int size) {
                return new AuthOption[size];
            }
        };
    }

    /**
     * One item of a feed list. The type field holds one of the string constants below or another
     * value from the server. Next to data, the item carries optional payloads such as topic rank,
     * banner, subscribed albums, recommendation and discovery data, and through IDynamicBean it
     * exposes an id and a statue value to shared feed code.
     */
    public static class DyncFollowContent implements Parcelable, IDynamicBean {
        /**
         * 正常的
         */
        public static final String NORMAL = "normal";

        /**
         * 谁能帮帮我？
         */
        public static final String QUICKCOMMENT = "quickComment";

        /**
         * 你的问题有妙招
         */
        public static final String MULTICOMMENT = "multiComment";

        public static final String SOURCE_EVENT_CREATE = "create";
        /**
         * 朗读投帖
         */
        public static final String SUB_TYPE_READ_ALOUD = "READ_ALOUD";
        /**
         * 线下投帖*
         */
        public static final String SUB_TYPE_LIVE = "live";
        /**
         * 关注Title
         */
        public static final String SUB_TYPE_DYNC_FOLLOW_TAB_DATA = "DyncFollowTabData";
        /**
         * 关注Feed流
         */
        public static final String SUB_TYPE_DYNC_FOLLOW_NORMAL = "feed";

        /**
         * 多种最新动态投帖*
         */
        public static final String SUB_TYPE_DYNC_LISTEN_LIST = "trackListenListNotice";
        public static final String TYPE_RECOMMEND_DYNAMIC = "extraRecommend";
        /**
         * 我热门动态推荐
         */
        public static final String TYPE_RECOMMEND_DYNAMIC_TYPE = "FeedItem";
        /**
         * 瀑布流banner
         */
        public static final String SUB_TYPE_BANNERS = "banners";

        public static final String SUB_TYPE_SUBSCRIBE_ALBUM = "SubscribeAlbum";

        public static final String SUB_TYPE_DYNC_FOLLOW_AUTHOR = "DyncFollowAuthor";

        public static final String SUB_TYPE_DYNC_FOLLOW_BOOK_TOPIC = "DyncFollowBookTopic";

        public static final String SUB_TYPE_SINGLE_COMMUNITY = "SingleCommunity";

        public static final String SUB_TYPE_JOINED_COMMUNITY = "JoinedCommunity";

        public static final String SUB_TYPE_TEXT = "text";

        public static final String SUB_TYPE_PIC = "pic";

        public static final String SUB_TYPE_VIDEO = "video";

        public static final String SUB_TYPE_AUDIO = "audio";

        public static final String SUB_TYPE_KACHA = "kacha_video";

        /**
         * 带橱窗投帖
         */
        public static final String SUB_TYPE_UNIVERSAL_SHARE = "universal_share";

        public static final String SUB_TYPE_ARTICLE = "article";
        public static final String SUB_TYPE_QUESTION = "question";
        public static final String SUB_TYPE_ANSWER = "answer";
        public static final String SUB_TYPE_RECOMMEND_AUTHOR = "recommend_author";
        public static final String SUB_TYPE_DISCOVER_RESOURCE = "discoverResource";
        public static final String SUB_TYPE_TOPIC = "topic";
        public static final String SUB_TYPE_TRACK = "track";
        public static final String SUB_TYPE_DUB = "dub";
        public static final String SUB_TYPE_CHITCHAT = "chitchat";
        public static final String SUB_TYPE_TOP_RESOURCE = "TopResource";
        public static final String SUB_TYPE_ALBUM = "album";
        public static final String SUB_TYPE_NEW_BANNERS = "BANNER";
        public static final String SUB_TYPE_LIVE_ROOM = "LIVE_ROOM";
        public static final String SUB_TYPE_LISTEN_LIST = "listen_list";
        /**
         * SUB_TYPE_BANNER, SUB_TYPE_BANNERS and SUB_TYPE_NEW_BANNERS differ only in plural and
         * case; String.equals is case-sensitive, so all three are distinct values and a check must
         * name the exact one.
         */
        public static final String SUB_TYPE_BANNER="banner";

        public String type;
        public String id;
        /**
         * Gson reads this field from the JSON key data, or from feed instead; if both keys appear
         * in one object, the one processed last wins.
         */
        @SerializedName(value = "data", alternate = {"feed"})
        public DyncFollowData data;
        public DyncTopicRank dyncTopicRank;
        public DyncBanner banner;
        public boolean isFromLocal;
        public List<Album> subscribeAlbumList;
        public String albumTimeLine;

        public RecReason recReason;
        public RecContext recContext;
        public BookTopic bookTopic;
        public AnchorSelectData anchorSelectData;
        public RelationRec relationRec;
        public DiscoverResource discoverResource;
        /**
         * Untyped extra payload; it is not parceled, so it is lost on a parcel round trip.
         */
        public Object extraData;
        public List<FeedTab> tabList;
        public DyncFollowingItemsNew dyncFollowingItems;
        public long requestTime;
        public boolean hideAlbum;
        public boolean isLookLabel = false;
        public boolean isErrorView = false;
        public boolean useRnDetail;
        public boolean disable;
        /**
         * Status value exposed through IDynamicBean's getStatue and setStatue, and written to the
         * parcel as an int.
         */
        public int statue;
        public boolean isCollected;
        public boolean isShowFollowTips;
        public long albumIdForTrace;
        public boolean isPraised;
        public boolean fromPersonDyncData = false;

        public String ubtRequestId;

        /**
         * Compares the constant to style, so a null style gives false; because style holds one
         * string, an item is never both quick and multi style.
         */
        public boolean isQuickStyle() {
            return QUICKCOMMENT.equals(this.style);
        }

        public boolean isMultiStyle() {
            return MULTICOMMENT.equals(this.style);
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface STYLE{
        }

        /**
         * One shared instance built by the default constructor, so its type is feed and its data,
         * recReason and recContext are empty objects; its fields are public, so a write through
         * any reference changes this one shared object.
         */
        public static final DyncFollowContent DELETED = new DyncFollowContent();

        /**
         * Reads in the exact order writeToParcel writes. recReason, recContext, bookTopic,
         * anchorSelectData, relationRec, discoverResource, extraData, tabList, dyncFollowingItems,
         * isFromLocal and ubtRequestId are not carried, so they stay null or false here, unlike
         * the no-argument constructor, which creates recReason and recContext.
         */
        protected DyncFollowContent(Parcel in) {
            type = in.readString();
            id = in.readString();
            data = in.readParcelable(DyncFollowData.class.getClassLoader());
            // createTypedArrayList returns null when writeTypedList was given null, so a missing
            // album list comes back null rather than empty.
            subscribeAlbumList = in.createTypedArrayList(Album.CREATOR);
            dyncTopicRank = in.readParcelable(DyncTopicRank.class.getClassLoader());
            banner = in.readParcelable(DyncBanner.class.getClassLoader());
            albumTimeLine = in.readString();
            requestTime = in.readLong();
            hideAlbum = in.readByte() != 0;
            isLookLabel = in.readByte() != 0;
            isErrorView = in.readByte() != 0;
            useRnDetail = in.readByte() != 0;
            disable = in.readByte() != 0;
            statue = in.readInt();
            isCollected = in.readByte() != 0;
            isShowFollowTips = in.readByte() != 0;
            albumIdForTrace = in.readLong();
            isPraised = in.readByte() != 0;
            // style is read after isPraised because that is where writeToParcel places it,
            // whatever the field's position in the class.
            style = in.readString();
            fromPersonDyncData = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(id);
            dest.writeParcelable(data, flags);
            dest.writeTypedList(subscribeAlbumList);
            dest.writeParcelable(dyncTopicRank, flags);
            dest.writeParcelable(banner, flags);
            dest.writeString(albumTimeLine);
            dest.writeLong(requestTime);
            dest.writeByte((byte) (hideAlbum ? 1 : 0));
            dest.writeByte((byte) (isLookLabel ? 1 : 0));
            dest.writeByte((byte) (isErrorView ? 1 : 0));
            dest.writeByte((byte) (useRnDetail ? 1 : 0));
            dest.writeByte((byte) (disable ? 1 : 0));
            dest.writeInt(statue);
            dest.writeByte((byte) (isCollected ? 1 : 0));
            dest.writeByte((byte) (isShowFollowTips ? 1 : 0));
            dest.writeLong(albumIdForTrace);
            dest.writeByte((byte) (isPraised ? 1 : 0));
            dest.writeString(style);
            dest.writeByte((byte) (fromPersonDyncData ? 1 : 0));
        }

        /**
         * Sets the item to the normal feed type and creates data, recReason and recContext up
         * front, so reading data.id or recReason fields on a fresh item does not hit null.
         */
        public DyncFollowContent() {
            type = SUB_TYPE_DYNC_FOLLOW_NORMAL;
            data = new DyncFollowData();
            recReason = new RecReason();
            recContext = new RecContext();
        }


        public static final Creator<DyncFollowContent> CREATOR = new Creator<DyncFollowContent>() {
            @Override
            public DyncFollowContent createFromParcel(Parcel in) {
                return new DyncFollowContent(in);
            }

            @Override
            public DyncFollowContent[] newArray(int size) {
                return new DyncFollowContent[size];
            }
        };

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public long getId() {
            return data.id;
        }

        @Override
        public long getTimeline() {
            return 0;
        }

        @Override
        public void setIsPraise(boolean b) {

        }

        @Override
        public void setPraiseCount(int i) {

        }

        @Override
        public void setCommentCount(int i) {

        }

        @Override
        public void setRepostCount(int i) {

        }

        @Override
        public int getStatue() {
            return statue;
        }

        @Override
        public void setStatue(int i) {
            statue = i;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String style;
    }

    /**
     * Topic ranking block; moreUrl and then the typed list of DyncTopicList entries go into the
     * parcel, and a null list round-trips as null.
     */
    public static class DyncTopicRank implements Parcelable {
        public String moreUrl;
        public List<DyncTopicList> list;

        protected DyncTopicRank(Parcel in) {
            moreUrl = in.readString();
            list = in.createTypedArrayList(DyncTopicList.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(moreUrl);
            dest.writeTypedList(list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DyncTopicRank> CREATOR = new Creator<DyncTopicRank>() {
            @Override
            public DyncTopicRank createFromParcel(Parcel in) {
                return new DyncTopicRank(in);
            }

            @Override
            public DyncTopicRank[] newArray(int size) {
                return new DyncTopicRank[size];
            }
        };
    }

    /**
     * One ranked topic entry; its fields travel through the parcel in declaration order: title,
     * topicId, targetUrl, icon, refType.
     */
    public static class DyncTopicList implements Parcelable {
        public String title;
        public long topicId;
        // 兼容服务端直接返回的 linkUrl 字段
        @SerializedName(value = "targetUrl", alternate = {"linkUrl"})
        public String targetUrl;
        public String icon;
        public int refType; //1-普通topic；2-书友圈topicId；

        protected DyncTopicList(Parcel in) {
            title = in.readString();
            topicId = in.readLong();
            targetUrl = in.readString();
            icon = in.readString();
            refType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeLong(topicId);
            dest.writeString(targetUrl);
            dest.writeString(icon);
            dest.writeInt(refType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DyncTopicList> CREATOR = new Creator<DyncTopicList>() {
            @Override
            public DyncTopicList createFromParcel(Parcel in) {
                return new DyncTopicList(in);
            }

            @Override
            public DyncTopicList[] newArray(int size) {
                return new DyncTopicList[size];
            }
        };
    }


    /**
     * Banner wrapper around a typed list of items; readFromParcel repeats the constructor's single
     * read, so an existing instance can be refilled from a parcel positioned at the same data.
     */
    public static class DyncBanner implements Parcelable {
        public List<DyncBannerItem> list;

        public DyncBanner() {

        }

        protected DyncBanner(Parcel in) {
            list = in.createTypedArrayList(DyncBannerItem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(list);
        }

        public void readFromParcel(Parcel in) {
            list = in.createTypedArrayList(DyncBannerItem.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DyncBanner> CREATOR = new Creator<DyncBanner>() {
            @Override
            public DyncBanner createFromParcel(Parcel in) {
                return new DyncBanner(in);
            }

            @Override
            public DyncBanner[] newArray(int size) {
                return new DyncBanner[size];
            }
        };
    }

    /**
     * position travels as an int and resourceData as a nested Parcelable whose class name is
     * written ahead of its fields, so reading needs DyncBannerResource's class loader.
     */
    public static class DyncBannerItem implements Parcelable {
        public int position;
        public String resourceType;
        public DyncBannerResource resourceData;

        public DyncBannerItem() {

        }

        protected DyncBannerItem(Parcel in) {
            position = in.readInt();
            resourceType = in.readString();
            resourceData = in.readParcelable(DyncBannerResource.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            dest.writeString(resourceType);
            dest.writeParcelable(resourceData, flags);
        }

        public void readFromParcel(Parcel in) {
            position = in.readInt();
            resourceType = in.readString();
            resourceData = in.readParcelable(DyncBannerResource.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DyncBannerItem> CREATOR = new Creator<DyncBannerItem>() {
            @Override
            public DyncBannerItem createFromParcel(Parcel in) {
                return new DyncBannerItem(in);
            }

            @Override
            public DyncBannerItem[] newArray(int size) {
                return new DyncBannerItem[size];
            }
        };

    }

    /**
     * Image and link pair; the Parcel constructor, readFromParcel and writeToParcel all use the
     * order picUrl then linkUrl.
     */
    public static class DyncBannerResource implements Parcelable {
        public String picUrl;
        public String linkUrl;

        public DyncBannerResource() {

        }

        protected DyncBannerResource(Parcel in) {
            picUrl = in.readString();
            linkUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(picUrl);
            dest.writeString(linkUrl);
        }

        public void readFromParcel(Parcel in) {
            picUrl = in.readString();
            linkUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DyncBannerResource> CREATOR = new Creator<DyncBannerResource>() {
            @Override
            public DyncBannerResource createFromParcel(Parcel in) {
                return new DyncBannerResource(in);
            }

            @Override
            public DyncBannerResource[] newArray(int size) {
                return new DyncBannerResource[size];
            }
        };
    }

    /**
     * Two topic lists filled by Gson; neither is parceled with the owning DyncFollowContent.
     */
    public static class BookTopic {
        public List<BookTopicItem> items;
        public List<BookTopicLineItem> groupItems;
    }

    /**
     * Recommendation context that DyncFollowContent's default constructor creates empty; it is not
     * parceled, so it is null after unparceling.
     */
    public static class RecContext {
        public String sourceDesc;
        public int sum;
        public int type;
    }

    public static class RecReason {
        public String reason;
        public String src;
        public String track;
    }

    public static class RelationRec {
        public String title;
        public String icon;
        public String subTitle;
        public RecContent recContent;
    }

    public static class RecContent {
        public Item item;
        //推荐原因
        public String recReason;
        //		 推荐信源 扶持标签;new:新关注;catalog:同分类;ugc: 用户内交互;business: 运营选择;cf: 协同过滤;personal: 个人兴趣 rank: 分类排行榜
        public String recSrc;
        //		 推荐埋点
        public String recTrack;
        //		 专辑:album, 帖子: ugc
        public String itemType;
        public Extra extra;
    }

    public static class Extra {
        /**
         * Under Gson's default naming the field name is used unchanged as the JSON key, so this
         * field only fills from an upper-case FEED key.
         */
        public DyncFollowData FEED;
    }

    public static class Item {
        public String id;
        public String title;
        public String description;
        public String cover;
        public String targetUrl;
    }

    /**
     * Entry of BookTopic.items; topicGrassCount and topicFeedCount are long counts, unlike
     * DyncFollowData.grassCount, which is an int.
     */
    public static class BookTopicItem {
        public long topicId;
        public String title;
        public String iconUrl;
        public long topicGrassCount;
        public long topicFeedCount;
        public String ubtRequestId;
    }
}
