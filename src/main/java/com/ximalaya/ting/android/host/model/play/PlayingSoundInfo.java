/*
 * Holds the play-page data the server returns for the track now playing, bound by Gson: track,
 * album, anchor, authorization and page flags, each in a nested static class. Conversion runs both
 * ways. trackInfo2TrackM and toAlbumM build a TrackM or AlbumM from the nested parts once and
 * cache the result in transient fields. trackToSoundInfo builds a new instance from a Track and
 * pre-fills the track cache when it is given a TrackM. updateTrackAuthority keeps the three copies
 * of track authorization in step, so callers should use it rather than set a single flag.
 */
package com.ximalaya.ting.android.host.model.play;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.ad.AnchorAlbumAd;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.album.AlbumSubscript;
import com.calvotix.ting.android.host.model.album.VipPriorListenResOfPlay;
import com.ximalaya.ting.android.host.model.community.CommunityInfo;
import com.ximalaya.ting.android.host.model.community.SocialQuestion;
import com.ximalaya.ting.android.host.model.live.Sponsor;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.LastUpTrack;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回的 全局播放器数据, 主体为 track 音频信息 和 专辑信息
 */
public class PlayingSoundInfo {

    /**
     * These two constants are the only nonzero results of getGiftListenType; a result of 0 means
     * neither kind of gift listening applies.
     */
    public static final int FREE_LISTEN = 6;
    public static final int INVITE_LISTEN = 7;

    /**
     * Because the field is transient, Gson neither reads nor writes it, so it stays false after
     * parsing until a caller sets it.
     */
    public transient boolean fromPlayer;

    /**
     * 直播间交互信息
     */
    public InteractiveInfo interactiveInfo;

    /**
     * This is the source of every track field copied by trackInfo2TrackM; when it is null, that
     * conversion returns null and nothing is cached.
     */
    public TrackInfo trackInfo;

    /**
     * The annotation fixes the JSON key. Renaming the Java field leaves the wire format unchanged,
     * but editing the annotation string breaks parsing of existing responses.
     */
    @SerializedName("businessInfoMap")
    public PlayPageBusinessInfo businessInfoMap;

    public UserInfo userInfo;

    public AlbumInfo albumInfo;

    public OtherInfo otherInfo;

    public DocInfo docInfo;

    /**
     * The JSON key "yellowZone" is bound to a field with a different name, so searches of server
     * payloads must use the annotation value.
     */
    @SerializedName("yellowZone")
    public YellowZoneModel yellowZoneInfo;
    @SerializedName("whiteListInfo")
    public WhiteListInfo whiteListInfo;

    public boolean hasAlbumRealFinished;

    public boolean isCreatedSelfAlbum;

    public EBookInfo ebookInfo;

    @SerializedName("docExtInfo")
    public DocExtInfo docExtInfo;

    @SerializedName("freeToPaidInfo")
    public AlbumFreeToPaidInfo albumFreeToPaidInfo;

    @SerializedName("playPageFloatLayerInfo")
    public PlayPageFloatLayerInfo playPageFloatLayerInfo;

    /**
     * getGiftListenType reads this field, updateTrackAuthority writes it, and trackInfo2TrackM
     * copies isXimiUhqAuthorized from it. Each of them tolerates null.
     */
    public AuthorizeInfo authorizeInfo;

    /**
     * Authorization state for the current track and album. isTrackAuthorized is kept in sync with
     * TrackInfo.isAuthorized by updateTrackAuthority, while isAlbumAuthorized is changed only by
     * parsing.
     */
    public static class AuthorizeInfo {
        /**
         * 1 为专辑可使用 2 为单曲可使用
         */
        public int ximiFirstStatus;
        public boolean ximiAuthorized;//限时免费是否终止
        public String ximiUrl;//限时免费 跳转地址
        public String ximiVoiceAlertUrl;

        /**
         * getGiftListenType reads both flags. A track counts as unauthorized for FREE_LISTEN only
         * when both the track flag and the album flag are false.
         */
        public boolean isTrackAuthorized;
        public boolean isAlbumAuthorized;
        public long remainTime;

        /**
         * 新专辑3天免费,剩余时间
         */
        public long newProductFreeRemainTime;

        /**
         * 是否支持蹭听(即获取过限免授权的listener活着download),该参数只是表示是否支持,是否真正限免,限免权限由isAuthorized表示
         **/
        public boolean hasWiretapped;

        public int ximiPaidAlbumType;
        public boolean isXimiTrack;

        public boolean isXimiUhqAuthorized;
    }

    /**
     * Flat album record, read by the getters below and turned into a full AlbumM by conver. The
     * getters return fields directly, except for the fixed values noted on them.
     */
    public static class AssociationAlbumsInfo {
        public long albumId;
        public String albumSubscript;
        public String coverSmall;
        public String coverMiddle;
        public String intro;
        public double albumScore;
        public double score;
        public String title;
        public long tracks;
        public long updatedAt;
        public long playsCounts;
        public int vipFreeType;
        public long uid;
        public String recSrc;
        public String recTrack;

        public int commentNum;
        public AnchorAlbumAd adInfo;
        public boolean isDraft;
        public double price;
        public double discountedPrice;

        public int priceTypeId;
        public String displayPrice;
        public String displayDiscountedPrice;
        public String priceUnit;
        public int priceTypeEnum;
        public boolean isPaid;
        public String reasonContent;
        public String traceId;

        /**
         * Plain accessor for the isPaid field. conver also passes this value into
         * AlbumM.setIsPaid.
         */
        public boolean isPaid() {
            return isPaid;
        }

        public long getIAlbumId() {
            return albumId;
        }

        public String getIAlbumTitle() {
            return title;
        }

        public String getIAlbumCoverUrl() {
            return coverSmall;
        }

        public long getIAlbumLastUpdateAt() {
            return updatedAt;
        }

        /**
         * Returns the constant 0 without reading playsCounts. conver, however, passes playsCounts
         * into the AlbumM, so the two disagree.
         */
        public long getIAlbumPlayCount() {
            return 0;
        }

        public long getIAlbumTrackCount() {
            return tracks;
        }

        /**
         * The body is empty. This class keeps no favorite state, so the call has no effect.
         */
        public void setIAlbumCollect(boolean isFavorite) {
        }

        /**
         * Returns null on every call. This class has no tag field to return.
         */
        public String getIAlbumTag() {
            return null;
        }

        public String getIIntro() {
            return intro;
        }

        /**
         * Builds a new AlbumM on each call, with no caching. The Announcer it attaches carries
         * only uid. Fields not copied here keep AlbumM's defaults.
         */
        public AlbumM conver() {
            AlbumM albumM = new AlbumM();
            albumM.setId(albumId);
            albumM.setAlbumTitle(title);
            albumM.setCoverUrlSmall(coverSmall);
            albumM.setCoverUrlMiddle(coverMiddle);
            albumM.setUpdatedAt(updatedAt);
            albumM.setIncludeTrackCount(tracks);
            Announcer announcer = new Announcer();
            announcer.setAnnouncerId(uid);
            albumM.setAnnouncer(announcer);
            albumM.setRecommentSrc(recSrc);
            albumM.setRecommendTrace(recTrack);
            albumM.setAlbumIntro(intro);
            albumM.setIsPaid(isPaid);
            // albumScore wins when it is positive, otherwise score is used when positive. For
            // example, albumScore 0 and score 8.5 give 8.5. When both are 0 or negative, setScore
            // is never called and the AlbumM keeps its own default.
            if(albumScore > 0 ){
                albumM.setScore(albumScore);
            }else if(score > 0 ){
                albumM.setScore(score);
            }
            albumM.setCommentsCounts(commentNum);
            albumM.setDiscountedPrice(discountedPrice);
            albumM.setPrice(price);
            albumM.setDisplayDiscountedPrice(displayDiscountedPrice);
            albumM.setDisplayPrice(displayPrice);
            albumM.setPriceTypeEnum(priceTypeEnum);
            albumM.setPriceTypeId(priceTypeId);
            albumM.setPriceUnit(priceUnit);
            albumM.setIsDraft(isDraft);
            albumM.setAdInfo(adInfo);
            albumM.setPlayCount(playsCounts);
            albumM.setVipFreeType(vipFreeType);

            // A new AlbumSubscript is constructed from the raw subscript string on every
            // conversion.
            albumM.setAlbumSubscript(new AlbumSubscript(albumSubscript));
            albumM.setRecReason(reasonContent);
            albumM.setTraceId(traceId);
            return albumM;
        }
    }

    /**
     * One page of associated tracks. hasMore tells the caller whether another page can be
     * requested.
     */
    public static class AssociationTracks {
        public List<AssociationTrack> associationTracksInfo;
        public boolean hasMore;
    }

