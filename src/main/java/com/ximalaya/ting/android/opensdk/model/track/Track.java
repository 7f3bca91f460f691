/*
 * Models every playable item the player deals with, and carries it across processes through a
 * hand-written Parcelable. The Parcel constructor and writeToParcel each walk the PlayableModel
 * part first and then every own field in one fixed order; subclasses such as Schedule append their
 * fields after that. On top of the stored fields sit a few derived checks: permission
 * (isAuthorized, canPlayTrack, isAudition), recommendation and tts detection, and cover fallback
 * through firstNotEmpty. Two mutators also change state: clearDirectPlayUrl resets the play urls,
 * and updateBaseInfoByTrack refreshes the play urls and paid state from a fetched copy. Nearly
 * everything else is a getter or setter that stores or returns its field without checks.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.advertis.AdBreakPoint;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.TrackAudioAdInfo;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyAlbumVO;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyAnchorInfo;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyNewsModel;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyVoteVO;

import java.util.List;

/**
 * A sound the player plays: the track's base info (title, album, announcer, covers, price and
 * permission), its play urls, and its local download state. Kind is "track" unless a radio,
 * schedule or live stream is played through it. Parcelled to the player service, and stored as
 * JSON with Gson (field names are the JSON keys).
 */
public class Track extends PlayableModel implements Parcelable {

    /** Vip priority listen status as sent by the server ("vipFirstStatus"). */
    public int vipPriorListenStatus;
    /**
     * opType and extraa are public and have no accessors. They are parcelled right after
     * vipPriorListenStatus, so their place in both parcel methods must not move.
     */
    public int opType;
    public boolean extraa;
    /** An officially published work (contract status 1). */
    protected boolean isOfficialPublish;

    /**
     * Volume gains per stream variant, parcelled as doubles. Unset ones are 0.0, and nothing in
     * this class picks one gain over another or applies it.
     */
    private double aacv164VolumeGain;
    private double aacv224VolumeGain;
    private String abInfo;
    private int adBreakPointType;
    /**
     * Parcelled with writeTypedList, so a null list comes back null and an empty one comes back
     * empty. Every element must be an AdBreakPoint, because the reader rebuilds them with
     * AdBreakPoint.CREATOR.
     */
    private List<AdBreakPoint> adBreakPoints;
    private int ageLevel;
    /**
     * The album appears three ways: this object, the plain albumId and albumTitle, and the daily
     * albumVO. updateBaseInfoByTrack refreshes only this object and setAlbum touches only this
     * field, so albumId and albumTitle can disagree with it.
     */
    private SubordinatedAlbum album;
    private long albumId;
    private String albumTitle;
    private DailyAlbumVO albumVO;
    private long anchorUid;
    /**
     * The announcer object is separate from nickname and anchorUid; setting one leaves the others
     * as they were.
     */
    private Announcer announcer;
    private int authorizedSource;
    private int authorizedType;
    private int blockIndex;
    private int blockNum;
    private long buzzGroupId;
    private String buzzTag;
    private int categoryId;
    private long channelGroupId;
    private String channelGroupName;
    /**
     * channelId, channelName and channelPic exist on both Track and Radio, but this class never
     * fills them from a Radio.
     */
    private long channelId;
    private String channelName;
    private String channelPic;
    private int channelSceneType;
    private int channelType;
    private long chargeFileSize;
    /**
     * Another typed list: null survives the parcel as null, and elements are rebuilt with
     * ChildAiTimbrePlayUrlInfo.CREATOR.
     */
    private List<ChildAiTimbrePlayUrlInfo> childAiTimbrePlayUrlList;
    private int commentCount;
    private String commentCountTag;
    /**
     * Three cover sizes. getValidCover, getValidLargeCover and getValidMiddleCover read them in
     * set orders and return the first non-empty one. updateBaseInfoByTrack replaces a size only
     * when the fresh copy has a non-empty url for it.
     */
    private String coverUrlLarge;
    private String coverUrlMiddle;
    private String coverUrlSmall;
    private double cpsProductCommission;
    private double cpsPromotionRate;
    private long createdAt;
    /**
     * A non-empty value here is what makes isTts() true; null and the empty string both count as
     * no tts.
     */
    private String curTtsTrackTimbreType;
    private String customDisplayImg;
    /**
     * customTrackTitle is separate from trackTitle; toString and updateBaseInfoByTrack use
     * trackTitle only.
     */
    private String customTrackTitle;
    private DailyAnchorInfo dailyAnchorInfo;
    private int dailyCardType;
    private DailyNewsModel dailyNewsModel;
    private int decoupleStatus;
    private int delType;
    private String disLikeReasons;
    /**
     * price and discountedPrice are doubles with no rounding here. updateBaseInfoByTrack copies
     * both from the fresh copy even when it carries 0.
     */
    private double discountedPrice;
    /**
     * The download block, from downloadCreated down to downloadedVideoSaveFilePath, is local
     * state. updateBaseInfoByTrack and clearDirectPlayUrl leave every field of it untouched, so a
     * refresh never clears a saved file path or size.
     */
    private long downloadCreated;
    private int downloadEncryptVersion;
    private int downloadFromType;
    private int downloadQualityLevel;
    private long downloadSize;
    private long downloadSizeForDownload;
    private int downloadStatus;
    private long downloadTime;
    private String downloadUrl;
    private int downloadVideoQualityLevel;
    private String downloadedSaveFilePath;
    private long downloadedSize;
    private String downloadedVideoSaveFilePath;
    /**
     * Duration is taken from a refreshed copy only when that copy's value is above 0, so a copy
     * without a duration keeps the local one; setDuration itself stores anything.
     */
    private int duration;
    private long elderlyCourseSelectionId;
    private int endPlayPos;
    /**
     * endTime and startTime are strings here, unlike Radio's long times, and this class never
     * parses them.
     */
    private String endTime;
    private long expireTime;
    private int favoriteCount;
    private String guandian;
    private int headSkip;
    /**
     * Two highlight titles, kept apart from trackTitle and customTrackTitle; none of them feeds
     * another here.
     */
    private String highLightTitle;
    private String highLightTitle2;
    /**
     * highestQualityLevel, trackQualityLevel and trackCurPlayQualityLevel are plain ints.
     * isValidTrackQuality tells which values a quality may take, but no setter here calls it.
     */
    private int highestQualityLevel;
    private String hotComment;
    private double hqVolumeGain;
    private boolean isAntiLeech;
    private boolean isAuthorized;
    private boolean isAutoBuy;
    private boolean isAutoPaused;
    private boolean isChecked;
    private boolean isChildAlbumInWhiteList;
    private boolean isCollect;
    private boolean isCpsProductExist;
    private boolean isDailyShowAllDesButtonFlag;
    /**
     * isDeleted has no setter while isHasRemoved has one. They are separate flags, and neither one
     * changes isValid().
     */
    private boolean isDeleted;
    private boolean isDoNotAddToHistoryThisTime;
    private boolean isFhqNeedVip;
    private boolean isFinished;
    /**
     * canPlayTrack combines six flags: isPaid, isFree, isAuthorized, isSubscribeFreeAuthorized,
     * isVipFree and isUserVip. For a track that fails it, sampleDuration then decides isAudition.
     */
    private boolean isFree;
    /**
     * An int despite the is- prefix, like isFromToListenTrack below. The accessors keep the
     * prefix: getIsFromPushRecommend and setIsFromPushRecommend.
     */
    private int isFromPushRecommend;
    private int isFromToListenTrack;
    private boolean isHasAdBreakPointPriviledge;
    /** Held unless the server says otherwise (TrackM reads "isNoCopyright", false when absent). */
    private boolean isHasCopyRight = true;
    private boolean isHasLoadPlayCompleteData;
    private boolean isHasRemoved;
    private boolean isHasUpdatePcdnDomain;
    private boolean isHqNeedVip;
    private boolean isIgnorePlaySource;
    private boolean isInHotPool;
    private boolean isIndependentTrack;
    private boolean isLike;
    /**
     * The need and has flags for play-complete data are stored apart, and this class never sets
     * one from the other.
     */
    private boolean isNeedLoadPlayCompleteData;
    /**
     * isNeedPauseAtDesPos and isNeedSeekToDesPos are plain flags parcelled like the rest. Nothing
     * in this class acts on them or on startPlayPos.
     */
    private boolean isNeedPauseAtDesPos;
    private boolean isNeedSeekToDesPos;
    private boolean isPaid;
    private boolean isPodcastAlbum;
    private boolean isPublic;
    private boolean isRichAudio;
    private boolean isShowVideoAdverts;
    private boolean isSoundEffectValid;
    private boolean isSubscribeFreeAuthorized;
    private boolean isSubscribeStatus;
    private boolean isToListenRecommend;
    private boolean isTop;
    private boolean isTrailer;
    /**
     * Read by both isUpdateStatus() and isUpdateStatusNoCheck(), which return it the same way.
     */
    private boolean isUpdateStatus;
    private boolean isUserVip;
    private boolean isVideo;
    private boolean isVipFree;
    private boolean isXimiAuthorized;
    /**
     * Public, unlike its neighbours, yet also reached through isXimiTrack() and setXimiTrack();
     * both paths read and write the same field.
     */
    public boolean isXimiTrack;
    private boolean isXimiUhqAuthorized;
    private boolean isXimiUhqTrack;
    /**
     * jumpTip, jumpType and jumpUrl are stored independently, so a jumpType with a null jumpUrl is
     * kept as is.
     */
    private String jumpTip;
    private int jumpType;
    private String jumpUrl;
    private int labelType;
    /**
     * liveId has only a getter while liveRoomId has both; liveType likewise has only a getter.
     */
    private long liveId;
    private long liveRoomId;
    private int liveType;
    /** When the live page was entered (ms), for the live play performance statistic; 0 if unknown. */
    private long livePageEnterTime;
    /** Where the live play was started from. */
    private int livePlaySource;
    /** Greater than 0 when the live room was reached by scrolling between rooms. */
    private int liveScroll;
    /** Kind of live room, reported as the sub-business of the live play statistic. */
    private int roomModelType;
    private TrackAudioAdInfo middleInsertAdInfo;
    private String nickname;
    private int offlineVisibleType;
    private int orderNum;
    private int orderPositionInAlbum;
    /**
     * orderNum, orderPositionInAlbum and orderPositon (spelled so) are three separate ints. They
     * are set and parcelled on their own, and nothing here derives one from another.
     */
    private int orderPositon;
    /**
     * paidType is a separate int; isPaid, not paidType, is what isPayTrack() and canPlayTrack()
     * read.
     */
    private int paidType;
    /**
     * Not consulted by isAuthorized() or canPlayTrack(), and not refreshed by
     * updateBaseInfoByTrack.
     */
    private long permissionExpireTime;
    /**
     * Copied from the fresh copy by updateBaseInfoByTrack along with the paid flags, null
     * included.
     */
    private String permissionSource;
    private int playCount;
    /**
     * Sizes for the Fhq and Hq streams, and below them the aacv sizes. Neither clearDirectPlayUrl
     * nor updateBaseInfoByTrack touches any of them, though playPathHq is both cleared and
     * refreshed.
     */
    private long playFhqSize;
    private long playHqSize;
    /**
     * Has a getter but no setter. It changes only through the Parcel constructor, the JSON form,
     * or updateBaseInfoByTrack, which copies the fresh copy's value with null included.
     */
    private PlayInfoErrorResponseInfo playInfoErrorResponseInfo;
    private long playPathAacv164Size;
    private long playPathAacv224Size;
    /**
     * The direct play urls are these six fields: playPathHq, playUrl24M4a, playUrl32, playUrl64,
     * playUrl64M4a and playUrlInfoList. clearDirectPlayUrl nulls all six and updateBaseInfoByTrack
     * copies all six, so both keep them together as a group.
     */
    private String playPathHq;
    /**
     * playSource, source and livePlaySource are three separate ints, and none is set from another
     * here.
     */
    private int playSource;
    private String playUrl24M4a;
    private String playUrl32;
    private String playUrl64;
    private String playUrl64M4a;
    private List<PlayUrlInfo> playUrlInfoList;
    private double price;
    private int priceTypeEnum;
    private int priceTypeId;
    private long programId;
    private String provider;
    private long radioId;
    private String radioName;
    /**
     * Radio stream urls for a track played as a radio. Neither clearDirectPlayUrl nor
     * updateBaseInfoByTrack touches them, and their setters sit near the end of the class.
     */
    private String radioRate24AacUrl;
    private String radioRate24TsUrl;
    private String radioRate64AacUrl;
    private String radioRate64TsUrl;
    private String recReason;
    /**
     * recSrc and recTrack drive isRecommendSound(): a non-empty value in either one marks the
     * track as a recommendation. recReason plays no part in it.
     */
    private String recSrc;
    private String recTrack;
    private TrackRecommendSkip recommendSkip;
    private String relatedId;
    /**
     * Together with !canPlayTrack(), a value above 0 makes isAudition() true. At 0 or below there
     * is no sample, so such a locked track is neither playable nor an audition.
     */
    private int sampleDuration;
    private long scheduleId;
    private String sequenceId;
    private int sharesCounts;
    private String shortRichIntro;
    private int source;
    /**
     * startPlayPos, endPlayPos, headSkip and tailSkip are stored as given. Nothing here checks
     * them against duration or against each other.
     */
    private int startPlayPos;
    private String startTime;
    private int tailSkip;
    /**
     * templateUrl has a getter but no setter.
     */
    private String templateUrl;
    private int timbreType;
    /**
     * Kept by reference from setTimbres and rebuilt with PlayTimbre.CREATOR on parcel read; null
     * stays null.
     */
    private List<PlayTimbre> timbres;
    /**
     * tingListOpType and trackActivityId have getters only, so they change only through the parcel
     * or the JSON form.
     */
    private int tingListOpType;
    private long trackActivityId;
    private int trackCurPlayQualityLevel;
    private String trackIntro;
    private int trackQualityLevel;
    private long trackRecordAlbumId;
    private String trackRecordAlbumTitle;
    private long trackRecordId;
    private int trackStatus;
    private String trackTags;
    private String trackTitle;
    /**
     * type is a plain int separate from the kind held by PlayableModel, so setType never changes
     * the kind.
     */
    private int type;
    private String ubtTraceId;
    /**
     * uid and anchorUid are two separate longs; nothing here copies one into the other.
     */
    private long uid;
    /**
     * Has no setter. It is assigned by the parcel, the JSON form, or updateBaseInfoByTrack, which
     * then shares the fresh copy's list object.
     */
    private List<UnlockModeInfo> unlockModeInfos;
    private long updatedAt;
    private String videoCover;
    private long videoDownloadSize;
    private int videoDownloadStatus;
    private String videoDownloadUrl;
    private long videoDownloadedSize;
    private int videoQualityLevel;
    private int vipFreeType;
    private int visibleCrowdType;
    private double volumeGain;
    private DailyVoteVO voteVo;
    private String weiboh5Querylink;
    private long weikeLessonId;
    /**
     * weikeLessonId and weikeRoomId have getters but no setters.
     */
    private long weikeRoomId;
    /**
     * Public, and starts at -1 rather than 0 on a new Track. The parcel carries the actual value,
     * so an object read back keeps whatever was written.
     */
    public int ximiFirstStatus = -1;
    private int ximiVipFreeType;

