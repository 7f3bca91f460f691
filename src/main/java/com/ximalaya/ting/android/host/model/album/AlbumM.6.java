package com.ximalaya.ting.android.host.model.album;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.model.ad.AnchorAlbumAd;
import com.ximalaya.ting.android.host.model.community.CommunityInfo;
import com.ximalaya.ting.android.host.model.live.RankLiveInfo;
import com.ximalaya.ting.android.host.model.play.ShareToFreeListenPlayModel;
import com.ximalaya.ting.android.host.model.setting.HeadVideo;
import com.ximalaya.ting.android.host.model.setting.WholeAlbumVipButtonSource;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Album with listen-list, live, paid-page, monthly ticket and ad fields added. While adInfo is
 * set, its non-empty name, image and description take over the title, cover and intro getters of
 * the base album.
 */
public class AlbumM extends Album {
    private EbookInfo ebookInfo;
    private boolean hotAlbum;   //是否是精品有声书
    @SerializedName("monthlyTicketCount")
    private long monthlyTicketCount;  //当月月票
    /**
     * transient, so Gson neither reads nor writes it, and Java serialization drops it. It is only
     * set locally and comes back as 0 after a round trip.
     */
    private transient int monthlyTicketCanReceiveCount;
    @SerializedName("monthlyTicketVote")
    private boolean monthlyTicketVote;                //是否可投月票
    @SerializedName("liveRecSrc")
    private String liveRecSrc;
    @SerializedName("liveRecTrack")
    private String liveRecTrack;

    //------------------识别标识------------------
    private int bizType;
    private int subBizType;
    //-------------------听单---------------------
    /**
     * 表示是否是草稿列表
     */
    @SerializedName("isDraft")
    private boolean isDraft;      //是否为草稿(听单)
    private int listenListContentType; //猜你爱听：1，音频 2，视频
    private String listenListUrl;  //听单专用(听单封面)
    /**
     * Starts as "" rather than null, but setCategory(null) can still replace it.
     */
    private String category = "";
    @SerializedName("pgcAlbumPageRouteResult")
    private AlbumPgcRouteResult pgcAlbumPageRouteResult;  //appRoute 付费页路由信息
    @SerializedName("paidPageCode")
    private int paidPageCode;// 跳转类型，1：详情页 2：付费页,默认值为0
    private boolean newPage;// 是否是新版付费页
    private int productCategory;
    public List<String> trainingCampTags;
    private int originalStatus;// 版权转载状态，1表示原创、0表示转载
    private boolean isOfficialPublish;// 是否是官方出版
    private boolean isVideo;// 是否是视频专辑
    private long campGroupId;
    private int vipFreeType;

    public AlbumFansMedalModel getAlbumFansMedalModel() {
        return mAlbumFansMedalModel;
    }

    public void setAlbumFansMedalModel(AlbumFansMedalModel mAlbumFansMedalModel) {
        this.mAlbumFansMedalModel = mAlbumFansMedalModel;
    }

    public AlbumPgcRouteResult getPgcAlbumPageRouteResult() {
        return pgcAlbumPageRouteResult;
    }

    public void setPgcAlbumPageRouteResult(AlbumPgcRouteResult pgcAlbumPageRouteResult) {
        this.pgcAlbumPageRouteResult = pgcAlbumPageRouteResult;
    }

    public boolean isMonthlyTicketVote() {
        return monthlyTicketVote;
    }

    public void setMonthlyTicketVote(boolean monthlyTicketVote) {
        this.monthlyTicketVote = monthlyTicketVote;
    }

    public long getMonthlyTicketCount() {
        return monthlyTicketCount;
    }

    public int getMonthlyTicketCanReceiveCount() {
        return monthlyTicketCanReceiveCount;
    }

    public void setMonthlyTicketCanReceiveCount(int monthlyTicketCanReceiveCount) {
        this.monthlyTicketCanReceiveCount = monthlyTicketCanReceiveCount;
    }

    public void setUbt(Ubt ubt) {
        this.ubt = ubt;
    }

    public Ubt getUbt() {
        return ubt;
    }

    public void setMonthlyTicketCount(long monthlyTicketCount) {
        this.monthlyTicketCount = monthlyTicketCount;
    }

    public boolean isHotAlbum() {
        return hotAlbum;
    }