    /**
     * Adds the parent album id as a public field on top of everything TrackM already holds.
     */
    public static class AssociationTrack extends TrackM {
        /**
         * 	该曲目所属专辑id
         */
        public long albumId;
    }

    @SerializedName("commonGuidanceInfos")
    public List<CommonGuidanceInfo> commonGuidanceInfos;

    //猜你喜欢专辑面板标题
    public String recAlbumsPanelTitle = "";
    //猜你喜欢声音面板标题
    public String recTracksPanelTitle = "";

    public List<PlayUrlInfo> playUrlInfoList;
    public List<TrackQualityInfo> trackQualities;//音质标签 信息
    public SocialQuestion socialQuestion;
    public CommunityInfo communityInfo;
    public GrouponInfo grouponInfo;

    /**
     * Empty by default, on the same terms as the panel titles above: a missing key keeps "", an
     * explicit null replaces it.
     */
    public String xmRequestId = "";

    public int playDuration;

    public int shortContentCount;

    //待发布声音数
    public int trackDraftCount;

    public static class PaidVoiceAlertTemplateResult {
        public String templateUrl;
        public int templateId;
    }
    public static class PaidVoiceAlertTemplate {
        public String templateUrl;
        public int templateId;
        public String templateName;
    }

    /**
     * Transient, so Gson leaves it null. Code outside this class must fill it after parsing.
     */
    public transient List<RawXPlayPageTab> xtabList;
    /**
     * Maps each resource key to its list of raw elements. The map is null when the response has no
     * "resourceMap".
     */
    @SerializedName("resourceMap")
    public Map<String, List<RawResourceElement>> resourceMap;

    /**
     * Transient and never set here. Whatever raw map the caller stores is not written back out by
     * Gson.
     */
    public transient Map<String, Object> rawJsonObj;

    /**
     * 播放端上报请求体
     */
    public transient String rawDataJson;

    //本地缓存标记
    private boolean isLocalCache = false;

    @SerializedName("promotionGuideInfo")
    public PlayPromotionGuideInfo promotionGuideInfo;

    @SerializedName("playPageAbTestResult")
    public PlayPageAbResult playPageAbTestResult;

    @SerializedName("hangingBarPriority")
    public List<String> hangingBarPriority;

    /**
     * The backing field is private but not transient. Gson therefore includes it when this object
     * is written to JSON and restores it when the JSON is read back, so a cached copy keeps its
     * flag.
     */
    public boolean isLocalCache() {
        return isLocalCache;
    }

    public void setLocalCache(boolean localCache) {
        isLocalCache = localCache;
    }

    /**
     * Private and non-transient like isLocalCache, so it also survives a Gson round-trip. It
     * starts as "" and is separate from the public xmRequestId.
     */
    private String requestId = "";
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Lazy cache. The first call builds the TrackM through TrackInfo.trackInfo2TrackM, and later
     * calls return that same instance even if trackInfo was edited in between. A null result is
     * not cached, so the build is retried on each call until trackInfo is present.
     */
    public TrackM trackInfo2TrackM() {
        if (mParsedTrack != null) {
            return mParsedTrack;
        }

        mParsedTrack = TrackInfo.trackInfo2TrackM(this);
        return mParsedTrack;
    }

    /**
     * Same caching pattern as trackInfo2TrackM. AlbumInfo.toAlbumM returns null only for a null
     * argument and this is never null, so the first call always fills the cache, even when
     * albumInfo is null.
     */
    public AlbumM toAlbumM() {
        if (mParsedAlbum != null) {
            return mParsedAlbum;
        }

        mParsedAlbum = AlbumInfo.toAlbumM(this);
        return mParsedAlbum;
    }

    /**
     * These caches are transient, so a copy rebuilt from JSON starts with all three null and
     * recreates them on demand. trackToSoundInfo seeds mParsedTrack directly.
     */
    private transient TrackM mParsedTrack;
    private transient AlbumM mParsedAlbum;
    private transient PayFragmentShowConfig mPayFragmentShowConfig;

    /**
     * Creates a config on first access, with both ints at 0, so callers never receive null.
     */
    public PayFragmentShowConfig getMPayFragmentShowConfig() {
        if(mPayFragmentShowConfig == null) {
            mPayFragmentShowConfig = new PayFragmentShowConfig();
        }

        return mPayFragmentShowConfig;
    }

    /**
     * Goes through the getter for each assignment, so the config object exists before it is
     * written.
     */
    public void updatePayFragmentShowConfig(int vipTabType, int defaultTab) {
        getMPayFragmentShowConfig().vipTabType = vipTabType;
        getMPayFragmentShowConfig().defaultTab = defaultTab;
    }

    /**
     * Both values default to 0. The class is held only in a transient field, so it is not part of
     * the parsed or serialized JSON.
     */
    public static class PayFragmentShowConfig {
        public int vipTabType = 0;
        public int defaultTab = 0;
    }

    /**
     * The JSON key "talkBindings" is bound to the field talkCards, so the two names differ.
     */
    @SerializedName("talkBindings")
    public List<PlayTimelineCard> talkCards;

    /**
     * Per-album boolean switches from the server. Each is false when the key is absent.
     */
    public static class WhiteListInfo {
        /**
         * 播放页是否播放点播视频
         */
        public boolean virtualAnchorVideoAlbum;

        /**
         * 是否在点播视频播放页且在暂停时显示H5互动内容
         */
        public boolean videoPageH5Album;

        /**
         * 熄屏模式 白名单
         */
        public boolean closeScreenVideoAlbum;

        /**
         * 是否优先播放视频
         */
        public boolean priorPlayVideoAlbum;
    }

    /**
     * Returns the cache without building it. The result is null until trackInfo2TrackM has run or
     * trackToSoundInfo has seeded it.
     */
    public TrackM getParsedTrack() {
        return mParsedTrack;
    }

    /**
     * Private peek at the album cache, also without building it. The result is null until toAlbumM
     * has run.
     */
    private AlbumM getParsedAlbum() {
        return mParsedAlbum;
    }

    /**
     * True only when childVipFreeType is exactly 1 or 2. Any other value, or a null albumInfo,
     * gives false.
     */
    public boolean isChildVipAlbum() {
        return albumInfo != null && (albumInfo.getChildVipFreeType() == 1 || albumInfo.getChildVipFreeType() == 2);
    }

    /**
     * 允许评论的类型
     */
    public int getAllowCommentType() {
        // With no otherInfo this falls back to LEVEL_1, the same value OtherInfo itself starts
        // with, so a missing block means comments are allowed.
        if (otherInfo != null) {
            return otherInfo.allowCommentType;
        }
        return OtherInfo.ALLOW_COMMENT_TYPE_LEVEL_1;
    }

    /**
     * 赠送收听类型: 可分享蹭听且未授权时为 {@link #FREE_LISTEN}, 可邀请收听且专辑已授权时为 {@link #INVITE_LISTEN}, 否则为 0
     */
    public static int getGiftListenType(PlayingSoundInfo info) {
        // All three of info, authorizeInfo and albumInfo must be non-null, otherwise the result is
        // 0. The FREE_LISTEN test runs first. Example: canShareAndStealListen true with neither
        // track nor album authorized gives 6. With the album authorized and canInviteListen true
        // the first test fails and the result is 7.
        if (info != null && info.authorizeInfo != null && info.albumInfo != null) {
            if (info.albumInfo.canShareAndStealListen && !info.authorizeInfo.isAlbumAuthorized
                    && !info.authorizeInfo.isTrackAuthorized) {
                return FREE_LISTEN;
            }
            if (info.albumInfo.canInviteListen && info.authorizeInfo.isAlbumAuthorized) {
                return INVITE_LISTEN;
            }
        }
        return 0;
    }

    /**
     * Returns true when info or otherInfo is null. Otherwise any type other than LEVEL_1 blocks,
     * so 2, 3 and 4 all give false, which matches OtherInfo.canComment.
     */
    public static boolean isAllowComment(PlayingSoundInfo info) {
        if (info != null && info.otherInfo != null
                && info.otherInfo.allowCommentType != OtherInfo.ALLOW_COMMENT_TYPE_LEVEL_1) {
            return false;
        }
        return true;
    }

