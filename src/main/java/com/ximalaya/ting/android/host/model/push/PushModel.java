/*
 * Flat holder of several hundred public, mutable fields with no methods, so callers read and write
 * values directly and nothing here checks or links them. Each instance field except the last five
 * starts at the Java default of null, 0 or false until set; the last five start at explicit
 * values. Several names differ only by case, an underscore or a suffix, yet they are independent
 * fields, so setting one never updates another.
 */
package com.ximalaya.ting.android.host.model.push;

import java.util.HashMap;

public class PushModel {
	/** 页面栈 **/
	public static final String PAGE_STACK_TAG = "pageStackTag";

	/**
	 * A compile-time String constant, so classes that use it get the value inlined when they are
	 * compiled.
	 */
	public static final String TYPE_GROUP_RANK = "cluster";

	public String actionId;
	public String activity;
	public long activityId;
	public String activityName;
	public String activity_code;
	public long adAlbumId;
	public String adType;
	public int alarmFrom;
	public String albumActivityParams;
	public String albumCover;
	public long albumId;
	public String albumName;
	public String albumTitle;
	/**
	 * Stored as a double, so a decimal amount such as 0.1 is held only approximately; payAmount
	 * and weikeCouponPrice behave the same way.
	 */
	public double amount;
	public long anchorId;
	public long anchorUid;
	public String animated;
	public String api;
	public int appId;
	public long articleId;
	public int audioType;
	public boolean autoChange;
	public boolean autoPlay;
	/**
	 * An int, unlike the boolean autoChange and autoPlay above, so its unset value is 0.
	 */
	public int auto_join;
	public int badge;
	public long bid;
	public int bizType;
	public String bookAlbumCover;
	public long bookId;
	/**
	 * Kept as a String, so a price must be parsed before any arithmetic, and an unset price is
	 * null rather than 0.
	 */
	public String book_price;
	public String bundle;
	public long businessType;
	public String buttonAnim;
	public String calabashId;
	public String calcDimension;
	public long cardId;
	public String cardType;
	public String category;
	/**
	 * An int, while many other ids here are long, so a value above 2147483647 does not fit.
	 */
	public int categoryId;
	public String categoryTitle;
	public String channel;
	public long channelDirectLandId;
	public long channelGroupId;
	public long channelId;
	public int channelType;
	/**
	 * An int kept apart from the String fields channel and channel_title; it shares no value with
	 * either.
	 */
	public int channel_key;
	public String channel_title;
	public long chapterId;
	public String chapterName;
	public long characterId;
	public String chartId;
	public long chatId;
	public String cityCode;
	public String cityName;
	public String classId;
	public String clickPlayIting;
	public long clusterId;
	public int code;
	public int commentActivityId;
	public int commentActivityType;
	/**
	 * commentId is a String and commentid on the next line is a long; they differ only in the case
	 * of one letter and hold separate values.
	 */
	public String commentId;
	public long commentid;
	public long communityId;
	public String content;
	public long contentId;
	public int contentType;
	public String coverUrl;
	public long created;
	public int dailyId;
	public String dailyNewsContentId;
	public boolean darkMode;
	/**
	 * Plain text with no parsing here; any structure inside it must be read by the caller.
	 */
	public String data;
	/**
	 * A String, not a time value, so no date checks or conversions happen on it.
	 */
	public String date;
	public int decorateType;
	public long defaultRoomId;
	public String defaultUrl;
	public long delay;
	public String deliveryChannelid;
	public String deviceId;
	public int directLanding;
	public boolean disableSlide;
	public int dramaId;
	public String driveModeFrom;
	public int dubTopicId;
	public String dubTopicName;
	public String dubTypeFrom;
	public double duration;
	public int emotionType;
	public long expireAt;
	/**
	 * An int, while expireAt above is a long; the two are set independently.
	 */
	public int expirySenconds;
	public String extraUrl;
	public long feedId;
	public long feedTopicId;
	public int firstTrackPlayPoint;
	public int focusPlayTabType;
	public int fold;
	public int forceShowUserCard;
	public int from;
	public boolean fromDesktop;
	public String fromLiveParams;
	/**
	 * fromPage and from_page further down are two independent String fields.
	 */
	public String fromPage;
	public int fromPool;
	public String fromSource;
	public boolean fromToggle;
	public boolean fromWeather;
	public String from_page;
	public String gameId;
	public String gameResource;
	public String gameSign;
	public String gameTip;
	public String gameToken;
	public String gameUid;
	public String genderId;
	public String genderName;
	public long giftId;
	public long giftRoomId;
	public String gift_key;
	public long groupId;
	public long groupInviteId;
	public long groupMasterUid;
	public String growthContentId;
	public boolean hasCollect;
	public long headLineTabId;
	public long headLineTrackId;
	public boolean hideRelated;
	public boolean highlightedComment;
	public String hint;
	public String hotTopIds;
	public int hotwordsId;
	/**
	 * id and ids are both plain Strings; nothing here splits ids into parts.
	 */
	public String id;
	public long idolId;
	public String ids;
	public boolean inWebActivity;
	public int initialMonthlyTicketDialogTab;
	public String intro;
	public long inviteUid;
	public boolean isAutoPlayForce;
	public boolean isFromNewIntent;
	public boolean isHybridFull;
	public boolean isLatestChapter;
	public boolean isMixTrack;
	public boolean isOfficialSource;
	public boolean isOpenComment;
	public boolean isOuterIting;
	public boolean isPaid;
	public boolean isPush;
	/**
	 * isShowExitAlert and isVideoPage are ints despite the "is" prefix, unlike the boolean "is"
	 * fields around them, so they default to 0, not false.
	 */
	public int isShowExitAlert;
	public boolean isTTSPlaying;
	public int isVideoPage;
	public int itemId;
	public int jumpType;
	public boolean keepPage;
	public boolean keepWeb;
	public String key;
	public String keyword;
	public int keywordId;
	public String kw;
	public int limit;
	public long listenCategoryId;
	public long listenChannelId;
	public String listenSecTab;
	public String listenTab;
	public String liveAdCid;
	public int liveCategoryType;
	public String liveCommonId;
	public int liveCourseCategoryId;
	public int liveCourseLiveId;
	public String liveCustomerAnimationFrom;
	public int liveCustomerCorner;
	public String liveCustomerExtraUrl;
	public int liveCustomerHeigh;
	public int liveCustomerHideGiftShow;
	public String liveCustomerPosition;
	public int liveCustomerRealTransparent;
	public int liveCustomerShowClose;
	public int liveCustomerTransparent;
	public int liveCustomerWidth;
	public long liveId;
	public int liveMediaType;
	public String liveRadio;
	public long liveRoomId;
	public int liveStatus;
	public String liveStreamUrl;
	public int liveType;
	public String localDialogId;
	public String localPeriph;
	public String localPicPath;
	public String locatedTab;
	public String loginCode;
	public String loginScheme;
	public long lotteryId;
	public String mRecContent;
	/**
	 * mRecSrc and mRecTrack are separate from the recSrc and recTrack fields further down.
	 */
	public String mRecSrc;
	public String mRecTrack;
	public String marks;
	public long masteruid;
	/**
	 * Shares its name with materialId in PromotionBaseItem, but it is a field of this class only
	 * and is not linked to it.
	 */
	public long materialId;
	public String medalFrom;
	public String medalId;
	public String medalTheme;
	public String message;
	public int messageType;
	public String metadataStr;
	public long metadataValueId;
	public String metadatas;
	public String mgm_callback_url;
	public String moduleId;
	public String moduleIds;
	public String moduleTitle;
	public long moreIndexId;
	public String msgId;
	public String myListenFrom;
	public String name;
	public int nanoType;
	public int needToAll;
	public int newUserOperationAb;
	public boolean noClear;
	public boolean notOpenIfFragmentExist;
	public boolean notShowPlayPage;
	public long officialUid;
	public int oneKeyNormalExtra;
	public long onekeyListenChannelId;
	public long onekeyPlayTrackId;
	public String onekeyPlayTrackIds;
	public boolean onlyShowPlay;
	public String opGroup;
	public String opName;
	public int opType;
	public String openChannel;
	public boolean openComment;
	public boolean openDoc;
	public boolean openGlobal;
	public boolean openMonthlyTicketDialog;
	public boolean openPlayList;
	public boolean openRich;
	public int openStatus;
	public int open_type;
	public String operation;
	public String orderSubType;
	public String orderSubValue;
	public String orderUpType;
	public String orderUpValue;
	public int order_by;
	public String pShareC;
	public long packageId;
	public int pageId;
	/**
	 * Its name is the same text as the value of the PAGE_STACK_TAG constant above.
	 */
	public String pageStackTag;
	public String pageType;
	public String paidLiveStreamUrl;
	public int paidPageCode;
	public String paramsFilePath;
	public double payAmount;
	public int payResult;
	public String pcreditNumInterest;
	public String pgcAlbumPageRouteResult;
	public long pkId;
	public int pkMode;
	public long pkTopicId;
	public String playCardPageStyle;
	public boolean playFirst;
	public String playListMode;
	public int playSource;
	public int podcastDialogHeigh;
	public int podcastDialogWidth;
	public long poolId;
	public long popId;
	public String positionName;
	public String prefID;
	public String prefixContentIds;
	public boolean preview;
	public String prj_id;
	public long processTime;
	public int productType;
	public boolean purchased;
	public long pushId;
	public String pushUrl;
	public long questionId;
	public int radioCategoryId;
	public int radioId;
	public int rankingListId;
	public String recSrc;
	public String recTrack;
	public String receive;
	public long recordId;
	public int recordStatusFilter;
	public int recordTab;
	public String redeemCode;
	public long refundId;
	public int reqType;
	public String requestId;
	public String resPosition;
	public boolean resetHeadlineTracks;
	public boolean resetOneKeyTracks;
	public long responseId;
	public int roleType;
	public int roomMode;
	public long rootCommentId;
	/**
	 * scenceId and scene (int) and sceneId and scene_id (long) are four separate fields; setting
	 * one leaves the other three at 0.
	 */
	public int scenceId;
	public int scene;
	public long sceneId;
	public long scene_id;
	public long scheduleId;
	public String schema;
	public String screenShotPath;
	public String screenSize;
	public String secondaryType;
	public long sectionId;
	public String seekTimeStr;
	public int segmentId;
	/**
	 * selTabId is a String while selectedTabId is an int; nothing keeps them in step.
	 */
	public String selTabId;
	public int selectSortRuleId;
	public int selectedTabId;
	public String self_share_from;
	public long sendTime;
	public String seqId;
	public long sessionId;
	public int sharePoint;
	public String shareUrl;
	public String share_unlock_activityId;
	public String share_unlock_avatar;
	public String share_unlock_key;
	public String share_unlock_nickname;
	public long shootVideoId;
	public boolean showBack;
	public boolean showKeyboard;
	public int showPopup;
	public boolean showSharePopup;
	public String showSwitch;
	public boolean singleRank;
	public String sortRuleGroup;
	public String source;
	public int sourceFrom;
	public String sourceGuidance;
	public int sourceType;
	public long sourceUid;
	public String speechXmChannel;
	public int squareOperationId;
	public String src;
	public int srcType;
	public String srcUrl;
	public long startPlayTrackId;
	/**
	 * An int, while the other time-like fields such as sendTime and timestamp are long.
	 */
	public int startTime;
	public String status;
	public int subThemeId;
	public int subType;
	/**
	 * tab, tabId and tab_id are separate Strings, so a value written to one is not seen through
	 * the others.
	 */
	public String tab;
	public String tabId;
	public String tabName;
	public String tab_id;
	/**
	 * tag, tag_id and tags are separate Strings; tags is neither split into tag nor built from it.
	 */
	public String tag;
	public String tagName;
	public String tag_id;
	public String tags;
	public long talkId;
	public String target;
	public String targetAlbums;
	public String targetDialog;
	public long targetId;
	public long targetUid;
	public long taskId;
	public long templateCategoryId;
	public long templateId;
	public String term;
	public String text;
	public long textLen;
	public long textLoc;
	public int themeId;
	public long thirdPartyId;
	public long timeline;
	public long timestamp;
	public long tingListId;
	public String title;
	public long toAlbumId;
	public long toChannelId;
	public boolean toDetailInfo;
	public boolean toHome;
	public long toNewsId;
	public boolean toSpacePoint;
	public long toThirdpartyId;
	public long toTrackId;
	/**
	 * A String, while uid, targetUid and the other uid fields are long, so comparing it with them
	 * needs a conversion.
	 */
	public String toUid;
	public int topId;
	public String topic;
	public int topicId;
	public int trackDuration;
	public String trackGroupName;
	public long trackId;
	public String trackIds;
	public String trackList;
	public String trackName;
	public String trackVolumes;
	public String twsId;
	/**
	 * type and type_id are separate String fields.
	 */
	public String type;
	public String type_id;
	public int uiType;
	public long uid;
	public boolean updatedRec;
	public String uploadId;
	public String url;
	public long userContactId;
	public long userId;
	public String userName;
	public String userType;
	public String utmsource;
	public String value;
	public int videoBuzId;
	public int videoId;
	public long videoLiveAlbumId;
	public long videoLiveId;
	public boolean videoPrior;
	public String vipExtraUrl;
	public int vipTabType;
	public int voice_tab_id;
	public long voteId;
	public int weikeCategoryId;
	public String weikeCategoryName;
	public long weikeCouponId;
	public double weikeCouponPrice;
	public long weikeCourseId;
	public int weikeCourseType;
	public String weikeEntertrance;
	public long weikeHostId;
	public long weikeOpenDiscussId;
	/**
	 * Starts as null, so a caller must create the map before putting entries and must check for
	 * null before reading.
	 */
	public HashMap<String, String> xdcsParams;
	public int ximi;
	public long zoneId;
	/**
	 * Set to 0 explicitly, the same value the Java default would give.
	 */
	public int nType = 0;
	/**
	 * Starts at -1 rather than 0, so a fresh instance does not match a check for position 0.
	 */
	public int adPosition = -1;
	/**
	 * Starts true, so unlike every other boolean field here, a fresh instance reads true until it
	 * is set to false.
	 */
	public boolean isDisplay = true;
	/**
	 * Written as false explicitly, the same value the default would give.
	 */
	public boolean channelJumpOver = false;
	/**
	 * Starts at -1 like adPosition, so an unset value reads as -1 rather than 0.
	 */
	public long tingListGroupId = -1L;
}