    public void setHotAlbum(boolean hotAlbum) {
        this.hotAlbum = hotAlbum;
    }


    private String ubtTraceId;
    private String salePoint;
    private String salePointPopup;
    private String materialType;

    //直播信息
    private int liveStatus;

    private String nextUpdateDes;  //下一次更新时间
    private String outline;

    @SerializedName("ubt")
    private Ubt ubt;

    public AlbumLiveInfo getAlbumLiveInfo() {
        return albumLiveInfo;
    }

    public void setAlbumLiveInfo(AlbumLiveInfo albumLiveInfo) {
        this.albumLiveInfo = albumLiveInfo;
    }

    private AlbumLiveInfo albumLiveInfo;

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public RankLiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(RankLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public long getLiveAnchorId() {
        return liveAnchorId;
    }

    public void setLiveAnchorId(long liveAnchorId) {
        this.liveAnchorId = liveAnchorId;
    }

    public String getLiveRecSrc() {
        return liveRecSrc;
    }

    public void setLiveRecSrc(String liveRecSrc) {
        this.liveRecSrc = liveRecSrc;
    }

    public String getLiveRecTrack() {
        return liveRecTrack;
    }

    public void setLiveRecTrack(String liveRecTrack) {
        this.liveRecTrack = liveRecTrack;
    }

    @SerializedName("liveAnchorId")
    private long liveAnchorId;

    private RankLiveInfo liveInfo;


    public boolean isCurrentAnchorIsLiving() {
        return currentAnchorIsLiving;
    }

    public void setCurrentAnchorIsLiving(boolean currentAnchorIsLiving) {
        this.currentAnchorIsLiving = currentAnchorIsLiving;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getSubBizType() {
        return subBizType;
    }

    public void setSubBizType(int subBizType) {
        this.subBizType = subBizType;
    }

    public boolean isHasRecs() {
        return hasRecs;
    }


    public void setOfflineHidden(boolean offlineHidden) {
        isOfflineHidden = offlineHidden;
    }

    public boolean isOfflineHidden() {
        return isOfflineHidden;
    }

    public void setHasRecs(boolean hasRecs) {
        this.hasRecs = hasRecs;
    }

    private boolean currentAnchorIsLiving;

    private boolean hasRecs;

    private boolean isOfflineHidden; // 是否是离线隐藏

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    private String categoryTag;

    public void setCategoryTag(String categoryTag) {
        this.categoryTag = categoryTag;
    }

    public String getCategoryTag() {
        return categoryTag;
    }

    public AnchorAlbumAd getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AnchorAlbumAd adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * 优先取adInfo中的专辑名字
     */
    @Override
    public String getAlbumTitle() {
        // A non-empty ad name replaces the album's own title for every caller of this getter. A
        // null adInfo or an empty name falls back to the base title.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getName())) {
            return adInfo.getName();
        }

        return super.getAlbumTitle();
    }

    /**
     * 取主播广告小图
     */
    @Override
    public String getCoverUrlSmall() {
        // Small, middle and large covers all return the same ad image while it is non-empty, so
        // the size-specific album covers are not reachable until adInfo is cleared.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getImageUrl())) {
            return adInfo.getImageUrl();
        }

        return super.getCoverUrlSmall();
    }