    /**
     * Builds a new instance with fresh TrackInfo, AlbumInfo and OtherInfo. userInfo is created
     * only when the track has an announcer. docInfo, authorizeInfo and the other blocks stay null.
     * A null track returns null.
     */
    public static PlayingSoundInfo trackToSoundInfo(Track track) {
        if (track == null) {
            return null;
        }
        PlayingSoundInfo soundInfo = new PlayingSoundInfo();
        boolean isTrackM = track instanceof TrackM;
        // Seeding the cache means a later trackInfo2TrackM returns the caller's own TrackM instead
        // of a rebuilt copy that would lack fields not mapped here.
        if (isTrackM) {
            soundInfo.mParsedTrack = (TrackM) track;
        }
        TrackInfo trackInfo = new TrackInfo();
        AlbumInfo albumInfo = new AlbumInfo();
        soundInfo.trackInfo = trackInfo;
        soundInfo.otherInfo = new OtherInfo();
        soundInfo.albumInfo = albumInfo;
        trackInfo.playSource = track.getPlaySource();
        trackInfo.playSource = track.getPlaySource();
        trackInfo.channelId = track.getChannelId();
        trackInfo.type = track.getType();
        trackInfo.timbreType = track.getTimbreType();
        trackInfo.trackId = track.getDataId();
        trackInfo.likes = track.getFavoriteCount();
        trackInfo.categoryId = track.getCategoryId();
        soundInfo.otherInfo.isNoCopyright = !track.isHasCopyRight();
        soundInfo.otherInfo.isLike = track.isLike();
        // Without a SubordinatedAlbum, albumId stays 0, albumTitle stays null and freeListenStatus
        // stays 0.
        if (track.getAlbum() != null) {
            SubordinatedAlbum album = track.getAlbum();
            trackInfo.albumId = album.getAlbumId();
            trackInfo.albumTitle = album.getAlbumTitle();
            albumInfo.freeListenStatus = album.getFreeListenStatus();
        }
        // The uid taken from the announcer here is replaced below by track.getUid(), so the final
        // trackInfo.uid always comes from the track.
        if (track.getAnnouncer() != null) {
            Announcer announcer = track.getAnnouncer();
            soundInfo.userInfo = new UserInfo();
            soundInfo.userInfo.nickname = announcer.getNickname();
            soundInfo.userInfo.smallLogo = announcer.getAvatarUrl();
            trackInfo.uid = announcer.getAnnouncerId();
        }
        trackInfo.uid = track.getUid();
        trackInfo.coverSmall = track.getCoverUrlSmall();
        trackInfo.coverMiddle = track.getCoverUrlMiddle();
        trackInfo.coverLarge = track.getCoverUrlLarge();
        trackInfo.downloadSize = track.getDownloadSize();
        trackInfo.downloadUrl = track.getDownloadUrl();
        trackInfo.title = track.getTrackTitle();
        trackInfo.createdAt = track.getCreatedAt();
        trackInfo.duration = track.getDuration();
        trackInfo.priceTypeEnum = track.getPriceTypeEnum();
        trackInfo.isPaid = track.isPaid();
        trackInfo.paidType = track.getPaidType();
        trackInfo.price = track.getPrice();
        trackInfo.isFree = track.isFree();
        trackInfo.isAuthorized = track.isAuthorized();
        trackInfo.isAntiLeech = track.isAntiLeech();
        trackInfo.vipFreeType = track.getVipFreeType();
        trackInfo.isVipFree = track.isVipFree();
        trackInfo.intro = track.getTrackIntro();
        trackInfo.isRichAudio = track.isRichAudio();
        trackInfo.isVideo = track.isVideo();
        trackInfo.playPathAacv164 = track.getPlayUrl64M4a();
        trackInfo.playPathAacv224 = track.getPlayUrl24M4a();
        trackInfo.playUrl32 = track.getPlayUrl32();
        trackInfo.playUrl64 = track.getPlayUrl64();
        trackInfo.playPathHq = track.getPlayPathHq();
        trackInfo.playtimes = track.getPlayCount();
        trackInfo.priceTypeId = track.getPriceTypeId();
        trackInfo.sampleDuration = track.getSampleDuration();
        trackInfo.comments = track.getCommentCount();
        trackInfo.likes = track.getFavoriteCount();
        trackInfo.playHqSize = track.getPlayHqSize();
        trackInfo.playFhqSize = track.getPlayFhqSize();
        trackInfo.fhqNeedVip = track.isFhqNeedVip();
        trackInfo.playPathAacv164Size = track.getPlayPathAacv164Size();
        trackInfo.playPathAacv224Size = track.getPlayPathAacv224Size();
        // ageLevel is stored on the album side. trackInfo2TrackM reads it back from albumInfo into
        // TrackM.setAgeLevel, so the value survives a round trip.
        if (soundInfo.albumInfo != null) {
            soundInfo.albumInfo.ageLevel = track.getAgeLevel();
        }
        trackInfo.status = track.getTrackStatus();
        trackInfo.showVideoAdverts = track.isShowVideoAdverts();
        trackInfo.permissionSource = track.getPermissionSource();
        trackInfo.childAlbumInWhiteList = track.getChildAlbumInWhiteList();
        // These fields exist only on TrackM. For a plain Track they keep their TrackInfo and
        // OtherInfo defaults.
        if (isTrackM) {
            TrackM trackM = (TrackM) track;
            soundInfo.otherInfo.isAutoBuy = trackM.isAutoBuy();
            trackInfo.videoCover = trackM.getVideoCover();
            trackInfo.downloadAacSize = trackM.getDownloadAacSize();
            trackInfo.downloadAacUrl = trackM.getDownloadAacUrl();
            trackInfo.categoryName = trackM.getCategoryName();
            trackInfo.isDraft = trackM.isDraft();
            trackInfo.isPublic = trackM.isPublic();
            trackInfo.processState = trackM.getProcessState();
            trackInfo.shortRichIntro = trackM.getShortRichIntro();
            // vipPriorListenStatus is read as a public field on TrackM, not through a getter.
            trackInfo.vipPriorListenStatus = trackM.vipPriorListenStatus;
            trackInfo.vipPrice = trackM.getVipPrice();
            trackInfo.displayVipPrice = trackM.getDisplayVipPrice();
            trackInfo.hqNeedVip = trackM.isHqNeedVip();
            trackInfo.shares = trackM.getSharesCounts();
        }
        return soundInfo;
    }

    public static class MusicInfo {
        public String musicName;
        public String musician;
    }

    /**
     * userInfo supplies nickname, smallLogo and uid to trackInfo2TrackM and toAlbumM. When it is
     * absent, both leave those announcer values unset.
     */
    public static class UserInfo {
        public long uid;
        public String nickname;
        public String smallLogo;
        public String personalSignature;
        public String askAndAnswerBrief;
        public String skilledTopic;
        public boolean isOpenAskAndAnswer;
        public int answerCount;
        public int followers;
        public int albums;
        public int tracks;
        public int vLogoType;//特殊身份标志（如官方认证、机构用户等）
        public int anchorGrade;
        public boolean isVerified;//是否是V用户
        public int verifyType;//（0=未认证，1=个人认证，2=机构认证）
        public String askPrice;//被人提问费用(-1加入,0不免费，>0的整数(单位分))
        public String ptitle;
        public String personDescribe;
    }

    /**
     * Each field has an explicit SerializedName equal to its own name, so renaming a field keeps
     * the JSON binding.
     */
    public static class EBookInfo {
        /**
         * 书籍id
         */
        @SerializedName("bookId")
        public long bookId;
        /**
         * 关联的专辑Id
         */
        @SerializedName("albumId")
        public long albumId;
        /**
         * 书籍key
         */
        @SerializedName("key")
        public String key;
        /**
         * 书籍名称
         */
        @SerializedName("bookName")
        public String bookName;
        /**
         * 作者名称
         */
        @SerializedName("authorName")
        public String authorName;
        /**
         * 书籍封面
         */
        @SerializedName("bookWxCover")
        public String bookWxCover;
        /**
         * 书籍简介
         */
        @SerializedName("bookDesc")
        public String bookDesc;
        /**
         * 章节跳转链接
         */
        @SerializedName("newChapterUrl")
        public String newChapterUrl;
        /**
         * 阅读量
         */
        @SerializedName("readCount")
        public int readCount;
        /**
         * 书籍分类名称
         */
        @SerializedName("categoryName")
        public String categoryName;
        /**
         * 一级分类名称
         */
        @SerializedName("firstCategoryName")
        public String firstCategoryName;
        @SerializedName("wordCount")
        public int wordCount;
        /**
         * 是否已完成/连载
         */
        @SerializedName("finishStatus")
        public int finishStatus;
        @SerializedName("recLevel")
        public int recLevel;
        /**
         * 最新书籍章节数
         */
        @SerializedName("chapterCount")
        public int chapterCount;
        /**
         * 提示文案
         */
        @SerializedName("bookTip")
        public String bookTip;
        /**
         * 最新章节按钮文案
         */
        @SerializedName("newChapterBtn")
        public String newChapterBtn;
        /**
         * 最新章节跳转页文案
         */
        @SerializedName("landingTitle")
        public String landingTitle;
        /**
         * 最新章节跳转页按钮文案
         */
        @SerializedName("landingBtn")
        public String landingBtn;
        /**
         * 最新章节跳转页链接
         */
        @SerializedName("landingUrl")
        public String landingUrl;
        /**
         * 是否付费阅读
         */
        @SerializedName("paidReading")
        public boolean paidReading;
    }