    /**
     * Does not call setKind, unlike the Radio and Schedule constructors. Every own field keeps its
     * declared default: true for isHasCopyRight, -1 for ximiFirstStatus, and zero, false or null
     * for the rest.
     */
    public Track() {
    }

    protected Track(Parcel in) {
        // Reads the PlayableModel part first, then each field in exactly the order and type that
        // writeToParcel uses. The two methods form one wire format with no field names. A new
        // field must go into both at the same place, such as the tail after roomModelType;
        // otherwise every later read shifts and Schedule's fields land wrong too. For example,
        // reading opType as a long would swallow extraa's byte and the first bytes of the next
        // double.
        super(in);
        vipPriorListenStatus = in.readInt();
        opType = in.readInt();
        // Each boolean crosses as one byte, and any nonzero byte reads back as true.
        extraa = in.readByte() != 0;
        aacv164VolumeGain = in.readDouble();
        aacv224VolumeGain = in.readDouble();
        abInfo = in.readString();
        adBreakPointType = in.readInt();
        // createTypedArrayList pairs with writeTypedList: a null list comes back null, otherwise a
        // new list is built with AdBreakPoint.CREATOR.
        adBreakPoints = in.createTypedArrayList(AdBreakPoint.CREATOR);
        ageLevel = in.readInt();
        // Each nested Parcelable is read with its class's own loader, so readParcelable can
        // resolve the class name that writeParcelable stored and find its CREATOR. A null comes
        // back as null.
        album = in.readParcelable(SubordinatedAlbum.class.getClassLoader());
        albumId = in.readLong();
        albumTitle = in.readString();
        albumVO = in.readParcelable(DailyAlbumVO.class.getClassLoader());
        anchorUid = in.readLong();
        announcer = in.readParcelable(Announcer.class.getClassLoader());
        authorizedSource = in.readInt();
        authorizedType = in.readInt();
        blockIndex = in.readInt();
        blockNum = in.readInt();
        buzzGroupId = in.readLong();
        buzzTag = in.readString();
        categoryId = in.readInt();
        channelGroupId = in.readLong();
        channelGroupName = in.readString();
        channelId = in.readLong();
        channelName = in.readString();
        channelPic = in.readString();
        channelSceneType = in.readInt();
        channelType = in.readInt();
        chargeFileSize = in.readLong();
        childAiTimbrePlayUrlList = in.createTypedArrayList(ChildAiTimbrePlayUrlInfo.CREATOR);
        commentCount = in.readInt();
        commentCountTag = in.readString();
        coverUrlLarge = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlSmall = in.readString();
        cpsProductCommission = in.readDouble();
        cpsPromotionRate = in.readDouble();
        createdAt = in.readLong();
        curTtsTrackTimbreType = in.readString();
        customDisplayImg = in.readString();
        customTrackTitle = in.readString();
        dailyAnchorInfo = in.readParcelable(DailyAnchorInfo.class.getClassLoader());
        dailyCardType = in.readInt();
        dailyNewsModel = in.readParcelable(DailyNewsModel.class.getClassLoader());
        decoupleStatus = in.readInt();
        delType = in.readInt();
        disLikeReasons = in.readString();
        discountedPrice = in.readDouble();
        downloadCreated = in.readLong();
        downloadEncryptVersion = in.readInt();
        downloadFromType = in.readInt();
        downloadQualityLevel = in.readInt();
        downloadSize = in.readLong();
        downloadSizeForDownload = in.readLong();
        downloadStatus = in.readInt();
        downloadTime = in.readLong();
        downloadUrl = in.readString();
        downloadVideoQualityLevel = in.readInt();
        downloadedSaveFilePath = in.readString();
        downloadedSize = in.readLong();
        downloadedVideoSaveFilePath = in.readString();
        duration = in.readInt();
        elderlyCourseSelectionId = in.readLong();
        endPlayPos = in.readInt();
        endTime = in.readString();
        expireTime = in.readLong();
        favoriteCount = in.readInt();
        guandian = in.readString();
        headSkip = in.readInt();
        highLightTitle = in.readString();
        highLightTitle2 = in.readString();
        highestQualityLevel = in.readInt();
        hotComment = in.readString();
        hqVolumeGain = in.readDouble();
        isAntiLeech = in.readByte() != 0;
        isAuthorized = in.readByte() != 0;
        isAutoBuy = in.readByte() != 0;
        isAutoPaused = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        isChildAlbumInWhiteList = in.readByte() != 0;
        isCollect = in.readByte() != 0;
        isCpsProductExist = in.readByte() != 0;
        isDailyShowAllDesButtonFlag = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        isDoNotAddToHistoryThisTime = in.readByte() != 0;
        isFhqNeedVip = in.readByte() != 0;
        isFinished = in.readByte() != 0;
        isFree = in.readByte() != 0;
        // These two are ints in the middle of the boolean run; reading either as a byte would
        // shift every field after it.
        isFromPushRecommend = in.readInt();
        isFromToListenTrack = in.readInt();
        isHasAdBreakPointPriviledge = in.readByte() != 0;
        // This read overwrites the true default with what was written, so that default matters
        // only for objects built without a parcel.
        isHasCopyRight = in.readByte() != 0;
        isHasLoadPlayCompleteData = in.readByte() != 0;
        isHasRemoved = in.readByte() != 0;
        isHasUpdatePcdnDomain = in.readByte() != 0;
        isHqNeedVip = in.readByte() != 0;
        isIgnorePlaySource = in.readByte() != 0;
        isInHotPool = in.readByte() != 0;
        isIndependentTrack = in.readByte() != 0;
        isLike = in.readByte() != 0;
        isNeedLoadPlayCompleteData = in.readByte() != 0;
        isNeedPauseAtDesPos = in.readByte() != 0;
        isNeedSeekToDesPos = in.readByte() != 0;
        isPaid = in.readByte() != 0;
        isPodcastAlbum = in.readByte() != 0;
        isPublic = in.readByte() != 0;
        isRichAudio = in.readByte() != 0;
        isShowVideoAdverts = in.readByte() != 0;
        isSoundEffectValid = in.readByte() != 0;
        isSubscribeFreeAuthorized = in.readByte() != 0;
        isSubscribeStatus = in.readByte() != 0;
        isToListenRecommend = in.readByte() != 0;
        isTop = in.readByte() != 0;
        isTrailer = in.readByte() != 0;
        isUpdateStatus = in.readByte() != 0;
        isUserVip = in.readByte() != 0;
        isVideo = in.readByte() != 0;
        isVipFree = in.readByte() != 0;
        isXimiAuthorized = in.readByte() != 0;
        isXimiTrack = in.readByte() != 0;
        isXimiUhqAuthorized = in.readByte() != 0;
        isXimiUhqTrack = in.readByte() != 0;
        jumpTip = in.readString();
        jumpType = in.readInt();
        jumpUrl = in.readString();
        labelType = in.readInt();
        liveId = in.readLong();
        liveRoomId = in.readLong();
        liveType = in.readInt();
        middleInsertAdInfo = in.readParcelable(TrackAudioAdInfo.class.getClassLoader());
        nickname = in.readString();
        offlineVisibleType = in.readInt();
        orderNum = in.readInt();
        orderPositionInAlbum = in.readInt();
        orderPositon = in.readInt();
        paidType = in.readInt();
        permissionExpireTime = in.readLong();
        permissionSource = in.readString();
        playCount = in.readInt();
        playFhqSize = in.readLong();
        playHqSize = in.readLong();
        // Nested through writeParcelable, so PlayInfoErrorResponseInfo's own order (int, byte,
        // string, string) is part of this wire format as well.
        playInfoErrorResponseInfo = in.readParcelable(PlayInfoErrorResponseInfo.class.getClassLoader());
        playPathAacv164Size = in.readLong();
        playPathAacv224Size = in.readLong();
        playPathHq = in.readString();
        playSource = in.readInt();
        playUrl24M4a = in.readString();
        playUrl32 = in.readString();
        playUrl64 = in.readString();
        playUrl64M4a = in.readString();
        playUrlInfoList = in.createTypedArrayList(PlayUrlInfo.CREATOR);
        price = in.readDouble();
        priceTypeEnum = in.readInt();
        priceTypeId = in.readInt();
        programId = in.readLong();
        provider = in.readString();
        radioId = in.readLong();
        radioName = in.readString();
        radioRate24AacUrl = in.readString();
        radioRate24TsUrl = in.readString();
        radioRate64AacUrl = in.readString();
        radioRate64TsUrl = in.readString();
        recReason = in.readString();
        recSrc = in.readString();
        recTrack = in.readString();
        recommendSkip = in.readParcelable(TrackRecommendSkip.class.getClassLoader());
        relatedId = in.readString();
        sampleDuration = in.readInt();
        scheduleId = in.readLong();
        sequenceId = in.readString();
        sharesCounts = in.readInt();
        shortRichIntro = in.readString();
        source = in.readInt();
        startPlayPos = in.readInt();
        startTime = in.readString();
        tailSkip = in.readInt();
        templateUrl = in.readString();
        timbreType = in.readInt();
        timbres = in.createTypedArrayList(PlayTimbre.CREATOR);
        tingListOpType = in.readInt();
        trackActivityId = in.readLong();
        trackCurPlayQualityLevel = in.readInt();
        trackIntro = in.readString();
        trackQualityLevel = in.readInt();
        trackRecordAlbumId = in.readLong();
        trackRecordAlbumTitle = in.readString();
        trackRecordId = in.readLong();
        trackStatus = in.readInt();
        trackTags = in.readString();
        trackTitle = in.readString();
        type = in.readInt();
        ubtTraceId = in.readString();
        uid = in.readLong();
        unlockModeInfos = in.createTypedArrayList(UnlockModeInfo.CREATOR);
        updatedAt = in.readLong();
        videoCover = in.readString();
        videoDownloadSize = in.readLong();
        videoDownloadStatus = in.readInt();
        videoDownloadUrl = in.readString();
        videoDownloadedSize = in.readLong();
        videoQualityLevel = in.readInt();
        vipFreeType = in.readInt();
        visibleCrowdType = in.readInt();
        volumeGain = in.readDouble();
        voteVo = in.readParcelable(DailyVoteVO.class.getClassLoader());
        weiboh5Querylink = in.readString();
        weikeLessonId = in.readLong();
        weikeRoomId = in.readLong();
        // Read back as written, so the -1 default survives a parcel only if it was never changed.
        ximiFirstStatus = in.readInt();
        ximiVipFreeType = in.readInt();
        // The four live-play fields are read last, matching their place at the end of
        // writeToParcel; Schedule reads its own fields right after them.
        livePageEnterTime = in.readLong();
        livePlaySource = in.readInt();
        liveScroll = in.readInt();
        roomModelType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so that the Parcel constructor's super(in) finds the PlayableModel part at
        // the start.
        super.writeToParcel(dest, flags);
        dest.writeInt(vipPriorListenStatus);
        dest.writeInt(opType);
        dest.writeByte((byte) (extraa ? 1 : 0));
        dest.writeDouble(aacv164VolumeGain);
        dest.writeDouble(aacv224VolumeGain);
        dest.writeString(abInfo);
        dest.writeInt(adBreakPointType);
        // writeTypedList writes the size, or -1 for null, before the elements, which is what lets
        // createTypedArrayList tell null from empty.
        dest.writeTypedList(adBreakPoints);
        dest.writeInt(ageLevel);
        // writeParcelable stores the class name ahead of the object, or a null marker when album
        // is null.
        dest.writeParcelable(album, flags);
        dest.writeLong(albumId);
        dest.writeString(albumTitle);
        dest.writeParcelable(albumVO, flags);
        dest.writeLong(anchorUid);
        dest.writeParcelable(announcer, flags);
        dest.writeInt(authorizedSource);
        dest.writeInt(authorizedType);
        dest.writeInt(blockIndex);
        dest.writeInt(blockNum);
        dest.writeLong(buzzGroupId);
        dest.writeString(buzzTag);
        dest.writeInt(categoryId);
        dest.writeLong(channelGroupId);
        dest.writeString(channelGroupName);
        dest.writeLong(channelId);
        dest.writeString(channelName);
        dest.writeString(channelPic);
        dest.writeInt(channelSceneType);
        dest.writeInt(channelType);
        dest.writeLong(chargeFileSize);
        dest.writeTypedList(childAiTimbrePlayUrlList);
        dest.writeInt(commentCount);
        dest.writeString(commentCountTag);
        dest.writeString(coverUrlLarge);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlSmall);
        dest.writeDouble(cpsProductCommission);
        dest.writeDouble(cpsPromotionRate);
        dest.writeLong(createdAt);
        dest.writeString(curTtsTrackTimbreType);
        dest.writeString(customDisplayImg);
        dest.writeString(customTrackTitle);
        dest.writeParcelable(dailyAnchorInfo, flags);
        dest.writeInt(dailyCardType);
        dest.writeParcelable(dailyNewsModel, flags);
        dest.writeInt(decoupleStatus);
        dest.writeInt(delType);
        dest.writeString(disLikeReasons);
        dest.writeDouble(discountedPrice);
        dest.writeLong(downloadCreated);
        dest.writeInt(downloadEncryptVersion);
        dest.writeInt(downloadFromType);
        dest.writeInt(downloadQualityLevel);
        dest.writeLong(downloadSize);
        dest.writeLong(downloadSizeForDownload);
        dest.writeInt(downloadStatus);
        dest.writeLong(downloadTime);
        dest.writeString(downloadUrl);
        dest.writeInt(downloadVideoQualityLevel);
        dest.writeString(downloadedSaveFilePath);
        dest.writeLong(downloadedSize);
        dest.writeString(downloadedVideoSaveFilePath);
        dest.writeInt(duration);
        dest.writeLong(elderlyCourseSelectionId);
        dest.writeInt(endPlayPos);
        dest.writeString(endTime);
        dest.writeLong(expireTime);
        dest.writeInt(favoriteCount);
        dest.writeString(guandian);
        dest.writeInt(headSkip);
        dest.writeString(highLightTitle);
        dest.writeString(highLightTitle2);
        dest.writeInt(highestQualityLevel);
        dest.writeString(hotComment);
        dest.writeDouble(hqVolumeGain);
        dest.writeByte((byte) (isAntiLeech ? 1 : 0));
        dest.writeByte((byte) (isAuthorized ? 1 : 0));
        dest.writeByte((byte) (isAutoBuy ? 1 : 0));
        dest.writeByte((byte) (isAutoPaused ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isChildAlbumInWhiteList ? 1 : 0));
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeByte((byte) (isCpsProductExist ? 1 : 0));
        dest.writeByte((byte) (isDailyShowAllDesButtonFlag ? 1 : 0));
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeByte((byte) (isDoNotAddToHistoryThisTime ? 1 : 0));
        dest.writeByte((byte) (isFhqNeedVip ? 1 : 0));
        dest.writeByte((byte) (isFinished ? 1 : 0));
        dest.writeByte((byte) (isFree ? 1 : 0));
        // Written with writeInt to match the readInt calls, since these two fields are not
        // booleans.
        dest.writeInt(isFromPushRecommend);
        dest.writeInt(isFromToListenTrack);
        dest.writeByte((byte) (isHasAdBreakPointPriviledge ? 1 : 0));
        dest.writeByte((byte) (isHasCopyRight ? 1 : 0));
        dest.writeByte((byte) (isHasLoadPlayCompleteData ? 1 : 0));
        dest.writeByte((byte) (isHasRemoved ? 1 : 0));
        dest.writeByte((byte) (isHasUpdatePcdnDomain ? 1 : 0));
        dest.writeByte((byte) (isHqNeedVip ? 1 : 0));
        dest.writeByte((byte) (isIgnorePlaySource ? 1 : 0));
        dest.writeByte((byte) (isInHotPool ? 1 : 0));
        dest.writeByte((byte) (isIndependentTrack ? 1 : 0));
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (isNeedLoadPlayCompleteData ? 1 : 0));
        dest.writeByte((byte) (isNeedPauseAtDesPos ? 1 : 0));
        dest.writeByte((byte) (isNeedSeekToDesPos ? 1 : 0));
        dest.writeByte((byte) (isPaid ? 1 : 0));
        dest.writeByte((byte) (isPodcastAlbum ? 1 : 0));
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeByte((byte) (isRichAudio ? 1 : 0));
        dest.writeByte((byte) (isShowVideoAdverts ? 1 : 0));
        dest.writeByte((byte) (isSoundEffectValid ? 1 : 0));
        dest.writeByte((byte) (isSubscribeFreeAuthorized ? 1 : 0));
        dest.writeByte((byte) (isSubscribeStatus ? 1 : 0));
        dest.writeByte((byte) (isToListenRecommend ? 1 : 0));
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isTrailer ? 1 : 0));
        dest.writeByte((byte) (isUpdateStatus ? 1 : 0));
        dest.writeByte((byte) (isUserVip ? 1 : 0));
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (isVipFree ? 1 : 0));
        dest.writeByte((byte) (isXimiAuthorized ? 1 : 0));
        dest.writeByte((byte) (isXimiTrack ? 1 : 0));
        dest.writeByte((byte) (isXimiUhqAuthorized ? 1 : 0));
        dest.writeByte((byte) (isXimiUhqTrack ? 1 : 0));
        dest.writeString(jumpTip);
        dest.writeInt(jumpType);
        dest.writeString(jumpUrl);
        dest.writeInt(labelType);
        dest.writeLong(liveId);
        dest.writeLong(liveRoomId);
        dest.writeInt(liveType);
        dest.writeParcelable(middleInsertAdInfo, flags);
        dest.writeString(nickname);
        dest.writeInt(offlineVisibleType);
        dest.writeInt(orderNum);
        dest.writeInt(orderPositionInAlbum);
        dest.writeInt(orderPositon);
        dest.writeInt(paidType);
        dest.writeLong(permissionExpireTime);
        dest.writeString(permissionSource);
        dest.writeInt(playCount);
        dest.writeLong(playFhqSize);
        dest.writeLong(playHqSize);
        dest.writeParcelable(playInfoErrorResponseInfo, flags);
        dest.writeLong(playPathAacv164Size);
        dest.writeLong(playPathAacv224Size);
        dest.writeString(playPathHq);
        dest.writeInt(playSource);
        dest.writeString(playUrl24M4a);
        dest.writeString(playUrl32);
        dest.writeString(playUrl64);
        dest.writeString(playUrl64M4a);
        dest.writeTypedList(playUrlInfoList);
        dest.writeDouble(price);
        dest.writeInt(priceTypeEnum);
        dest.writeInt(priceTypeId);
        dest.writeLong(programId);
        dest.writeString(provider);
        dest.writeLong(radioId);
        dest.writeString(radioName);
        dest.writeString(radioRate24AacUrl);
        dest.writeString(radioRate24TsUrl);
        dest.writeString(radioRate64AacUrl);
        dest.writeString(radioRate64TsUrl);
        dest.writeString(recReason);
        dest.writeString(recSrc);
        dest.writeString(recTrack);
        dest.writeParcelable(recommendSkip, flags);
        dest.writeString(relatedId);
        dest.writeInt(sampleDuration);
        dest.writeLong(scheduleId);
        dest.writeString(sequenceId);
        dest.writeInt(sharesCounts);
        dest.writeString(shortRichIntro);
        dest.writeInt(source);
        dest.writeInt(startPlayPos);
        dest.writeString(startTime);
        dest.writeInt(tailSkip);
        dest.writeString(templateUrl);
        dest.writeInt(timbreType);
        dest.writeTypedList(timbres);
        dest.writeInt(tingListOpType);
        dest.writeLong(trackActivityId);
        dest.writeInt(trackCurPlayQualityLevel);
        dest.writeString(trackIntro);
        dest.writeInt(trackQualityLevel);
        dest.writeLong(trackRecordAlbumId);
        dest.writeString(trackRecordAlbumTitle);
        dest.writeLong(trackRecordId);
        dest.writeInt(trackStatus);
        dest.writeString(trackTags);
        dest.writeString(trackTitle);
        dest.writeInt(type);
        dest.writeString(ubtTraceId);
        dest.writeLong(uid);
        dest.writeTypedList(unlockModeInfos);
        dest.writeLong(updatedAt);
        dest.writeString(videoCover);
        dest.writeLong(videoDownloadSize);
        dest.writeInt(videoDownloadStatus);
        dest.writeString(videoDownloadUrl);
        dest.writeLong(videoDownloadedSize);
        dest.writeInt(videoQualityLevel);
        dest.writeInt(vipFreeType);
        dest.writeInt(visibleCrowdType);
        dest.writeDouble(volumeGain);
        dest.writeParcelable(voteVo, flags);
        dest.writeString(weiboh5Querylink);
        dest.writeLong(weikeLessonId);
        dest.writeLong(weikeRoomId);
        dest.writeInt(ximiFirstStatus);
        dest.writeInt(ximiVipFreeType);
        dest.writeLong(livePageEnterTime);
        dest.writeInt(livePlaySource);
        dest.writeInt(liveScroll);
        // Last write of Track; Schedule.writeToParcel continues the same parcel right after this.
        dest.writeInt(roomModelType);
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, hence 0.
        return 0;
    }

    /**
     * Rebuilds a plain Track only. A Schedule must come back through Schedule.CREATOR, since this
     * one never reads the subclass fields that follow Track's.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    /** The permission as the server sent it, before the subscription grant is added. */
    public boolean isAuthorizedOrigin() {
        return isAuthorized;
    }

    public boolean isAuthorized() {
        // Either flag grants permission. With isAuthorized false and isSubscribeFreeAuthorized
        // true, this gives true while isAuthorizedOrigin() still gives false; with both false it
        // gives false.
        return isAuthorized || isSubscribeFreeAuthorized;
    }

    public boolean isUpdateStatusNoCheck() {
        // Returns the same field as isUpdateStatus(), and neither method does any check.
        return isUpdateStatus;
    }

    public boolean isPayTrack() {
        // Gives the same value as isPaid(): whether the track is a paid one, not whether the user
        // may play it.
        return isPaid;
    }

    /** A free track, or a paid one the user holds the right to. */
    public boolean canPlayTrack() {
        // && binds tighter than ||, so the VIP case needs both isVipFree and isUserVip. Trace:
        // isPaid true, isFree false, both authorized flags false, isVipFree true and isUserVip
        // false gives false; flip isUserVip to true and it gives true. Any track with isPaid false
        // is playable whatever the other flags say, and isFree true opens a paid track too.
        return !isPaid || isFree || isAuthorized() || isVipFree && isUserVip;
    }

    /** A paid track the user may only sample (up to the sample duration). */
    public boolean isAudition() {
        // Example: the locked paid track traced in canPlayTrack gives true with sampleDuration 30
        // and false with sampleDuration 0. Any playable track gives false whatever its sample
        // length.
        return !canPlayTrack() && sampleDuration > 0;
    }

    public boolean isRecommendSound() {
        // TextUtils.isEmpty treats null and the empty string alike. So recSrc empty with recTrack
        // null is not a recommendation, while a non-empty recTrack alone is one.
        return !TextUtils.isEmpty(recSrc) || !TextUtils.isEmpty(recTrack);
    }

    public boolean isTts() {
        // Uses the same emptiness test, so null or an empty timbre type means no tts.
        return !TextUtils.isEmpty(curTtsTrackTimbreType);
    }

    public boolean isValid() {
        // Validity rests on the inherited data id alone: 0 and negative ids are invalid even when
        // the title and urls are set.
        return getDataId() > 0;
    }

    /** False once for a play that asked not to be put into the history. */
    public boolean needSaveHistory() {
        return !isDoNotAddToHistoryThisTime;
    }

    public String getValidCover() {
        // Prefers middle, then large, then small. Example: middle empty, large "L" and small "S"
        // gives "L"; all three null or empty gives null.
        return firstNotEmpty(coverUrlMiddle, coverUrlLarge, coverUrlSmall);
    }

    public String getValidLargeCover() {
        // Tries large first, then middle, then small. With middle "M" and large "L", this gives
        // "L" while getValidCover gives "M".
        return firstNotEmpty(coverUrlLarge, coverUrlMiddle, coverUrlSmall);
    }

    public String getValidMiddleCover() {
        // Uses the same order as getValidCover, so the two give the same url for any track.
        return firstNotEmpty(coverUrlMiddle, coverUrlLarge, coverUrlSmall);
    }

    /**
     * Walks the urls in argument order and returns the first that is neither null nor empty. If
     * none qualifies it returns null, so callers of the cover getters must handle null.
     */
    private static String firstNotEmpty(String... urls) {
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    /** Drops the play urls so the next play asks the server for them again. */
    public void clearDirectPlayUrl() {
        // Only these six direct urls are cleared; radio stream urls, downloadUrl and the saved
        // file paths are not touched.
        playUrl32 = null;
        playUrl64 = null;
        playUrl24M4a = null;
        playUrl64M4a = null;
        playPathHq = null;
        playUrlInfoList = null;
    }

    /**
     * Takes the base info (title, album, announcer, covers, urls, price and permission) of a
     * freshly fetched copy of this track; local state (download, play position, source) is kept.
     */
    public void updateBaseInfoByTrack(Track track) {
        // A null copy is ignored and leaves this track unchanged.
        if (track == null) {
            return;
        }
        // The id is taken only when the copy has a positive one, so an id-less copy does not reset
        // this track's id to 0.
        if (track.getDataId() > 0) {
            setDataId(track.getDataId());
        }
        // Title and covers share one rule: only a non-empty value replaces the local one. So a
        // copy with a blank title keeps the old title.
        if (!TextUtils.isEmpty(track.trackTitle)) {
            trackTitle = track.trackTitle;
        }
        // album and announcer are replaced by reference when present, so this track and the copy
        // then share those objects.
        if (track.album != null) {
            album = track.album;
        }
        if (track.announcer != null) {
            announcer = track.announcer;
        }
        if (!TextUtils.isEmpty(track.coverUrlSmall)) {
            coverUrlSmall = track.coverUrlSmall;
        }
        if (!TextUtils.isEmpty(track.coverUrlMiddle)) {
            coverUrlMiddle = track.coverUrlMiddle;
        }
        if (!TextUtils.isEmpty(track.coverUrlLarge)) {
            coverUrlLarge = track.coverUrlLarge;
        }
        // Only a positive duration replaces the local one; 0 or a negative value keeps it.
        if (track.duration > 0) {
            duration = track.duration;
        }
        // From here on, values are copied unconditionally. A copy whose playUrl64 is null clears
        // the local playUrl64, and a copy with price 0 sets this price to 0. Fetch a full copy
        // before calling, or these fields lose their values.
        playUrl32 = track.playUrl32;
        playUrl64 = track.playUrl64;
        playUrl24M4a = track.playUrl24M4a;
        playUrl64M4a = track.playUrl64M4a;
        playPathHq = track.playPathHq;
        // The list object is shared rather than copied, so later changes to the copy's list show
        // up here too.
        playUrlInfoList = track.playUrlInfoList;
        isPaid = track.isPaid;
        isFree = track.isFree;
        // Sets only the raw flag. isSubscribeFreeAuthorized is not copied, so isAuthorized() stays
        // true after this when the local subscription grant is set.
        isAuthorized = track.isAuthorized;
        isVipFree = track.isVipFree;
        vipFreeType = track.vipFreeType;
        sampleDuration = track.sampleDuration;
        price = track.price;
        discountedPrice = track.discountedPrice;
        priceTypeEnum = track.priceTypeEnum;
        isLike = track.isLike;
        favoriteCount = track.favoriteCount;
        commentCount = track.commentCount;
        playCount = track.playCount;
        permissionSource = track.permissionSource;
        unlockModeInfos = track.unlockModeInfos;
        // Copied even when null, which clears any play-info error this track held before.
        playInfoErrorResponseInfo = track.playInfoErrorResponseInfo;
        // vipPriorListenStatus is refreshed last. albumId, albumTitle, kind and the download,
        // play-position and source fields are never taken from the copy.
        vipPriorListenStatus = track.vipPriorListenStatus;
    }

    public double getAacv164VolumeGain() {
        return aacv164VolumeGain;
    }

    public void setAacv164VolumeGain(double aacv164VolumeGain) {
        this.aacv164VolumeGain = aacv164VolumeGain;
    }

    public double getAacv224VolumeGain() {
        return aacv224VolumeGain;
    }

    public void setAacv224VolumeGain(double aacv224VolumeGain) {
        this.aacv224VolumeGain = aacv224VolumeGain;
    }

    public String getAbInfo() {
        return abInfo;
    }

    public void setAbInfo(String abInfo) {
        this.abInfo = abInfo;
    }

    public int getAdBreakPointType() {
        return adBreakPointType;
    }

    public void setAdBreakPointType(int adBreakPointType) {
        this.adBreakPointType = adBreakPointType;
    }

    /** Where in the track the anchor allows inserted sound ads (null when none). */
    public List<AdBreakPoint> getAdBreakPoints() {
        return adBreakPoints;
    }

    public void setAdBreakPoints(List<AdBreakPoint> adBreakPoints) {
        this.adBreakPoints = adBreakPoints;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public void setAlbum(SubordinatedAlbum album) {
        // Does not update albumId or albumTitle, which stay as they were.
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public DailyAlbumVO getAlbumVO() {
        return albumVO;
    }

    public void setAlbumVO(DailyAlbumVO albumVO) {
        this.albumVO = albumVO;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(Announcer announcer) {
        // Leaves nickname and anchorUid as they were.
        this.announcer = announcer;
    }

    public int getAuthorizedSource() {
        return authorizedSource;
    }

    public void setAuthorizedSource(int authorizedSource) {
        this.authorizedSource = authorizedSource;
    }

    public int getAuthorizedType() {
        return authorizedType;
    }

    public void setAuthorizedType(int authorizedType) {
        this.authorizedType = authorizedType;
    }

    /**
     * getBlockIndex and getBlockNum have their setters near the end of the class, and the two ints
     * are not checked against each other.
     */
    public int getBlockIndex() {
        return blockIndex;
    }

    public int getBlockNum() {
        return blockNum;
    }

    public long getBuzzGroupId() {
        return buzzGroupId;
    }

    public void setBuzzGroupId(long buzzGroupId) {
        this.buzzGroupId = buzzGroupId;
    }

    public String getBuzzTag() {
        return buzzTag;
    }

    public void setBuzzTag(String buzzTag) {
        this.buzzTag = buzzTag;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getChannelGroupId() {
        return channelGroupId;
    }

    public void setChannelGroupId(long channelGroupId) {
        this.channelGroupId = channelGroupId;
    }

    public String getChannelGroupName() {
        return channelGroupName;
    }

    public void setChannelGroupName(String channelGroupName) {
        this.channelGroupName = channelGroupName;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelPic() {
        return channelPic;
    }

    public void setChannelPic(String channelPic) {
        this.channelPic = channelPic;
    }

    /**
     * channelSceneType has only a getter, so it changes only through the parcel or the JSON form.
     */
    public int getChannelSceneType() {
        return channelSceneType;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public long getChargeFileSize() {
        return chargeFileSize;
    }

    /**
     * Returns the stored list itself, or null when none was set, so a caller that changes it
     * changes this track.
     */
    public List<ChildAiTimbrePlayUrlInfo> getChildAiTimbrePlayUrlList() {
        return childAiTimbrePlayUrlList;
    }

    public void setChildAiTimbrePlayUrlList(List<ChildAiTimbrePlayUrlInfo> childAiTimbrePlayUrlList) {
        this.childAiTimbrePlayUrlList = childAiTimbrePlayUrlList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentCountTag() {
        return commentCountTag;
    }

    public void setCommentCountTag(String commentCountTag) {
        this.commentCountTag = commentCountTag;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        // An empty string here hides the large cover from the cover fallbacks, which then fall
        // through to the next size.
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public double getCpsProductCommission() {
        // cpsProductCommission, cpsPromotionRate and isCpsProductExist have getters only, so they
        // change only through the parcel or the JSON form.
        return cpsProductCommission;
    }

    public double getCpsPromotionRate() {
        return cpsPromotionRate;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getCurTtsTrackTimbreType() {
        return curTtsTrackTimbreType;
    }

    public void setCurTtsTrackTimbreType(String curTtsTrackTimbreType) {
        // Setting null or an empty string turns isTts() off; any other string turns it on.
        this.curTtsTrackTimbreType = curTtsTrackTimbreType;
    }

    public String getCustomDisplayImg() {
        return customDisplayImg;
    }

    public void setCustomDisplayImg(String customDisplayImg) {
        this.customDisplayImg = customDisplayImg;
    }

    public String getCustomTrackTitle() {
        return customTrackTitle;
    }

    public void setCustomTrackTitle(String customTrackTitle) {
        // Setting this leaves trackTitle, and so toString, unchanged.
        this.customTrackTitle = customTrackTitle;
    }

    public DailyAnchorInfo getDailyAnchorInfo() {
        return dailyAnchorInfo;
    }

    public void setDailyAnchorInfo(DailyAnchorInfo dailyAnchorInfo) {
        this.dailyAnchorInfo = dailyAnchorInfo;
    }

    public int getDailyCardType() {
        return dailyCardType;
    }

    public void setDailyCardType(int dailyCardType) {
        this.dailyCardType = dailyCardType;
    }

    public DailyNewsModel getDailyNewsModel() {
        return dailyNewsModel;
    }

    public void setDailyNewsModel(DailyNewsModel dailyNewsModel) {
        this.dailyNewsModel = dailyNewsModel;
    }

    public int getDecoupleStatus() {
        return decoupleStatus;
    }

    public void setDecoupleStatus(int decoupleStatus) {
        this.decoupleStatus = decoupleStatus;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public String getDisLikeReasons() {
        return disLikeReasons;
    }

    public void setDisLikeReasons(String disLikeReasons) {
        this.disLikeReasons = disLikeReasons;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public long getDownloadCreated() {
        return downloadCreated;
    }

    public void setDownloadCreated(long downloadCreated) {
        this.downloadCreated = downloadCreated;
    }

    public int getDownloadEncryptVersion() {
        return downloadEncryptVersion;
    }

    public void setDownloadEncryptVersion(int downloadEncryptVersion) {
        this.downloadEncryptVersion = downloadEncryptVersion;
    }

    public int getDownloadFromType() {
        return downloadFromType;
    }

    public void setDownloadFromType(int downloadFromType) {
        this.downloadFromType = downloadFromType;
    }

    public int getDownloadQualityLevel() {
        return downloadQualityLevel;
    }

    public void setDownloadQualityLevel(int downloadQualityLevel) {
        this.downloadQualityLevel = downloadQualityLevel;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadSizeForDownload() {
        return downloadSizeForDownload;
    }

    public void setDownloadSizeForDownload(long downloadSizeForDownload) {
        this.downloadSizeForDownload = downloadSizeForDownload;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        // Stored as given with no range check, and updateBaseInfoByTrack never overwrites it.
        this.downloadStatus = downloadStatus;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDownloadVideoQualityLevel() {
        return downloadVideoQualityLevel;
    }

    public String getDownloadedSaveFilePath() {
        return downloadedSaveFilePath;
    }

    public void setDownloadedSaveFilePath(String downloadedSaveFilePath) {
        this.downloadedSaveFilePath = downloadedSaveFilePath;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        // Stored without any check against downloadSize or downloadSizeForDownload.
        this.downloadedSize = downloadedSize;
    }

    public String getDownloadedVideoSaveFilePath() {
        return downloadedVideoSaveFilePath;
    }

    public void setDownloadedVideoSaveFilePath(String downloadedVideoSaveFilePath) {
        this.downloadedVideoSaveFilePath = downloadedVideoSaveFilePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        // Stores any value, including 0 and negatives; only updateBaseInfoByTrack refuses a
        // non-positive duration.
        this.duration = duration;
    }

    public long getElderlyCourseSelectionId() {
        return elderlyCourseSelectionId;
    }

    public void setElderlyCourseSelectionId(long elderlyCourseSelectionId) {
        this.elderlyCourseSelectionId = elderlyCourseSelectionId;
    }

    public int getEndPlayPos() {
        return endPlayPos;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getGuandian() {
        return guandian;
    }

    public void setGuandian(String guandian) {
        this.guandian = guandian;
    }

    public int getHeadSkip() {
        return headSkip;
    }

    public void setHeadSkip(int headSkip) {
        this.headSkip = headSkip;
    }

    public String getHighLightTitle() {
        return highLightTitle;
    }

    public void setHighLightTitle(String highLightTitle) {
        this.highLightTitle = highLightTitle;
    }

    public String getHighLightTitle2() {
        return highLightTitle2;
    }

    public void setHighLightTitle2(String highLightTitle2) {
        this.highLightTitle2 = highLightTitle2;
    }

    public int getHighestQualityLevel() {
        return highestQualityLevel;
    }

    public void setHighestQualityLevel(int highestQualityLevel) {
        this.highestQualityLevel = highestQualityLevel;
    }

    public String getHotComment() {
        return hotComment;
    }

    public void setHotComment(String hotComment) {
        this.hotComment = hotComment;
    }

    public double getHqVolumeGain() {
        return hqVolumeGain;
    }

    public void setHqVolumeGain(double hqVolumeGain) {
        this.hqVolumeGain = hqVolumeGain;
    }

    public boolean isAntiLeech() {
        return isAntiLeech;
    }

    public void setAntiLeech(boolean isAntiLeech) {
        this.isAntiLeech = isAntiLeech;
    }

    /**
     * Writes the raw flag only. isAuthorized() also ORs in isSubscribeFreeAuthorized, so setting
     * false here does not make isAuthorized() false while the subscription grant holds.
     */
    public void setAuthorized(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public boolean isAutoBuy() {
        return isAutoBuy;
    }

    public void setAutoBuy(boolean isAutoBuy) {
        this.isAutoBuy = isAutoBuy;
    }

    public boolean isAutoPaused() {
        return isAutoPaused;
    }

    public void setAutoPaused(boolean isAutoPaused) {
        this.isAutoPaused = isAutoPaused;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * A boolean read through a get-prefixed name; it returns isChildAlbumInWhiteList unchanged.
     */
    public boolean getChildAlbumInWhiteList() {
        return isChildAlbumInWhiteList;
    }

    public void setChildAlbumInWhiteList(boolean isChildAlbumInWhiteList) {
        this.isChildAlbumInWhiteList = isChildAlbumInWhiteList;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isCpsProductExist() {
        return isCpsProductExist;
    }

    public boolean isDailyShowAllDesButtonFlag() {
        return isDailyShowAllDesButtonFlag;
    }

    public void setDailyShowAllDesButtonFlag(boolean isDailyShowAllDesButtonFlag) {
        this.isDailyShowAllDesButtonFlag = isDailyShowAllDesButtonFlag;
    }

    /**
     * isDeleted, isInHotPool, isIgnorePlaySource, isPodcastAlbum and isSoundEffectValid have
     * getters but no setters. They stay false unless the parcel or the JSON form carries true.
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isDoNotAddToHistoryThisTime() {
        return isDoNotAddToHistoryThisTime;
    }

    public void setDoNotAddToHistoryThisTime(boolean isDoNotAddToHistoryThisTime) {
        // Setting true makes needSaveHistory() false until the flag is set back to false.
        this.isDoNotAddToHistoryThisTime = isDoNotAddToHistoryThisTime;
    }

    public boolean isFhqNeedVip() {
        return isFhqNeedVip;
    }

    public void setFhqNeedVip(boolean isFhqNeedVip) {
        this.isFhqNeedVip = isFhqNeedVip;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        // A free track passes canPlayTrack() even when isPaid is true.
        this.isFree = isFree;
    }

    public int getIsFromPushRecommend() {
        return isFromPushRecommend;
    }

    public void setIsFromPushRecommend(int isFromPushRecommend) {
        this.isFromPushRecommend = isFromPushRecommend;
    }

    public int getIsFromToListenTrack() {
        return isFromToListenTrack;
    }

    public void setIsFromToListenTrack(int isFromToListenTrack) {
        this.isFromToListenTrack = isFromToListenTrack;
    }

    public boolean isHasAdBreakPointPriviledge() {
        return isHasAdBreakPointPriviledge;
    }

    public void setHasAdBreakPointPriviledge(boolean isHasAdBreakPointPriviledge) {
        this.isHasAdBreakPointPriviledge = isHasAdBreakPointPriviledge;
    }

    public boolean isHasCopyRight() {
        return isHasCopyRight;
    }

    public void setHasCopyRight(boolean isHasCopyRight) {
        // Replaces the true default. No method of this class reads the flag, so its effect lies
        // entirely with callers.
        this.isHasCopyRight = isHasCopyRight;
    }

    public boolean isHasLoadPlayCompleteData() {
        return isHasLoadPlayCompleteData;
    }

    public void setHasLoadPlayCompleteData(boolean isHasLoadPlayCompleteData) {
        this.isHasLoadPlayCompleteData = isHasLoadPlayCompleteData;
    }

    public boolean isHasRemoved() {
        return isHasRemoved;
    }

    public void setHasRemoved(boolean isHasRemoved) {
        this.isHasRemoved = isHasRemoved;
    }

    public boolean isHasUpdatePcdnDomain() {
        return isHasUpdatePcdnDomain;
    }

    public void setHasUpdatePcdnDomain(boolean isHasUpdatePcdnDomain) {
        this.isHasUpdatePcdnDomain = isHasUpdatePcdnDomain;
    }

    public boolean isHqNeedVip() {
        return isHqNeedVip;
    }

    public void setHqNeedVip(boolean isHqNeedVip) {
        this.isHqNeedVip = isHqNeedVip;
    }

    public boolean isIgnorePlaySource() {
        return isIgnorePlaySource;
    }

    public boolean isInHotPool() {
        return isInHotPool;
    }

    public boolean isIndependentTrack() {
        return isIndependentTrack;
    }

    public void setIndependentTrack(boolean isIndependentTrack) {
        this.isIndependentTrack = isIndependentTrack;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        // Overwritten by updateBaseInfoByTrack with the fresh copy's flag.
        this.isLike = isLike;
    }

    public boolean isNeedLoadPlayCompleteData() {
        return isNeedLoadPlayCompleteData;
    }

    public void setNeedLoadPlayCompleteData(boolean isNeedLoadPlayCompleteData) {
        this.isNeedLoadPlayCompleteData = isNeedLoadPlayCompleteData;
    }

    public boolean isNeedPauseAtDesPos() {
        return isNeedPauseAtDesPos;
    }

    public void setNeedPauseAtDesPos(boolean isNeedPauseAtDesPos) {
        this.isNeedPauseAtDesPos = isNeedPauseAtDesPos;
    }

    public boolean isNeedSeekToDesPos() {
        return isNeedSeekToDesPos;
    }

    public void setNeedSeekToDesPos(boolean isNeedSeekToDesPos) {
        this.isNeedSeekToDesPos = isNeedSeekToDesPos;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean isPaid) {
        // Setting false makes canPlayTrack() true, and so isAudition() false, whatever the other
        // flags hold.
        this.isPaid = isPaid;
    }

    public boolean isPodcastAlbum() {
        return isPodcastAlbum;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isRichAudio() {
        return isRichAudio;
    }

    public void setRichAudio(boolean isRichAudio) {
        this.isRichAudio = isRichAudio;
    }

    public boolean isShowVideoAdverts() {
        return isShowVideoAdverts;
    }

    public void setShowVideoAdverts(boolean isShowVideoAdverts) {
        this.isShowVideoAdverts = isShowVideoAdverts;
    }

    public boolean isSoundEffectValid() {
        return isSoundEffectValid;
    }

    public boolean isSubscribeFreeAuthorized() {
        return isSubscribeFreeAuthorized;
    }

    public void setSubscribeFreeAuthorized(boolean isSubscribeFreeAuthorized) {
        // Setting true makes isAuthorized(), and so canPlayTrack(), true without touching the raw
        // isAuthorized field that isAuthorizedOrigin() returns.
        this.isSubscribeFreeAuthorized = isSubscribeFreeAuthorized;
    }

    /**
     * A boolean behind a get-prefixed name. It reads isSubscribeStatus, which plays no part in
     * isAuthorized().
     */
    public boolean getSubscribeStatus() {
        return isSubscribeStatus;
    }

    public void setSubscribeStatus(boolean isSubscribeStatus) {
        this.isSubscribeStatus = isSubscribeStatus;
    }

    public boolean isToListenRecommend() {
        return isToListenRecommend;
    }

    public void setToListenRecommend(boolean isToListenRecommend) {
        this.isToListenRecommend = isToListenRecommend;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isTrailer() {
        return isTrailer;
    }

    public void setTrailer(boolean isTrailer) {
        this.isTrailer = isTrailer;
    }

    public boolean isUpdateStatus() {
        return isUpdateStatus;
    }

    public void setUpdateStatus(boolean isUpdateStatus) {
        this.isUpdateStatus = isUpdateStatus;
    }

    public boolean isUserVip() {
        return isUserVip;
    }

    public void setUserVip(boolean isUserVip) {
        // Matters to canPlayTrack() only together with isVipFree.
        this.isUserVip = isUserVip;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public void setVipFree(boolean isVipFree) {
        // Grants play in canPlayTrack() only when isUserVip is true as well; vipFreeType is not
        // consulted.
        this.isVipFree = isVipFree;
    }

    public boolean isXimiAuthorized() {
        return isXimiAuthorized;
    }

    public void setXimiAuthorized(boolean isXimiAuthorized) {
        this.isXimiAuthorized = isXimiAuthorized;
    }

    public boolean isXimiTrack() {
        // Reads the public isXimiTrack field, which callers can also write directly.
        return isXimiTrack;
    }

    public void setXimiTrack(boolean isXimiTrack) {
        this.isXimiTrack = isXimiTrack;
    }

    public boolean isXimiUhqAuthorized() {
        return isXimiUhqAuthorized;
    }

    public void setXimiUhqAuthorized(boolean isXimiUhqAuthorized) {
        this.isXimiUhqAuthorized = isXimiUhqAuthorized;
    }

    public boolean isXimiUhqTrack() {
        return isXimiUhqTrack;
    }

    public void setXimiUhqTrack(boolean isXimiUhqTrack) {
        this.isXimiUhqTrack = isXimiUhqTrack;
    }

    public String getJumpTip() {
        return jumpTip;
    }

    public void setJumpTip(String jumpTip) {
        this.jumpTip = jumpTip;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public long getLiveId() {
        // Getters exist here for liveId, liveType, programId, scheduleId, radioId and the radio
        // urls. liveId and liveType have no setters at all; the others have theirs near the end of
        // the class.
        return liveId;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    /**
     * Whether the level is a play quality a track can have: 0 standard, 1 high, 2 super high,
     * 3 lossless, 10 / 11 full depth.
     */
    public static boolean isValidTrackQuality(int qualityLevel) {
        // Trace: 2 and 11 give true, while 4 through 9, 12 and any negative value give false. The
        // method is static and reads no field, so a level can be checked before
        // setTrackQualityLevel or setTrackCurPlayQualityLevel stores it.
        return (qualityLevel >= 0 && qualityLevel <= 3) || qualityLevel == 10 || qualityLevel == 11;
    }

    public int getLiveType() {
        return liveType;
    }

    public long getLivePageEnterTime() {
        return livePageEnterTime;
    }

    public void setLivePageEnterTime(long livePageEnterTime) {
        this.livePageEnterTime = livePageEnterTime;
    }

    public int getLivePlaySource() {
        return livePlaySource;
    }

    public void setLivePlaySource(int livePlaySource) {
        this.livePlaySource = livePlaySource;
    }

    public int getLiveScroll() {
        return liveScroll;
    }

    public void setLiveScroll(int liveScroll) {
        this.liveScroll = liveScroll;
    }

    public int getRoomModelType() {
        return roomModelType;
    }

    public void setRoomModelType(int roomModelType) {
        this.roomModelType = roomModelType;
    }

    public TrackAudioAdInfo getMiddleInsertAdInfo() {
        return middleInsertAdInfo;
    }

    public void setMiddleInsertAdInfo(TrackAudioAdInfo middleInsertAdInfo) {
        this.middleInsertAdInfo = middleInsertAdInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOfflineVisibleType() {
        return offlineVisibleType;
    }

    public void setOfflineVisibleType(int offlineVisibleType) {
        this.offlineVisibleType = offlineVisibleType;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderPositionInAlbum() {
        return orderPositionInAlbum;
    }

    public int getOrderPositon() {
        // Reads orderPositon (spelled so), not orderPositionInAlbum; the setters of both sit near
        // the end of the class.
        return orderPositon;
    }

    public int getPaidType() {
        return paidType;
    }

    public void setPaidType(int paidType) {
        this.paidType = paidType;
    }

    public long getPermissionExpireTime() {
        return permissionExpireTime;
    }

    public void setPermissionExpireTime(long permissionExpireTime) {
        this.permissionExpireTime = permissionExpireTime;
    }

    public String getPermissionSource() {
        return permissionSource;
    }

    public void setPermissionSource(String permissionSource) {
        this.permissionSource = permissionSource;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        // Overwritten by updateBaseInfoByTrack from the fresh copy, as are favoriteCount and
        // commentCount, even when the copy holds 0.
        this.playCount = playCount;
    }

    public long getPlayFhqSize() {
        return playFhqSize;
    }

    public void setPlayFhqSize(long playFhqSize) {
        this.playFhqSize = playFhqSize;
    }

    public long getPlayHqSize() {
        return playHqSize;
    }

    public void setPlayHqSize(long playHqSize) {
        this.playHqSize = playHqSize;
    }

    public PlayInfoErrorResponseInfo getPlayInfoErrorResponseInfo() {
        // Null when no error is held; the stored object itself is returned, not a copy.
        return playInfoErrorResponseInfo;
    }

    public long getPlayPathAacv164Size() {
        return playPathAacv164Size;
    }

    public void setPlayPathAacv164Size(long playPathAacv164Size) {
        this.playPathAacv164Size = playPathAacv164Size;
    }

    public long getPlayPathAacv224Size() {
        return playPathAacv224Size;
    }

    public void setPlayPathAacv224Size(long playPathAacv224Size) {
        this.playPathAacv224Size = playPathAacv224Size;
    }

    public String getPlayPathHq() {
        // Cleared by clearDirectPlayUrl together with the other five direct urls.
        return playPathHq;
    }

    public void setPlayPathHq(String playPathHq) {
        this.playPathHq = playPathHq;
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public String getPlayUrl24M4a() {
        return playUrl24M4a;
    }

    public void setPlayUrl24M4a(String playUrl24M4a) {
        this.playUrl24M4a = playUrl24M4a;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public String getPlayUrl64() {
        // May be null after clearDirectPlayUrl; this getter does not fall back to another bitrate.
        return playUrl64;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public String getPlayUrl64M4a() {
        return playUrl64M4a;
    }

    public void setPlayUrl64M4a(String playUrl64M4a) {
        this.playUrl64M4a = playUrl64M4a;
    }

    public List<PlayUrlInfo> getPlayUrlInfoList() {
        // Null after clearDirectPlayUrl, or after updateBaseInfoByTrack with a copy that had no
        // list.
        return playUrlInfoList;
    }

    public void setPlayUrlInfoList(List<PlayUrlInfo> playUrlInfoList) {
        this.playUrlInfoList = playUrlInfoList;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriceTypeEnum() {
        return priceTypeEnum;
    }

    public void setPriceTypeEnum(int priceTypeEnum) {
        this.priceTypeEnum = priceTypeEnum;
    }

    public int getPriceTypeId() {
        return priceTypeId;
    }

    public void setPriceTypeId(int priceTypeId) {
        this.priceTypeId = priceTypeId;
    }

    public long getProgramId() {
        return programId;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public long getRadioId() {
        return radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRadioRate24AacUrl() {
        return radioRate24AacUrl;
    }

    public String getRadioRate24TsUrl() {
        return radioRate24TsUrl;
    }

    public String getRadioRate64AacUrl() {
        return radioRate64AacUrl;
    }

    public String getRadioRate64TsUrl() {
        return radioRate64TsUrl;
    }

    public String getRecReason() {
        // Not part of isRecommendSound(), which looks only at recSrc and recTrack.
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public void setRecSrc(String recSrc) {
        // A non-empty value here makes isRecommendSound() true.
        this.recSrc = recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public void setRecTrack(String recTrack) {
        // The same holds for recTrack: a non-empty value makes isRecommendSound() true.
        this.recTrack = recTrack;
    }

    public TrackRecommendSkip getRecommendSkip() {
        return recommendSkip;
    }

    public void setRecommendSkip(TrackRecommendSkip recommendSkip) {
        this.recommendSkip = recommendSkip;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public int getSampleDuration() {
        return sampleDuration;
    }

    public void setSampleDuration(int sampleDuration) {
        // A positive value can turn a locked track into an audition, as isAudition() shows.
        this.sampleDuration = sampleDuration;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getSharesCounts() {
        return sharesCounts;
    }

    public void setSharesCounts(int sharesCounts) {
        this.sharesCounts = sharesCounts;
    }

    public String getShortRichIntro() {
        return shortRichIntro;
    }

    public void setShortRichIntro(String shortRichIntro) {
        this.shortRichIntro = shortRichIntro;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStartPlayPos() {
        return startPlayPos;
    }

    public void setStartPlayPos(int startPlayPos) {
        // Stored as given, with no check against duration, endPlayPos or headSkip.
        this.startPlayPos = startPlayPos;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTailSkip() {
        return tailSkip;
    }

    public void setTailSkip(int tailSkip) {
        this.tailSkip = tailSkip;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public int getTimbreType() {
        return timbreType;
    }

    public void setTimbreType(int timbreType) {
        this.timbreType = timbreType;
    }

    public List<PlayTimbre> getTimbres() {
        return timbres;
    }

    public void setTimbres(List<PlayTimbre> timbres) {
        // Keeps the caller's list by reference; a null list survives the parcel as null.
        this.timbres = timbres;
    }

    public int getTingListOpType() {
        return tingListOpType;
    }

    public long getTrackActivityId() {
        return trackActivityId;
    }

    public int getTrackCurPlayQualityLevel() {
        return trackCurPlayQualityLevel;
    }

    public void setTrackCurPlayQualityLevel(int trackCurPlayQualityLevel) {
        this.trackCurPlayQualityLevel = trackCurPlayQualityLevel;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public void setTrackIntro(String trackIntro) {
        this.trackIntro = trackIntro;
    }

    public int getTrackQualityLevel() {
        // Returns the stored level as is, which may lie outside what isValidTrackQuality accepts.
        return trackQualityLevel;
    }

    public long getTrackRecordAlbumId() {
        return trackRecordAlbumId;
    }

    public void setTrackRecordAlbumId(long trackRecordAlbumId) {
        this.trackRecordAlbumId = trackRecordAlbumId;
    }

    public String getTrackRecordAlbumTitle() {
        return trackRecordAlbumTitle;
    }

    public void setTrackRecordAlbumTitle(String trackRecordAlbumTitle) {
        this.trackRecordAlbumTitle = trackRecordAlbumTitle;
    }

    public long getTrackRecordId() {
        return trackRecordId;
    }

    public void setTrackRecordId(long trackRecordId) {
        this.trackRecordId = trackRecordId;
    }

    public int getTrackStatus() {
        return trackStatus;
    }

    public void setTrackStatus(int trackStatus) {
        this.trackStatus = trackStatus;
    }

    public String getTrackTags() {
        return trackTags;
    }

    public void setTrackTags(String trackTags) {
        this.trackTags = trackTags;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        // updateBaseInfoByTrack will not replace a title set here with a blank one from a fresh
        // copy, but it does replace it with any non-empty one.
        this.trackTitle = trackTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUbtTraceId() {
        return ubtTraceId;
    }

    public void setUbtTraceId(String ubtTraceId) {
        this.ubtTraceId = ubtTraceId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<UnlockModeInfo> getUnlockModeInfos() {
        // Returns the stored list, which after updateBaseInfoByTrack is the fresh copy's own list
        // object.
        return unlockModeInfos;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    /**
     * Like the audio download fields, the video download fields are left alone by
     * updateBaseInfoByTrack.
     */
    public long getVideoDownloadSize() {
        return videoDownloadSize;
    }

    public void setVideoDownloadSize(long videoDownloadSize) {
        this.videoDownloadSize = videoDownloadSize;
    }

    public int getVideoDownloadStatus() {
        return videoDownloadStatus;
    }

    public void setVideoDownloadStatus(int videoDownloadStatus) {
        this.videoDownloadStatus = videoDownloadStatus;
    }

    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }

    public void setVideoDownloadUrl(String videoDownloadUrl) {
        this.videoDownloadUrl = videoDownloadUrl;
    }

    public long getVideoDownloadedSize() {
        return videoDownloadedSize;
    }

    public void setVideoDownloadedSize(long videoDownloadedSize) {
        this.videoDownloadedSize = videoDownloadedSize;
    }

    public int getVideoQualityLevel() {
        return videoQualityLevel;
    }

    public int getVipFreeType() {
        // Copied by updateBaseInfoByTrack alongside isVipFree, but canPlayTrack reads only the
        // boolean.
        return vipFreeType;
    }

    public void setVipFreeType(int vipFreeType) {
        this.vipFreeType = vipFreeType;
    }

    public int getVisibleCrowdType() {
        return visibleCrowdType;
    }

    public void setVisibleCrowdType(int visibleCrowdType) {
        this.visibleCrowdType = visibleCrowdType;
    }

    public double getVolumeGain() {
        return volumeGain;
    }

    public void setVolumeGain(double volumeGain) {
        this.volumeGain = volumeGain;
    }

    public DailyVoteVO getVoteVo() {
        return voteVo;
    }

    public void setVoteVo(DailyVoteVO voteVo) {
        this.voteVo = voteVo;
    }

    public String getWeiboh5Querylink() {
        return weiboh5Querylink;
    }

    public void setWeiboh5Querylink(String weiboh5Querylink) {
        this.weiboh5Querylink = weiboh5Querylink;
    }

    public long getWeikeLessonId() {
        return weikeLessonId;
    }

    public long getWeikeRoomId() {
        return weikeRoomId;
    }

    public int getXimiFirstStatus() {
        // Gives -1 on a Track from the no-argument constructor until a value is set, parcelled or
        // read in.
        return ximiFirstStatus;
    }

    public void setXimiFirstStatus(int ximiFirstStatus) {
        this.ximiFirstStatus = ximiFirstStatus;
    }

    public int getXimiVipFreeType() {
        return ximiVipFreeType;
    }

    public void setXimiVipFreeType(int ximiVipFreeType) {
        this.ximiVipFreeType = ximiVipFreeType;
    }

    public void setRadioRate64TsUrl(String radioRate64TsUrl) {
        // The radio url setters are grouped here at the end. None of the four urls is cleared by
        // clearDirectPlayUrl or refreshed by updateBaseInfoByTrack.
        this.radioRate64TsUrl = radioRate64TsUrl;
    }

    public void setRadioRate64AacUrl(String radioRate64AacUrl) {
        this.radioRate64AacUrl = radioRate64AacUrl;
    }

    public void setRadioRate24TsUrl(String radioRate24TsUrl) {
        this.radioRate24TsUrl = radioRate24TsUrl;
    }

    public void setRadioRate24AacUrl(String radioRate24AacUrl) {
        this.radioRate24AacUrl = radioRate24AacUrl;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public void setEndTime(String endTime) {
        // Takes a string, like getEndTime, and checks no format.
        this.endTime = endTime;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public void setOrderPositon(int orderPositon) {
        this.orderPositon = orderPositon;
    }

    public void setOrderPositionInAlbum(int orderPositionInAlbum) {
        this.orderPositionInAlbum = orderPositionInAlbum;
    }

    public void setChargeFileSize(long chargeFileSize) {
        this.chargeFileSize = chargeFileSize;
    }

    public void setBlockNum(int blockNum) {
        this.blockNum = blockNum;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public void setTrackQualityLevel(int trackQualityLevel) {
        // Stores any int without calling isValidTrackQuality, so a level of 5 would be kept as is.
        this.trackQualityLevel = trackQualityLevel;
    }

    public void setVideoQualityLevel(int videoQualityLevel) {
        this.videoQualityLevel = videoQualityLevel;
    }

    public void setDownloadVideoQualityLevel(int downloadVideoQualityLevel) {
        this.downloadVideoQualityLevel = downloadVideoQualityLevel;
    }

    public void setEndPlayPos(int endPlayPos) {
        this.endPlayPos = endPlayPos;
    }

    @Override
    public String toString() {
        // Shows only the data id, kind and title, so log lines cannot tell apart copies that
        // differ in urls or paid state; a null title prints as null inside the quotes.
        return "Track{dataId=" + getDataId() + ", kind='" + getKind() + "', trackTitle='" + trackTitle + "'}";
    }
}