    /**
     * 取主播广告大图,这两个值一样
     */
    @Override
    public String getCoverUrlLarge() {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getImageUrl())) {
            return adInfo.getImageUrl();
        }

        return super.getCoverUrlLarge();
    }

    @Override
    public String getAlbumIntro() {
        // Same fallback rule as the title: only a non-empty ad description overrides the album
        // intro.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getDescription())) {
            return adInfo.getDescription();
        }

        return super.getAlbumIntro();
    }

    @Override
    public String getCoverUrlMiddle() {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getImageUrl())) {
            return adInfo.getImageUrl();
        }

        return super.getCoverUrlMiddle();
    }


    public boolean isNoCopyright() {
        return isNoCopyright;
    }

    public void setNoCopyright(boolean noCopyright) {
        isNoCopyright = noCopyright;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getNextUpdateDes() {
        return nextUpdateDes;
    }

    public void setNextUpdateDes(String nextUpdateDes) {
        this.nextUpdateDes = nextUpdateDes;
    }

    private boolean isNoCopyright;

    public boolean isCurrentAdStatue() {
        return currentAdStatue;
    }

    public void setCurrentAdStatue(boolean currentAdStatue) {
        this.currentAdStatue = currentAdStatue;
    }

    private boolean currentAdStatue;

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }
    @Override
    public String getValidCover() {
        // Goes through the overridden cover getters, so a non-empty ad image wins at every size.
        // Falls back from large to middle to small, and returns "" rather than null when all three
        // are empty.
        if (TextUtils.isEmpty(getCoverUrlLarge())) {
            if (TextUtils.isEmpty(getCoverUrlMiddle())) {
                if (TextUtils.isEmpty(getCoverUrlSmall())) {
                    return "";
                } else {
                    return getCoverUrlSmall();
                }
            } else {
                return getCoverUrlMiddle();
            }
        } else {
            return getCoverUrlLarge();
        }
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    private long roomId;

    public RecInfo getRecInfo() {
        return recInfo;
    }

    public void setRecInfo(RecInfo recInfo) {
        this.recInfo = recInfo;
    }

    private RecInfo recInfo;

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    private long trackId;

    public String getLastUptrackTitle() {
        return lastUptrackTitle;
    }

    public void setLastUptrackTitle(String lastUptrackTitle) {
        this.lastUptrackTitle = lastUptrackTitle;
    }

    private String lastUptrackTitle;

    public int getShareSupportType() {
        return shareSupportType;
    }

    public void setShareSupportType(int shareSupportType) {
        this.shareSupportType = shareSupportType;
    }

    private int shareSupportType;

    // 处理社区在专辑详情页是否显示
    private boolean isShowCommunity;

    private boolean isShowTopic;

    public boolean isShowCommunity() {
        return isShowCommunity;
    }

    public boolean isShowTopic() {
        return isShowTopic;
    }
    private CommunityInfo communityInfo;
    private Map<String, Object> extras;

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public Map<String, Object> getExtras() {
        // Creates the map on first read, so this getter never returns null and callers can put
        // into it directly. After setExtras(null), the next read starts a fresh empty map and the
        // earlier entries are gone.
        if (extras == null) {
            extras = new ArrayMap<>();
        }
        return extras;
    }

    public int getVipFreeType() {
        return vipFreeType;
    }

    public String getUbtTraceId() {
        // The traceId inside ubt takes precedence. The flat ubtTraceId field is used only when ubt
        // is null or its traceId is empty.
        if (ubt != null && !TextUtils.isEmpty(ubt.traceId)) {
            return ubt.traceId;
        } else {
            return ubtTraceId;
        }
    }

    //app自定义,非服务器字段
    private String intro = "";

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    private int albumOpType;

    public int getAlbumOpType() {
        return albumOpType;
    }

    public void setAlbumOpType(int albumOpType) {
        this.albumOpType = albumOpType;
    }

    private AlbumPopupInfo popupInfo;

    private boolean isAutoBuy;

    private long albumListCount;

    private RecommendAlbumInfo recommendAlbumInfo;

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    private boolean isFollowing;

    public AlbumGoodsInfo getGoodsInfo() {
        return mGoodsInfo;
    }

    public void setGoodsInfo(AlbumGoodsInfo mGoodsInfo) {
        this.mGoodsInfo = mGoodsInfo;
    }

    /**
     * Replaces the map by reference. Entries put into a map taken from an earlier getExtras call
     * are no longer seen here.
     */
    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * 有声书样式字段
     */
    private AlbumGuideVipResourceModel guideVipResourceModel;//顶栏
    public AlbumGuideVipResourceModel getGuideVipResourceModel() {
        return guideVipResourceModel;
    }
    private AlbumListGuideVipResourceModel listGuideVipResourceModel;//底栏
    public AlbumListGuideVipResourceModel getListGuideVipResourceModel() {
        return listGuideVipResourceModel;
    }

    private void setTrainingCampTags(JSONArray jsonArray){
        // A null or empty array leaves trainingCampTags null, not an empty list, so readers of the
        // public field must check for null. Otherwise the list keeps the array's order and length.
        if(jsonArray!=null && jsonArray.length()>0){
            trainingCampTags=new ArrayList<>(jsonArray.length());
            for (int i = 0 ; i < jsonArray.length() ; i++){
                trainingCampTags.add(jsonArray.optString(i));
            }
        }else{
            trainingCampTags=null;
        }
    }

    public AlbumClickInfo getClickInfo() {
        return clickInfo;
    }

    public void setClickInfo(AlbumClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }

    private AlbumClickInfo clickInfo;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    private long channelId;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSalePoint() {
        return salePoint;
    }

    public void setSalePoint(String salePoint) {
        this.salePoint = salePoint;
    }

    //判断是否是品牌商品
    public boolean isBrand() {
        // Brand status is derived only from productLogo. An empty or null logo turns it off.
        return !com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmptyOrNull(this.productLogo);
    }

    public String getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public String getProductLogoLink() {
        return productLogoLink;
    }

    public void setProductLogoLink(String productLogoLink) {
        this.productLogoLink = productLogoLink;
    }

    // 商品品牌角标
    private String productLogo;
    private String productLogoLink;

    public String getSalePointPopup() {
        return salePointPopup;
    }

    public void setSalePointPopup(String salePointPopup) {
        this.salePointPopup = salePointPopup;
    }

    private ArtistListInfo musicArtistInfo;

    public ArtistListInfo getMusicArtistInfo() {
        return musicArtistInfo;
    }

    public void setMusicArtistInfo(ArtistListInfo musicArtistInfo) {
        this.musicArtistInfo = musicArtistInfo;
    }

    private WholeAlbumVipButtonSource wholeAlbumVipButtonSource;

    public WholeAlbumVipButtonSource getWholeAlbumVipButtonSource() {
        return wholeAlbumVipButtonSource;
    }

    public void setWholeAlbumVipButtonSource(WholeAlbumVipButtonSource wholeAlbumVipButtonSource) {
        this.wholeAlbumVipButtonSource = wholeAlbumVipButtonSource;
    }

    /**
     * 用于标注进入付费页的哪个版本， 2 付费页2.0 3 付费页3.0
     */
    private int goToAlbumPresalePageVersion;
    private HeadVideo headVideo;   //头部视频

    public HeadVideo getHeadVideo() {
        return headVideo;
    }

    public void setHeadVideo(HeadVideo headVideo) {
        this.headVideo = headVideo;
    }

    private ShareToFreeListenPlayModel shareFreeListenModel;

    public ShareToFreeListenPlayModel getShareFreeListenModel() {
        return shareFreeListenModel;
    }

    private AlbumAuthorMedalModel mAuthorMedalModel; // 创作者勋章数据
    private AlbumFansMedalModel mAlbumFansMedalModel;

    public AlbumAuthorMedalModel getAuthorMedalModel() {
        return mAuthorMedalModel;
    }

    public void setAuthorMedalModel(AlbumAuthorMedalModel authorMedalModel) {
        mAuthorMedalModel = authorMedalModel;
    }

    private AlbumGoodsInfo mGoodsInfo;

    private MonthlyTicketVotedRankList albumMonthlyTicketModel;  //专辑月票
    private AlbumBasicCharacterInfo albumBasicCharacterInfo;
    private AlbumCategoryRankInfo albumCategoryRankInfo; // 同分类排名信息
    private Ebook ebook;

    public EbookInfo getEbookInfo() {
        return ebookInfo;
    }

    public void setEbookInfo(EbookInfo ebookInfo) {
        this.ebookInfo = ebookInfo;
    }

    public MonthlyTicketVotedRankList getAlbumMonthlyTicketModel() {
        return albumMonthlyTicketModel;
    }

    public void setAlbumMonthlyTicketModel(MonthlyTicketVotedRankList albumMonthlyTicketModel) {
        this.albumMonthlyTicketModel = albumMonthlyTicketModel;
    }

    public AlbumPopupInfo getPopupInfo() {
        return popupInfo;
    }

    public boolean canShow818Pop() {
        // False when popupInfo is absent. Otherwise the decision is left to
        // popupInfo.canShowPop().
        return popupInfo != null && popupInfo.canShowPop();
    }

    public void setPopupInfo(AlbumPopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    public AlbumBasicCharacterInfo getAlbumBasicCharacterInfo() {
        return albumBasicCharacterInfo;
    }

    public void setAlbumBasicCharacterInfo(AlbumBasicCharacterInfo albumBasicCharacterInfo) {
        this.albumBasicCharacterInfo = albumBasicCharacterInfo;
    }

    public RecommendAlbumInfo getRecommendAlbumInfo() {
        return recommendAlbumInfo;
    }

    public void setRecommendAlbumInfo(RecommendAlbumInfo recommendAlbumInfo) {
        this.recommendAlbumInfo = recommendAlbumInfo;
    }

    public long getAlbumListCount() {
        return albumListCount;
    }

    public void setAlbumListCount(long albumListCount) {
        this.albumListCount = albumListCount;
    }

    public String getListenListUrl() {
        return listenListUrl;
    }

    public void setListenListUrl(String listenListUrl) {
        this.listenListUrl = listenListUrl;
    }

    public int getListenListContentType() {
        return listenListContentType;
    }

    public void setListenListContentType(int listenListContentType) {
        this.listenListContentType = listenListContentType;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public boolean isAutoBuy() {
        return isAutoBuy;
    }

    public void setAutoBuy(boolean autoBuy) {
        isAutoBuy = autoBuy;
    }

    public boolean isNewPage() { return newPage; }

    public void setNewPage(boolean newPage) { this.newPage = newPage; }

    public int getProductCategory() { return productCategory; }

    public void setProductCategory(int productCategory) { this.productCategory = productCategory; }

    public int getPaidPageCode() { return paidPageCode; }

    public void setPaidPageCode(int paidPageCode) { this.paidPageCode = paidPageCode; }

    public int getGoToAlbumPresalePageVersion() {
        return goToAlbumPresalePageVersion;
    }

    public void setGoToAlbumPresalePageVersion(int goToAlbumPresalePageVersion) {
        this.goToAlbumPresalePageVersion = goToAlbumPresalePageVersion;
    }

    public int getOriginalStatus() {
        return originalStatus;
    }

    public boolean isOriginal() {
        // Only 1 counts as original. 0 and any other value are treated as not original.
        return originalStatus == 1;
    }

    public boolean canShowOriginalTag() {
        // The remote switch must be on and originalStatus must be exactly 1. If either fails, the
        // tag is hidden.
        if (AlbumM.allowShowOriginalTag()) {
            return isOriginal();
        }
        return false;
    }

    public void setOriginalStatus(int originalStatus) {
        this.originalStatus = originalStatus;
    }

    public boolean isOfficialPublish() {
        return isOfficialPublish;
    }

    public void setOfficialPublish(boolean officialPublish) {
        isOfficialPublish = officialPublish;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * 原创相关ab
     */
    public static boolean allowShowOriginalTag() {
        // Read from the configure center on every call, not cached. Defaults to true, so the
        // original tag shows when the "tob"/"original" switch is absent.
        ConfigureCenter mConfigureCenter = ConfigureCenter.getInstance();
        boolean originalCanShowAB = mConfigureCenter.getBool("tob", "original", true);
        return originalCanShowAB;
    }

    public AlbumCategoryRankInfo getAlbumCategoryRankInfo() {
        return albumCategoryRankInfo;
    }

    public void setAlbumCategoryRankInfo(AlbumCategoryRankInfo albumCategoryRankInfo) {
        this.albumCategoryRankInfo = albumCategoryRankInfo;
    }

    private int albumType; // 0专辑，1听单
    private boolean isTop;
    private boolean isGlobalPrivateListen;
    private boolean isPrivateListen;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public long getPlayCountByAdInfo() {
        // An ad count of 0 counts as unset. So an ad that reports zero plays still shows the
        // album's own play count.
        if (adInfo != null && adInfo.getSubDataDetail() != null && adInfo.getSubDataDetail().getNum() != 0) {
            return adInfo.getSubDataDetail().getNum();
        }

        return getPlayCount();
    }

    private AnchorAlbumAd adInfo; // 主播广告位

    public long getCampGroupId() {
        return campGroupId;
    }

    public void setCampGroupId(long campGroupId) {
        this.campGroupId = campGroupId;
    }

    public boolean isPrivateListen() {
        return isPrivateListen;
    }

    public void setPrivateListen(boolean privateListen) {
        isPrivateListen = privateListen;
    }

    public boolean isGlobalPrivateListen() {
        return isGlobalPrivateListen;
    }

    public void setGlobalPrivateListen(boolean globalPrivateListen) {
        isGlobalPrivateListen = globalPrivateListen;
    }

    public Ebook getEbook() {
        return ebook;
    }
}