    /**
     * Flat track fields as the server sends them. TrackInfo.trackInfo2TrackM maps them, together
     * with parts of the outer object, into a TrackM.
     */
    public static class TrackInfo  {
        public long trackId;
        public String title;
        public int duration;
        public String intro;
        public ArrayList<String> images;

        public String recSrc;
        public String recTrack;

        public String coverSmall;
        public String coverMiddle;
        public String coverLarge;
        public String videoCover;
        public String playPathAacv164;
        public String playPathAacv224;
        public String playUrl32;
        public String playUrl64;
        public String playPathHq;
        public int sampleDuration;
        public int priceTypeId;
        public long playHqSize;
        public long playFhqSize;
        public boolean fhqNeedVip;
        public long playPathAacv164Size;
        public long playPathAacv224Size;

        public long createdAt;
        public int paidType;
        public int type;
        public boolean isVideo;

        public int playtimes;
        public long uid;

        public long albumId;
        public String albumTitle;

        public int playSource;

        public long shares;

        public int likes;//like,喜欢接口返回的点赞数
        public int comments;
        public boolean isAntiLeech;//是否具有防盗链 0为无限制 1为 有安全限制
        public boolean isAuthorized;//是否可播放
        public long downloadAacSize;//声音下载aac 大小
        public String downloadAacUrl;//声音下载aac 地址
        public long downloadSize;//下载大小
        public String downloadUrl;//下载地址
        public String categoryName;
        public int categoryId;
        public boolean isDraft;
        public boolean isPublic;
        public boolean isPaid;
        public double price;
        public boolean isFree;
        public boolean isVipFree;
        public int vipFreeType;
        public long channelId;
        public boolean isRichAudio;
        public int processState;//是否在转码中 2表示成功
        public String shortRichIntro;
        public int priceTypeEnum;
        public int timbreType;//0：普通音；1：多轨多音
        /**
         * save 付费 vip 类型 1新开/赠送
         * 	save 权益字段: 优先跟优先免,0默认普通跟单，1优先跟，2优先免
         */
        @SerializedName("vipFirstStatus")
        public int vipPriorListenStatus;
        public double vipPrice; //vip 价格 会员专享付费声音会有

        /**
         * The JSON key "priceTypes" is bound to priceTypeList. The list is not copied into TrackM
         * by trackInfo2TrackM.
         */
        @SerializedName("priceTypes")
        public List<PriceType> priceTypeList;

        public long relatedId;

        /**
         * 音频所属的会员人群:  0(不选) 1(所有人群) 2(普通vip) 3(超级vip) 4(等级vip) 5(白金VIP)
         */
        public int visibleCrowdType;

        /**
         * 是否显示静音广告
         */
        public boolean showVideoAdverts;

        /**
         * 多轨多音详情 update-type = 10 可获取该数据
         */
        public List<ImmersionCovers> immersionCovers;

        /**
         * 保存  权益字段: 1 未知, 2 会员, 1001 訂閱号
         * update-type = 17时可获取该字段
         */
        public String permissionSource;

        /**
         * true可播放：用于看书听书段落意外订阅该段落时，认真是否可以刷新未限免UI
         * 对于订阅式专辑，该值始终是true，表示免费可播放，该值和章节是否已订阅未订阅无关，该值对于订阅专辑只用于判断可否使用声音刷新APi
         * update-type= 17时获取该字段
         */
        public boolean subscribeFreeAuthorized = true;

        /**
         * 多轨多音合唱的解耦状态: decouple_status: 1 聚合, 其它:多轨
         */
        public int decoupleStatus;

        /**
         * 单曲是否是UGC全集专辑
         */
        public boolean isXimiUhqTrack;

        /**
         * Parsed from JSON and passed unchanged to TrackM.setLabelType.
         */
        public int labelType;

        /**
         * 显示的VIP价格
         */
        public String displayVipPrice;

        public boolean hqNeedVip;

        /**
         * 语音配音命中实验的code
         */
        @SerializedName("paidVoiceAlertTemplateResult")
        public PaidVoiceAlertTemplateResult paidVoiceAlertTemplateResult;

        public int userSource;

