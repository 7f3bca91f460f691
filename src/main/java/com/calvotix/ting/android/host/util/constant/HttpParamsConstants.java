/*
 * Collects the names of HTTP request parameters and one default page size. By implementing
 * HttpParamsConstantsInOpenSdk, it also makes any constants of that interface reachable through
 * this class name. Nothing here builds a request; callers put these strings into their parameter
 * maps, so each value must match what the server expects.
 */
package com.calvotix.ting.android.host.util.constant;

import com.ximalaya.ting.android.opensdk.constants.HttpParamsConstantsInOpenSdk;

/**
 * A field declared here with the same name as one in HttpParamsConstantsInOpenSdk hides the
 * inherited one when read as HttpParamsConstants.NAME, so adding a name can change which value
 * existing callers get.
 */
public class HttpParamsConstants implements HttpParamsConstantsInOpenSdk {

	/**
	 * The name describes the effect, while the value sent is withoutHistory; search by constant,
	 * not by wording.
	 */
	public static final String NOT_NEED_MERGE_TO_HISTORY = "withoutHistory";
	
	public static final String PARAM_SUPPORT_WEBP = "supportWebp";
	public static final String PARAM_CONNECT_TYPE = "connectType";
	public static final String PARAM_CONNECT_DEVICE = "connectDevice";
	public static final String PARAM_CONNECT_DEVICE_NAME = "connectDeviceName";
	/**
	 * Unlike its neighbours, this name has no PARAM_ prefix, though it is still a parameter name
	 * string.
	 */
	public static final String SYSTEM_USER_AGENT = "systemUserAgent";
	
	public static final String PARAM_URL_FROM = "url_from"; 

	public static final String PARAM_METADATAS = "metadatas";

	// 密码修改
	public static final String OLD_PWD = "oldPwd";
	public static final String NEW_PWD = "newPwd";
	public static final String CONFIRM_PWD = "confirmPwd";

	/**
	 * The orders public final static and public static final mean the same thing in Java; both
	 * styles appear in this class.
	 */
	public final static String PARAM_VOCAL_ID = "vocalId";
	public final static String PARAM_FEED_ID = "feedId";

	public static final String PARAM_IMAGE_URL = "imageUrl";
	public static final String PARAM_VIDEO_ID = "videoId";
	public static final String PARAM_THEME_ID = "themeId";

	public static final String PARAM_CATEGORY_ID = "categoryId"; // 分类Id
	public static final String PARAM_VOCAL_URL = "vocalUrl"; // 声音地址
	public static final String PARAM_AUDIO_URL ="audioUrl";
	public static final String PARAM_IS_VIDEO_ASC = "isVideoAsc";

	public final static String PARAM_NEWTRACKCOUNT = "newTrackCount";
	public static final String PARAM_IS_QUERY_INVITATION_BRAND = "isQueryInvitationBrand";
	public static final String PARAM_FORM_ID = "formId";
	
	public final static String PARAM_POINTCUT_SECOND = "pointcutSecond";
	public final static String PARAM_BREAK_SECOND = "breakSecond";
	public final static String PARAM_PLAY_SOURCE = "playSource";
	public final static String PARAM_PLAYBACK_PROGRESS = "playbackProgress";
	public final static String PARAM_STARTED_AT = "startedAt";
	public final static String PARAM_ENDED_AT = "endedAt";
	public final static String PARAM_LISTENED_DURATION = "listenedDuration";
	public final static String PARAM_IS_OPEN_GIFT_SWITCH = "isOpenGiftSwitch";
    /**
     * Sends channelId, a different name from PARAM_CHANNEL, which sends channel, so the two are
     * not interchangeable.
     */
    public final static String ONE_KEY_CHANNEL_ID = "channelId";
    
	public static final String PARAM_DEVICE = "device";
	/**
	 * Sends uid, while PARAM_USERID further down sends userId; pick the one the target endpoint
	 * reads.
	 */
	public static final String PARAM_UID = "uid"; //用户id
	public static final String PARAM_APPID= "appId";
	public static final String PARAM_TOKEN = "token";
	public static final String PARAM_TIMESTAMP = "timestamp";
	public static final String PARAM_SIGNATURE = "signature";
	public static final String PARAM_LIVE_ID = "liveId";
	/**
	 * pageSize and pageId form one paging pair, and PARAM_PAGE with PARAM_PER_PAGE (page,
	 * per_page) form a second with different names.
	 */
	public static final String PARAM_PAGE_SIZE ="pageSize";
	public static final String PARAM_PAGE_ID ="pageId";
	public static final String PARAM_TRACK_ID = "trackId";
	public static final String PARAM_MEMBER_PRODUCT_ID = "memberProductId";