        /**
         * Private and reached through PlayingSoundInfo.trackInfo2TrackM, which caches the result.
         * Returns null when info or trackInfo is null. Each optional block, otherInfo, userInfo,
         * albumInfo and authorizeInfo, is checked before it is read, and a missing one leaves
         * TrackM defaults.
         */
        private static TrackM trackInfo2TrackM(PlayingSoundInfo info) {
            if (info == null || info.trackInfo == null) {
                return null;
            }
            TrackInfo  trackInfo = info.trackInfo;
            TrackM trackM = new TrackM();
            // The kind is fixed to "track" on every TrackM built here.
            trackM.setKind("track");
            //专辑播放来源
            trackM.setPlaySource(trackInfo.playSource);
            //电台的id
            trackM.setChannelId(trackInfo.channelId);
            //声音类型 标记（详见附录5.3）
            trackM.setType(trackInfo.type);
            //// 多轨多音，合成或者单轨
            trackM.setTimbreType(trackInfo.timbreType);
            // The server's trackId becomes the TrackM data id.
            trackM.setDataId(trackInfo.trackId);
            trackM.setFavoriteCount(trackInfo.likes);
            // 自动订阅标识 Boolean0为 不自动1为自动；
            if (info.otherInfo != null) {
                trackM.setAutoBuy(info.otherInfo.isAutoBuy);
                // 版权标识 Long0为有版权；1为 无版权,
                trackM.setHasCopyRight(!info.otherInfo.isNoCopyright);
                trackM.setLike(info.otherInfo.isLike);
            }

            //注意 服务器返回的 sound 信息中 Albums 其实是 SubordinatedAlbum 的数据
            SubordinatedAlbum album = new SubordinatedAlbum();
            // 所属专辑id Long 0
            album.setAlbumId(trackInfo.albumId);
            album.setAlbumTitle(trackInfo.albumTitle);
            album.setCoverUrlLarge(trackInfo.coverLarge);
            album.setCoverUrlMiddle(trackInfo.coverMiddle);
            album.setCoverUrlSmall(trackInfo.coverSmall);
            // The album is attached before the albumInfo fields further down are set. Because the
            // same reference is mutated later, those setters still reach trackM's album.
            trackM.setAlbum(album);


            // Always attached. Nickname and avatar are filled only when userInfo exists, otherwise
            // only the id is set.
            Announcer announcer = new Announcer();
            // 主播id Long 0
            announcer.setAnnouncerId(trackInfo.uid);
            // 主播昵称 String
            if (info.userInfo != null) {
                announcer.setNickname(info.userInfo.nickname);
                announcer.setAvatarUrl(info.userInfo.smallLogo);
            }
            trackM.setAnnouncer(announcer);
            // uid comes from trackInfo, while anchorUid comes from userInfo.uid, so the two can
            // differ.
            trackM.setUid(trackInfo.uid);
            if(info.userInfo != null){
                trackM.setAnchorUid(info.userInfo.uid);
            }
            // 小图封面 String
            trackM.setCoverUrlSmall(trackInfo.coverSmall);
            // 中图封面 String
            trackM.setCoverUrlMiddle(trackInfo.coverMiddle);
            // 大图封面 String
            trackM.setCoverUrlLarge(trackInfo.coverLarge);
            trackM.setVideoCover(trackInfo.videoCover);
            // 下载大小 Integer
            trackM.setDownloadSize(trackInfo.downloadSize);
            trackM.setDownloadAacSize(trackInfo.downloadAacSize);
            // 下载地址 String
            trackM.setDownloadAacUrl(trackInfo.downloadAacUrl);
            // 下载地址 String
            trackM.setDownloadUrl(trackInfo.downloadUrl);
            // 声音标题 String
            trackM.setTrackTitle(trackInfo.title);
            // 创建日期 Date
            trackM.setCreatedAt(trackInfo.createdAt);
            // 播放时长 Integer
            trackM.setDuration(trackInfo.duration);
            // 价格类型(需要转型)
            trackM.setPriceTypeEnum(trackInfo.priceTypeEnum);
            // 0为 免费, 1为付费声音 Boolean
            trackM.setPaid(trackInfo.isPaid);
            // 付费类型 Integer 0:免费 1:专辑 4:主播单独声音
            trackM.setPaidType(trackInfo.paidType);
            // 价格及定价文字(需要转型) 1
            trackM.setPrice(trackInfo.price);
            // 0为 currentTime小于等于 launchTime,1为 免费
            trackM.setFree(trackInfo.isFree);
            // 0为 未授权, 1为 授权
            trackM.setAuthorized(trackInfo.isAuthorized);
            // 0为无限制, 1为 一小时单IP次数10次
            trackM.setAntiLeech(trackInfo.isAntiLeech);
            // vip免费类型
            trackM.setVipFreeType(trackInfo.vipFreeType);
            // 是否是vip限免(需要转型)
            trackM.setVipFree(trackInfo.isVipFree);
            trackM.setCategoryName(trackInfo.categoryName);
             // 声音简介 String
            trackM.setTrackIntro(trackInfo.intro);
            // 是否草稿箱 Boolean
            trackM.setDraft(trackInfo.isDraft);
            // 是否公开 Boolean 如果公开其他用户都可以看到
            trackM.setPublic(trackInfo.isPublic);
            // 是否富音频 Boolean
            trackM.setRichAudio(trackInfo.isRichAudio);
            // 是否视频 Boolean
            trackM.setVideo(trackInfo.isVideo);
            trackM.setPlayUrl64M4a(trackInfo.playPathAacv164);
            trackM.setPlayUrl24M4a(trackInfo.playPathAacv224);
            // aacv32 下载地址 String
            trackM.setPlayUrl32(trackInfo.playUrl32);
            trackM.setPlayUrl64(trackInfo.playUrl64);
             // hq下载地址 String
            trackM.setPlayPathHq(trackInfo.playPathHq);
            // 播放次数 Integer
            trackM.setPlayCount(trackInfo.playtimes);
            // 收费类型 Integer
            trackM.setPriceTypeId(trackInfo.priceTypeId);
            // 审核状态码 Integer 0为 未审核,1为审核中,2为审核通过；3为 审核失败,4为 发布失败
            trackM.setProcessState(trackInfo.processState);
            // 不可抢票部分试听时长 Integer
            trackM.setSampleDuration(trackInfo.sampleDuration);
            // shares is a long and is narrowed to int. For example, 3000000000 wraps to
            // -1294967296.
            trackM.setSharesCounts((int)trackInfo.shares);
            // 短音频-文字 String
            trackM.setShortRichIntro(trackInfo.shortRichIntro);
            // 会员赠送的优先收听类型：1=新开会员（普通赠送半个月）, 2=提前续费会员（普通赠送半个月）, 3= 优先收听（普通立刻领取一个月）, 4=优先免收听（等级会员赠送一个月），
            trackM.setVipPriorListenStatus(trackInfo.vipPriorListenStatus);
            trackM.setCommentCount(trackInfo.comments);
            //vip专享声音会员价格
            trackM.setVipPrice(trackInfo.vipPrice);
            trackM.setDisplayVipPrice(trackInfo.displayVipPrice);

            // hq文件大小
            trackM.setPlayHqSize(trackInfo.playHqSize);
            trackM.setHqNeedVip(trackInfo.hqNeedVip);

            trackM.setPlayFhqSize(trackInfo.playFhqSize);
            trackM.setFhqNeedVip(trackInfo.fhqNeedVip);
            trackM.setPlayPathAacv164Size(trackInfo.playPathAacv164Size);
            trackM.setPlayPathAacv224Size(trackInfo.playPathAacv224Size);

            // These values come from the album block. Without it, ageLevel, type,
            // freeListenStatus, paid and podcast flags keep their defaults on the TrackM and its
            // album.
            if (info.albumInfo != null) {
                trackM.setAgeLevel(info.albumInfo.ageLevel);
                album.setType(info.albumInfo.type);
                album.setFreeListenStatus(info.albumInfo.freeListenStatus);
                album.setPaid(info.albumInfo.isPaid);
                album.setIsPodcastAlbum(info.albumInfo.isPodcastAlbum);
            }
            trackM.setTrackStatus(trackInfo.status);
            trackM.setCategoryId(trackInfo.categoryId);

            trackM.setPermissionSource(trackInfo.permissionSource);

            trackM.setShowVideoAdverts(trackInfo.showVideoAdverts);

            // Only this one flag is copied from authorizeInfo. Track authorization itself comes
            // from trackInfo.isAuthorized.
            if (info.authorizeInfo != null) {
                trackM.setXimiUhqAuthorized(info.authorizeInfo.isXimiUhqAuthorized);
            }
            trackM.setXimiUhqTrack(trackInfo.isXimiUhqTrack);
            trackM.setVisibleCrowdType(trackInfo.visibleCrowdType);
            trackM.setSubscribeFreeAuthorized(trackInfo.subscribeFreeAuthorized);
            trackM.setChildAlbumInWhiteList(trackInfo.childAlbumInWhiteList);

            trackM.setLabelType(trackInfo.labelType);

            return trackM;
        }

        /**
         * Picks the first non-empty cover in the order large, middle, small. TextUtils.isEmpty
         * treats null and "" alike, and when all three are empty the result is "", unlike
         * AlbumInfo.getValidCoverUrl, which returns null.
         */
        public String getValidCover() {
            if (!TextUtils.isEmpty(coverLarge))
                return coverLarge;
            if (!TextUtils.isEmpty(coverMiddle))
                return coverMiddle;
            if (!TextUtils.isEmpty(coverSmall))
                return coverSmall;
            return "";
        }

        public String traceId;

        /**
         * 已购作品内容试听页来源
         */
        public String unLockPageSource;

        public String getUnLockPageSource() {
            return unLockPageSource;
        }

        public void setUnLockPageSource(String unLockPageSource) {
            this.unLockPageSource = unLockPageSource;
        }

        /**
         * Filled by trackToSoundInfo from the track and copied back to the TrackM by
         * trackInfo2TrackM.
         */
        public boolean childAlbumInWhiteList;

        public int ret;

        /**
         * trackToSoundInfo fills it from getTrackStatus, and trackInfo2TrackM passes it back
         * through setTrackStatus.
         */
        public int status;

    }

    /**
     * Same shape as SponsorTopRank: a total count plus the listed sponsors, which may be fewer
     * than the total.
     */
    public static class SponsorList {
        public int totalCount;
        public List<Sponsor> list;
    }

    public static class SponsorTopRank {
        public int totalCount;
        public List<Sponsor> list;
    }

    /**
     * Per-user state and page switches, including the comment, barrage and short-content
     * permission codes checked by the methods below.
     */
    public static class OtherInfo {
        public static final int IS_MUSIC = 1;
        public int musicRelated;

        public int riskType;

        public boolean isActiveUser;

        /**
         * trackInfo2TrackM copies this to TrackM.setAutoBuy, and trackToSoundInfo fills it only
         * from a TrackM.
         */
        public boolean isAutoBuy; //is_auto_buy

        public boolean isNoCopyright;
        public boolean isLike;
        public boolean isCollect;
        public int collectNum;
        public boolean followedByAnchor;
        public boolean isFollowed;
        public long followerNum;
        public boolean isSleeping;
        public int likeCount;
        @Deprecated
        public String commentCloseTip;

        /**
         * 允许评论的类型， 1所有人可见， 2仅主播关注的人、关注主播的人能评论, 3仅主播关注的人能评论或者关闭了评论
         */
        public int allowCommentType = 1;

        @Deprecated
        public boolean isAllowComment;

        /**
         * 提示文案, 可能不存在
         */
        public String allowCommentTypeDesc;

        /**
         * Permission levels for allowCommentType. Only LEVEL_1 allows commenting.
         */
        public static final int ALLOW_COMMENT_TYPE_LEVEL_1 = 1;
        public static final int ALLOW_COMMENT_TYPE_LEVEL_2 = 2;
        public static final int ALLOW_COMMENT_TYPE_LEVEL_3 = 3;
        /**
         * UGC危险内容专享标识
         */
        public static final int ALLOW_COMMENT_TYPE_LEVEL_4 = 4;

        /**
         * The default -1 stays when the key is absent, so it can be told apart from an explicit 0
         * or 1.
         */
        public int commentActivity = -1;//1为参加，0为不参加

        public boolean isAutoPlay;
        public int lowHalfZoneLayerType;

        public boolean canPopPayTransLayer;

        /**
         * 屏幕模式{"0":"左右","1":"上下"}
         */
        public String screenDisplayModel;

        /**
         * 是否显示段落订阅icon
         */
        public boolean displayInteractive;

        public boolean showIntro;

        /**
         * 禁止评论提示文案, 优先使用服务端下发的文案
         */
        public static String getForbidHint(PlayingSoundInfo info) {
            // A non-empty server text wins. Otherwise the text comes from the type. Example: type
            // 3 with an empty allowCommentTypeDesc gives the level-3 text. A null info or
            // otherInfo counts as LEVEL_1 and yields "".
            int allowCommentType = ALLOW_COMMENT_TYPE_LEVEL_1;
            if (info != null && info.otherInfo != null) {
                allowCommentType = info.otherInfo.allowCommentType;
                if (!TextUtils.isEmpty(info.otherInfo.allowCommentTypeDesc)) {
                    return info.otherInfo.allowCommentTypeDesc;
                }
            }
            return getForbidHint(allowCommentType);
        }

        /**
         * Only the value -1 disallows barrage. An absent key parses as 0 and allows it.
         */
        public boolean disallowBarrageForUGCRisk() {
            return allowBarrageType == -1;
        }

        @SerializedName("allowBarrageType")
        public int allowBarrageType;

        @SerializedName("allowBarrageTypeDesc")
        public String allowBarrageTypeDesc;

        /** 自然语言处理内容，直播风险由实时评估另判断,点播风险由该字段判断*/
        public boolean disallowCommentForUGCRisk() {
            // canComment also rejects ALLOW_COMMENT_TYPE_LEVEL_4.
            return allowCommentType == ALLOW_COMMENT_TYPE_LEVEL_4;
        }

        /**
         * toAlbumM copies this into AlbumM.setExpiringSoon.
         */
        public boolean expiringSoon;

        /**
         * Only LEVEL_1 passes. 2, 3, 4 and any unknown value return false.
         */
        public static boolean canComment(int allowCommentType) {
            return allowCommentType == ALLOW_COMMENT_TYPE_LEVEL_1;
        }
        /** 禁止评论提示文案*/
        public static String getForbidHint(int allowCommentType) {
            // Only levels 2 and 3 have built-in texts. 1, 4 and any other value return "", so
            // level-4 callers need the server's allowCommentTypeDesc.
            String desc = "";
            if (allowCommentType == OtherInfo.ALLOW_COMMENT_TYPE_LEVEL_2) {
                desc = "您暂时不能评论, 仅主播关注的人、关注主播的人能评论";
            } else if (allowCommentType == OtherInfo.ALLOW_COMMENT_TYPE_LEVEL_3) {
                desc = "您暂时不能评论, 仅主播关注的人能评论或者主播关闭了评论";
            }
            return desc;
        }

        @SerializedName("allowShortContentTypeDesc")
        public String allowShortContentTypeDesc;

        @SerializedName("allowShortContentType")
        public int allowShortContentType;

        /**
         * Uses the same -1 convention as barrage. An absent key parses as 0 and allows short
         * content.
         */
        public boolean disallowShortContentForUGCRisk() {
            return allowShortContentType == -1;
        }

        public int invitedOpenAskAndAnswerCount;
        public boolean isInvitedOpenAskAndAnswerByUser;

        public boolean hasAdSkin = false;

        public String pageStyle;//声音播放页正版版权详情H5页面的路由地址

        /**
         * Defaults to true. OtherInfo has an implicit no-arg constructor, so Gson keeps the
         * initializer when the key is missing. The same holds for showReadingEntrance.
         */
        public boolean openAiDoc = true;

        public boolean showReadingEntrance = true;

        public WebPop webPop;

        /**
         * Boxed on purpose: it stays null when the key is missing, which an int field could not
         * express.
         */
        public Integer tabExperienceTypeId;

        public String tabExperienceType;

        /**
         * 是否展示知识分享类型的独立课程包（一般多集知识付费音频）
         */
        public boolean showKnowledgeSharePackage;

        /**
         * 切音色开关
         */
        public boolean showTimbreSwitch;

        /**
         * 是否展示 点亮儿童AI声音 功能
         */
        public boolean showChildAiTimbre;
    }

    public static class HighlightsGuide {
        public String background;
        public String guide;
    }

    /**
     * The explicit no-arg constructor is needed because declaring the three-argument one removes
     * the implicit default. Callers that create empty instances rely on it.
     */
    public static class TrackMarkModel {
        public long trackId;
        public long markId;
        public int markTime;

        public TrackMarkModel() {
        }

        public TrackMarkModel(long trackId, long markId, int markTime) {
            this.trackId = trackId;
            this.markId = markId;
            this.markTime = markTime;
        }
    }

    /**
     * Album block of the response. It is read by toAlbumM, trackInfo2TrackM, getGiftListenType and
     * isChildVipAlbum.
     */
    public static class AlbumInfo {
        public long albumId;
        public String title;

        public String tags;

        public long uid;
        public int type;

        public double price;
        public String intro;
        public String coverSmall;
        public String coverMiddle;
        public String coverWebLarge;
        public String coverOrigin;
        public String coverLarge;
        public long updatedAt;
        public long playsCounts;
        public long tracks;
        public long shares;
        public long categoryId;
        public String categoryName;
        public long createdAt;
        public float score;
        @SerializedName("ageLevel")
        public int ageLevel;//专辑分级(0=未知,6=全年龄,13=13+,16=16+,17=17+,18=18+,20=20+,所有年龄均可播放)

        public int vipFreeType;//	VIP限免类型0-不限免, 1-会员限免, 2-超级会员限免, 4-等级会员限免, 20-≥20级会员限免, 21-≥21级会员限免,
        //22-≥22级会员限免, 30-≥（镜）30级会员限免s。已删除或被屏蔽的专辑，此字段不存在

        public int childVipFreeType;

        /**
         * The JSON key "isVipFirst" is bound explicitly. Gson would otherwise use the field name,
         * which here is the same.
         */
        @SerializedName("isVipFirst")
        public boolean isVipFirst;

        public boolean isVipFree;

        public double discountedPrice;
        public int freeListenStatus;

        public long playTimes;
        public long subscribeCount;

        public int vipCode; //用来控制声音专辑vip状态和UI展示

        public String displayPrice;
        public String displayDiscountedPrice;
        public String displayVipPrice;
        public double vipPrice;

        /**
         * 收藏的状态：false为未收藏，true为已收藏
         */
        public boolean isFavorite;

        public boolean isAuthorized;

        public int priceTypeId;

        public int trackPaidType;

        public int serialState;
        public int canReceiveTicketCount;
        public long monthlyTicketCount;
        public boolean monthlyTicketVote;

        /**
         * Both flags drive getGiftListenType, together with the authorization flags.
         */
        public boolean canShareAndStealListen;
        public boolean canInviteListen;

        /**
         * 专辑是否支持赠送
         */
        public boolean isAlbumOpenGift;

        public int canCopy;

        public int serializeStatus;

        /**
         * 0：非新品 1：新品(上新) 2：新品(7天)
         */
        public int status;

        /**
         * 专辑品牌
         */
        public AlbumBrand albumBrand;

        public boolean isAllVideo;

        public String productLogo;

        public String getIAlbumTag() {
            return tags;
        }

        /**
         * 是否是播客专辑
         */
        public boolean isPodcastAlbum;

        /**
         * Plain getters over the raw fields. toAlbumM reads id, title, last update and track count
         * through them.
         */
        public long getIAlbumId() {
            return albumId;
        }

        public String getIAlbumTitle() {
            return title;
        }

        public String getIIntro() {
            return intro;
        }

        public long getIAlbumLastUpdateAt() {
            return updatedAt;
        }

        public long getIAlbumPlayCount() {
            return playsCounts;
        }

        public long getIAlbumTrackCount() {
            return tracks;
        }

        public boolean isIAlbumCollect() {
            return isFavorite;
        }