	/**
	 * The only member that is not a String. It is a bare number and no code here ties it to
	 * PARAM_PAGE_SIZE.
	 */
	public static final int NEW_DEFAULT_PAGE_SIZE = 20;
	public static final String PARAM_AC = "ac";
	public static final String PARAM_ACTIVITY_ID = "activityId";
	public static final String PARAM_ACTIVITY_LIVE_ID = "activityLiveId";
	public static final String PARAM_ALBUM = "album";
	public static final String PARAM_ALBUM_COMMENT_TAGS = "albumCommentTags";
	public static final String PARAM_ALBUM_ID = "albumId";
	public static final String PARAM_ALBUM_SCORE = "albumScore";
	public static final String PARAM_ALBUM_UID = "albumUid";
	public static final String PARAM_AMOUNT = "amount";
	public static final String PARAM_ANCHOR_ID = "anchorId";
	public static final String PARAM_ASC = "asc";
	public static final String PARAM_AUDIO_ID = "audioId";
	public static final String PARAM_BLOCK_COUNT = "blockCount";
	public static final String PARAM_BLOCK_DURATION = "blockDuration";
	public static final String PARAM_CALC_DIMENSION = "calcDimension";
	public static final String PARAM_CATEGORY = "category";
	/**
	 * The constant name says category, but the value sent is gender.
	 */
	public static final String PARAM_CATEGORY_GENDER = "gender";
	public static final String PARAM_CHANNEL = "channel";
	public static final String PARAM_CHANNEL_TYPE = "channelType";
	public static final String PARAM_CODE = "code";
	/**
	 * commentId and, on the next line, comment_id are both defined, so the same idea has a
	 * camel-case and a snake_case spelling.
	 */
	public static final String PARAM_COMMENTID = "commentId";
	public static final String PARAM_COMMENT_ID = "comment_id";
	public static final String PARAM_CONTENT = "content";
	/**
	 * PARAM_CONTENT_SCORE and PARAM_USER_SCORE send albumContentScore and albumUserScore,
	 * alongside PARAM_ALBUM_SCORE.
	 */
	public static final String PARAM_CONTENT_SCORE = "albumContentScore";
	public static final String PARAM_CONTENT_TYPE = "contentType";
	public static final String PARAM_COVER = "cover";
	public static final String PARAM_COVER_PATH = "coverPath";
	public static final String PARAM_DEVICE_ID = "deviceId";
	public static final String PARAM_DIRECTION = "direction";
	public static final String PARAM_DURATION = "duration";
	/**
	 * Both feedback names send the short values alias and args rather than names that mention
	 * feedback.
	 */
	public static final String PARAM_FEED_BACK_ALIAS = "alias";
	public static final String PARAM_FEED_BACK_ARGS = "args";
	public static final String PARAM_FILE_ID = "fileId";
	public static final String PARAM_FILE_SIZE = "fileSize";
	public static final String PARAM_FILE_URL = "fileUrl";
	public static final String PARAM_FILTER = "filter";
	public static final String PARAM_GROUP_IS_INCLUDE_OTHER = "isIncludeOther";
	public static final String PARAM_ID = "id";
	public static final String PARAM_IMAGE_ID = "imageId";
	public static final String PARAM_IMAGE_IDS = "imageIds";
	public static final String PARAM_INCLUDE_ACTIVITY = "includeActivity";
	public static final String PARAM_INCLUDE_SPECIAL = "includeSpecial";
	public static final String PARAM_IS_ASC = "isAsc";
	public static final String PARAM_IS_AUTO_BUY = "isAutoBuy";
	public static final String PARAM_IS_DOWNLOAD = "isDownload";
	public static final String PARAM_IS_PUBLIC = "isPublic";
	public static final String PARAM_LAYOUT = "layout";
	public static final String PARAM_LEVEL = "level";
	public static final String PARAM_LOADING_MILLISECOND = "loadingMillisecond";
	public static final String PARAM_MAX_SIZEOFCOMMENTS = "maxSizeOfComments";
	public static final String PARAM_MAX_SIZEOFPOSTS = "maxSizeOfPosts";
	public static final String PARAM_MAX_SIZEOFZONES = "maxSizeOfZones";
	public static final String PARAM_ORDER = "order";
	/**
	 * Sends orderno in lower case, unlike the camel case of most values here.
	 */
	public static final String PARAM_ORDER_NO = "orderno";
	public static final String PARAM_PAGE = "page";
	public static final String PARAM_PER_PAGE = "per_page";
	public static final String PARAM_PIC_VERSION = "picVersion";
	public static final String PARAM_PLAY_MODE = "playMode";
	public static final String PARAM_PLAY_TYPE = "playType";
	public static final String PARAM_PLAY_URL = "playUrl";
	public static final String PARAM_POSITION = "position";
	/**
	 * The name says poster id, but the value sent is posterUid.
	 */
	public static final String PARAM_POSTER_ID = "posterUid";
	public static final String PARAM_POST_ID = "postId";
	public static final String PARAM_PROGRAM_ID = "programId";
	public static final String PARAM_PROGRAM_SCHEDULE_ID = "programScheduleId";
	public static final String PARAM_RADIO_ID = "radioId";
	public static final String PARAM_REC_SRC = "recSrc";
	public static final String PARAM_REC_TRACK = "recTrack";
	public static final String PARAM_REPLY_ID = "replyId";
	public static final String PARAM_ROOM_ID = "roomId";
	public static final String PARAM_SCALE = "scale";
	public static final String PARAM_SCHEDULE_ID = "scheduleId";
	public static final String PARAM_SCREEN_PLAY = "screenPlay";
	public static final String PARAM_SEARCH_VERSION = "search_version";
	public static final String PARAM_SHOW_DURATION = "showDuration";
	public static final String PARAM_SHOW_TYPE = "showType";
	public static final String PARAM_SIGN = "sign";
	public static final String PARAM_SIZE = "size";
	public static final String PARAM_SORT = "sort";
	public static final String PARAM_SOURCE = "source";
	/**
	 * The name mentions the square and the local city, but only cityCode is sent.
	 */
	public static final String PARAM_SQUARE_LOCAL_CITY_CODE = "cityCode";
	public static final String PARAM_STATUS = "status";
	public static final String PARAM_SWITCH_IN_SECS = "switchInSecs";
	public static final String PARAM_SWITCH_OUT_SECS = "switchOutSecs";
	/**
	 * The value sent is tname, not the tagName that PARAM_TAG_NAME uses.
	 */
	public static final String PARAM_TAG = "tname";
	public static final String PARAM_TAG_NAME = "tagName";
	public static final String PARAM_TIMELINE = "timeline";
	/**
	 * timelineType and, on the next line, timeline_type are separate keys; an endpoint reads only
	 * the spelling it knows.
	 */
	public static final String PARAM_TIMELINETYPE = "timelineType";
	public static final String PARAM_TIMELINE_TYPE = "timeline_type";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_TOPIC_ID = "topicId";
	public static final String PARAM_TO_LOCATE_TRACK_ID = "toLocateTrackId";
	public static final String PARAM_TRACK = "track";
	public static final String PARAM_TRACK_IDS = "trackIds";
	public static final String PARAM_TRACK_QUALITY_LEVEL = "trackQualityLevel";
	public static final String PARAM_TRAFFIC = "traffic";
	public static final String PARAM_USERID = "userId";
	public static final String PARAM_USER_SCORE = "albumUserScore";
	public static final String PARAM_USE_RECOMMEND_MODEL = "useRecommendModel";
	public static final String PARAM_VERSION = "version";
	public static final String PARAM_VIDEO_DURATION = "videoDuration";
	public static final String PARAM_VIDEO_QUALITY_LEVEL = "videoQualityLevel";
	public static final String PARAM_VIDEO_URL = "videoUrl";
	public static final String PARAM_ZONE_ID = "zoneId";
	/**
	 * Named without the PARAM_ prefix and given a snake_case value, unlike the camel-case
	 * parameters above it.
	 */
	public static final String RECOMMEND_DISCOVERY_UPDATE = "recommend_discovery_update";

}