        public void setIAlbumCollect(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public String getCoverMiddle() {
            return coverMiddle;
        }

        public void setCoverMiddle(String coverMiddle) {
            this.coverMiddle = coverMiddle;
        }

        public int getVipFreeType() {
            return vipFreeType;
        }

        public int getChildVipFreeType() {
            return childVipFreeType;
        }

        /**
         * Each of these three checks tests one exact type code (3, 32 or 11), so at most one of
         * them is true for a given album.
         */
        public boolean isTrainingCampAlbum(){
            return type == 3;
        }

        public boolean isSketchVideo() {
            return type == 32;
        }

        public boolean isTopicCircleAlbum(){
            return 11 == type;
        }

        /**
         * Public overload that builds an AlbumM but returns it as Album. It copies the id, title,
         * three covers and getUptoDateTime as updatedAt. A null album returns null.
         */
        public static Album toAlbumM(SubordinatedAlbum album) {
            if (album == null) {
                return null;
            }

            AlbumM albumM = new AlbumM();
            albumM.setId(album.getAlbumId());
            albumM.setAlbumTitle(album.getAlbumTitle());
            albumM.setCoverUrlSmall(album.getCoverUrlSmall());
            albumM.setCoverUrlMiddle(album.getCoverUrlMiddle());
            albumM.setCoverUrlLarge(album.getCoverUrlLarge());
            albumM.setUpdatedAt(album.getUptoDateTime());

            return albumM;
        }

        /**
         * Returns a non-null AlbumM for any non-null info. When albumInfo is null, the result has
         * only an empty-named Announcer, plus expiringSoon if otherInfo exists.
         */
        private static AlbumM toAlbumM(PlayingSoundInfo info) {
            if (info == null) {
                return null;
            }

            AlbumInfo albumInfo = info.albumInfo;
            OtherInfo otherInfo = info.otherInfo;

            AlbumM albumM = new AlbumM();
            if (albumInfo != null) {
                albumM.setId(albumInfo.getIAlbumId());
                // The timestamp is stored as text by string concatenation, for example 12345
                // becomes "12345". It is stored again as a number in LastUpTrack below.
                albumM.setLastUptrackAt(albumInfo.getIAlbumLastUpdateAt() + "");
                // The track count is a long and is narrowed to int.
                albumM.setIncludeTrackCount((int) albumInfo.getIAlbumTrackCount());
                albumM.setCoverUrlSmall(albumInfo.coverSmall);
                albumM.setCoverUrlMiddle(albumInfo.coverMiddle);
                albumM.setCoverWebLarge(albumInfo.coverWebLarge);
                albumM.setCoverOrigin(albumInfo.coverOrigin);
                albumM.setCoverUrlLarge(albumInfo.coverLarge);
                albumM.setLastUptrack(new LastUpTrack());
                albumM.getLastUptrack().setUpdatedAt(albumInfo.getIAlbumLastUpdateAt());
                albumM.setAlbumTitle(albumInfo.getIAlbumTitle());
                albumM.setPriceTypeId(albumInfo.getPriceTypeId());
                albumM.setIsPaid(albumInfo.isPaid);
                albumM.setSubscribeCount(albumInfo.subscribeCount);

                if (albumInfo.albumBrand != null) {
                    albumM.setProductLogo(albumInfo.albumBrand.logoUrl);
                }

                albumM.setVipFree(albumInfo.isVipFree);

                // Marks the favorite state as known before setting it, so the AlbumM reports
                // isFavorite as a real value.
                albumM.setHasGetFavoriteStatus(true);
                albumM.setFavorite(albumInfo.isFavorite);
                albumM.setVipCode(albumInfo.vipCode);
            }
            if (otherInfo != null) {
                albumM.setExpiringSoon(otherInfo.expiringSoon);
            }
            // The announcer is always set. Nickname and id are filled only when userInfo exists.
            albumM.setAnnouncer(new Announcer());
            if (info.userInfo != null) {
                albumM.getAnnouncer().setNickname(info.userInfo.nickname);
                albumM.getAnnouncer().setAnnouncerId(info.userInfo.uid);
            }
            return albumM;
        }

        public boolean hasPlayletProduct;

        public boolean isHasPlayletProduct() {
            return hasPlayletProduct;
        }

        public void setHasPlayletProduct(boolean hasPlayletProduct) {
            this.hasPlayletProduct = hasPlayletProduct;
        }

        /**
         * Copied to the TrackM's album by trackInfo2TrackM and to the AlbumM by toAlbumM.
         */
        public boolean isPaid;

        //专辑收费类型
        public int getPriceTypeId() {
            return priceTypeId;
        }

        public void setPriceTypeId(int priceTypeId) {
            this.priceTypeId = priceTypeId;
        }

        /**
         * 专辑是否支持限时免费
         */
        public boolean supportFreeListen() {
            // Only freeListenStatus 1 counts. 0, the value when the key is absent, gives false.
            return (freeListenStatus == 1);
        }

        /**
         * Only playletUnlockType 1 counts. Any other value gives false.
         */
        public boolean supportShortPlayFreeListen() {
            return (playletUnlockType == 1);
        }
        public int playletUnlockType;

        public float superscriptDiscount;

        public boolean isRecordDesc;

        public boolean hasNew;

        /**
         * Same fallback order as TrackInfo.getValidCover, but returns null when every cover is
         * empty.
         */
        public String getValidCoverUrl() {
            if (!TextUtils.isEmpty(coverLarge))
                return coverLarge;
            if (!TextUtils.isEmpty(coverMiddle))
                return coverMiddle;
            if (!TextUtils.isEmpty(coverSmall))
                return coverSmall;
            return null;
        }

        public boolean isCpsProductExist;
        public double cpsPromotionRate;
        public double cpsProductCommission;

        public PaidVoiceAlertTemplate paidVoiceAlertTemplate;
    }

    /**
     * toAlbumM reads logoUrl from here into AlbumM.setProductLogo.
     */
    public static class AlbumBrand {
        // 品牌半扁平logo
        public String logoUrl;
    }

    public static class ImmersionCovers {

        /**封面类型, {0,静态封面, 1:动态封面, 2:静态封面+动态封面} */
        public int coverType;

        /** 封面图 */
        public String coverUrl;

        /**
         * 封面视频预览, 和 coverUrl 同时出现，主要是可以直接用视频地址播放时的优化
         */
        public String videoPreviewUrl;

        /**
         * 封面生效（或失效） 的播放时间 单位毫秒
         */
        public int startTime;
        public int endTime;
        public int displayTime;//	封面显示时长, 毫秒

        /**
         * Exact class match is required, so a subclass instance never equals a base instance. All
         * six fields are compared, and the two strings are compared null-safely.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ImmersionCovers covers = (ImmersionCovers) o;

            if (coverType != covers.coverType) return false;
            if (startTime != covers.startTime) return false;
            if (endTime != covers.endTime) return false;
            if (displayTime != covers.displayTime) return false;

            if (coverUrl != null ? !coverUrl.equals(covers.coverUrl) : covers.coverUrl != null)
                return false;
            return videoPreviewUrl != null ? videoPreviewUrl.equals(covers.videoPreviewUrl) : covers.videoPreviewUrl == null;
        }

        /**
         * Hashes the same six fields that equals compares, so equal covers share a hash. With both
         * URLs null, coverType 1 and zero times, the result is 31*31*31*1, which is 29791.
         */
        @Override
        public int hashCode() {
            int result = coverUrl != null ? coverUrl.hashCode() : 0;
            result = 31 * result + (videoPreviewUrl != null ? videoPreviewUrl.hashCode() : 0);
            result = 31 * result + coverType;
            result = 31 * result + startTime;
            result = 31 * result + endTime;
            result = 31 * result + displayTime;
            return result;
        }
    }

    /**
     * dispalyVipPrice keeps its spelling because Gson binds it by that exact name.
     */
    public static class PriceType {
        public double vipPrice;
        public boolean isVipFree;
        public String dispalyVipPrice;

        /**
         * 声音id
         */
        public long trackId;

        public double price;
        public double discountedPrice;

        public int priceTypeId;

        public String displayPrice;
        public String displayDiscountedPrice;
        public String priceUnit;
    }

    /**
     * The JSON key "newUserVipResourceBtn" is bound to a field with a different name.
     */
    @SerializedName("newUserVipResourceBtn")
    public NewUserVipResourceInfo newUserVipResourceInfo;

    public static class NewUserVipResourceInfo {
        // 跳转链接
        public String url;
        //按钮右侧文字
        public String text;
    }

    public static class GrouponInfo {
        /**
         * 主链接
         */
        public String btnUrl;

        /**
         * 按钮左侧金额
         */
        public String initPrice;

        /**
         * 拼团所需参数之一
         */
        public long promotionId;

        public int status;
    }

    /**
     * Each field has an explicit key matching its own name.
     */
    public static class WebPop {
        @SerializedName("popId")
        public String popId;

        @SerializedName("interval")
        public long interval; // 弹窗间隔，毫秒

        @SerializedName("url")
        public String url; // H5地址

        @SerializedName("title")
        public String title; // 窗口标题

        @SerializedName("popMode")
        public int popMode; // 窗口上下位置 0-底部，1-中间

        @SerializedName("hasCloseBtn")
        public boolean hasCloseBtn; // 是否有关闭按钮
    }

    @SerializedName("vipResourceBtns")
    public List<VipResourceBtnInfo> vipResourceBtns;

    public static class VipResourceBtnInfo {
        public String text;
        public String url;
        @SerializedName("dataAnalysis")
        public String dataAnalysis;
    }

    public static class ListenTogether {
        public long roomMax;
        public long roomTotal;
        public boolean entrance;
    }

    /**
     * 直播间信息
     */
    public static class PlayLiveInfo {
        public long liveRecordId;//直播记录id Long
        public long roomId;//直播间id Long
        public long startTime; //	开播时间
        public String iting;
        public String recTrack;// 推荐信息Object
        public String recSrc;// 推荐来源推荐来源
        public int status;// 直播间状态 1 预约 2 直播中 3 往期录播，6录播信息
        public int liveType;//	直播场景类型 0未设置（旧版直播场景） 1直播（新版本新增场景） 4活动/互动直播
        public boolean currentAnchorIsLiving;
        public long playCount; //	当前专辑总播放量
        public String recReason; //推荐语
        public String logoPic; //直播封面图
        public long anchorId; //	主播ID Long

        public String recordName;//直播记录名称-自定义配置
        public String liveName;//直播间名称-自定义配置
        public String categoryName;//直播间分类名

        public String hotScore; // 直播热度值

        @SerializedName("bizType")
        public int bizType; //业务类型：1 普通直播，4 视频直播

        @SerializedName("subBizType")
        public String subBizType; //子业务类型

        public boolean reserveStatus;// true 已预约，false 未预约

        /**
         * True for bizType 4 or 10000. The value 1, or any other value, gives false.
         */
        public boolean isVideoLive() {
            return bizType == 4 || bizType == 10000;//是否为视频直播
        }

    }

    /**
     * Interaction pop-up settings. continuePlayOnClosed defaults to true when the key is absent.
     */
    public static class InteractiveInfo {

        //UI配置开始生效时间（毫秒时间戳）
        public long startAt;
        //UI配置截至生效时间（毫秒时间戳）
        public long dispearAt;

        //互动标题文案
        public String title;

        /**
         * 弹窗关闭后是否继续音频播放
         * 为true是 继续播放; 为false时, 不播放
         */
        public boolean continuePlayOnClosed = true;

        /**
         * 互动弹出文案倒计时（单位：s）值为 0 则不显示倒计时
         */
        public int countdownSec;

        //确认按钮文案
        public String confirmBtnText;

        /**
         * 右上角关闭文案
         */
        public String closeBtnText;

        //H5/native链接地址，跳转参数
        public String confirmBtnUrl;

        /**
         * 弹窗是否展示
         */
        public boolean displayed;

        /**
         * 当前信息是否无限期
         */
        public boolean infinite;

        /**
         * 弹窗内容配图
         */
        public String picUrl;
    }

    public static class DocExtInfo {

        /**
         * 未展示文档的原因
         */
        @SerializedName("missingReason")
        public String missingReason;

        /**
         * 未展示文档的原因编码
         */
        @SerializedName("missingReasonType")
        public int missingReasonType;

    }

    /**
     * Type codes for docType run from 0 to 5. The three AI-document predicates on the outer class
     * compare against TYPE_AI_DOC only.
     */
    public static class DocInfo {
        /**
         * 文档类型
         */
        public static final int TYPE_NONE = 0x0;
        public static final int TYPE_LRC = 0x1;
        public static final int TYPE_DOC = 0x2;
        public static final int TYPE_NOVEL = 0x3;
        public static final int TYPE_TTS = 0x4;
        public static final int TYPE_AI_DOC = 0x5;


        /**
         * 文本资源URl
         */
        public String docUrl;

        /**
         * Map from a string key to a URL string. It is null when the response omits it.
         */
        public Map<String, String> timbreUrlMap;

        /**
         * 文档类型
         * {@link #TYPE_AI_DOC}
         */
        public int docType;

        /**
         * 1：用户点击过纠错, 0：用户未点击过纠错
         */
        @SerializedName("feedback")
        public int feedback;
    }

    @SerializedName("checkInInfo")
    public PlayCheckInModel playCheckInModel;

    /**
     * The JSON key "vipFirstText" is bound to vipPriorListenRes.
     */
    @SerializedName("vipFirstText")
    public VipPriorListenResOfPlay vipPriorListenRes;

    /**
     * Writes the same value to trackInfo, authorizeInfo and the cached TrackM, skipping any that
     * are null. Album authorization is left unchanged, so getGiftListenType can change result.
     * Example: setting false while the album is unauthorized and share-listening is allowed makes
     * it return FREE_LISTEN.
     */
    public void updateTrackAuthority(boolean value) {
        if (trackInfo != null) {
            trackInfo.isAuthorized = value;
        }

        if (authorizeInfo != null) {
            authorizeInfo.isTrackAuthorized = value;
        }

        if (mParsedTrack != null) {
            mParsedTrack.setAuthorized(value);
        }
    }

    /**
     * Transient, so it is never parsed from the response. It is set only through
     * setCopyrightExtendInfo.
     */
    private transient CopyrightExtendInfo mCopyrightExtendInfo;

    public CopyrightExtendInfo getCopyrightExtendInfo() {
        return mCopyrightExtendInfo;
    }

    /**
     * Besides storing the value, copies its page style into otherInfo when both are non-null.
     * Passing null clears the stored field but leaves any earlier otherInfo.pageStyle in place.
     */
    public void setCopyrightExtendInfo(CopyrightExtendInfo copyrightExtendInfo) {
        mCopyrightExtendInfo = copyrightExtendInfo;
        if (otherInfo != null && copyrightExtendInfo != null) {
            otherInfo.pageStyle = copyrightExtendInfo.getPageStyle();
        }

    }

    /**
     * True only for an AI document with showAiDocument off. A null docInfo or any other docType
     * gives false.
     */
    public boolean isNotShowAiDocument() {

        return docInfo != null
                && docInfo.docType == DocInfo.TYPE_AI_DOC
                && !showAiDocument;
    }

    /**
     * 是否打开AI文档开关
     */
    @SerializedName("showAiDocument")
    public boolean showAiDocument;

    /**
     * Adds a condition to isNotShowAiDocument: captions must also be off. Example: an AI document
     * with showAiDocument false and showCaption true gives true from the old method and false from
     * this one.
     */
    public boolean isNotShowAiDocumentNew() {

        return docInfo != null
                && docInfo.docType == DocInfo.TYPE_AI_DOC
                && !showAiDocument && !showCaption;
    }

    /**
     * Depends only on the doc type and showCaption, not on showAiDocument, so it can be true at
     * the same time as isNotShowAiDocument.
     */
    public boolean isZiMu() {
        return docInfo != null
                && docInfo.docType == DocInfo.TYPE_AI_DOC && showCaption;
    }

    /**
     *  是否打开字幕开关
     */
    @SerializedName("showCaption")
    public boolean showCaption;

    @SerializedName("guidanceBar")
    public YellowZoneModel guidanceBarInfo;

    @SerializedName("showNotes")
    public List<PlayPageShowNotesModel> showNotes;

    /**
     * True only for a non-empty list where every non-null element has bizType "Clip" and
     * contentType "Clip/Shownote". Null elements are skipped, so a list of only nulls returns
     * true. One element of any other kind returns false at once.
     */
    public boolean hasShowNotes() {
        if (showNotes == null || showNotes.size() == 0) {
            return false;
        }
        for (PlayPageShowNotesModel showNotesModel : showNotes) {
            if (showNotesModel == null) {
                continue;
            }

            // The literal is the receiver of equals, so a null bizType or contentType compares
            // false instead of throwing.
            if ("Clip".equals(showNotesModel.getBizType())) {
                if ("Clip/Shownote".equals(showNotesModel.getContentType())) {
                    continue;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @SerializedName("vipFirstResourceBtns")
    public List<VipPriorListenResOfPlay.VipPriorListenBtnRes> vipPriorListenBtnRes;

    @SerializedName("freeListenGuidanceInfo")
    @Deprecated
    public PlayTimeLimitFreeInfo playTimeLimitFreeInfo;

    /**
     * The free-type rules are listed in the comments below. An absent freeType parses as 0.
     */
    public static class VerticalVipResource {
        @SerializedName("text")
        public String text;
        @SerializedName("url")
        public String url;
        @SerializedName("freeType")
        public int freeType;
        // freeType 为 0 的时候不显示播放按钮
        // freeType 为 1 的时候一键领取按钮获取试听链接 然后播放 播放按钮调用试听链接播放
        // freeType 为 2 的时候播放按钮试听链接播放
    }

    @SerializedName("videoPlayType")
    public String videoPlayType;

    /**
     * Has no SerializedName, so Gson binds it by the field name itself.
     */
    public YellowZoneAsyModel yellowZoneAsyModel;

    @SerializedName("verticalVipResource")
    public VerticalVipResource verticalVipResource;

}
