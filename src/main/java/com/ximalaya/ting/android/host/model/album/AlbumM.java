/*
 * Models one album for the app's screens, extending the SDK Album with prices, subscription state,
 * ad overlays, recommendation data, live details and paid-page data. JSON enters through
 * parseAlbum, which reads one album object and tries alternative key names per field in a fixed
 * order, and through parseAlbumMNew, which splits a page response's "data" into sections for
 * parseAlbum and the other section parsers. Smaller entry points read compact, feed, order-price
 * and training-camp shapes. All parsers write into the same instance, so later calls overwrite
 * earlier values. When adInfo has non-empty values, the title, intro, subtitle and cover getters
 * return those first.
 */
package com.ximalaya.ting.android.host.model.album;

import com.calvotix.ting.android.host.model.album.VipCheckInActivityInfo;

import com.calvotix.ting.android.host.model.album.RecommendAlbumInfo;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import androidx.collection.ArrayMap;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.downloadservice.DownLoadedAlbum;
import com.ximalaya.ting.android.host.data.model.feed.AttentionModel;
import com.ximalaya.ting.android.host.model.ad.AnchorAlbumAd;
import com.ximalaya.ting.android.host.model.ad.BubbleAd;
import com.ximalaya.ting.android.host.model.ad.ItemAds;
import com.ximalaya.ting.android.host.model.anchor.Anchor;
import com.ximalaya.ting.android.host.model.community.CommunityInfo;
import com.calvotix.ting.android.host.model.group.GroupInfo;
import com.ximalaya.ting.android.host.model.live.RankLiveInfo;
import com.ximalaya.ting.android.host.model.play.AlbumCheckInFoldBackModel;
import com.ximalaya.ting.android.host.model.play.AlbumFreeToPaidInfo;
import com.ximalaya.ting.android.host.model.play.CopyrightExtendInfo;
import com.calvotix.ting.android.host.model.play.ShareToFreeListenPlayModel;
import com.ximalaya.ting.android.host.model.play.YellowZoneModel;
import com.ximalaya.ting.android.host.model.search.SearchMetadata;
import com.ximalaya.ting.android.host.model.setting.HeadVideo;
import com.ximalaya.ting.android.host.model.setting.WholeAlbumVipButtonSource;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.model.vip.FamilyVipTipInfo;
import com.ximalaya.ting.android.host.util.ConfigUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.IntroVideo;
import com.ximalaya.ting.android.opensdk.model.album.LastUpTrack;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.UnlockModeInfo;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumM extends Album {
    /**
     * Starts at 1 and is replaced only when an album object carries a "tagVersion" key, so albums
     * from endpoints without that key keep 1.
     */
    private int tagVersion = 1;
    /**
     * Filled from the short key "p" in parseAlbum; it stays at 0, or at its previous value, when
     * that key is absent.
     */
    private int newPos;
    /**
     * Built from "albumSubscript", or from "script" when the first key is missing. It stays null
     * otherwise, and then getAlbumSubscriptValue reports 0.
     */
    private AlbumSubscript albumSubscript;
    private List<String> albumIntroduces;
    private String subscriptionItemId;

    private AlbumMiddleBarInfo mMiddleBarInfo;
    private AlbumPageSaleGuidanceInfo mSaleGuidanceInfo;
    private YellowZoneModel yellowZoneModel;
    private FamilyVipTipInfo familyVipInfo ;
    private CopyRightedAlbumMiddleBarInfo mCopyRightedMiddleBarInfo;
    private String subscriptionProductId;
    /**
     * couponPrice, allowancePrice and afterAllowancePrice are written only by parseTrainingCamp,
     * straight from optDouble without a default, so a missing key there leaves NaN rather than 0.
     */
    private double couponPrice;
    private double allowancePrice;
    private double afterAllowancePrice;

    private boolean isSearchModuleItemClicked;
    /**
     * Defaults to true. parseAlbum changes it only when "categoryCanModify" is present, and then
     * also falls back to true if the value cannot be read as a boolean.
     */
    private boolean categoryCanModify = true;
    private String categoryModifyRemind;
    private String categoryCanNotModifyWarn;

    private String synthesisCoverNow;//大师专辑现时封面
    private String synthesisCoverPast;//大师专辑历时封面

    private String timeTag;

    public AlbumM() {
    }

    /**
     * Builds the album from its JSON text through parseAlbum. Parse failures are only printed; the
     * fields set before the failure stay set.
     */
    public AlbumM(String jsonString) {
        this();
        try {
            // The one-argument parseAlbum passes a null Gson down, so each album built through
            // this constructor creates its own Gson instance through getGson.
            parseAlbum(new JSONObject(jsonString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These overrides read and write the buttonText field declared in this class instead of
     * deferring to Album. Among the parsers here, only parseTrainingCamp fills it.
     */
    @Override
    public String getButtonText() {
        return buttonText;
    }

    @Override
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    private String buttonText;//按钮文字

    public String getCoverPathHighClear() {
        return coverPathHighClear;
    }

    public void setCoverPathHighClear(String coverPathHighClear) {
        this.coverPathHighClear = coverPathHighClear;
    }

    /**
     * Filled by parseAlbum when "coverPathHighClear" is present. parseTrainingCamp always writes
     * it, and a missing key there gives an empty string.
     */
    private String coverPathHighClear;

    /**
     * Delegates to the parsed subscript. An album whose JSON had neither "albumSubscript" nor
     * "script" yields 0.
     */
    public int getAlbumSubscriptValue() {
        return albumSubscript != null ? albumSubscript.getAlbumSubscriptValue() : 0;
    }


    public void setNewPos(int newPos) {
        this.newPos = newPos;
    }

    public int getNewPos() {
        return newPos;
    }

    /**
     * Produces a placeholder list item for an ad. The result holds the Advertis and has isAd set,
     * but has no id, title or cover of its own. A null ad returns null, so callers can drop the
     * slot.
     */
    public static AlbumM convertAd(Advertis ad) {
        if (ad != null) {
            AlbumM albumM = new AlbumM();
            // Two overloads share the name setAd: the first stores the Advertis object and the
            // second sets the boolean isAd flag. Both calls are needed so that toAd and isAd agree
            // about the item.
            albumM.setAd(ad);
            albumM.setAd(true);
            return albumM;
        } else {
            return null;
        }
    }

    /**
     * Like convertAd, with the title, text and pictures the gdt sdk returned for this slot shown
     * in place of the ones the ad itself carries (empty sdk values keep the ad's own).
     */
    public static AlbumM convertGDTAd(Advertis ad, com.ximalaya.ting.android.thirdsdk.gdt.NativeADDataRef ref) {
        AlbumM albumM = convertAd(ad);
        if (albumM == null || ref == null) {
            return albumM;
        }
        if (!TextUtils.isEmpty(ref.getTitle())) {
            albumM.setAlbumTitle(ref.getTitle());
        }
        if (!TextUtils.isEmpty(ref.getDesc())) {
            albumM.setAlbumIntro(ref.getDesc());
        }
        // The large image is preferred, and the icon is used only when the image URL is empty. The
        // chosen URL goes to all three sizes, so getValidCover and every cover getter return it.
        String cover = !TextUtils.isEmpty(ref.getImgUrl()) ? ref.getImgUrl() : ref.getIconUrl();
        if (!TextUtils.isEmpty(cover)) {
            albumM.setCoverUrlSmall(cover);
            albumM.setCoverUrlMiddle(cover);
            albumM.setCoverUrlLarge(cover);
        }
        return albumM;
    }

    /**
     * Reverse of convertAd. It returns null both for a null album and for an ordinary album that
     * never had an ad attached.
     */
    public static Advertis toAd(AlbumM album) {
        return album != null ? album.getAd() : null;
    }

    public int getTagVersion() {
        return tagVersion;
    }

    public void setTagVersion(int tagVersion) {
        this.tagVersion = tagVersion;
    }

    public AlbumSubscript getAlbumSubscript() {
        return albumSubscript;
    }

    public void setAlbumSubscript(AlbumSubscript albumSubscript) {
        this.albumSubscript = albumSubscript;
    }

    public List<String> getAlbumIntroduces() {
        return albumIntroduces;
    }

    public void setAlbumIntroduces(List<String> albumIntroduces) {
        this.albumIntroduces = albumIntroduces;
    }

    public String getSubscriptionItemId() {
        return subscriptionItemId;
    }

    public void setSubscriptionItemId(String subscriptionItemId) {
        this.subscriptionItemId = subscriptionItemId;
    }

    public AlbumMiddleBarInfo getMiddleBarInfo() {
        return mMiddleBarInfo;
    }

    public void setMiddleBarInfo(AlbumMiddleBarInfo middleBarInfo) {
        this.mMiddleBarInfo = middleBarInfo;
    }

    public AlbumPageSaleGuidanceInfo getSaleGuidanceInfo() {
        return mSaleGuidanceInfo;
    }

    public void setSaleGuidanceInfo(AlbumPageSaleGuidanceInfo saleGuidanceInfo) {
        this.mSaleGuidanceInfo = saleGuidanceInfo;
    }

    public YellowZoneModel getYellowZoneModel() {
        return yellowZoneModel;
    }

    public void setYellowZoneModel(YellowZoneModel yellowZoneModel) {
        this.yellowZoneModel = yellowZoneModel;
    }

    public FamilyVipTipInfo getFamilyVipInfo() {
        return familyVipInfo;
    }

    public void setFamilyVipInfo(FamilyVipTipInfo familyVipInfo) {
        this.familyVipInfo = familyVipInfo;
    }

    public CopyRightedAlbumMiddleBarInfo getCopyRightedMiddleBarInfo() {
        return mCopyRightedMiddleBarInfo;
    }

    public void setCopyRightedMiddleBarInfo(CopyRightedAlbumMiddleBarInfo copyRightedMiddleBarInfo) {
        this.mCopyRightedMiddleBarInfo = copyRightedMiddleBarInfo;
    }

    public String getSubscriptionProductId() {
        return subscriptionProductId;
    }

    public void setSubscriptionProductId(String subscriptionProductId) {
        this.subscriptionProductId = subscriptionProductId;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public double getAllowancePrice() {
        return allowancePrice;
    }

    public void setAllowancePrice(double allowancePrice) {
        this.allowancePrice = allowancePrice;
    }

    public double getAfterAllowancePrice() {
        return afterAllowancePrice;
    }

    public void setAfterAllowancePrice(double afterAllowancePrice) {
        this.afterAllowancePrice = afterAllowancePrice;
    }

    public boolean isSearchModuleItemClicked() {
        return isSearchModuleItemClicked;
    }

    public void setSearchModuleItemClicked(boolean searchModuleItemClicked) {
        isSearchModuleItemClicked = searchModuleItemClicked;
    }

    public boolean getCategoryCanModify() {
        return categoryCanModify;
    }

    public void setCategoryCanModify(boolean categoryCanModify) {
        this.categoryCanModify = categoryCanModify;
    }

    public String getCategoryModifyRemind() {
        return categoryModifyRemind;
    }

    public void setCategoryModifyRemind(String categoryModifyRemind) {
        this.categoryModifyRemind = categoryModifyRemind;
    }

    public String getCategoryCanNotModifyWarn() {
        return categoryCanNotModifyWarn;
    }

    public void setCategoryCanNotModifyWarn(String categoryCanNotModifyWarn) {
        this.categoryCanNotModifyWarn = categoryCanNotModifyWarn;
    }

    public String getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }

    /**
     * Current page number of the track list. parseTracks writes it from "pageId", and
     * parseAlbumPageNewContents writes it again from its newContents object; whichever runs later
     * wins.
     */
    private int pageId;
    private String customTitle;
    /**
     * vipPrice, displayVipPrice, isVipFree and isVip are held here and exposed through overrides
     * of the Album accessors. getPaidAlbumType reads vipPrice and isVipFree to classify the album.
     */
    private double vipPrice;
    private String displayVipPrice;
    private boolean isVipFree;
    private boolean isVip;

    private int firstTrackId;
    private String firstTrackTitle;
    private boolean hasGroupInfo;//标识是否有多音轨信息
    private String activityTag; // 活动相关信息

    private int vipCode;

    private long refundId;
    private boolean isExclusive;

    private boolean isSelected;

    private String merchantOrderNo;

    private String description;

    private int refundStatusId;
    private int commentStatusId;

    private int priceTypeId;

    /**
     * Price unit text from "price_unit_per_album" or "priceUnit", replaced by
     * price_types.price_unit when that object is present. getSpannablePrice appends it after the
     * number.
     */
    private String priceUnit;
    private int priceShowType;

    private String memberDisplayPrice;

    public boolean isAlbumRefunding() {
        return isAlbumRefunding;
    }

    public void setAlbumRefunding(boolean refunding) {
        isAlbumRefunding = refunding;
    }

    /**
     * Set only from the page-level "data" object in parseAlbumMNew, never from the album object
     * that parseAlbum reads.
     */
    private boolean isAlbumRefunding;

    private String memberDispalyDiscountPrice;

    /**
     * The annotation lets Gson read either spelling. parseAlbum checks the same two keys by hand,
     * taking the camel-case key first.
     */
    @SerializedName(value = "refund_support_type", alternate = {"refundSupportType"})
    private int refundSupportType;

    private String highLightTitle2;
    private int highLightTitle2type;

    private String memberPrice;
    private String memberDiscountPrice;

    private int totalTrackCount;
    /**
     * Taken from "priceTypeEnum" or "price_type_enum", defaulting to 0. isShowMemberIcon tests it
     * against a fixed set of values.
     */
    private int priceTypeEnum;

    /**
     * Boolean from the "finished" key. It is kept apart from the integer finish state that
     * setIsFinished stores from is_finished, isFinished or finishType.
     */
    private boolean isCompleted;

    private int boughtCount;//已购人数
    private int updateCount;//更新集数
    private int commentsCounts;//评价人数
    private int scoresCount;//分数统计人次
    private boolean isAuthorizedMember;//专辑是否是会员视频
    private AlbumSubsidyExchangeActivityModel albumSubsidyExchangeActivity;
    /**
     * Replaced with a new list on every parseTracks call, so only the last page parsed is kept.
     */
    private CommonTrackList<TrackM> commonTrackList;
    private String highLightTitle;

    //>>>>>>>>>>>>>>>>>>>>>>>>> 个人喜好
    private boolean isChasing;  // 是否是追的剧集/节目
    private String  recallSrc;  // 召回源
    private double  semanticScore;  // 语义模型召回分
    private String  showTag1;  // 喜好展示标签1
    private String  showTag2;  // 喜好展示标签2
    private String  interestDescription;  // 喜好描述
    private String  abInfo;  // ab测内容

    private boolean showVideoAdverts;//是否展示视频广告  true展示视频 false 展示图片

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public double getVipPrice() {
        return vipPrice;
    }

    @Override
    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    @Override
    public String getDisplayVipPrice() {
        return displayVipPrice;
    }

    @Override
    public void setDisplayVipPrice(String displayVipPrice) {
        this.displayVipPrice = displayVipPrice;
    }

    @Override
    public boolean isVip() {
        return isVip;
    }

    @Override
    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    @Override
    public boolean isVipFree() {
        return isVipFree;
    }

    @Override
    public void setVipFree(boolean vipFree) {
        this.isVipFree = vipFree;
    }

    public int getVipCode() {
        return vipCode;
    }

    public void setVipCode(int vipCode) {
        this.vipCode = vipCode;
    }

    public int getFirstTrackId() {
        return firstTrackId;
    }

    public void setFirstTrackId(int firstTrackId) {
        this.firstTrackId = firstTrackId;
    }

    public String getFirstTrackTitle() {
        return firstTrackTitle;
    }

    public void setFirstTrackTitle(String firstTrackTitle) {
        this.firstTrackTitle = firstTrackTitle;
    }

    public boolean isHasGroupInfo() {
        return hasGroupInfo;
    }

    public void setHasGroupInfo(boolean hasMultTrack) {
        this.hasGroupInfo = hasMultTrack;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRefundStatusId() {
        return refundStatusId;
    }

    public void setRefundStatusId(int refundStatusId) {
        this.refundStatusId = refundStatusId;
    }

    public int getCommentStatusId() {
        return commentStatusId;
    }

    public void setCommentStatusId(int commentStatusId) {
        this.commentStatusId = commentStatusId;
    }

    public int getPriceTypeId() {
        return priceTypeId;
    }

    public void setPriceTypeId(int priceTypeId) {
        this.priceTypeId = priceTypeId;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getPriceShowType() {
        return priceShowType;
    }

    public void setPriceShowType(int priceShowType) {
        this.priceShowType = priceShowType;
    }

    public String getMemberDisplayPrice() {
        return memberDisplayPrice;
    }

    public void setMemberDisplayPrice(String memberDisplayPrice) {
        this.memberDisplayPrice = memberDisplayPrice;
    }

    public String getMemberDispalyDiscountPrice() {
        return memberDispalyDiscountPrice;
    }

    public void setMemberDispalyDiscountPrice(String memberDispalyDiscountPrice) {
        this.memberDispalyDiscountPrice = memberDispalyDiscountPrice;
    }

    public int getRefundSupportType() {
        return refundSupportType;
    }

    public void setRefundSupportType(int refundSupportType) {
        this.refundSupportType = refundSupportType;
    }

    public String getHighLightTitle2() {
        return highLightTitle2;
    }

    public void setHighLightTitle2(String highLightTitle2) {
        this.highLightTitle2 = highLightTitle2;
    }

    public int getHighLightTitle2type() {
        return highLightTitle2type;
    }

    public void setHighLightTitle2type(int highLightTitle2type) {
        this.highLightTitle2type = highLightTitle2type;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getMemberDiscountPrice() {
        return memberDiscountPrice;
    }

    public void setMemberDiscountPrice(String memberDiscountPrice) {
        this.memberDiscountPrice = memberDiscountPrice;
    }

    public int getTotalTrackCount() {
        return totalTrackCount;
    }

    public void setTotalTrackCount(int totalTrackCount) {
        this.totalTrackCount = totalTrackCount;
    }

    public int getPriceTypeEnum() {
        return priceTypeEnum;
    }

    public void setPriceTypeEnum(int priceTypeEnum) {
        this.priceTypeEnum = priceTypeEnum;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getBoughtCount() {
        return boughtCount;
    }

    public void setBoughtCount(int boughtCount) {
        this.boughtCount = boughtCount;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public int getCommentsCounts() {
        return commentsCounts;
    }

    public void setCommentsCounts(int commentsCounts) {
        this.commentsCounts = commentsCounts;
    }

    public int getScoresCount() {
        return scoresCount;
    }

    public void setScoresCount(int scoresCount) {
        this.scoresCount = scoresCount;
    }

    public boolean isExclusive() {
        return isExclusive;
    }

    public void setIsExclusive(boolean isExclusive) {
        this.isExclusive = isExclusive;
    }

    public boolean isAuthorizedMember() {
        return isAuthorizedMember;
    }

    public void setAuthorizedMember(boolean authorizedMember) {
        isAuthorizedMember = authorizedMember;
    }

    public AlbumSubsidyExchangeActivityModel getAlbumSubsidyExchangeActivity() {
        return albumSubsidyExchangeActivity;
    }

    public void setAlbumSubsidyExchangeActivity(AlbumSubsidyExchangeActivityModel albumSubsidyExchangeActivity) {
        this.albumSubsidyExchangeActivity = albumSubsidyExchangeActivity;
    }

    public CommonTrackList<TrackM> getCommonTrackList() {
        return commonTrackList;
    }

    public void setCommonTrackList(CommonTrackList<TrackM> commonTrackList) {
        this.commonTrackList = commonTrackList;
    }

    private String nextPageState;

    public String getNextPageState() {
        return nextPageState;
    }

    public void setNextPageState(String nextPageState) {
        this.nextPageState = nextPageState;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private int pageSize;
    private boolean isRecordDesc;

    public boolean isRecordDesc() {
        return isRecordDesc;
    }

    public void setRecordDesc(boolean recordDesc) {
        isRecordDesc = recordDesc;
    }

    public String getHighLightTitle() {
        return highLightTitle;
    }

    public void setHighLightTitle(String highLightTitle) {
        this.highLightTitle = highLightTitle;
    }


    /**
     * 专辑推荐标签兼容方法：tagResults 为空时按逗号拆分 albumTags
     */
    public List<TagResult> getTagResultsCompat() {
        if (!ToolUtil.isEmptyCollects(tagResults)) {
            return tagResults;
        } else if (!TextUtils.isEmpty(albumTags)) {
            // For albumTags "a,,b", the split gives "a", "" and "b". The empty piece is skipped
            // below, so two TagResult entries come back, each carrying only a name.
            String[] splits = albumTags.split(",");
            // A string of commas only, such as ",", splits into an empty array because
            // String.split drops trailing empty pieces. This branch is then skipped and null is
            // returned.
            if (splits.length > 0) {
                // This local list shadows the field and is never stored, so each call on an album
                // without server tags builds a new list.
                List<TagResult> tagResults = new ArrayList<>();
                for (String tag : splits) {
                    if (!TextUtils.isEmpty(tag)) {
                        TagResult tagResult = new TagResult();
                        tagResult.setTagName(tag);
                        tagResults.add(tagResult);
                    }
                }
                return tagResults;
            }
        }
        return null;
    }

    public List<TagResult> getTagResults() {
        return tagResults;
    }

    public void setTagResults(List<TagResult> tagResults) {
        this.tagResults = tagResults;
    }

    public TagResult getAgeTag() {
        return ageTag;
    }

    public void setAgeTag(TagResult ageTag) {
        this.ageTag = ageTag;
    }

    private List<TagResult> tagResults;
    private TagResult ageTag;

    public boolean isChasing() {
        return isChasing;
    }

    public void setChasing(boolean chasing) {
        isChasing = chasing;
    }

    public String getRecallSrc() {
        return recallSrc;
    }

    public void setRecallSrc(String recallSrc) {
        this.recallSrc = recallSrc;
    }

    public double getSemanticScore() {
        return semanticScore;
    }

    public void setSemanticScore(double semanticScore) {
        this.semanticScore = semanticScore;
    }

    public String getShowTag1() {
        return showTag1;
    }

    public void setShowTag1(String getShowTag1) {
        this.showTag1 = getShowTag1;
    }

    public String getShowTag2() {
        return showTag2;
    }

    public void setShowTag2(String getShowTag2) {
        this.showTag2 = getShowTag2;
    }

    public String getInterestDescription() {
        return interestDescription;
    }

    public void setInterestDescription(String interestDescription) {
        this.interestDescription = interestDescription;
    }

    public String getAbInfo() {
        return abInfo;
    }

    public void setAbInfo(String abInfo) {
        this.abInfo = abInfo;
    }

    public boolean isShowVideoAdverts() {
        return showVideoAdverts;
    }

    public void setShowVideoAdverts(boolean showVideoAdverts) {
        this.showVideoAdverts = showVideoAdverts;
    }

    public String getSynthesisCoverNow() {
        return synthesisCoverNow;
    }

    public void setSynthesisCoverNow(String synthesisCoverNow) {
        this.synthesisCoverNow = synthesisCoverNow;
    }

    public String getSynthesisCoverPast() {
        return synthesisCoverPast;
    }

    public void setSynthesisCoverPast(String synthesisCoverPast) {
        this.synthesisCoverPast = synthesisCoverPast;
    }

    /**
     * Replaces commonTrackList with the page described by jsonObject and copies its paging state
     * onto the album: total count (which also becomes the include-track count), maximum page, page
     * id, page size and next-page state. Each element of "list" is rebuilt as a TrackM from its
     * JSON text. A null object changes nothing.
     */
    public void parseTracks(JSONObject jsonObject, boolean isTracks) {
        if (jsonObject != null) {
            try {
                commonTrackList = new CommonTrackList<>();
                commonTrackList.setTotalCount(jsonObject.optInt("totalCount"));
                // 用返回的 totalCount 作为专辑节目总数
                this.setIncludeTrackCount(commonTrackList.getTotalCount());
                commonTrackList.setTotalPage(jsonObject.optInt("maxPageId"));
                setPageId(jsonObject.optInt("pageId"));
                setPageSize(jsonObject.optInt("pageSize"));
                setNextPageState(jsonObject.optString("nextPageState"));
                // The params map records paging as text. For pageId 2 and maxPageId 5, it holds
                // total_page "5" and page "2".
                Map<String, String> params = new HashMap<>();
                params.put("total_page", String.valueOf(commonTrackList.getTotalPage()));
                params.put("page", String.valueOf(jsonObject.optInt("pageId")));
                commonTrackList.setParams(params);
                List<TrackM> tracks = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("list");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // If an element is not an object, optJSONObject returns null and toString
                        // throws. The catch below then leaves the new commonTrackList with counts
                        // and params but without any tracks, because setTracks runs only after the
                        // loop.
                        TrackM track = new TrackM(array.optJSONObject(i).toString());
                        tracks.add(track);
                    }
                }
                commonTrackList.setTracks(tracks);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each array element into a list after casting it to the boxed form of clazz.
     * Primitives.wrap turns int.class into Integer.class and leaves String.class as it is. A null
     * array returns null.
     */
    private <T> List<T> parseJsonArray(JSONArray jsonArray, Class<T> clazz) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<T> result = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                Object val = jsonArray.get(i);
                // An element of another type, for example a number or JSON null when String is
                // requested, fails the cast. The catch logs it, and the method returns null
                // instead of a partial list.
                T t = Primitives.wrap(clazz).cast(val);
                result.add(t);
            }

            return result;
        } catch (JSONException e) {
            Logger.e(e);
        } catch (ClassCastException e) {
            Logger.e(e);
        }

        return null;
    }

    /**
     * Builds and returns a separate CommonTrackList without touching this album's fields; it is
     * used for the free, new-content and trailer track sections. Null input returns null. Any
     * exception while parsing also returns null, discarding the tracks read so far.
     */
    public CommonTrackList parseTracksIndependent(JSONObject jsonObject) {
        CommonTrackList commonTrackList = null;
        if (jsonObject != null) {
            try {
                commonTrackList = new CommonTrackList<>();
                commonTrackList.setTotalCount(jsonObject.optInt("totalCount"));
                commonTrackList.setTotalPage(jsonObject.optInt("maxPageId"));
                // 返回有分页参数时，把每页数量设置到列表参数
                if (jsonObject.has("pageSize")) {
                    Map<String, String> params = new HashMap<>();
                    // Because the key was checked just above, the fallback of 20 applies only when
                    // pageSize is present but cannot be read as a number.
                    params.put("count", String.valueOf(jsonObject.optInt("pageSize", 20)));
                    commonTrackList.setParams(params);
                }
                List<TrackM> tracks = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("list");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        TrackM track = new TrackM(array.optJSONObject(i).toString());
                        tracks.add(track);
                    }
                }
                commonTrackList.setTracks(tracks);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return commonTrackList;
    }



	/**
	 * parseAlbum stores -1 here when "price" is missing, and parseOrderPrice stores 0.
	 * getValidDisplayPrice treats any value not above 0 as having no numeric price and falls back
	 * to the display text.
	 */
	private double price;

	/**
	 * Defaults to 0. getSpannablePrice treats that as no price, since it tests for values below
	 * 0.01. getValidDisplayDiscountedPrice treats it as no discount when price is also 0.
	 */
	private double discountedPrice;

	private AlbumComments albumComments;

	private long listenDuration;

	private AlbumRecommends albumRecommends;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscountedPrice() {
		return discountedPrice;
	}

	public void setDiscountedPrice(double discountedPrice) {
		this.discountedPrice = discountedPrice;
	}

	/**
	 * Written only when "dooolyVipPrice" is present, so it keeps its previous value across parses
	 * that lack the key.
	 */
	private double dooolyVipPrice;

	public double getDooolyVipPrice() {
		return dooolyVipPrice;
	}

	public void setDooolyVipPrice(double dooolyVipPrice) {
		this.dooolyVipPrice = dooolyVipPrice;
	}

	private int canBuyCount;
	private boolean authorized;

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	/**
	 * -1 marks an unknown update status. parseAlbum writes -1 back whenever "updateStatus" is
	 * missing.
	 */
	private int updateStatus = -1;
	private String statusText = "";
	private boolean hasGetFavoriteStatus = false;
	private boolean isRecommended = false;

	private String avatarPath = "";
	private String categoryName = "";
	private String introRich = "";
	/**
	 * Gson maps either key here. parseAlbum reads recReason, then recommendReason, then
	 * recommend_reason, and takes the first one present.
	 */
	@SerializedName(alternate = "recommendReason", value = "recReason")
	private String recReason;
	private String recReasonYouxuan;
	private String xinpinTag;

	private boolean isAd = false;

	/**
	 * Gson maps score or albumScore. parseAlbum instead tries score, commentScore and albumScore
	 * in that order.
	 */
	@SerializedName(alternate = "albumScore", value = "score")
	private double score;

	private double albumNewScore;

	@SerializedName("isFollowed")
	private boolean isFollowed;

	/**
	 * Gson fills this from "viewTag", while parseAlbumMNew sets it from the "viewTab" key of the
	 * page data.
	 */
	@SerializedName("viewTag")
	private String viewTab;

	private String author;

	private String anouncerIntro;
	private String recTrack;
	private String traceId;

	/**
	 * The ad object behind a list slot, set by convertAd and read back by toAd. It is separate
	 * from adInfo, which drives the getter overrides.
	 */
	private Advertis ad;
	private long playTrackId;
	private boolean autoStart;

	private String albumCoverUrl290;
	/**
	 * Filled from "serialState", or from "serializeStatus" when the first key is absent.
	 * parseSimpleAlbum follows the same order.
	 */
	private int serialState;
	private String key;
	private String contentType;
	/**
	 * Written unconditionally by parseAlbum from "uid" with default 0, while the announcer id
	 * built from the same key defaults to -1.
	 */
	private long uid;
	private String showSubtitle;

	/**
	 * parseAlbum sets this from "isFavorite" (false when missing), then overrides it from
	 * "subscribeStatus" if present. parseAlbumMNew may override it again from the page data.
	 */
	private boolean isFavorite;
	private boolean isVerified;
	private int status;
	private int type;
	private long specialId;
	private String footnote;
	private boolean isPublic;
	private int zoneId;

	private boolean isTracksAllPurchased;
	private long firstPaidTrackId;
	private long lastPaidTrackId;

	public double getAlbumPrice() {
		return albumPrice;
	}

	public void setAlbumPrice(double albumPrice) {
		this.albumPrice = albumPrice;
	}

	public double getAlbumDiscountedPrice() {
		return albumDiscountedPrice;
	}

	public void setAlbumDiscountedPrice(double albumDiscountedPrice) {
		this.albumDiscountedPrice = albumDiscountedPrice;
	}

	private double albumPrice;

	private double albumDiscountedPrice;

	/**
	 * Gson reads it from "listen". parseAlbum sets it only when that key is present, so otherwise
	 * it keeps its previous value.
	 */
	@SerializedName("listen")
	private boolean isListened;

	public boolean isListened() {
		return isListened;
	}

	public void setListened(boolean listened) {
		isListened = listened;
	}

	public String getLastUptrackAt() {
		return lastUptrackAt;
	}

	public void setLastUptrackAt(String lastUptrackAt) {
		this.lastUptrackAt = lastUptrackAt;
	}

	public int getLastUptrackAtHour() {
		return lastUptrackAtHour;
	}

	public void setLastUptrackAtHour(int lastUptrackAtHour) {
		this.lastUptrackAtHour = lastUptrackAtHour;
	}

	/**
	 * Kept as text. parseAlbum reads the same key as a number for LastUpTrack and as a string
	 * here, and parseTrainingCamp converts the number to its decimal text.
	 */
	private String lastUptrackAt;

	private int lastUptrackAtHour;

	// 官方type
	private int officialType;
	public int getOfficialType() {
		return officialType;
	}

	public void setOfficialType(int officialType) {
		this.officialType = officialType;
	}

	private String user_source;

	public String getUser_source() {
		return user_source;
	}

	public void setUser_source(String user_source) {
		this.user_source = user_source;
	}

	private int verify_type;

	public int getVerify_type() {
		return verify_type;
	}

	public void setVerify_type(int verify_type) {
		this.verify_type = verify_type;
	}

    /**
     * Fills this instance from a feed item's album-prefixed keys and returns it. Null input
     * returns null and leaves the album untouched. Missing keys become "", 0 or false.
     */
    public AlbumM parseFeedAlbum(JSONObject json) {
        AlbumM albumM = null;

        if (json != null) {
            albumM = this;
            albumM.setCoverUrlSmall(json.optString("albumCover"));
            albumM.setId(json.optLong("albumId"));
            albumM.setFavorite(json.optBoolean("albumIsSubscribe"));
            albumM.setPlayCount(json.optLong("albumPlayCount"));
			albumM.setAlbumTitle(json.optString("albumTitle"));
			albumM.setUid(json.optLong("albumUid"));
        }

        return albumM;
    }

	/**
	 * Fills this instance from an order-price response and returns it; null input returns null. It
	 * reads id, title, buyable count, both price pairs and the balance.
	 */
	public AlbumM parseOrderPrice(JSONObject json) {
		AlbumM albumM = null;

    	if (json != null) {
			albumM = this;
			albumM.setId(json.optLong("albumId"));
			albumM.setAlbumTitle(json.optString("albumTitle"));
			albumM.setCanBuyCount(json.optInt("canBuyCount"));
			// Price keys default to 0 here, while parseAlbum stores -1 for a missing price. Both
			// values fall under the not-above-zero branch of getValidDisplayPrice, which then uses
			// the display text.
			albumM.setPrice(json.optDouble("price", 0));
			albumM.setDiscountedPrice(json.optDouble("discountedPrice", 0));
			albumM.setAlbumPrice(json.optDouble("albumPrice", 0));
			albumM.setAlbumDiscountedPrice(json.optDouble("albumDiscountedPrice", 0));
			albumM.setBalanceAmount(json.optDouble("balanceAmount", 0));
		}
		return albumM;
	}

	public int getCanBuyCount() {
		return canBuyCount;
	}

	public void setCanBuyCount(int canBuyCount) {
		this.canBuyCount = canBuyCount;
	}

	private double balanceAmount;

	public double getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(double balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	/**
	 * parseAlbum and parseSimpleAlbum default this to true and set isAuthorizedMember to its
	 * negation, so only "ifShowBubble": false marks the album as member-authorized content.
	 */
	private boolean ifShowBubble;

	public boolean isIfShowBubble() {
		return ifShowBubble;
	}

	public void setIfShowBubble(boolean ifShowBubble) {
		this.ifShowBubble = ifShowBubble;
	}

	public String getAlbumCoverUrl290() {
		return albumCoverUrl290;
	}

	public void setAlbumCoverUrl290(String albumCoverUrl290) {
		this.albumCoverUrl290 = albumCoverUrl290;
	}

	public int getSerialState() {
		return serialState;
	}

	public void setSerialState(int serialState) {
		this.serialState = serialState;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	private AlbumPageNewContents albumPageNewContents;

	/**
	 * A non-empty ad description replaces the album subtitle, matching the rule in getAlbumIntro.
	 */
	public String getSubTitle() {
		if (adInfo != null && !TextUtils.isEmpty(adInfo.getDescription())) {
			return adInfo.getDescription();
		}
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	private String subTitle;

	public String getShowSubtitle() {
		return showSubtitle;
	}

	public void setShowSubtitle(String showSubtitle) {
		this.showSubtitle = showSubtitle;
	}

	private int albumRecListType;

	public int getAlbumRecListType() {
		return albumRecListType;
	}

	public void setAlbumRecListType(int albumRecListType) {
		this.albumRecListType = albumRecListType;
	}

	/**
	 * Filled from the snake-case key "is_v"; false when the key is absent.
	 */
	public boolean isV() {
		return isV;
	}

	public void setIsV(boolean v) {
		isV = v;
	}

	private boolean isV;

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

    /** 封面原始路径   */
    private String coverOrigin;
    private String coverWebLarge;

	public String getCoverOrigin() {
		return coverOrigin;
	}

	public void setCoverOrigin(String coverOrigin) {
		this.coverOrigin = coverOrigin;
	}

	public String getCoverWebLarge() {
		return coverWebLarge;
	}

	public void setCoverWebLarge(String coverWebLarge) {
		this.coverWebLarge = coverWebLarge;
	}

	public String getIntroRich() {
		return introRich;
	}

	public void setIntroRich(String introRich) {
		this.introRich = introRich;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean favorite) {
		isFavorite = favorite;
	}

	public boolean isVerified() {
		return isVerified;
	}

	public void setVerified(boolean verified) {
		isVerified = verified;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public boolean isRecommended() {
		return isRecommended;
	}

	public void setRecommended(boolean recommended) {
		isRecommended = recommended;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSpecialId() {
		return specialId;
	}

	public void setSpecialId(long specialId) {
		this.specialId = specialId;
	}

	public String getFootnote() {
		return footnote;
	}

	public void setFootnote(String footnote) {
		this.footnote = footnote;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean aPublic) {
		isPublic = aPublic;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public boolean isHasGetFavoriteStatus() {
		return hasGetFavoriteStatus;
	}

	public void setHasGetFavoriteStatus(boolean hasGetFavoriteStatus) {
		this.hasGetFavoriteStatus = hasGetFavoriteStatus;
	}

	public Advertis getAd() {
		return ad;
	}

	public void setAd(Advertis ad) {
		this.ad = ad;
	}

	public long getPlayTrackId() {
		return playTrackId;
	}

	public void setPlayTrackId(long playTrackId) {
		this.playTrackId = playTrackId;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public String getRecReason() {
		return recReason;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}

	public String getRecReasonYouxuan() {
		return recReasonYouxuan;
	}

	public void setRecReasonYouxuan(String recReasonYouxuan) {
		this.recReasonYouxuan = recReasonYouxuan;
	}

	public String getXinpinTag() {
		return xinpinTag;
	}

	public void setXinpinTag(String xinpinTag) {
		this.xinpinTag = xinpinTag;
	}

	public boolean isAd() {
		return isAd;
	}

	public void setAd(boolean ad) {
		isAd = ad;
	}

	public String getViewTab() {
		return viewTab;
	}

	public void setViewTab(String viewTab) {
		this.viewTab = viewTab;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getAlbumNewScore() {
		return albumNewScore;
	}

	public void setAlbumNewScore(double albumNewScore) {
		this.albumNewScore = albumNewScore;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public void setFollowed(boolean followed) {
		isFollowed = followed;
	}

	public AlbumComments getAlbumComments() {
		return albumComments;
	}

	public void setAlbumComments(AlbumComments albumComments) {
		this.albumComments = albumComments;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAnouncerIntro() {
		return anouncerIntro;
	}

	public void setAnouncerIntro(String anouncerIntro) {
		this.anouncerIntro = anouncerIntro;
	}

	public String getRecTrack() {
		return recTrack;
	}

	public void setRecTrack(String recTrack) {
		this.recTrack = recTrack;
	}

	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	public AlbumRecommends getAlbumRecommends() {
		return albumRecommends;
	}

	public void setAlbumRecommends(AlbumRecommends albumRecommends) {
		this.albumRecommends = albumRecommends;
	}

	/**
	 * Filled from "listenProgressRate", not from a key of the same name as the field.
	 */
	private int listenedPercentage;

	public int getListenedPercentage() { return listenedPercentage; }

	public void setListenedPercentage(int listenedPercentage) { this.listenedPercentage = listenedPercentage;  }

	public boolean isCommented() {
		return isCommented;
	}

	public void setCommented(boolean commented) {
		isCommented = commented;
	}

	private boolean isCommented;

	private boolean isInBlacklist;

	public boolean isInBlacklist() {
		return isInBlacklist;
	}

	public void setInBlacklist(boolean inBlacklist) {
		isInBlacklist = inBlacklist;
	}

	private boolean isShowRecommendTab;

	public boolean isShowRecommendTab() {
		return isShowRecommendTab;
	}

	public void setShowRecommendTab(boolean showRecommendTab) {
		isShowRecommendTab = showRecommendTab;
	}

	private boolean isCommentBlackList;

	public boolean isCommentBlackList() {
		return isCommentBlackList;
	}

	public void setCommentBlackList(boolean commentBlackList) {
		isCommentBlackList = commentBlackList;
	}

	public long getListenDuration() {
		return listenDuration;
	}

	public void setListenDuration(long listenDuration) {
		this.listenDuration = listenDuration;
	}

	private String displayDiscountedPrice;

	public String getDisplayDiscountedPrice() {
		return displayDiscountedPrice;
	}

	public void setDisplayDiscountedPrice(String displayDiscountedPrice) {
		this.displayDiscountedPrice = displayDiscountedPrice;
	}


	private String displayPrice;

	public String getDisplayPrice() {
		return displayPrice;
	}

	public void setDisplayPrice(String displayPrice) {
		this.displayPrice = displayPrice;
	}

	/**
	 * Cache for getValidDisplayDiscountedPrice. An empty value counts as not cached. A non-empty
	 * value is returned as it is, even if the prices change later.
	 */
	private String mValidDisplayDiscountedPrice;

	/**
	 * Formats the discounted price with the unit taken from the server's display text. If
	 * discountedPrice equals price, including when both are still 0, it returns "" without
	 * caching. Otherwise the number goes through convertDouble with two decimals. When
	 * displayDiscountedPrice contains that text, what remains after removing it becomes the unit;
	 * for example, a formatted "9.90" inside "9.90 coins" leaves " coins", leading space included.
	 */
	public String getValidDisplayDiscountedPrice() {
		if(!TextUtils.isEmpty(mValidDisplayDiscountedPrice)) {
			return mValidDisplayDiscountedPrice;
		}
		if(discountedPrice == price){
			return "";
		}
		String discountedPriceStr = StringUtil.convertDouble(discountedPrice,2);
		String priceunit  = "喜点";
		// The default unit literal stays when there is no display text or when the text does not
		// contain the formatted number.
		if(TextUtils.isEmpty(displayDiscountedPrice) || !displayDiscountedPrice.contains(discountedPriceStr)){

		} else {
			priceunit = displayDiscountedPrice.replace(discountedPriceStr,"");
		}


		// A positive discount is shown as subZeroAndDot of the number plus the unit. Otherwise the
		// server's display text is used, or "" when that is empty too. In every case the result is
		// cached.
		if(discountedPrice >0){
			mValidDisplayDiscountedPrice =  StringUtil.subZeroAndDot(discountedPrice) + priceunit;
		} else if (!TextUtils.isEmpty(displayDiscountedPrice)){
			mValidDisplayDiscountedPrice = displayDiscountedPrice;
		} else{
			mValidDisplayDiscountedPrice = "";
		}
		return mValidDisplayDiscountedPrice;
	}

	/**
	 * Applies the same unit extraction as the discounted variant to price and displayPrice, but
	 * recomputes on every call, with no cache and no equality check. A price of -1, which
	 * parseAlbum stores when the key is missing, falls through to displayPrice.
	 */
	public String getValidDisplayPrice() {

		String priceunit  = "喜点";
		if(TextUtils.isEmpty(displayPrice) || !displayPrice.contains(StringUtil.convertDouble(price,2))){

		} else {
			priceunit = displayPrice.replace(StringUtil.convertDouble(price,2),"");
		}


		if(price >0){
			return StringUtil.subZeroAndDot(price) + priceunit;
		} else if (!TextUtils.isEmpty(displayPrice)){
			return displayPrice;
		} else {
			return "";
		}
	}


	/**
	 * Returns only the unit part of displayPrice, by the same rule the two price formatters use,
	 * so callers can show the unit apart from the number.
	 */
	public String obtainUnitOfPrice(){
		String priceunit  = "喜点";
		if(TextUtils.isEmpty(displayPrice) || !displayPrice.contains(StringUtil.convertDouble(price,2))){

		} else {
			priceunit = displayPrice.replace(StringUtil.convertDouble(price,2),"");
		}
		return priceunit;
	}

	public AlbumPageNewContents getAlbumPageNewContents() {
		return albumPageNewContents;
	}

	public void setAlbumPageNewContents(AlbumPageNewContents albumPageNewContents) {
		this.albumPageNewContents = albumPageNewContents;
	}

	//专属描述
	private String personalDescription;
	public String getPersonalDescription() {
		return personalDescription;
	}

	public void setPersonalDescription(String personalDescription) {
		this.personalDescription = personalDescription;
	}

	private GrouponInfo grouponInfo;;
	public GrouponInfo getGrouponInfo() {
		return grouponInfo;
	}

	public void setGrouponInfo(GrouponInfo grouponInfo) {
		this.grouponInfo = grouponInfo;
	}

	private ItemAds itemAds;

	public BubbleAd getBubbleAd() {
		return bubbleAd;
	}

	public void setBubbleAd(BubbleAd bubbleAd) {
		this.bubbleAd = bubbleAd;
	}

	public ItemAds getItemAds() {
		return itemAds;
	}

	public void setItemAds(ItemAds itemAds) {
		this.itemAds = itemAds;
	}

	private BubbleAd bubbleAd;
	/**
	 * When set, the overridden title, intro, subtitle and cover getters return its non-empty
	 * values before the album's own. parseAlbum fills it from "adInfo", from the nested
	 * "adPosition", or from "anchorBiddingAdData".
	 */
	private AnchorAlbumAd adInfo;

	/**
	 * 是否有优惠券
	 */
	private boolean hasVoucher;

    private String displayText;
    private String subDisplayText;

	public boolean isHasVoucher() {
		return hasVoucher;
	}

	public void setHasVoucher(boolean hasVoucher) {
		this.hasVoucher = hasVoucher;
	}


	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

    public String getSubDisplayText() {
        return subDisplayText;
    }

    public void setSubDisplayText(String subDisplayText) {
        this.subDisplayText = subDisplayText;
    }

    private String coverLargePop;

	public String getCoverLargePop() {
		return coverLargePop;
	}

	public void setCoverLargePop(String coverLargePop) {
		this.coverLargePop = coverLargePop;
	}


	//是否显示动态模块的新增按钮
	private boolean showFeedButton;

	public boolean isShowFeedButton() {
		return showFeedButton;
	}

	public void setShowFeedButton(boolean showFeedButton) {
		this.showFeedButton = showFeedButton;
	}

	private boolean  isShowRecommendTag;//是否显示编辑推荐类型的tag

	private boolean isRecommend;//是否带编辑推荐的tag

	public boolean isShowRecommendTag() {
		return isShowRecommendTag;
	}

	public void setShowRecommendTag(boolean showRecommendTag) {
		isShowRecommendTag = showRecommendTag;
	}

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean recommend) {
		isRecommend = recommend;
	}

	private String giftAlbum; // 专辑送礼标志位

	public String getGiftAlbum() {
		return giftAlbum;
	}

	public void setGiftAlbum(String giftAlbum) {
		this.giftAlbum = giftAlbum;
	}

	/**
	 * 是否显示评论提示
	 */
	private boolean showCommentAlert;
	private String commentAlertMsg;

	private boolean hasRedPack;

	private int redPackCount;

	public boolean isShowCommentAlert() {
		return showCommentAlert;
	}

	public void setShowCommentAlert(boolean showCommentAlert) {
		this.showCommentAlert = showCommentAlert;
	}

	public String getCommentAlertMsg() {
		return commentAlertMsg;
	}

	public void setCommentAlertMsg(String commentAlertMsg) {
		this.commentAlertMsg = commentAlertMsg;
	}

	public boolean isHasRedPack() {
		return hasRedPack;
	}

	public void setHasRedPack(boolean hasRedPack) {
		this.hasRedPack = hasRedPack;
	}

	public int getRedPackCount() {
		return redPackCount;
	}

	public void setRedPackCount(int redPackCount) {
		this.redPackCount = redPackCount;
	}

	private String shortIntroRich;

	public String getShortIntroRich() {
		return shortIntroRich;
	}

	public void setShortIntroRich(String shortIntroRich) {
		this.shortIntroRich = shortIntroRich;
	}


	/**
	 * Filled from the "videoCover" section of the page data. The album-level "coverPath" key goes
	 * to the small cover URL instead of this field.
	 */
	private String coverPath;

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	private String videoPath;

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	private DownLoadedAlbum downLoadedAlbum;

	public DownLoadedAlbum getDownLoadedAlbum() {
		return downLoadedAlbum;
	}

	public void setDownLoadedAlbum(DownLoadedAlbum downLoadedAlbum) {
		this.downLoadedAlbum = downLoadedAlbum;
	}

	private HistoryModel historyModel;

	public HistoryModel getHistoryModel() {
		return historyModel;
	}

	public void setHistoryModel(HistoryModel historyModel) {
		this.historyModel = historyModel;
	}

	private String producerName;

	public String getProducerName() {
		return producerName;
	}

	public void setProducerName(String producerName) {
		this.producerName = producerName;
	}

	/**
	 * Set from "tracksIsAllPurchased" in parseAlbum. There is no setter, so only parsing changes
	 * it.
	 */
	public boolean isTracksAllPurchased() {
		return isTracksAllPurchased;
	}

	public long getFirstPaidTrackId() {
		return firstPaidTrackId;
	}

	public void setFirstPaidTrackId(long firstPaidTrackId) {
		this.firstPaidTrackId = firstPaidTrackId;
	}

	public long getLastPaidTrackId() {
		return lastPaidTrackId;
	}


    private boolean isShowTopic;
    private boolean isShowCommunity;
    /**
     * Raw JSON text from trackDownloadPopupVipResourceInfo, kept unparsed for the consumer to
     * decode.
     */
    public String vipPriorListenDownloadPopupRes;

    public AlbumVideoInfoModel mAlbumVideoInfoModel;
    /**
     * Gson copy of the page's "ext" object. When present, its freeListen part also sets the
     * free-listen status, URL and tag flag.
     */
    public AlbumExtInfo ext;
    private ShareToFreeListenPlayModel shareFreeListenModel;
    public AlbumSingleAnchorNoticeBar albumSingleAnchorNoticeBar;

    /**
     * Created on first use and only ever appended to. parseAlbum and parseAlbumMNew both add
     * entries, so a second payload carrying albumFriendListeners extends the list instead of
     * replacing it.
     */
    private List<Anchor> albumFriendListeners;

    private boolean showAlbumTag;
    /**
     * A value of 1 makes isFreeListenAlbum true, as long as the remote switch is not off.
     */
    private int freeListenStatus;
    public String offlineMsg;
    public AlbumDiscountActivityRes albumDiscountActivityRes;
    public VipCheckInActivityInfo vipCheckInActivityInfo;

    public AlbumTimeLimitFreeModel albumTimeLimitFreeModel;
    /**
     * anchorOtherAlbumsJson, availablePromotions and albumSeries hold raw JSON text from the page
     * data, left for their consumers to parse.
     */
    public String anchorOtherAlbumsJson;

    private CommunityInfo communityInfo;

    private boolean isPrivateListen;
    private boolean isGlobalPrivateListen;
    private AlbumGuideVipResourceModel guideVipResourceModel;
    private AlbumListGuideVipResourceModel listGuideVipResourceModel;


    public String availablePromotions;

    public AlbumCheckInFoldBackModel albumCheckInFoldBackModel;
    public String albumSeries;

    /**
     * Filled from the top-level "trainingData" text in parseAlbumMNew, or built by
     * parseTrainingCamp.
     */
    private TrainingPageData trainingPageData;

    public void setLastPaidTrackId(long lastPaidTrackId) {
        this.lastPaidTrackId = lastPaidTrackId;
    }

    // type 32 marks a sketch video album
    public boolean isSketchVideoAlbum() {
        return type == 32;
    }


    /**
     * Reads an album page response, all of which sits under the top-level "data" object; without
     * that key nothing changes. Sections are dispatched in a fixed order to parseAlbum,
     * parseAlbumDetail, parseAlbumUserInfo, parseTracks and other parsers, mostly only when their
     * key is present. A JSONException stops the remaining sections but keeps those already
     * applied. Gson errors outside an inner try are runtime exceptions and leave this method.
     * trainingData is read afterwards in its own try.
     */
    public void parseAlbumMNew(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject data;
        if (jsonObject.has("data")) {
            try {
                // One Gson instance serves every Gson-based section below.
                Gson gson = getGson();
                // getJSONObject throws if "data" is not an object. The catch then skips every
                // section, and only trainingData is still tried.
                data = jsonObject.getJSONObject("data");
                if (data.has("viewTab")) {
                    setViewTab(data.optString("viewTab", ""));
                }
                if (data.has("album")) {
                    // The album object is parsed first, so later sections overwrite what it set.
                    // The detail section replaces intro, rich intro, tags and tag list; the user
                    // section replaces the announcer; a page-level subscribeStatus replaces the
                    // favorite flag.
                    parseAlbum(data.optJSONObject("album"));
                }

                if (data.has("monthlyTicket")) {
                    parseMonthlyTicket(data.optJSONObject("monthlyTicket"));
                }

                if (data.has("videoCover")) {
                    JSONObject videoCover = data.optJSONObject("videoCover");
                    if (videoCover != null) {
                        setCoverPath(videoCover.optString("coverPath"));
                        setVideoPath(videoCover.optString("videoPath"));
                    }
                }

                if (data.has("unlockModeInfos")) {
                    // getJSONArray throws when the value is not an array, which ends the section
                    // parsing at this point.
                    setUnlockModeInfos(UnlockModeInfo.parseUnlockModeInfoList(data.getJSONArray("unlockModeInfos")));
                }

                if (data.has("interactInfo")) {
                    parseInteractInfo(data.optJSONObject("interactInfo"));
                }

                if (data.has("detail")) {
                    // parseAlbumDetail throws JSONException on a malformed showTagList or tag
                    // entry, which ends the remaining sections through the catch below.
                    parseAlbumDetail(data.optJSONObject("detail"));
                }

                if (data.has("user")) {
                    // Runs after parseAlbum, so the announcer built from the user section replaces
                    // the one built from the album object.
                    parseAlbumUserInfo(data.optJSONObject("user"));
                }

                // A page-level isAllVideo overrides the value parseAlbum read from the album
                // object.
                if (data.has("isAllVideo")) {
                    setAllVideo(data.optBoolean("isAllVideo", false));
                }

                if (data.has("middleBarInfo")) {
                    setMiddleBarInfo(AlbumMiddleBarInfo.parseMiddleBarInfo(data.optJSONObject("middleBarInfo")));
                }
                if (data.has("commentEntrance")) {
                    setMiddleBarCommentEntrance(AlbumMiddleBarCommentEntrance.parseCommentEntrance(data.optJSONObject("commentEntrance")));
                }
                if (data.has("saleGuidanceInfo")) {
                    setSaleGuidanceInfo(AlbumPageSaleGuidanceInfo.parse(data.optJSONObject("saleGuidanceInfo")));
                }

                if (data.has("yellowZone")) {
                    setYellowZoneModel(YellowZoneModel.parse(data.optJSONObject("yellowZone")));
                }

                if (data.has("familyVipInfo")) {
                    setFamilyVipInfo(FamilyVipTipInfo.parse(data
                            .optJSONObject("familyVipInfo")));
                }

                if (data.has("copyrightedAlbum")) {
                    setCopyRightedMiddleBarInfo(CopyRightedAlbumMiddleBarInfo.Companion.parse(data.optString("copyrightedAlbum")));
                }

                if (data.has("comments")) {
                    parseAlbumComments(data.optJSONObject("comments"));
                }

                if (data.has("recs")) {
                    parseAlbumRec(data.optJSONObject("recs"));
                }

                if (data.has("tracks")) {
                    // Both "tracks" and a page-level "list" go through parseTracks. If both exist,
                    // the second call replaces commonTrackList and the include-track count with
                    // the data-level values.
                    parseTracks(data.optJSONObject("tracks"), false);
                }
                if (data.has("channelId")) {
                    setChannelId(data.optLong("channelId"));
                }

                if (data.has("list")) {
                    // A "list" key here means the data object itself is laid out as a track page,
                    // with its own totalCount, maxPageId and paging keys.
                    parseTracks(data, false);
                }

                if (data.has("albumPageNewContents")) {
                    parseAlbumPageNewContents(data.optJSONObject("albumPageNewContents"));
                }
                if (data.has("redPack")) {
                    parseRedPack(data.optJSONObject("redPack"));
                }

                if (data.has("coupon")) {
                    // Stored as raw text under the same extras key that parseAlbum uses for an
                    // album-level coupon. Since this runs later, the page-level value wins.
                    getExtras().put("album_coupons_string", data.optString("coupon"));
                }

                // Written even when the key is missing, resetting to false any value parseAlbum
                // read from the album object.
                setShowFeedButton(data.optBoolean("showFeedButton"));

                // Also unconditional: a response without giftAlbum leaves an empty string.
                setGiftAlbum(data.optString("giftAlbum"));
                if (data.has("recAlbumsPanelTitle")) {
                    setRecAlbumsPanelTitle(data.optString("recAlbumsPanelTitle"));
                }

                if (data.has("hasGroupInfo")) {
                    setHasGroupInfo(data.optBoolean("hasGroupInfo"));
                }

                if (data.has("isShowCommunity")) {
                    // getBoolean throws when the value is neither a boolean nor text that reads as
                    // one, which ends parsing of the remaining sections.
                    isShowCommunity = data.getBoolean("isShowCommunity");
                }
                if (data.has("isShowTopic")) {
                    isShowTopic = data.getBoolean("isShowTopic");
                }
                if (data.has("groupInfo")) {
                    setGroupInfo(new GroupInfo(data.getJSONObject("groupInfo")));
                }

                if (data.has("isAlbumRefunding")) {
                    setAlbumRefunding(data.optBoolean("isAlbumRefunding"));
                }

                if (data.has("albumLiveInfo")) {
                    AlbumLiveInfo albumLiveInfo = new AlbumLiveInfo(data.optJSONObject("albumLiveInfo"));
                    setAlbumLiveInfo(albumLiveInfo);
                }
                if (data.has("isOfflineHidden")) {
                    setOfflineHidden(data.optBoolean("isOfflineHidden"));
                }
                // offlineMsg is a public field set only here, and only when the key is present.
                if (data.has("offlineMsg")) {
                    offlineMsg = data.optString("offlineMsg");
                }
                if (data.has("groupon")) {
                    setGrouponInfo(new GrouponInfo(data.optJSONObject("groupon")));
                }

                if (data.has("bubbleAd")) {
                    // initBubbleAd builds its data from the nested object; the result replaces any
                    // earlier bubble ad.
                    setBubbleAd(new BubbleAd().initBubbleAd(data.optJSONObject("bubbleAd")));
                }

                if (data.has("itemAds")) {
                    setItemAds(new ItemAds().initItemAds(data.optJSONArray("itemAds")));
                }

                if (data.has("hasVoucher")) {
                    setHasVoucher(data.optBoolean("hasVoucher"));
                }

                if (data.has("loginUser")) {
                    JSONObject loginUserObject = data.optJSONObject("loginUser");
                    if (loginUserObject != null && loginUserObject.has("subscriptionCount")) {
                        int subscriptionCount = loginUserObject.optInt("subscriptionCount");
                        // Stored as an Integer in extras. It is read only when loginUser is an
                        // object that holds the key.
                        getExtras().put("subscriptionCount", subscriptionCount);
                    }
                }

                if (data.has("communityInfo")) {
                    // Gson failures are runtime exceptions rather than JSONException. A malformed
                    // communityInfo therefore leaves this method with the later sections unparsed;
                    // sections that must not stop the rest wrap their own try.
                    communityInfo = gson.fromJson(data.optString("communityInfo"), CommunityInfo.class);
                }

                if (data.has("subscribeStatus")) {
                    setFavorite(data.optBoolean("subscribeStatus"));
                }

                if (data.has("musicArtistInfo")) {
                    setMusicArtistInfo(gson.fromJson(data.optString("musicArtistInfo"), ArtistListInfo.class));
                }

                if (data.has("recommendAlbumInfo")) {
                    setRecommendAlbumInfo(RecommendAlbumInfo.parseRecommendInfo(data.optJSONObject("recommendAlbumInfo")));
                }

                if (data.has("albumGuidVipResourceInfo")) {
                    // The two vip resource models are built from nested objects and are exposed
                    // only through getters, so only this parse sets them.
                    guideVipResourceModel = new AlbumGuideVipResourceModel(data.optJSONObject("albumGuidVipResourceInfo"));
                }

                if (data.has("trackPurchasePopupVipResourceInfo")) {
                    listGuideVipResourceModel = new AlbumListGuideVipResourceModel(data.optJSONObject("trackPurchasePopupVipResourceInfo"));
                }

                if (data.has("vipCheckInActivityInfo")) {
                    vipCheckInActivityInfo = new VipCheckInActivityInfo(data.optJSONObject("vipCheckInActivityInfo"));
                }

                if (data.has("albumCategoryRankInfo")) {
                    setAlbumCategoryRankInfo(gson.fromJson(data.optString("albumCategoryRankInfo"), AlbumCategoryRankInfo.class));
                }

                if (data.has("activities")) {
                    getExtras().put("activity_coupon_check_in", data.optString("activities"));
                }

                if (data.has("availablePromotions")) {
                    this.availablePromotions = data.optString("availablePromotions");
                }

                if (data.has("albumUnlockInfo")) {
                    shareFreeListenModel = gson.fromJson(data.optString("albumUnlockInfo"), ShareToFreeListenPlayModel.class);
                }
                if (data.has("albumCheckInActivityInfo")){
                    albumCheckInFoldBackModel = AlbumCheckInFoldBackModel.parse(data.optJSONObject("albumCheckInActivityInfo"));
                }
                if (data.has("anchorNoticeBar")){
                    albumSingleAnchorNoticeBar = AlbumSingleAnchorNoticeBar.parse(data.optJSONObject("anchorNoticeBar"));
                }
                if(data.has("ext")){
                    AlbumExtInfo albumExtInfo = gson.fromJson(data.optString("ext"),AlbumExtInfo.class);
                    ext = albumExtInfo;
                    // These values are replaced again further down if the page data also carries
                    // freeListenStatus, freeListenUrl or showAlbumTag directly.
                    if(albumExtInfo != null && albumExtInfo.getFreeListen() != null){
                        FreeListenInfo info = albumExtInfo.getFreeListen();
                        setFreeListenStatus(info.freeListenStatus);
                        setFreeListenUrl(info.jumpUrl);
                        setShowAlbumTag(info.showAlbumTag);
                    }
                }

                if (data.has("ebookInfo")) {
                    setEbookInfo(gson.fromJson(data.optString("ebookInfo"), EbookInfo.class));
                }
                if (data.has("anchorOtherAlbums")){
                    anchorOtherAlbumsJson = data.optString("anchorOtherAlbums");
                }
                if (data.has("albumSets")){
                    this.albumSeries = data.optString("albumSets");
                }
                if (data.has("trackDownloadPopupVipResourceInfo")) {
                    vipPriorListenDownloadPopupRes = data.optString("trackDownloadPopupVipResourceInfo");
                }
                if (data.has("videos")) {
                    AlbumVideoInfoModel videoModel = AlbumVideoInfoModel.parse(data.optJSONObject("videos"));
                    mAlbumVideoInfoModel = videoModel;
                }
                if (data.has("anchorAlbumGoodsAuth")) {
                    setGoodsInfo(gson.fromJson(data.optString("anchorAlbumGoodsAuth"), AlbumGoodsInfo.class));
                }
                if (data.has("albumDiscountActivity")) {
                    this.albumDiscountActivityRes = AlbumDiscountActivityRes.parse(data.optJSONObject("albumDiscountActivity"));
                }
                if (data.has("albumSubsidyExchangeActivity")) {
                    setAlbumSubsidyExchangeActivity(gson.fromJson(data.optString("albumSubsidyExchangeActivity"), AlbumSubsidyExchangeActivityModel.class));
                }
                if (data.has("isPrivateListen")) {
                    isPrivateListen = data.optBoolean("isPrivateListen");
                }
                if (data.has("isGlobalPrivateListen")) {
                    isGlobalPrivateListen = data.optBoolean("isGlobalPrivateListen");
                }
                if (data.has("albumFriendListeners")) {
                    JSONArray optJSONArray = data.optJSONArray("albumFriendListeners");
                    // The null check sits in the loop condition, so a non-array value yields no
                    // entries; non-object elements are skipped one by one.
                    for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {
                        JSONObject friendObject = optJSONArray.optJSONObject(i);
                        if (friendObject == null) {
                            continue;
                        }
                        Anchor friend = new Anchor();
                        if (friendObject.has("nickname")) {
                            friend.setNickName(friendObject.optString("nickname"));
                        }
                        if (friendObject.has("uid")) {
                            friend.setUid(friendObject.optLong("uid"));
                        }
                        if (friendObject.has("smallLogo")){
                            friend.setLogo(friendObject.optString("smallLogo"));
                        }
                        if (albumFriendListeners == null) {
                            albumFriendListeners = new ArrayList<>();
                        }
                        albumFriendListeners.add(friend);
                    }
                }
                // Page-level free-listen keys take precedence over the values copied from
                // ext.freeListen above.
                if (data.has("freeListenStatus")) {
                    setFreeListenStatus(data.optInt("freeListenStatus"));
                }
                if (data.has("freeListenUrl")) {
                    setFreeListenUrl(data.optString("freeListenUrl"));
                }
                if (data.has("showAlbumTag")) {
                    setShowAlbumTag(data.optBoolean("showAlbumTag"));
                }
                if (data.has("albumCheckInAwardsInfo")) {
                    getExtras().put("album_fra_new_universal_album_check_in", data.optString("albumCheckInAwardsInfo"));
                }
                if (data.has("albumTimeLimitedInfo")) {
                    albumTimeLimitFreeModel = AlbumTimeLimitFreeModel.parse(data.optJSONObject("albumTimeLimitedInfo"));
                }
                if (data.has("albumRankList")) {
                    setAlbumRankInfo(gson.fromJson(data.optString("albumRankList"), AlbumRankInfo.class));
                }

                if (data.has("albumCopyrightResult")) {
                    // This section and the other silently caught ones let a malformed optional
                    // block be ignored without stopping the rest of the page.
                    try {
                        setAlbumCopyrightResult(gson.fromJson(data.optString("albumCopyrightResult"), AlbumCopyRightModel.class));
                    } catch (Exception e) {
                    }
                }

                if (data.has("albumDailyLabelResult")) {
                    setAlbumDailyLabelModel(AlbumDailyLabelModel.parse(data.optJSONObject("albumDailyLabelResult")));
                }

                if (data.has("dubUserResultList")){
                    setAlbumDubbingTeamModel(AlbumDubbingTeamModel.parse(data.optJSONArray("dubUserResultList")));
                }

                if (data.has("showTab")) {
                    getExtras().put("whole_album_show_tab", data.optString("showTab"));
                }
                if (data.has("hasInfoTag")) {
                    setHasInfoTag(data.optBoolean("hasInfoTag"));
                }
                if (data.has("reachTargetStatus")) {
                    setReachTargetStatus(data.optInt("reachTargetStatus", 0));
                }
                if (data.has("pushForUpdateContent")) {
                    setPushForUpdateContent(data.optString("pushForUpdateContent", ""));
                }
                if (data.has("addedTrackUrl")) {
                    setAddedTrackUrl(data.optString("addedTrackUrl", ""));
                }
                if (data.has("isCommentBlackList")) {
                    setCommentBlackList(data.optBoolean("isCommentBlackList"));
                }
                if (data.has("trainingPunchReward")) {
                    setTrainingPunchReward(TrainingPunchReward.parse(data.optString("trainingPunchReward", null)));
                }
                if (data.has("present")) {
                    setBuyPresentData(AlbumBuyPresentEntry.parse(data.optString("present", null)));
                }
                if (data.has("extendInfo")) {
                    setCopyrightExtendInfo(gson.fromJson(data.optString("extendInfo"), CopyrightExtendInfo.class));
                }
                if (data.has("signInUserDetail")) {
                    try {
                        setAlbumSignInUserDetail(gson.fromJson(data.optString("signInUserDetail"), AlbumSignInUserDetail.class));
                    } catch (Exception e) {
                    }
                }
                if (data.has("activityEntity")) {
                    try {
                        setAlbumActivityEntity(gson.fromJson(data.optString("activityEntity"), AlbumActivityEntity.class));
                    } catch (Exception e) {
                    }
                }
                if (data.has("productCategory")) {
                    setProductCategory(data.optInt("productCategory"));
                }
                if(data.has("paidPageCode")){
                    setPaidPageCode(data.optInt("paidPageCode"));
                }
                if(data.has("pgcAlbumPageRouteResult")){
                    setPgcAlbumPageRouteResult(AlbumPgcRouteResult.parse(data.optString("pgcAlbumPageRouteResult")));
                }
                if(data.has("monthlyTicketVote")){
                    setMonthlyTicketVote(data.optBoolean("monthlyTicketVote"));
                }
                if(data.has("monthlyTicketCount")){
                    setMonthlyTicketCount(data.optLong("monthlyTicketCount"));
                }
                if(data.has("albumBasicCharacterInfo")){
                    JSONObject albumBasicCharacterInfoJSON = data.optJSONObject("albumBasicCharacterInfo");
                    if(albumBasicCharacterInfoJSON != null){
                        setAlbumBasicCharacterInfo(AlbumBasicCharacterInfo.parse(albumBasicCharacterInfoJSON));
                    }
                }

                // A second look at "ext", this time as a JSONObject, for the monthly ticket
                // ranking, the medals and the popup info. popupInfo is read only here, not by
                // parseAlbum.
                if(data.has("ext")){
                    JSONObject extJson = data.optJSONObject("ext");
                    if(extJson != null && extJson.has("monthlyTicketVotedRankList")){
                        setAlbumMonthlyTicketModel(MonthlyTicketVotedRankList.parse(extJson.optJSONObject("monthlyTicketVotedRankList")));
                    }
                    if (extJson != null && extJson.has("authorMedal")) {
                        setAuthorMedalModel(AlbumAuthorMedalModel.parse(extJson
                                .optJSONObject("authorMedal")));
                    }
                    if (extJson != null && extJson.has("fansMedal")) {
                        setAlbumFansMedalModel(AlbumFansMedalModel.parse(extJson
                                .optJSONObject("fansMedal")));
                    }
                    if (extJson != null && extJson.has("popupInfo")) {
                        setPopupInfo(AlbumPopupInfo.parse(extJson
                                .optJSONObject("popupInfo")));
                    }
                }
                
                if(data.has("unlockGuideTip")){
                	try{
                        setUnlockGuideTip(UnlockGuideTipInfo.parse(data.optString("unlockGuideTip")));
                    }catch(Exception e){
                    }                	
                }

                if (data.has("lotteryShowInfo")){
                    try{
                        setLotteryShowInfo(gson.fromJson(data.optString("lotteryShowInfo"), AlbumLotteryInfo.class));
                    }catch(Exception e){
                    }
                }

                // otherInfo supplies the expiring-soon flag (false when unreadable) and a list of
                // recommended albums about to expire.
                if (data.has("otherInfo")){
                    JSONObject otherInfoObj = data.optJSONObject("otherInfo");
                    if(otherInfoObj != null){
                        if(otherInfoObj.has("expiringSoon")){
                            setExpiringSoon(otherInfoObj.optBoolean("expiringSoon", false));
                        }

                        if(otherInfoObj.has("recAlbumExpiringList")){
                            List<AlbumM> albumMList = new ArrayList<>();
                            JSONArray rencAlbumExpiringList = otherInfoObj.optJSONArray("recAlbumExpiringList");
                            if(rencAlbumExpiringList != null && rencAlbumExpiringList.length() > 0){
                                for(int i = 0; i < rencAlbumExpiringList.length(); i++){
                                    // getJSONObject throws on a non-object element, ending the
                                    // page parse. Each object becomes a full AlbumM through the
                                    // string constructor, whose own failures are only printed.
                                    JSONObject album = rencAlbumExpiringList.getJSONObject(i);
                                    albumMList.add(new AlbumM(album.toString()));
                                }
                            }
                            // The list is set whenever the key exists, so an empty or non-array
                            // value yields an empty list, not null.
                            setRecAlbumExpiringList(albumMList);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Kept outside the section try so that trainingData is still parsed after a
            // JSONException there, though only when "data" was present.
            try {
                // 训练营专辑
                String trainingDataStr = jsonObject.optString("trainingData");
                if (!TextUtils.isEmpty(trainingDataStr)) {
                    trainingPageData = TrainingPageData.parse(trainingDataStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * These public fields are written by parseAlbum from isXimiFirstListenAlbum, showXimiGuidance,
     * ximiVipFreeType, vipFirstStatus, sleepAidGoto and sleepAidImgUrl, each only when its key is
     * present.
     */
    public boolean isXimiFirstListenAlbum;
    public boolean showXimiGuidance;
    public int ximiVipFreeType;
    public int vipPriorListenStatus;
    public String sleepAidGoto;
    public String sleepAidImgUrl;
    
    public BoutiqueAlbumComment albumComment;
    
    /**
     * sampleAlbumExpireTime and isSampleAlbumTimeLimited come from parseAlbum when their keys
     * exist and have getters only.
     */
    private long sampleAlbumExpireTime;
    private boolean isSampleAlbumTimeLimited;

    
    /**
     * Returns the parsed flag only when the boolean stored under KEY_SETTING_VIDEO_PLAY_IMMERSIVE
     * is true (true when never stored) and neither ConfigUtil video experiment check holds.
     * Otherwise it returns false, even for an all-video album. isAllVideoReal returns the flag
     * itself.
     */
    public boolean isAllVideo() {
        if (MMKVUtil.getInstance().getBoolean("KEY_SETTING_VIDEO_PLAY_IMMERSIVE", true)
                && !ConfigUtil.inVideoStreamExp() && !ConfigUtil.inVideoOld()) {
            return isAllVideo;
        }
        return false;
    }

    public boolean isAllVideoReal() {
        return isAllVideo;
    }

    /**
     * In debug builds, each change is logged with a stack trace, so the caller that flipped the
     * flag can be found.
     */
    public void setAllVideo(boolean v) {
        this.isAllVideo = v;
        if (ConstantsOpenSdk.isDebug) {
            Log.d("z_video", "setAllVideo: " + v + ", " + Log.getStackTraceString(new Throwable("allvideo")));
        }
    }

    /**
     * Built from the first element of a "priceTypes" array only; later elements are ignored.
     */
    public AlbumPriceType albumPriceType;


    /**
     * Comes from "albumFreeToPaidInfo". When only "activateReminder" exists, it is a new object
     * holding just that reminder.
     */
    public AlbumFreeToPaidInfo albumFreeToPaidInfo;
    private boolean isAllVideo;

    @SerializedName("isDraft")
    private boolean isDraft;
    private HeadVideo headVideo;
    private boolean isOpenGiftSwitch;
    private boolean isTrainCamp;

    private boolean isFreeListenAlbum;
    private int vipFreeType;

    private boolean isAutoBuy;
    /**
     * Separate from the Album intro set by setAlbumIntro. parseAlbum writes it only when "intro"
     * exists, and parseSimpleAlbum writes it through setIntro.
     */
    private String intro = "";

    /**
     * Fallback for getUbtTraceId, which prefers a non-empty traceId inside ubt.
     */
    private String ubtTraceId;
    
    private String headerCoverPath;

    private WholeAlbumVipButtonSource wholeAlbumVipButtonSource;


    /**
     * Only the first entry of "campGroups" is kept; an empty array leaves the earlier value.
     */
    private long campGroupId;

    private RecInfo recInfo;
    
    private Ebook ebook;

    /**
     * The remote switch toc/freelisten_album_open decides first: when it reads false, the result
     * is false, even with the debug property set. If reading the switch throws, the check is
     * skipped. Otherwise the album counts as free-listen when its own flag is set, when
     * freeListenStatus is 1, or when the debug system property equals "1".
     */
    public boolean isFreeListenAlbum() {
        // The debug property is read on every call, before the switch is consulted.
        boolean freeListenAlbumDebug = ToolUtil.getDebugSystemProperty("debug.shixin.freelisten", "-1").equals("1");
        try {
            boolean freeListenAlbumOpen = ConfigureCenter.getInstance().getBool("toc", "freelisten_album_open");
            Logger.d("z_album", "isFreeListenAlbum enable: " + freeListenAlbumOpen);
            if (!freeListenAlbumOpen) {
                return false;
            }
        } catch (Throwable e) {
        }
        return isFreeListenAlbum || freeListenStatus == 1 || freeListenAlbumDebug;
    }

    public void setFreeListenAlbum(boolean freeListenAlbum) {
        isFreeListenAlbum = freeListenAlbum;
    }

    public void setVipFreeType(int vipFreeType) {
        this.vipFreeType = vipFreeType;
    }

    public void setUbtTraceId(String ubtTraceId) {
        this.ubtTraceId = ubtTraceId;
    }

    /**
     * Builds a new default Gson on each call. It is protected so a subclass can supply its own
     * instance to every parser that asks for one.
     */
    protected Gson getGson() {
        return new Gson();
    }

    public void parseAlbum(JSONObject obj) throws JSONException {
        // A null Gson makes the two-argument form call getGson, so every single-argument call pays
        // for a fresh instance.
        parseAlbum(obj, null);
    }

    /**
     * Copies one album object into this instance. Many fields try alternative keys in a fixed
     * order and take the first one present, since endpoints name the same value differently. Some
     * setters run unconditionally with defaults, such as price -1, updateStatus -1 and
     * isRecordDesc true, so a sparse object resets them; others change only when their key exists.
     * Most Gson sections sit in their own try and are printed and skipped on failure.
     * JSONException comes from reading trackDocs.
     */
    public void parseAlbum(JSONObject obj, Gson gson) throws JSONException {
        if (obj == null) {
            return;
        }
        if (gson == null) {
            gson = getGson();
        }
        // albumId takes precedence over id. With neither key present, the id keeps its previous
        // value.
        if (obj.has("albumId")) {
            setId(obj.optLong("albumId"));
        } else if (obj.has("id")) {
            setId(obj.optLong("id"));
        }

        // Missing both keys sets the intro to "", not null.
        if (obj.has("album_intro")) {
            setAlbumIntro(obj.optString("album_intro", ""));
        } else {
            setAlbumIntro(obj.optString("intro", ""));
        }

        // The first present of custom_title, customSubTitle and customTitle wins. With none of
        // them, the custom title is left as it was.
        if (obj.has("custom_title")) {
            setCustomTitle(obj.optString("custom_title", ""));
        } else if (obj.has("customSubTitle")) {
            setCustomTitle(obj.optString("customSubTitle"));
        } else if (obj.has("customTitle")) {
            setCustomTitle(obj.optString("customTitle"));
        }

        if (obj.has("p")) {
            setNewPos(obj.optInt("p"));
        }

        if (obj.has("isAllVideo")) {
            setAllVideo(obj.optBoolean("isAllVideo", false));
        }

        if (obj.has("productLogo"))
            setProductLogo(obj.optString("productLogo"));

        if (obj.has("productLogoLink"))
            setProductLogoLink(obj.optString("productLogoLink"));
        if (obj.has("recommendFilter"))
            setRecommendFilter(obj.optBoolean("recommendFilter", false));
        if (obj.has("wrapJson")) {
            try {
                setSubTitleWrap(SubTitleWrap.parse(obj.optString("wrapJson")));
            } catch (Exception e) {
                //ignore parse error
            }
        }
        if(obj.has("positionChangeValue")){
            setPositionChangeValue(obj.optInt("positionChangeValue"));
        }
        if(obj.has("albumLabelType")){
            setAlbumLabelType(obj.optInt("albumLabelType"));
        }
       if(obj.has("salePoint")){
           setSalePoint(obj.optString("salePoint"));
       }
       if(obj.has("salePointPopup")){
           setSalePointPopup(obj.optString("salePointPopup"));
       }
        if (obj.has("isOpenGiftSwitch")) {
            this.isOpenGiftSwitch = obj.optBoolean("isOpenGiftSwitch", false);
        }
        if(obj.has("personalDescription")){
            setPersonalDescription(obj.optString("personalDescription"));
        }
        // These three cover fields are written on every call and become "" when their key is
        // absent.
        setAlbumCoverUrl290(obj.optString("albumCoverUrl290", ""));
        // 自己订阅的专辑里暂无封面og ,cover_web_large
        setCoverOrigin(obj.optString("coverOrigin", ""));
        setCoverWebLarge(obj.optString("coverWebLarge", ""));
        // The large cover falls back to "coverLarge" with "" as default, so it is always
        // overwritten, possibly with "".
        if (obj.has("cover_url_large")) {
            // Android v2集成的接口上是这个
            setCoverUrlLarge(obj.optString("cover_url_large", ""));
        } else if (obj.has("coverLargePath")) {
            // 专辑管理中
            setCoverUrlLarge(obj.optString("coverLargePath"));
        } else {
            // 新版接口万岁
            setCoverUrlLarge(obj.optString("coverLarge", ""));
        }

        if (obj.has("type")) {
            setType(obj.optInt("type"));
        }
        if (obj.has("albumType")) {
            setAlbumType(obj.optInt("albumType"));
        }
        if (obj.has("firstTrackId")) {
            setFirstTrackId(obj.optInt("firstTrackId"));
        }
        if (obj.has("firstTrackTitle")) {
            setFirstTrackTitle(obj.optString("firstTrackTitle"));
        }
        if (obj.has("albumOpType")) {
            setAlbumOpType(obj.optInt("albumOpType"));
        }

        // The count of albums in a list item comes from the key "albums".
        if (obj.has("albums")) {
            setAlbumListCount(obj.optLong("albums"));
        }

        if (obj.has("listenListUrl")) {
            setListenListUrl(obj.optString("listenListUrl"));
        }

        if (obj.has("content_type")) {
            setListenListContentType(obj.optInt("content_type"));
        }

        // 置顶功能，仅自己收听中使用
        setTop(obj.optBoolean("isTop", false));
        //暂时只有专辑管理设置过 cover 属性，由于此属性走的不是通用，因此增加coverMiddle字段兼容，适用于所有
        if (obj.has("cover")) {
            setCoverUrlMiddle(obj.optString("cover"));
        }
        // If "cover" exists it is applied first, and then this chain may replace it, because
        // coverMiddle, cover_path, cover_url_middle and pic are tried before cover. For example,
        // cover "a" with pic "b" ends as "b".
        if (obj.has("coverMiddle")) {
            setCoverUrlMiddle(obj.optString("coverMiddle", ""));
        } else if (obj.has("cover_path")) {
            // 来自专辑管理
            setCoverUrlMiddle(obj.optString("cover_path"));
        } else if (obj.has("cover_url_middle")) {
            // 列表页轮播图
            setCoverUrlMiddle(obj.optString("cover_url_middle", ""));
        } else if (obj.has("pic")) {
            // 听单
            setCoverUrlMiddle(obj.optString("pic"));
        } else if (obj.has("cover")) {
            setCoverUrlMiddle(obj.optString("cover"));
        } else if (obj.has("albumCover")) {
            setCoverUrlMiddle(obj.optString("albumCover"));
        }


        // With none of the three keys, the small cover keeps its previous value.
        if (obj.has("coverSmall")) {
            setCoverUrlSmall(obj.optString("coverSmall", ""));
        } else if (obj.has("coverPathSmall")) {
            // 图片上传画廊
            setCoverUrlSmall(obj.optString("coverPathSmall", ""));
        } else if (obj.has("coverPath")) {
            // 来自专辑管理
            setCoverUrlSmall(obj.optString("coverPath", ""));
        }

        // With no title key, the title becomes "". A "name" key further down replaces it in any
        // case.
        if (obj.has("album_title")) {
            // WEB端接口
            setAlbumTitle(obj.optString("album_title", ""));
        } else if (obj.has("albumTitle")) {
            // 来自专辑管理
            setAlbumTitle(obj.optString("albumTitle", ""));
        } else {
            // 猜你喜欢的接口使用title字段表示专辑名
            setAlbumTitle(obj.optString("title", ""));
        }

        if (obj.has("album_tags")) {
            // WEB端接口
            setAlbumTags(obj.optString("album_tags", ""));
        } else {
            setAlbumTags(obj.optString("tags", ""));
        }

        // On a Gson failure, the stack trace is printed and the tag list keeps its previous value.
        if (obj.has("showTagList")) {
            try {
                setTagResults(
                        (List<TagResult>) gson.fromJson(obj.optString("showTagList"), new TypeToken<List<TagResult>>() {}.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (obj.has("ageTag")) {
            try {
                setAgeTag((TagResult) gson.fromJson(obj.optString("ageTag"), new TypeToken<TagResult>() {}.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (obj.has("logo")) {
            setLogo(obj.optString("logo"));
        }

        if (obj.has("nickname")) {
            setNickName(obj.optString("nickname"));
        }

        if (obj.has("tagVersion")) {
            setTagVersion(obj.optInt("tagVersion"));
        }

        // Written unconditionally ("" when missing), then written again below from categoryName or
        // category_title.
        setCategoryName(obj.optString("categoryName"));

        setCategory(obj.optString("category"));

        // Written here with default 0 and again below from categoryId or category_id, so a payload
        // with only category_id ends with that value.
        setCategoryId(obj.optInt("categoryId"));

        // -1 marks that the aiDoc key was absent.
        setAiDoc(obj.optInt("aiDoc", -1));

        // The first present of the six count keys wins. With none of them, the include-track count
        // keeps its value.
        if (obj.has("tracks")) {
            setIncludeTrackCount(obj.optInt("tracks"));
        } else if (obj.has("trackCounts")) {
            setIncludeTrackCount(obj.optInt("trackCounts"));
        } else if (obj.has("include_track_count")) {
            //专辑详情接口
            setIncludeTrackCount(obj.optInt("include_track_count"));
        } else if (obj.has("tracksCount")) {
            setIncludeTrackCount(obj.optInt("tracksCount"));
        } else if (obj.has("tracksCounts")) {
            setIncludeTrackCount(obj.optInt("tracksCounts"));
        } else if (obj.has("trackCount")) {
            setIncludeTrackCount(obj.optInt("trackCount"));
        }

        // Written unconditionally. A recInfo object right below replaces recSrc and recTrack with
        // its own fields.
        setBasedRelativeAlbumId(obj.optLong("basedRelativeAlbumId"));
        setRecommentSrc(obj.optString("recSrc", ""));
        setRecTrack(obj.optString("recTrack", ""));
        if (obj.has("traceId")) {
            setTraceId(obj.optString("traceId", ""));
        }
        if (obj.has("recInfo")) {
            JSONObject recInfo = obj.optJSONObject("recInfo");
            if (recInfo != null) {
                setRecommentSrc(recInfo.optString("recSrc", ""));
                setRecTrack(recInfo.optString("recTrack", ""));
            }
        }
        // recSource, which is distinct from the value set by setRecommentSrc, prefers "recSource"
        // and falls back to "recSrc".
        if (obj.has("recSource")) {
            setRecSource(obj.optString("recSource", ""));

        } else if (obj.has("recSrc")) {
            setRecSource(obj.optString("recSrc"));
        }


        if (obj.has("is_recommend")) {
            setRecommend(obj.optBoolean("is_recommend"));
        } else if (obj.has("isRecommend")) {
            setRecommend(obj.optBoolean("isRecommend"));

        }

        // Written on every call; false when the key is missing.
        setShowRecommendTag(obj.optBoolean("is_show_recommend_tag"));

        // 可能有多个地方使用，所以做兼容性处理
        if (obj.has("playTimes")) {
            setPlayCount(obj.optLong("playTimes"));
        } else if (obj.has("playsCounts")) {
            setPlayCount(obj.optLong("playsCounts"));
            // 为播放器接口
        } else if (obj.has("play")) {
            setPlayCount(obj.optLong("play"));
            // App端签约需求
        } else if (obj.has("play_count")) {
            setPlayCount(obj.optLong("play_count"));
        } else if (obj.has("count")) {
            // 付费精品
            setPlayCount(obj.optLong("count"));
        } else if (obj.has("playsCount")) {
            // 来自用户动态收听动态和分享
            setPlayCount(obj.optLong("playsCount"));
        } else if (obj.has("playCounts")) {
            // 来自精品个性化推荐
            setPlayCount(obj.optLong("playCounts"));
        }

        // key and contentType become "" when missing, so an earlier value does not survive a
        // re-parse.
        setKey(obj.optString("key", ""));
        setContentType(obj.optString("contentType", ""));
        // The first present of subtitle, trackTitle, description, albumSubTitle, subTitle and
        // summary wins. getSubTitle still prefers an ad description over this value.
        if (obj.has("subtitle")) {
            // 轮播图用subtitle字段
            setSubTitle(obj.optString("subtitle", ""));
        } else if (obj.has("trackTitle")) {
            // 精品专辑的节目按专辑表示的
            setSubTitle(obj.optString("trackTitle", ""));
        } else if (obj.has("description")) {
            // 推荐列表用此字段表示
            setSubTitle(obj.optString("description", ""));
        } else if (obj.has("albumSubTitle")) {
            // V2接口订阅列表字段
            setSubTitle(obj.optString("albumSubTitle", ""));
        } else if (obj.has("subTitle")) {
            // 来至专辑管理
            setSubTitle(obj.optString("subTitle", ""));
        } else if (obj.has("summary")) {
            // WEB端接口
            setSubTitle(obj.optString("summary", ""));
        }

        //关键字段，用来服务端重复比较专辑顺序
        setShowSubtitle(obj.optString("showSubtitle"));
        setSpecialId(obj.optLong("specialId"));

        // A new LastUpTrack is attached on every call, with id and time 0 and title "" when the
        // keys are missing.
        LastUpTrack lastUpTrack = new LastUpTrack();
        lastUpTrack.setTrackId(obj.optLong("lastUptrackId"));
        lastUpTrack.setUpdatedAt(obj.optLong("lastUptrackAt"));
        lastUpTrack.setTrackTitle(obj.optString("lastUptrackTitle"));
        setLastUptrack(lastUpTrack);
        setLastUptrackTitle(obj.optString("lastUptrackTitle"));

        // Defaults to true when "isRecordDesc" is absent.
        setRecordDesc(obj.optBoolean("isRecordDesc", true));

        // -1 marks a missing timestamp.
        setUpdatedAt(obj.optLong("updatedAt", -1));
        setCreatedAt(obj.optLong("createdAt", -1));

        // trackDocs becomes the album's track list through parseSearchRecommendAlbum, which can
        // throw JSONException out of this method.
        if (obj.has("trackDocs")) {
            parseSearchRecommendAlbum(obj);
        }
        if (obj.has("listen")) {
            setListened(obj.optBoolean("listen"));
        }

        // is_finished, isFinished and finishType are tried in that order. With none of them, the
        // finish state is unchanged.
        if (obj.has("is_finished")) {
            setIsFinished(obj.optInt("is_finished"));
        } else if (obj.has("isFinished")) {
            setIsFinished(obj.optInt("isFinished"));
        } else if (obj.has("finishType")) {
            // 后台接口使用了1，0作为完结标志，需要兼容
            setIsFinished(obj.optInt("finishType"));
        }

        // Independent of the integer finish state set just above.
        setIsCompleted(obj.optBoolean("finished"));

        if (obj.has("serialState")) {
            setSerialState(obj.optInt("serialState"));
        } else if(obj.has("serializeStatus")) {
            setSerialState(obj.optInt("serializeStatus"));
        }

        if (obj.has("categoryId")) {
            setCategoryId(obj.optInt("categoryId"));
        } else if (obj.has("category_id")) {
            setCategoryId(obj.optInt("category_id"));
        }

        // false when missing. A "subscribeStatus" key later in this method overrides it.
        setFavorite(obj.optBoolean("isFavorite"));

        // status, offlineReason and statusText are reset on every call, to 0 or "" when missing;
        // updateStatus defaults to -1.
        setStatus(obj.optInt("status"));
        setOfflineReason(obj.optInt("offlineReason"));
        setStatusText(obj.optString("statusText"));
        setUpdateStatus(obj.optInt("updateStatus", -1));

        if (obj.has("categoryName")) {
            // 轮播图和专辑榜单，精品解析
            setCategoryName(obj.optString("categoryName"));
        } else if (obj.has("category_title")) {
            // V2接口
            setCategoryName(obj.optString("category_title"));
        }

        setIntroRich(obj.optString("introRich"));
        setVerified(obj.optBoolean("isVerified"));
        setShareCount(obj.optString("shares"));
        setFootnote(obj.optString("footnote"));

        // A new Announcer replaces the old one on each call. Its nickname comes from nickname,
        // anchor or nickName, and its avatar from the first present of five keys.
        Announcer announcer = new Announcer();
        if (obj.has("nickname")) {
            // 精品里的小说里使用
            announcer.setNickname(obj.optString("nickname", ""));
        } else if (obj.has("anchor")) {
            // 推荐列表使用此字段表示播音员
            announcer.setNickname(obj.optString("anchor", ""));
        } else if (obj.has("nickName")) {
            // 搜索结果使用
            announcer.setNickname(obj.optString("nickName", ""));
        }

        // -1 when "uid" is absent, while the album uid set below defaults to 0.
        announcer.setAnnouncerId(obj.optLong("uid", -1));

        if (obj.has("avatar")) {
            announcer.setAvatarUrl(obj.optString("avatar", ""));
        } else if (obj.has("logoPicMiddle")) {
            // 轮播图2要使用, 支持两种属性
            announcer.setAvatarUrl(obj.optString("logoPicMiddle", ""));
        } else if (obj.has("logoSmall")) {
            // 根据专辑id返回专辑信息的数组，播音员的头像属性使用此字段表示
            announcer.setAvatarUrl(obj.optString("logoSmall"));
        } else if (obj.has("logoPic")) {
            // 推荐列表中使用此字段表示播音员头像
            announcer.setAvatarUrl(obj.optString("logoPic"));
        } else if (obj.has("anchorLogo")) {
            announcer.setAvatarUrl(obj.optString("anchorLogo"));
        }

        setAnnouncer(announcer);

        if (obj.has("avatarPath")) {
            setAvatarPath(obj.optString("avatarPath"));
        }

        setPublic(obj.optBoolean("isPublic"));

        setUid(obj.optLong("uid"));
        setAutoStart(obj.optBoolean("autoStart", false));
        setZoneId(obj.optInt("zoneId"));

        // Same key as the LastUpTrack update time, kept here as text.
        setLastUptrackAt(obj.optString("lastUptrackAt"));

        setIsV(obj.optBoolean("is_v"));
        setLastUptrackAtHour(obj.optInt("last_uptrack_at_hour"));

        setOfficialType(obj.optInt("officialType"));

        setUser_source(obj.optString("user_source"));

        setVerify_type(obj.optInt("verify_type"));

        if (obj.has("recReason")) {
            setRecReason(obj.optString("recReason"));
        } else if (obj.has("recommendReason")) {
            // 猜你喜欢的接口中使用了这个字段表示针对此专辑的推荐理由
            setRecReason(obj.optString("recommendReason"));

        } else if (obj.has("recommend_reason")) {
            setRecReason(obj.optString("recommend_reason"));
        }

        if (obj.has("recReasonYouxuan")) {
            setRecReasonYouxuan(obj.optString("recReasonYouxuan"));
        }

        if (obj.has("xinpinTag")) {
            setXinpinTag(obj.optString("xinpinTag"));
        }

        setPlayTrackId(obj.optLong("playTrackId"));

        setBoughtCount(obj.optInt("boughtCount"));

        // updatedCount wins over updateCount. With neither key, the count is unchanged.
        if (obj.has("updatedCount")) {
            setUpdateCount(obj.optInt("updatedCount"));

        } else if (obj.has("updateCount")) {
            setUpdateCount(obj.optInt("updateCount"));

        }

        setIsExclusive(obj.optBoolean("exclusive"));
        if (obj.has("commentsCounts")) {
            setCommentsCounts(obj.optInt("commentsCounts"));

        } else if (obj.has("commentsCount")) {
            // 猜你喜欢的接口，榜单类的接口等多处使用了此字段
            setCommentsCounts(obj.optInt("commentsCount"));

        } else if (obj.has("count_comment")) {
            // 轮播图的接口
            setCommentsCounts(obj.optInt("count_comment"));

        } else if (obj.has("comments_count")) {
            setCommentsCounts(obj.optInt("comments_count"));

        }

        if (obj.has("scoresCount")) {
            setScoresCount(obj.optInt("scoresCount"));
        }


        // Both spellings default to false, so the paid flag is always overwritten.
        if (obj.has("is_paid")) {
            // 简要专辑信息
            setIsPaid(obj.optBoolean("is_paid", false));
        } else {
            //此处是 精品推荐等模块 对于 专辑价格的重置
            setIsPaid(obj.optBoolean("isPaid", false));
        }

        // priceTypeEnum wins over price_type_enum; both default to 0, so this field is always
        // overwritten.
        if (obj.has("priceTypeEnum")) {
            setPriceTypeEnum(obj.optInt("priceTypeEnum", 0));
        } else {
            setPriceTypeEnum(obj.optInt("price_type_enum", 0));
        }


        // Defaults to true. The next line sets isAuthorizedMember to the opposite, so only an
        // explicit false marks member-authorized content.
        setIfShowBubble(obj.optBoolean("ifShowBubble", true));

        setAuthorizedMember(!isIfShowBubble());

        // -1 when absent. price_types further down may replace it.
        setPrice(obj.optDouble("price", -1));
        // discounted_price wins over discountedPrice. Either defaults to 0, which
        // getSpannablePrice shows as empty.
        if (obj.has("discounted_price")) {
            setDiscountedPrice(obj.optDouble("discounted_price", 0));
        } else {
            setDiscountedPrice(obj.optDouble("discountedPrice", 0));
        }
        if (obj.has("dooolyVipPrice")) {
            setDooolyVipPrice(obj.optDouble("dooolyVipPrice", 0));
        }

        if (obj.has("album_price")) {
            setAlbumPrice(obj.optDouble("album_price", 0));
        } else {
            setAlbumPrice(obj.optDouble("albumPrice", 0));
        }
        if (obj.has("album_discounted_price")) {
            setAlbumDiscountedPrice(obj.optDouble("album_discounted_price", 0));
        } else {
            setAlbumDiscountedPrice(obj.optDouble("albumDiscountedPrice", 0));
        }

        if (obj.has("score")) {
            // Feed中根据配置获取更新和完结状态时有用到此字段
            setScore(obj.optDouble("score", 0));

        } else if (obj.has("commentScore")) {
            // 根据专辑ID列表返回的专辑列表中使用此字段表示专辑评分
            setScore(obj.optDouble("commentScore", 0));

        } else if (obj.has("albumScore")) {
            // 播音员专辑列表中使用此字段来表示专辑评分
            setScore(obj.optDouble("albumScore", 0));

        }
        if(obj.has("new_album_score")){
            setAlbumNewScore(obj.optDouble("new_album_score",0));
        }

        // This Gson call has no try of its own, so a malformed albumRankList propagates to the
        // caller. The string constructor, for example, prints it and keeps what was set so far.
        if (obj.has("albumRankList")) {
            setAlbumRankInfo(gson.fromJson(obj.optString("albumRankList"), AlbumRankInfo.class));
        }

        // author becomes "" when missing.
        setAuthor(obj.optString("author", ""));

        if (obj.has("isAuthorized")) {
            setAuthorized(obj.optBoolean("isAuthorized"));
        } else if (obj.has("is_authorized")) {
            setAuthorized(obj.optBoolean("is_authorized"));
        }

        // These six flags and counters are written on every call and become false or 0 when
        // missing.
        setCommented(obj.optBoolean("isCommented"));
        setListenedPercentage(obj.optInt("listenProgressRate"));
        setInBlacklist(obj.optBoolean("isInBlacklist"));
        setShowRecommendTab(obj.optBoolean("isShowRecommendTab"));
        setCommentBlackList(obj.optBoolean("isCommentBlackList"));
        setListenDuration(obj.optLong("listenDuration"));
        //价格相关一系列
        if (obj.has("price_type_id")) {
            setPriceTypeId(obj.optInt("price_type_id"));
        } else {
            setPriceTypeId(obj.optInt("priceTypeId"));
        }

        // 0 when absent. price_types may replace it.
        setTotalTrackCount(obj.optInt("totalTrackCount"));

        if (obj.has("price_unit_per_album")) {
            setPriceUnit(obj.optString("price_unit_per_album"));
        } else {
            setPriceUnit(obj.optString("priceUnit"));
        }

        if (obj.has("priceShowType")) {
            setPriceShowType(obj.optInt("priceShowType"));
        }

        // These display texts feed getValidDisplayPrice and getValidDisplayDiscountedPrice, which
        // take the unit from them.
        if (obj.has("display_price_with_unit")) {
            setDisplayPrice(obj.optString("display_price_with_unit"));
        } else {
            setDisplayPrice(obj.optString("displayPrice"));
        }

        if (obj.has("display_discounted_price_with_unit")) {
            setDisplayDiscountedPrice(obj.optString("display_discounted_price_with_unit"));
        } else {
            setDisplayDiscountedPrice(obj.optString("displayDiscountedPrice"));
        }
        // 猜你喜欢
        setPlayTrackId(obj.optLong("playTrackId"));
        setCoverLargePop(obj.optString("coverLargePop"));

        // A price_types object overrides the price, unit, price type, total track count and
        // discounted price set above.
        if (obj.has("price_types")) {
            //此大体在专辑详情页,有购买相关的地方 会使用到该字段
            JSONObject object = obj.optJSONObject("price_types");
            if (object != null) {
                setFreeTrackCount(object.optInt("free_track_count"));
                setPriceUnit(object.optString("price_unit"));
                setPriceTypeId(object.optInt("price_type_id"));
                // optDouble without a default gives NaN for a missing "price" here.
                // getValidDisplayPrice treats NaN as not above 0 and shows the display text.
                setPrice(object.optDouble("price"));
                setTotalTrackCount(object.optInt("total_track_count"));
                setDescription(object.optString("description"));
                setFreeTrackIds(object.optString("free_track_ids"));
                setDiscountedPrice(object.optDouble("discounted_price"));
            }
        } else if (obj.has("priceTypes")) {
            //此大体在专辑详情页,有购买相关的地方 会使用到该字段
            JSONArray array = obj.optJSONArray("priceTypes");
            // Only the first element is parsed. An empty array leaves albumPriceType unchanged.
            if (array != null && array.length() != 0) {
                //注意 此处必须为 021 接口 由于021接口部分价格相关字段由多维化。
                albumPriceType = AlbumPriceType.parse(array.optJSONObject(0));
            }
        }

        //价格相关一系列结束

        setFromAudioPlus(obj.optBoolean("isFromAudioPlus"));
        // showFeedButton, showCommentAlert and commentAlertMsg are always written, as false or ""
        // when missing.
        setShowFeedButton(obj.optBoolean("showFeedButton"));
        setShowCommentAlert(obj.optBoolean("showCommentAlert"));
        setCommentAlertMsg(obj.optString("commentAlertMsg"));

        // activityTag wins over activityLabel. With neither key, the tag is unchanged.
        if (obj.has("activityTag")) {
            setActivityTag(obj.optString("activityTag"));
        } else if (obj.has("activityLabel")) {
            setActivityTag(obj.optString("activityLabel"));
        }
        // subscribesCounts wins over subscribeCount. A nested count.subscribe further down
        // replaces either.
        if (obj.has("subscribesCounts")) {
            setSubscribeCount(obj.optLong("subscribesCounts", 0));
        } else {
            setSubscribeCount(obj.optLong("subscribeCount", 0));
        }

        // Written only when present, so a draft flag set through setDraft survives a payload
        // without it.
        if (obj.has("isDraft")) {
            isDraft = obj.optBoolean("isDraft");
        }

        if (obj.has("unReadAlbumCommentCount")) {
            setUnReadAlbumCommentCount(obj.optInt("unReadAlbumCommentCount", 0));
        }

        if (obj.has("canShareAndStealListen")) {
            setCanShareAndStealListen(obj.optBoolean("canShareAndStealListen"));
        }

        if (obj.has("isSupportCoupon")) {
            setSupportCoupon(obj.optBoolean("isSupportCoupon"));
        }

        if (obj.has("hasWiretapped")) {
            setHasWiretapped(obj.optBoolean("hasWiretapped"));
        }
        if (obj.has("cpsProductCommission")) {
            setCpsProductCommission(obj.optDouble("cpsProductCommission"));
        }
        if (obj.has("isCpsProductExist")) {
            setCpsProductExist(obj.optBoolean("isCpsProductExist"));
        }
        if (obj.has("cpsPromotionRate")) {
            setCpsPromotionRate(obj.optDouble("cpsPromotionRate"));
        }
        if (obj.has("merchantOrderNo")) {
            setMerchantOrderNo(obj.optString("merchantOrderNo"));
        }
        if (obj.has("refundId")) {
            setRefundId(obj.optLong("refundId"));
        }
        if (obj.has("refundStatusId")) {
            setRefundStatusId(obj.optInt("refundStatusId"));
        }
        if (obj.has("commentStatusId")) {
            setCommentStatusId(obj.optInt("commentStatusId"));
        }
        if (obj.has("refundSupportType")) {
            setRefundSupportType(obj.optInt("refundSupportType"));
        } else if (obj.has("refund_support_type")) {
            setRefundSupportType(obj.optInt("refund_support_type"));
        }
        if (obj.has("infoType")) {
            setInfoType(obj.optString("infoType"));
        }
        if (obj.has("hotAlbum")) {
            setHotAlbum(obj.optBoolean("hotAlbum"));
        }

        // categoryTag text wins. Otherwise the first element of a "tags" array is used, and a
        // "tags" string gives nothing here. A "categoryName" key further down replaces the result.
        if (obj.has("categoryTag")) {
            setCategoryTag(obj.optString("categoryTag"));
        } else if (obj.has("tags")) {
            // 会是一个列表
            JSONArray jsonArray = obj.optJSONArray("tags");
            if (jsonArray != null && jsonArray.length() > 0) {
                setCategoryTag(jsonArray.getString(0));
            }
        }

        setColumnType(obj.optInt("columnType"));

        // vipPrice defaults to 0, and getPaidAlbumType reports a vip discount only when the price
        // is above 0.
        setVipPrice(obj.optDouble("vipPrice",0));
        setDisplayVipPrice(obj.optString("displayVipPrice"));

        setVip(obj.optBoolean("isVip"));
        // isVipFree wins over vipFree. Without either key, the flag keeps its value.
        if (obj.has("isVipFree")) {
            setVipFree(obj.optBoolean("isVipFree"));
        } else if (obj.has("vipFree")) {
            setVipFree(obj.optBoolean("vipFree"));
        }

        // Written on every call; false when missing.
        isTrainCamp = obj.optBoolean("isTrainCamp");

        setBuyForGift(obj.optBoolean("isBuyForGift"));

        setHasRecs(obj.optBoolean("hasRecs"));

        if(obj.has("isNoCopyright")) {
            setNoCopyright(obj.optBoolean("isNoCopyright"));
        }

        // 为了兼容性，加这个字段。outline有历史遗留问题
        setOutline(obj.optString("outline", ""));
        setNextUpdateDes(obj.optString("nextUpdateDes", ""));

        if (obj.has("highLightTitle2")) {
            setHighLightTitle2(obj.optString("highLightTitle2", ""));
        }
        if (obj.has("highLightTitle2type")) {
            setHighLightTitle2type(obj.optInt("highLightTitle2type"));
        }
        if (obj.has("highLightTitle")) {
            setHighLightTitle(obj.optString("highLightTitle", ""));
        }

        // bidding ad
        if (obj.has("adInfo")) {
            try {
                // An empty ad name takes the album title from super, as set above from
                // album_title, albumTitle or title. A "name" key applied further down comes too
                // late to be copied.
                adInfo = gson.fromJson(obj.optString("adInfo"), AnchorAlbumAd.class);
                // 广告数据名称为空时用专辑名代替
                if (adInfo != null && TextUtils.isEmpty(adInfo.getName())) {
                    adInfo.setName(super.getAlbumTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An adid of 0 counts as no usable ad at the top level, so the nested adPosition
            // object is tried. That path gets no name fallback, so an empty name there lets
            // getAlbumTitle show the album title.
            if (adInfo == null || adInfo.getAdid() == 0) {
                JSONObject adInfoObj = obj.optJSONObject("adInfo");
                if (adInfoObj != null) {
                    try {
                        if (adInfoObj.has("adPosition")) {
                            adInfo = gson.fromJson(adInfoObj.optString("adPosition"), AnchorAlbumAd.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (obj.has("anchorBiddingAdData")) {
            try {
                // If Gson returns null, the getName call throws inside the try; the trace is
                // printed and adInfo is left null.
                adInfo = gson.fromJson(obj.optString("anchorBiddingAdData"), AnchorAlbumAd.class);
                if (TextUtils.isEmpty(adInfo.getName())) {
                    adInfo.setName(super.getAlbumTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // "name" replaces the title chosen earlier.
        if (obj.has("name")) {
            // webview
            setAlbumTitle(obj.optString("name", ""));
        }
        if (obj.has("materialType")) {
            // 素材类型
            setMaterialType(obj.optString("materialType", ""));
        }
        // Together with the nested "count" below, this overrides the play count chosen earlier
        // from playTimes, playsCounts, play, play_count, count, playsCount or playCounts. The -1
        // default applies only to a value that is present but not a number.
        if (obj.has("playCount")) {
            // 播放数量
            setPlayCount(obj.optLong("playCount", -1));
        }
        // For {"count": {"play": 500}}, the earlier chain stores optLong of an object, which is 0,
        // and the nested read then sets 500. A numeric "count" skips this branch and keeps what
        // the chain read.
        if (obj.has("count")) {
            JSONObject objCount = obj.optJSONObject("count");
            // "count" 也可能是数字
            if (objCount != null) {
                if (objCount.has("play")) {
                    // 播放数量
                    setPlayCount(objCount.optLong("play", -1));
                }
                if (objCount.has("subscribe")) {
                    // 订阅数量
                    setSubscribeCount(objCount.optLong("subscribe", -1));
                }
            }
        }
        if (obj.has("roomId")) {
            setRoomId(obj.optLong("roomId", -1));
        }
        // categoryName also overrides the category tag chosen by the categoryTag/tags chain above.
        if (obj.has("categoryName")) {
            setCategoryTag(obj.optString("categoryName", ""));
        }

        // Kept as a RecInfo object via Gson, separate from the recSrc and recTrack values copied
        // out of the same object earlier.
        if (obj.has("recInfo")) {
            try {
                recInfo = gson.fromJson(obj.optString("recInfo"), RecInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (obj.has("trackId")) {
            setTrackId(obj.optLong("trackId", 0));
        }

        // 0 when missing.
        setShareSupportType(obj.optInt("shareSupportType"));
        if (obj.has("vipFreeType")) {
            this.vipFreeType = obj.optInt("vipFreeType");
        }

        // Defaults to true when absent.
        setEditableWhenOffline(obj.optBoolean("editableWhenOffline", true));

        if (obj.has("originalStatus")) {
            setOriginalStatus(obj.optInt("originalStatus"));
        }

        if (obj.has("isOfficialPublish")) {
            setOfficialPublish(obj.optBoolean("isOfficialPublish"));
        }

        // When present, contractStatus overrides isOfficialPublish: 1 gives true and any other
        // value gives false, even if isOfficialPublish said true.
        if (obj.has("contractStatus")) {
            setOfficialPublish(obj.optInt("contractStatus") == 1 ? true : false);
        }

        if (obj.has("isVideo")) {
            setVideo(obj.optBoolean("isVideo"));
        }

        // Stored in the intro field, not in the Album intro, which was set earlier from
        // album_intro or intro.
        if (obj.has("intro")) {
            this.intro = obj.optString("intro");
        }

        if (obj.has("isAutoBuy")) {
            this.isAutoBuy = obj.optBoolean("isAutoBuy");
        }

        if (obj.has("clickInfo")) {
            setClickInfo(new AlbumClickInfo(obj.optJSONObject("clickInfo")));
        }

        if (obj.has("realLink")) {
            setRealLink(obj.optString("realLink"));
        }

        // Overrides the isFavorite value written above.
        if (obj.has("subscribeStatus")) {
            setFavorite(obj.optBoolean("subscribeStatus"));
        }


        if (obj.has("vipResource")) {
            try {
                this.wholeAlbumVipButtonSource = gson.fromJson(obj.optString("vipResource"), WholeAlbumVipButtonSource.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (obj.has("headVideo")) {
            try {
                this.headVideo = gson.fromJson(obj.optString("headVideo"), HeadVideo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (obj.has("albumFreeToPaidInfo")) {
            try {
                albumFreeToPaidInfo = gson.fromJson(obj.optString("albumFreeToPaidInfo"), AlbumFreeToPaidInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj.has("activateReminder")) {
            try {
                // Only the reminder is filled; the other fields of the new AlbumFreeToPaidInfo
                // keep their defaults.
                albumFreeToPaidInfo = new AlbumFreeToPaidInfo();
                albumFreeToPaidInfo.activateReminder = gson.fromJson(obj.optString("activateReminder"), AlbumFreeToPaidInfo.ActivateReminder.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (obj.has("isFollowing")) {
            setFollowing(obj.optBoolean("isFollowing"));
        }

        // parseJsonArray returns null when any element is not a string, so one bad entry clears
        // the whole list.
        if (obj.has("albumIntroduces")) {
            setAlbumIntroduces(parseJsonArray(obj.optJSONArray("albumIntroduces"), String.class));
        }
        if (obj.has("subscriptionItemId")) {
            setSubscriptionItemId(obj.optString("subscriptionItemId"));
        }
        if (obj.has("subscriptionProductId")) {
            setSubscriptionProductId(obj.optString("subscriptionProductId"));
        }
        if (obj.has("coverPathHighClear")) {
            setCoverPathHighClear(obj.optString("coverPathHighClear"));
        }
        if (obj.has("ageLevel")) {
            setAgeLevel(obj.optInt("ageLevel"));
        }

        // The server's vipFirstStatus is stored under the name vipPriorListenStatus.
        if (obj.has("vipFirstStatus")) {
            this.vipPriorListenStatus = obj.optInt("vipFirstStatus");
        }

        if (obj.has("isXimiFirstListenAlbum")) {
            this.isXimiFirstListenAlbum = obj.optBoolean("isXimiFirstListenAlbum");
        }

        if (obj.has("showXimiGuidance")) {
            this.showXimiGuidance = obj.optBoolean("showXimiGuidance", false);
        }
        if (obj.has("ximiVipFreeType")) {
            this.ximiVipFreeType = obj.optInt("ximiVipFreeType");
        }
        // An empty or non-array value sets the tag list to null.
        if (obj.has("campTags")) {
            setTrainingCampTags(obj.optJSONArray("campTags"));
        }
        if (obj.has("campGroups")) {
            JSONArray jsonArray = obj.optJSONArray("campGroups");
            if (jsonArray != null && jsonArray.length() > 0) {
                campGroupId = jsonArray.optLong(0);
            }
        }
        if (obj.has("preferredType")) {
            setPreferredType(obj.optInt("preferredType"));
        }
        // Coupon text goes into extras. parseAlbumMNew may overwrite it from the page data.
        if (obj.has("coupon")) {
            getExtras().put("album_coupons_string", obj.optString("coupon"));
        }
        if (obj.has("comment")) {
            albumComment = new BoutiqueAlbumComment(obj.optJSONObject("comment"));
        }

        // albumSubscript wins over script, and each one replaces the subscript object.
        if (obj.has("albumSubscript")) {
            albumSubscript = new AlbumSubscript(obj.optString("albumSubscript"));
        } else if (obj.has("script")) {
            albumSubscript = new AlbumSubscript(obj.optString("script"));
        }

        if (obj.has("introVideos")) {
            JSONArray jsonArray = obj.optJSONArray("introVideos");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<IntroVideo> introVideoList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element makes optJSONObject return null and toString throw,
                    // which this method does not catch.
                    introVideoList.add(new IntroVideo(jsonArray.optJSONObject(i).toString()));
                }
                setIntroVideos(introVideoList);
            }
        }

        if (obj.has("ebook")) {
            try {
                ebook = gson.fromJson(obj.optString("ebook"), Ebook.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Same reading as in parseAlbumMNew. Entries are appended to any list already present.
        if (obj.has("albumFriendListeners")) {
            JSONArray jsonArray = obj.optJSONArray("albumFriendListeners");
            JSONObject temp;
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                temp = jsonArray.optJSONObject(i);
                if (temp == null) {
                    continue;
                }
                Anchor anchor = new Anchor();
                if (temp.has("nickname")) {
                    anchor.setNickName(temp.optString("nickname"));
                }
                if (temp.has("uid")) {
                    anchor.setUid(temp.optLong("uid"));
                }
                if (temp.has("smallLogo")) {
                    anchor.setLogo(temp.optString("smallLogo"));
                }
                if (albumFriendListeners == null) {
                    albumFriendListeners = new ArrayList<>();
                }
                albumFriendListeners.add(anchor);
            }
        }

        if (obj.has("producerName")) {
            producerName = obj.optString("producerName");
        }

        if (obj.has("tracksIsAllPurchased")) {
            isTracksAllPurchased = obj.optBoolean("tracksIsAllPurchased");
        }

        if (obj.has("financialStatus")) {
            setFinancialStatus(obj.optInt("financialStatus"));
        }

        if(obj.has("warningMsg")) {
            setWarningMsg(obj.optString("warningMsg"));
        }

        if (obj.has("headerCoverPath")) {
            // headerCoverPath
            this.headerCoverPath = obj.optString("headerCoverPath");
        }
        if (obj.has("sleepAidImgUrl")) {
            this.sleepAidImgUrl = obj.optString("sleepAidImgUrl");
        }
        if (obj.has("sleepAidGoto")) {
            this.sleepAidGoto = obj.optString("sleepAidGoto");
        }
        
        // Raw checkin text is kept in extras under whole_universal_album_check_in.
        if (obj.has("checkin")) {
            // 整辑签到
            getExtras().put("whole_universal_album_check_in", obj.optString("checkin"));
        }
        if (obj.has("positionChange")) {
            setPositionChange(obj.optInt("positionChange"));
        }
        if (obj.has("popularity")) {
            setPopularity(obj.optString("popularity"));
        }

        // The config text and the server time in milliseconds go into extras; the time is stored
        // as a Long.
        if (obj.has("config")) {
            getExtras().put("whole_album_price_bar_config", obj.optString("config"));
        }
        if (obj.has("now")) {
            // 当前时间，毫秒
            getExtras().put("whole_album_now", obj.optLong("now"));
        }
        if (obj.has("iting")) {
            // iTing链接
            setIting(obj.optString("iting"));
        } else if(obj.has("iTingUrl")) {
            // iTing链接
            setIting(obj.optString("iTingUrl"));
        }
        if (obj.has("bannerUrl")) {
            // 专辑banner的路径
            setBannerUrl(obj.optString("bannerUrl"));
        }
        if (obj.has("isSampleAlbumTimeLimited")) {
            isSampleAlbumTimeLimited = obj.optBoolean("isSampleAlbumTimeLimited");
        }
        if (obj.has("sampleAlbumExpireTime")) {
            sampleAlbumExpireTime = obj.optLong("sampleAlbumExpireTime");
        }
        if (obj.has("recallSrc")) {
            // 召回来源, 比如CF召回 or Topic召回
            setRecallSrc(obj.optString("recallSrc"));
        }
        if (obj.has("semanticScore")) {
            // 语义模型预估分
            setSemanticScore(obj.optDouble("semanticScore"));
        }
        if (obj.has("showTag1")) {
            // 解析新的
            setShowTag1(obj.optString("showTag1"));
        }
        if (obj.has("showTag2")) {
            setShowTag2(obj.optString("showTag2"));
        }
        if (obj.has("interestDescription")) {
            setInterestDescription(obj.optString("interestDescription"));
        }
        if (obj.has("abInfo")) {
            setAbInfo(obj.optString("abInfo"));
        }
        if (obj.has("albumNotice")) {
            setAlbumNotice(AlbumNotice.parse(obj.optJSONObject("albumNotice")));
        }
        if (obj.has("showVideoAdverts")) {
            setShowVideoAdverts(obj.optBoolean("showVideoAdverts", false));
        }
        if (obj.has("synthesisCoverNow")) {
            setSynthesisCoverNow(obj.optString("synthesisCoverNow"));
        }
        if (obj.has("synthesisCoverPast")) {
            setSynthesisCoverPast(obj.optString("synthesisCoverPast"));
        }
        if (obj.has("progressType")) {
            setProgressType(obj.optInt("progressType"));
        }
        if (obj.has("firstPaidTrackId")) {
            setFirstPaidTrackId(obj.optLong("firstPaidTrackId"));
        }
        if (obj.has("lastPaidTrackId")) {
            setLastPaidTrackId(obj.optLong("lastPaidTrackId"));
        }
        if (obj.has("labelCode")) {
            setLabelCode(obj.optInt("labelCode"));
        }
        if (obj.has("labelText")) {
            setLabelText(obj.optString("labelText"));
        }
        if (obj.has("monthlyTicketVote")) {
            setMonthlyTicketVote(obj.optBoolean("monthlyTicketVote"));
        }
        if (obj.has("monthlyTicketCount")) {
            setMonthlyTicketCount(obj.optLong("monthlyTicketCount"));
        }
        // Only the monthly-ticket ranking and the medals are read from ext here; popupInfo is not.
        if (obj.has("ext")) {
            JSONObject ext = obj.optJSONObject("ext");
            if (ext != null && ext.has("monthlyTicketVotedRankList")) {
                setAlbumMonthlyTicketModel(MonthlyTicketVotedRankList.parse(ext.optJSONObject("monthlyTicketVotedRankList")));
            }
            if (ext != null && ext.has("authorMedal")) {
                setAuthorMedalModel(AlbumAuthorMedalModel.parse(ext.optJSONObject("authorMedal")));
            }
            if (ext != null && ext.has("fansMedal")) {
                setAlbumFansMedalModel(AlbumFansMedalModel.parse(ext.optJSONObject("fansMedal")));
            }
        }
        if (obj.has("lastListenTrackId")) {
            setLastListenTrackId(obj.optLong("lastListenTrackId"));
        }
        if (obj.has("listItemsRelationship")) {
            setListItemsRelationship(obj.optInt("listItemsRelationship"));
        }
        
        if (obj.has("refId")) {
            setRefId(obj.optLong("refId"));
        }

        if (obj.has("landingPage")) {
            setLandingPage(obj.optString("landingPage"));
        }
        // Kept as the fallback for getUbtTraceId; a ubt object with its own traceId takes
        // precedence.
        if (obj.has("ubtTraceId")) {
            this.ubtTraceId = obj.optString("ubtTraceId");
        }
        if (obj.has("ubt")) {
            setUbt(Ubt.parse(obj.optJSONObject("ubt")));
        }
        if (obj.has("startPlayTrackId")) {
            setStartPlayTrackId(obj.optLong("startPlayTrackId"));
        }

        // Falls back to true when the value is not a boolean.
        if (obj.has("categoryCanModify")) {
            setCategoryCanModify(obj.optBoolean("categoryCanModify", true));
        }
        if (obj.has("categoryModifyRemind")) {
            setCategoryModifyRemind(obj.optString("categoryModifyRemind"));
        }
        if (obj.has("categoryCanNotModifyWarn")) {
            setCategoryCanNotModifyWarn(obj.optString("categoryCanNotModifyWarn"));
        }
        // Failures in live info are swallowed silently, leaving liveInfo as it was.
        if (obj.has("liveInfo")) {
            try {
                setLiveInfo(gson.fromJson(obj.optString("liveInfo"), RankLiveInfo.class));
            } catch (Exception e) {
            }
        }
    }

    private AlbumInteractInfo albumInteractInfo;

    /**
     * Replaces albumInteractInfo with a new object built from the interactInfo section; null input
     * leaves the previous one.
     */
    private void parseInteractInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        albumInteractInfo = new AlbumInteractInfo();
        albumInteractInfo.setOnlineCount(obj.optLong("onlineCount"));
        albumInteractInfo.setThemeId(obj.optLong("themeId"));
        // A missing logoPicList gives "" from optString, which Gson turns into null. Malformed
        // text raises a Gson runtime exception that propagates out of parseAlbumMNew.
        albumInteractInfo.setLogoPicList((List<String>) getGson()
                .fromJson(obj.optString("logoPicList"), new TypeToken<List<String>>() {
                }.getType()));
    }
    public boolean getIsOpenGiftSwitch() {
        return isOpenGiftSwitch;
    }
    public void setIsOpenGiftSwitch(boolean isOpenGiftSwitch) {
        this.isOpenGiftSwitch = isOpenGiftSwitch;
    }




    /**
     * Filled by parseAlbumUserInfo from the user section, each field only when its key exists.
     */
    public boolean hasJoinedXimi;
    public String ximiInfo;
    public String ximiInfoEnd;
    public String ximiUrl;

    /**
     * Applies the page's detail section, which parseAlbumMNew calls after parseAlbum, so these
     * values win. The intro and plain tags are written on every call ("" when missing). The rich
     * intro comes from introRich or richIntro. The tag list, age tag and intro videos are built by
     * hand. A null object changes nothing.
     */
    public void parseAlbumDetail(JSONObject jAlbum) throws JSONException {
        if (jAlbum == null) {
            return;
        }

        //<editor-fold desc="albumId">
        if (jAlbum.has("albumId")) {
            setId(jAlbum.optLong("albumId"));
        }
        //</editor-fold>

        //<editor-fold desc="albumIntro">
        setAlbumIntro(jAlbum.optString("intro", ""));
        //</editor-fold>

        //<editor-fold desc="albumIntroRich">
        if (jAlbum.has("introRich")) {
            // Without introRich, richIntro is used, and a missing richIntro gives "".
            setIntroRich(jAlbum.optString("introRich"));
        } else {
            setIntroRich(jAlbum.optString("richIntro"));
        }
        //</editor-fold>

        //<editor-fold desc="shortIntroRich">
        if (jAlbum.has("shortIntroRich")) {
            setShortIntroRich(jAlbum.optString("shortIntroRich"));
        }
        //</editor-fold>

        //<editor-fold desc="tags">
        setAlbumTags(jAlbum.optString("tags", ""));
        // optString returns array text whether showTagList is an actual array or a string holding
        // one, so both forms parse. Text that is not an array makes the JSONArray constructor
        // throw out of this method.
        if (jAlbum.has("showTagList")) {
            String showTagsStr = jAlbum.optString("showTagList");
            if (!TextUtils.isEmpty(showTagsStr)) {
                JSONArray showTags = new JSONArray(showTagsStr);
                List<TagResult> showTagList = new ArrayList();
                for (int i = 0; i < showTags.length(); ++i) {
                    // getJSONObject throws on a non-object entry, leaving the tag list as it was.
                    JSONObject tagInfo = showTags.getJSONObject(i);
                    if (tagInfo != null) {
                        TagResult tagResult = new TagResult();
                        tagResult.setTagId(tagInfo.optInt("tagId"));
                        tagResult.setTagName(tagInfo.optString("tagName"));
                        tagResult.setIting(tagInfo.optString("iting"));
                        // Each string in metadataValueList becomes one SearchMetadata.
                        String tagMetaInfoStr = tagInfo.optString("metadataValueList");
                        if (!TextUtils.isEmpty(tagMetaInfoStr)) {
                            JSONArray tagMetaInfo = new JSONArray(tagMetaInfoStr);
                            List<SearchMetadata> stringList = new ArrayList<>();
                            for (int j = 0; j < tagMetaInfo.length(); ++j) {
                                if (tagMetaInfo.getString(j) != null) {
                                    stringList.add(new SearchMetadata(tagMetaInfo.getString(j)));
                                }
                            }
                            tagResult.setMetadataList(stringList);
                        }
                        showTagList.add(tagResult);
                    }
                }
                // The whole tag list is replaced, even if it came out empty.
                setTagResults(showTagList);
            }
        }
        //</editor-fold>

        //<editor-fold desc="ageTag">
        if (jAlbum.has("ageTag")) {
            // Only an object value is read; other values leave the age tag untouched.
            JSONObject tagsJo = jAlbum.optJSONObject("ageTag");
            if (tagsJo != null) {
                TagResult tagResult = new TagResult();
                tagResult.setTagId(tagsJo.optInt("tagId"));
                tagResult.setTagName(tagsJo.optString("tagName"));
                tagResult.setIting(tagsJo.optString("iting"));
                setAgeTag(tagResult);
            }
        }
        //</editor-fold>

        //<editor-fold desc="专辑相关视频介绍">
        if (jAlbum.has("introVideos")) {
            // Same construction as in parseAlbum: each element's JSON text becomes one IntroVideo,
            // and a non-empty array replaces the previous list.
            JSONArray videos = jAlbum.optJSONArray("introVideos");
            if (videos != null && videos.length() > 0) {
                List<IntroVideo> introVideos = new ArrayList<>(videos.length());
                for (int i = 0; i < videos.length(); i++) {
                    introVideos.add(new IntroVideo(videos.optJSONObject(i).toString()));
                }
                setIntroVideos(introVideos);
            }
        }
        //</editor-fold>
    }


    /**
     * Builds a new Announcer from the page's user section, replacing the one parseAlbum made.
     * Numbers default to -1 and text to "" when missing. It then copies the follow state,
     * signature, live fields, join fields and, when present, an mcInfo object. A null section
     * changes nothing.
     */
    public void parseAlbumUserInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        //<editor-fold desc="Announcer">
        Announcer anouncer = new Announcer();
        anouncer.setNickname(jsonObject.optString("nickname", ""));
        anouncer.setAnnouncerId(jsonObject.optLong("uid", -1));
        anouncer.setFollowerCount(jsonObject.optInt("followers", -1));
        anouncer.setVerified(jsonObject.optBoolean("isVerified", false));
        anouncer.setAvatarUrl(jsonObject.optString("smallLogo", ""));
        anouncer.setAnchorGrade(jsonObject.optInt("anchorGrade", -1));
        anouncer.setMvpGrade(jsonObject.optInt("mvpGrade", -1));
        anouncer.setVerifyType(jsonObject.optInt("verifyType", -1));
        anouncer.setVLogoType(jsonObject.optInt("vLogoType", -1));
        anouncer.setDesc(jsonObject.optString("desc", ""));
        setAnnouncer(anouncer);
        //</editor-fold>

        setFollowed(jsonObject.optBoolean("isFollowed", false));
        //<editor-fold desc="personalDescribe">
        if (jsonObject.has("personalSignature")) {
            // personalSignature wins; otherwise personDescribe is used, and "" when that is
            // missing too.
            setAnouncerIntro(jsonObject.optString("personalSignature", ""));
        } else {
            setAnouncerIntro(jsonObject.optString("personDescribe", ""));
        }
        //</editor-fold>

        if (jsonObject.has("liveStatus")) {
            // Each live field is copied only when its key is present, so values from earlier
            // parses survive a user section without them.
            setLiveStatus(jsonObject.optInt("liveStatus"));
        }
        if (jsonObject.has("currentAnchorIsLiving")) {
            setCurrentAnchorIsLiving(jsonObject.optBoolean("currentAnchorIsLiving"));
        }
        if (jsonObject.has("bizType")) {
            setBizType(jsonObject.optInt("bizType"));
        }
        if (jsonObject.has("subBizType")) {
            setSubBizType(jsonObject.optInt("subBizType"));
        }
        if (jsonObject.has("liveAnchorId")) {
            setLiveAnchorId(jsonObject.optLong("liveAnchorId"));
        }
        if (jsonObject.has("liveRecSrc")) {
            setLiveRecSrc(jsonObject.optString("liveRecSrc"));
        }
        if (jsonObject.has("liveRecTrack")) {
            setLiveRecTrack(jsonObject.optString("liveRecTrack"));
        }
        //<editor-fold desc="ximi">
        if (jsonObject.has("ximiInfo")) {
            ximiInfo = jsonObject.optString("ximiInfo");
        }
        if (jsonObject.has("ximiInfoEnd")) {
            ximiInfoEnd = jsonObject.optString("ximiInfoEnd");
        }
        if (jsonObject.has("ximiUrl")) {
            ximiUrl = jsonObject.optString("ximiUrl");
        }
        if (jsonObject.has("hasJoinedXimi")) {
            hasJoinedXimi = jsonObject.optBoolean("hasJoinedXimi");
        }
        //</editor-fold>

        //<editor-fold desc="多人语音相关">
        if (jsonObject.has("mcInfo")) {
            JSONObject mcInfo = jsonObject.optJSONObject("mcInfo");
            // Room and schedule fields both feed one AlbumMcInfo. The schedule title is applied
            // after the room topic, so it wins when both exist.
            if (mcInfo != null) {
                AlbumMcInfo albumMcInfo = new AlbumMcInfo();
                if (mcInfo.has("status")) {
                    albumMcInfo.setMcStatus(mcInfo.optInt("status"));
                }
                JSONObject mcRoomInfo = mcInfo.optJSONObject("mcRoomInfo");
                if (mcRoomInfo != null) {
                    if (mcRoomInfo.has("mcRoomId")) {
                        albumMcInfo.setMcRoomId(mcRoomInfo.optLong("mcRoomId"));
                    }
                    if (mcRoomInfo.has("mcTopic")) {
                        albumMcInfo.setMcTopic(mcRoomInfo.optString("mcTopic"));
                    }
                    if (mcRoomInfo.has("mcLandingUrl")) {
                        albumMcInfo.setMcLandingUrl(mcRoomInfo.optString("mcLandingUrl"));
                    }
                    if (mcRoomInfo.has("mcParticipantsInfo")) {
                        albumMcInfo.setMcParticipantsInfo(mcRoomInfo.optString("mcParticipantsInfo"));
                    }
                }
                JSONObject mcScheduleInfo = mcInfo.optJSONObject("mcScheduleInfo");
                if (mcScheduleInfo != null) {
                    if (mcScheduleInfo.has("scheduleId")) {
                        albumMcInfo.setScheduleId(mcScheduleInfo.optLong("scheduleId"));
                    }
                    if (mcScheduleInfo.has("title")) {
                        albumMcInfo.setMcTopic(mcScheduleInfo.optString("title"));
                    }
                    if (mcScheduleInfo.has("userSubscribe")) {
                        albumMcInfo.setMcUserSubscribe(mcScheduleInfo.optBoolean("userSubscribe"));
                    }
                    if (mcScheduleInfo.has("landingScheduleUrl")) {
                        albumMcInfo.setMcLandingScheduleUrl(mcScheduleInfo.optString("landingScheduleUrl"));
                    }
                    if (mcScheduleInfo.has("startTime")) {
                        albumMcInfo.setMcRoomStartTime(mcScheduleInfo.optLong("startTime"));
                    }
                }
                // Set even when neither nested object exists, in which case it carries only the
                // status.
                setAlbumMcInfo(albumMcInfo);
            }
        }
        //</editor-fold>

    }

    /**
     * Reads the monthly ticket vote flag, count and receivable count, each only when present; null
     * changes nothing.
     */
    public void parseMonthlyTicket(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("monthlyTicketVote")) {
            setMonthlyTicketVote(jsonObject.optBoolean("monthlyTicketVote"));
        }
        if (jsonObject.has("monthlyTicketCount")) {
            setMonthlyTicketCount(jsonObject.optLong("monthlyTicketCount"));
        }
        if (jsonObject.has("canReceiveCount")) {
            setMonthlyTicketCanReceiveCount(jsonObject.optInt("canReceiveCount"));
        }
    }

    /**
     * The whole comments response becomes a new AlbumComments; null keeps the previous value.
     */
    public void parseAlbumComments(JSONObject response) throws JSONException {
        if (response == null) {
            return;
        }

        //<editor-fold desc="albumComments">
        setAlbumComments(new AlbumComments(response));
        //</editor-fold>
    }


    /**
     * Unlike the other section parsers, null input clears the recommendations instead of keeping
     * them.
     */
    public void parseAlbumRec(JSONObject response) throws JSONException {
        if (response != null) {
            setAlbumRecommends(new AlbumRecommends(response));
        } else {
            setAlbumRecommends(null);
        }
    }

    /**
     * Builds a new AlbumPageNewContents from the section and replaces the old one. The main track
     * page goes through parsePageListTracks; the free, new-content and trailer tracks go through
     * parseTracksIndependent. It also resets the album's page id and size from newContents and may
     * replace albumRecommends from otherPayAlbum.
     */
    public void parseAlbumPageNewContents(JSONObject result) throws JSONException {
        if (result == null) {
            return;
        }
        albumPageNewContents = new AlbumPageNewContents();
        // listenedUserLogos becomes null when the key is missing or when any element is not a
        // string.
        albumPageNewContents.setListenedUserLogos(parseJsonArray(result.optJSONArray("listenedUserLogos"), String.class));
        PageList<Track> listTracks = parsePageListTracks(result.optJSONObject("tracks"));
        albumPageNewContents.setPageListTracks(listTracks);
        albumPageNewContents.setSuitable(result.optString("suitable"));
        albumPageNewContents.setAchieve(result.optString("achieve"));
        albumPageNewContents.setBuyNotes(result.optString("buyNotes"));
        albumPageNewContents.setOther_title(result.optString("other_title"));
        albumPageNewContents.setOther_content(result.optString("other_content"));
        albumPageNewContents.setIntroRich(result.optString("introRich"));
        albumPageNewContents.setPersonalDescription(result.optString("personalDescription"));
        albumPageNewContents.setFreeTrackList(parseTracksIndependent(result.optJSONObject("freeTracks")));

        JSONObject newContents = result.optJSONObject("newContents");
        // Overrides the paging that parseTracks stored from the tracks section, since this section
        // is parsed later.
        if (newContents != null) {
            setPageId(newContents.optInt("pageId"));
            setPageSize(newContents.optInt("pageSize"));
        }
        // A missing newContents object gives null here.
        albumPageNewContents.setNewContents(parseTracksIndependent(newContents));
        albumPageNewContents.setDetailCoverPath(result.optString("detailCoverPath"));
        albumPageNewContents.setIndustryRecommend(result.optString("industryRecommend"));
        albumPageNewContents.setStaff(result.optString("staff"));
        albumPageNewContents.setCampServiceIntro(result.optString("campServiceIntro"));
        if (result.has("comments")) {
            JSONObject comments = result.optJSONObject("comments");
            AlbumComments albumComments = new AlbumComments(comments);
            albumPageNewContents.setHotComments(albumComments);
        }

        if (result.has("otherPayAlbum")) {
            JSONObject otherPayAlbum = result.optJSONObject("otherPayAlbum");
            // otherPayAlbum replaces the recommendations parsed earlier from "recs". If the value
            // is not an object, parseAlbumRec receives null and clears them.
            parseAlbumRec(otherPayAlbum);
        }
        if (result.has("trailerTracks")) {
            albumPageNewContents.setTrailerTracks(parseTracksIndependent(result.optJSONObject("trailerTracks")));
        }
    }

    /**
     * Reads one page of tracks: size, total pages from maxPageId or totalPage, total count, page
     * number from pageId or pageNo, and items from "result" or "list". Null input returns null.
     * Without either array, the result list is left unset.
     */
    private PageList<Track> parsePageListTracks(JSONObject tracks) {
        if (tracks == null) {
            return null;
        }
        PageList<Track> tracksList = new PageList<>();
        tracksList.setPageSize(tracks.optInt("pageSize"));
        if (tracks.has("maxPageId")) {
            tracksList.setTotalPage(tracks.optInt("maxPageId"));
        } else if (tracks.has("totalPage")) {
            tracksList.setTotalPage(tracks.optInt("totalPage"));
        }
        tracksList.setTotalCount(tracks.optInt("totalCount"));

        if (tracks.has("pageId")) {
            tracksList.setPageNo(tracks.optInt("pageId"));
        } else {
            tracksList.setPageNo(tracks.optInt("pageNo"));
        }
        JSONArray js;
        // "result" wins when present, even if it is not an array; in that case no items are read.
        if (tracks.has("result")) {
            js = tracks.optJSONArray("result");
        } else {
            js = tracks.optJSONArray("list");
        }
        if (js != null) {
            List<Track> trackList = new ArrayList<>();
            for (int i = 0; i < js.length(); i++) {
                String trackJson = js.optString(i);
                // optString returns an object element's JSON text; empty elements are skipped.
                if (!TextUtils.isEmpty(trackJson)) {
                    trackList.add(new TrackM(trackJson));
                }
            }
            tracksList.setResult(trackList);
        }
        return tracksList;
    }


    /**
     * Reads a compact album object. Unlike parseAlbum, the covers, title, track count and play
     * count each come from one fixed key and are overwritten even when missing, to "", -1 or 0. A
     * null object changes nothing.
     */
    public void parseSimpleAlbum(JSONObject result) {
        if (result == null)
            return;
        setAuthorized(result.optBoolean("isAuthorized"));

        setId(result.optLong("albumId"));
        setUid(result.optLong("uid"));
        setIsPaid(result.optBoolean("isPaid"));
        setPriceTypeId(result.optInt("priceTypeId"));
        setAlbumTitle(result.optString("title"));
        //设置价格等级
        if (result.has("priceTypeEnum")) {
            setPriceTypeEnum(result.optInt("priceTypeEnum", 0));
        } else {
            setPriceTypeEnum(result.optInt("price_type_enum", 0));
        }
        if (result.has("type")) {
            setType(result.optInt("type", 0));
        }
        setCoverUrlSmall(result.optString("coverSmall"));
        setCoverUrlMiddle(result.optString("coverMiddle"));
        setCoverUrlLarge(result.optString("coverLarge"));
        // -1 marks a missing track count.
        setIncludeTrackCount(result.optLong("tracks", -1));
        setFavorite(result.optBoolean("isFavorite"));

        setCreatedAt(result.optLong("createdAt", -1));
        setUpdatedAt(result.optLong("updatedAt", -1));
        setLastUptrackAt(result.optString("lastUptrackAt"));
        setPlayCount(result.optLong("playTimes"));
        setIfShowBubble(result.optBoolean("ifShowBubble", true));
        setCategoryId(result.optInt("categoryId"));
        //连载状态
        if (result.has("serialState")) {
            setSerialState(result.optInt("serialState"));
        } else if (result.has("serializeStatus")) {
            setSerialState(result.optInt("serializeStatus"));
        }

        setNoCopyright(result.optBoolean("isNoCopyright"));

        // Same rule as parseAlbum: the album is member-authorized exactly when the bubble flag is
        // false.
        isAuthorizedMember = !ifShowBubble;
        setLastUptrackTitle(result.optString("lastUptrackTitle"));

        if (result.has("tagList")) {
            // tagList is stored in its text form as the album tags, which getTagResultsCompat
            // splits on commas when no tag list was parsed.
            setAlbumTags(result.optString("tagList"));
        }

        if (result.has("customSubTitle")) {
            setCustomTitle(result.optString("customSubTitle"));
        }

        if (result.has("intro")) {
            setIntro(result.optString("intro"));
        }

        if (result.has("introRich")) {
            setIntroRich(result.optString("introRich"));
        }
        if (result.has("newPage")) {
            setNewPage(result.optBoolean("newPage", false));//默认false
        }
        // 0 when absent. A value of 2 makes isTrainingCampAlbum true.
        setGoToAlbumPresalePageVersion(result.optInt("goToAlbumPresalePageVersion", 0));

        if (result.has("productCategory")) {
            setProductCategory(result.optInt("productCategory"));
        }
        if (result.has("paidPageCode")) {
            setPaidPageCode(result.optInt("paidPageCode"));
        }
        if (result.has("pgcAlbumPageRouteResult")) {
            setPgcAlbumPageRouteResult(AlbumPgcRouteResult.parse(result.optString("pgcAlbumPageRouteResult")));
        }
        if (result.has("monthlyTicketVote")) {
            setMonthlyTicketVote(result.optBoolean("monthlyTicketVote"));
        }
        if (result.has("monthlyTicketCount")) {
            setMonthlyTicketCount(result.optLong("monthlyTicketCount"));
        }
        if (result.has("ext")) {
            JSONObject ext = result.optJSONObject("ext");
            if (ext != null && ext.has("monthlyTicketVotedRankList")) {
                setAlbumMonthlyTicketModel(MonthlyTicketVotedRankList.parse(ext.optJSONObject("monthlyTicketVotedRankList")));
            }
            if (ext != null && ext.has("authorMedal")) {
                setAuthorMedalModel(AlbumAuthorMedalModel.parse(ext.optJSONObject("authorMedal")));
            }
            if (ext != null && ext.has("fansMedal")) {
                setAlbumFansMedalModel(AlbumFansMedalModel.parse(ext.optJSONObject("fansMedal")));
            }
        }
        if (result.has("vipFreeType")) {
            setVipFreeType(result.optInt("vipFreeType"));
        }
        if (result.has("ageLevel")) {
            setAgeLevel(result.optInt("ageLevel"));
        }
        setHasVideoDetail(result.optBoolean("hasVideoDetail"));
    }

    /**
     * Copies the red-pack flag and count. Missing keys give false and 0, and null input changes
     * nothing.
     */
    public void parseRedPack(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        setHasRedPack(jsonObject.optBoolean("hasRedPack"));
        setRedPackCount(jsonObject.optInt("redPackCount"));
    }



    private int unReadAlbumCommentCount;

    public int getUnReadAlbumCommentCount() {
        return unReadAlbumCommentCount;
    }

    public void setUnReadAlbumCommentCount(int unReadAlbumCommentCount) {
        this.unReadAlbumCommentCount = unReadAlbumCommentCount;
    }


    private boolean canShareAndStealListen;

    public boolean isCanShareAndStealListen() {
        return canShareAndStealListen;
    }

    public void setCanShareAndStealListen(boolean canShareAndStealListen) {
        this.canShareAndStealListen = canShareAndStealListen;
    }

    private boolean isSupportCoupon;

    public boolean isSupportCoupon() {
        return isSupportCoupon;
    }

    public void setSupportCoupon(boolean supportCoupon) {
        isSupportCoupon = supportCoupon;
    }


    private boolean hasWiretapped;

    public boolean isHasWiretapped() {
        return hasWiretapped;
    }

    public void setHasWiretapped(boolean hasWiretapped) {
        this.hasWiretapped = hasWiretapped;
    }

    private String recAlbumsPanelTitle;

    public String getRecAlbumsPanelTitle() {
        return recAlbumsPanelTitle;
    }

    public void setRecAlbumsPanelTitle(String recAlbumsPanelTitle) {
        this.recAlbumsPanelTitle = recAlbumsPanelTitle;
    }

    private boolean isCpsProductExist;// 是否存在cps商品组,true:存在

    public boolean isCpsProductExist() {
        return isCpsProductExist;
    }

    public void setCpsProductExist(boolean cpsProductExist) {
        isCpsProductExist = cpsProductExist;
    }

    private double cpsPromotionRate;

    public double getCpsPromotionRate() {
        return cpsPromotionRate;
    }

    public void setCpsPromotionRate(double cpsPromotionRate) {
        this.cpsPromotionRate = cpsPromotionRate;
    }

    private double cpsProductCommission;

    public double getCpsProductCommission() {
        return cpsProductCommission;
    }

    public void setCpsProductCommission(double cpsProductCommission) {
        this.cpsProductCommission = cpsProductCommission;
    }


    /**
     * Turns the trackDocs JSON text into TrackM entries holding id, title and, when present,
     * duration plus paid and free flags, then stores them with setTracks. Elements without both id
     * and title are skipped. Empty text changes nothing.
     */
    private void parseSearchRecommendAlbum(JSONObject jsonObject) throws JSONException {
        String s = jsonObject.optString("trackDocs");
        if (!TextUtils.isEmpty(s)) {
            // Text that is not a JSON array makes this constructor throw, and parseAlbum passes
            // the exception to its caller.
            JSONArray trackDocs = new JSONArray(s);
            List<Track> trackList = new ArrayList<>();
            for (int i = 0; i < trackDocs.length(); i++) {
                JSONObject trackInfo = trackDocs.getJSONObject(i);
                if (trackInfo != null && trackInfo.has("id") && trackInfo.has("title")) {
                    Track video = new TrackM();
                    video.setDataId(trackInfo.optInt("id"));
                    video.setTrackTitle(trackInfo.optString("title"));
                    if (trackInfo.has("duration")) {
                        video.setDuration(trackInfo.optInt("duration"));
                    }
                    if (trackInfo.has("is_paid")) {
                        video.setPaid(trackInfo.optBoolean("is_paid"));
                    }
                    if (trackInfo.has("is_free")) {
                        video.setFree(trackInfo.optBoolean("is_free"));
                    }
                    trackList.add(video);
                }
            }
            setTracks(trackList);
        }
    }

    /**
     * 专辑相关的关注者model
     */
    private AttentionModel attentionModel;

    public AttentionModel getAttentionModel() {
        return attentionModel;
    }

    public void setAttentionModel(AttentionModel attentionModel) {
        this.attentionModel = attentionModel;
    }

    private GroupInfo groupInfo;

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }


    private String infoType;
    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }



    private int indexOfList;
    /**
     * Mirrors indexOfList; only setIndexOfList writes it.
     */
    private int position;

    public int getIndexOfList() {
        return indexOfList;
    }

    public void setIndexOfList(int indexOfList) {
        this.indexOfList = indexOfList;
        this.position = indexOfList;
    }

    public int getPosition() {
        return position;
    }


    private String timeline; // 时间线id

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    private String iting; // 专辑相关iting地址

    public String getIting() {
        return iting;
    }

    public void setIting(String iting) {
        this.iting = iting;
    }

    private int columnType;

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    private boolean isBuyForGift;
    public boolean isBuyForGift() {
        return isBuyForGift;
    }

    public void setBuyForGift(boolean buyForGift) {
        isBuyForGift = buyForGift;
    }


    /**
     * Cache for getSpannablePrice. transient keeps it out of serialization, and it is not cleared
     * when the prices change.
     */
    private transient SpannableString mSpannablePriceStr;
    /**
     * Builds and caches the discounted price with its unit: the number and trailing space at 14 dp
     * in a fixed colour, the unit at 10 dp. Below 0.01, including the default 0, an empty string
     * is cached. Example: 12.0 with unit "X" gives "12.0", which is trimmed to "12" and becomes
     * "12 X"; the number spans 0 to 3 and the unit 3 to 4.
     */
    public SpannableString getSpannablePrice() {
        if (mSpannablePriceStr != null) {
            return mSpannablePriceStr;
        }

        if (discountedPrice < 0.01) {
            //discountPrice默认值是0
            return (mSpannablePriceStr = new SpannableString(""));
        }

        String priceStr = String.valueOf(discountedPrice);
        // String.valueOf prints values of 10,000,000 and above in exponent form, such as "1.0E7".
        // That text does not end in ".0", so it stays as printed.
        if (priceStr.endsWith(".0")) {
            priceStr = priceStr.substring(0, priceStr.length() - 2);
        }
        priceStr += " ";
        // String concatenation turns a null priceUnit into the text "null".
        mSpannablePriceStr = new SpannableString(priceStr + priceUnit);
        AbsoluteSizeSpan sizeSpan_price = new AbsoluteSizeSpan(14, true);
        mSpannablePriceStr.setSpan(sizeSpan_price, 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan_price = new ForegroundColorSpan(Color.parseColor("#FF4612"));
        mSpannablePriceStr.setSpan(colorSpan_price, 0, priceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan_unit = new AbsoluteSizeSpan(10, true);
        mSpannablePriceStr.setSpan(sizeSpan_unit, priceStr.length(), mSpannablePriceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannablePriceStr;
    }


    private EbookInfo ebookInfo;
    private boolean hotAlbum;   //是否是精品有声书
    @SerializedName("monthlyTicketCount")
    private long monthlyTicketCount;  //当月月票
    /**
     * transient, so Gson and serialization skip it; only parseMonthlyTicket fills it.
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
    private int listenListContentType; //猜你爱听：1，音频 2，视频
    private String listenListUrl;  //听单专用(听单封面)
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

    /**
     * A non-empty ad description replaces the album intro, as in getSubTitle.
     */
    @Override
    public String getAlbumIntro() {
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
    /**
     * Walks large, middle, then small through the overridden getters, so an ad image wins over
     * every album cover. It returns "" rather than null when all are empty.
     */
    @Override
    public String getValidCover() {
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


    public boolean isShowCommunity() {
        return isShowCommunity;
    }

    public boolean isShowTopic() {
        return isShowTopic;
    }
    /**
     * Holds loose values from parsing under fixed string keys, as raw text or numbers: coupons,
     * subscription count, activities, check-in data, show tab, price bar config and server time.
     * It is created on the first getExtras call. setExtras may replace or null it, and the next
     * getExtras then creates an empty map.
     */
    private Map<String, Object> extras;

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public Map<String, Object> getExtras() {
        if (extras == null) {
            extras = new ArrayMap<>();
        }
        return extras;
    }

    public int getVipFreeType() {
        return vipFreeType;
    }

    /**
     * A non-empty traceId inside ubt takes precedence over the top-level ubtTraceId.
     */
    public String getUbtTraceId() {
        if (ubt != null && !TextUtils.isEmpty(ubt.traceId)) {
            return ubt.traceId;
        } else {
            return ubtTraceId;
        }
    }

    //app自定义,非服务器字段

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

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public AlbumGuideVipResourceModel getGuideVipResourceModel() {
        return guideVipResourceModel;
    }
    public AlbumListGuideVipResourceModel getListGuideVipResourceModel() {
        return listGuideVipResourceModel;
    }

    /**
     * Copies the array as strings. An empty or missing array sets the list to null rather than to
     * an empty list.
     */
    private void setTrainingCampTags(JSONArray jsonArray){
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
        // An album counts as a brand item when productLogo, filled by parseAlbum from the
        // productLogo key, is non-empty.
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

    public HeadVideo getHeadVideo() {
        return headVideo;
    }

    public void setHeadVideo(HeadVideo headVideo) {
        this.headVideo = headVideo;
    }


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

    /**
     * True only when popupInfo exists and allows showing. Among the parsers here, only
     * parseAlbumMNew fills popupInfo, from the page-level ext.
     */
    public boolean canShow818Pop() {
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
        return originalStatus == 1;
    }

    /**
     * The remote switch is read on every call. When it is off, the tag is hidden even for original
     * albums.
     */
    public boolean canShowOriginalTag() {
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
        ConfigureCenter mConfigureCenter = ConfigureCenter.getInstance();
        // Defaults to true when the config center has no value for tob/original.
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

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * A non-zero number from the ad's sub-data replaces the album's play count.
     */
    public long getPlayCountByAdInfo() {
        if (adInfo != null && adInfo.getSubDataDetail() != null && adInfo.getSubDataDetail().getNum() != 0) {
            return adInfo.getSubDataDetail().getNum();
        }

        return getPlayCount();
    }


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



    private int progressType;









    private boolean canBuy;

    private long itemId;




    private long openStart;

    private long saleEnd;



    private String recSource;

    private String popularity;


    // 会员早早知免费试听的url
    private String freeListenUrl;

    @SerializedName("albumRankList")
    private AlbumRankInfo albumRankInfo;

    private AlbumDubbingTeamModel albumDubbingTeamModel;

    // 专辑封面主色调，默认1
    private int cachedCoverColor = 1;

    private boolean isRecordToShowed = false;
    @SerializedName("albumNotice")
    public AlbumNotice albumNotice;

    @SerializedName("extendInfo")
    private CopyrightExtendInfo copyrightExtendInfo;

    // 是否展示信息图标
    private boolean hasInfoTag;


    private boolean hasVideoDetail;

    private int aiDoc = -1;

    /*
    * 判断是否是vip专属
    * */
    public boolean isShowMemberIcon() {
        return priceTypeEnum == 4
                ||priceTypeEnum == 5
                ||priceTypeEnum == 6;
    }

    public int getPreferredType() { return preferredType; }

    public void setPreferredType(int preferredType) { this.preferredType = preferredType; }

    /**
     * Only a preferredType of exactly 1 counts; parseAlbum sets it only when the key is present.
     */
    public boolean isPreferred() { return preferredType == 1; }

    private int preferredType;

    public AlbumCopyRightModel getAlbumCopyrightResult() {
        return albumCopyrightResult;
    }

    public void setAlbumCopyrightResult(AlbumCopyRightModel albumCopyrightResult) {
        this.albumCopyrightResult = albumCopyrightResult;
    }

    private AlbumCopyRightModel albumCopyrightResult;

    public AlbumDailyLabelModel getAlbumDailyLabelModel() {
        return albumDailyLabelModel;
    }

    public void setAlbumDailyLabelModel(AlbumDailyLabelModel albumDailyLabelModel) {
        this.albumDailyLabelModel = albumDailyLabelModel;
    }

    /*
     *  每日听带标签
     * */
    private AlbumDailyLabelModel albumDailyLabelModel;

    public AlbumDubbingTeamModel getAlbumDubbingTeamModel() {
        return albumDubbingTeamModel;
    }

    public void setAlbumDubbingTeamModel(AlbumDubbingTeamModel albumDubbingTeamModel) {
        this.albumDubbingTeamModel = albumDubbingTeamModel;
    }

    public boolean isHasInfoTag() {
        return hasInfoTag;
    }

    public void setHasInfoTag(boolean hasInfoTag) {
        this.hasInfoTag = hasInfoTag;
    }

    /**
     * Builds a new album from a camp JSON string, setting most fields directly and attaching
     * TrainingPageData with the camp's dates and ids. It forces type 3 and presale page version 2,
     * both of which isTrainingCampAlbum checks. Empty text returns null, and malformed JSON throws
     * to the caller. optDouble without a default gives NaN for missing prices; other missing
     * numbers give 0.
     */
    public static AlbumM parseTrainingCamp(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AlbumM album = new AlbumM();
        JSONObject jsonObject = new JSONObject(json);
        album.setId(jsonObject.optLong("albumId"));
        album.setAlbumTitle(jsonObject.optString("title"));
        album.setSubTitle(jsonObject.optString("customSubTitle"));
        album.setStatus(jsonObject.optInt("status"));
        album.setOfflineReason(jsonObject.optInt("offlineReason"));
        album.setIntroRich(jsonObject.optString("richIntro"));
        album.setBuyNotes(jsonObject.optString("buyNotes"));
        album.setCreatedAt(jsonObject.optLong("createdAt"));
        album.setUpdatedAt(jsonObject.optLong("updatedAt"));
        album.setIsFinished(jsonObject.optInt("isFinish"));
        // The update time is stored as the decimal text of the number, so a missing key gives "0".
        album.setLastUptrackAt(Long.toString(jsonObject.optLong("lastUptrackAt")));
        album.coverPathHighClear = jsonObject.optString("coverPathHighClear");
        album.buttonText = jsonObject.optString("buttonText");
        album.price = jsonObject.optDouble("price");
        album.couponPrice = jsonObject.optDouble("couponPrice");
        album.allowancePrice = jsonObject.optDouble("allowancePrice");
        album.afterAllowancePrice = jsonObject.optDouble("afterAllowancePrice");
        album.priceUnit = jsonObject.optString("priceUnit");
        album.canBuy = jsonObject.optBoolean("canBuy");
        album.itemId = jsonObject.optLong("itemId");
        album.commentsCounts = jsonObject.optInt("commentNum");
        album.isPublic = jsonObject.optBoolean("isPublic");
        album.shareSupportType = jsonObject.optInt("shareSupportType");
        TrainingPageData pageData = new TrainingPageData();
        TrainingCampInfo campInfo = new TrainingCampInfo();
        // openStart feeds tryDay below, which is set 86,400,000 ms (one day) earlier. A missing
        // openStart gives 0, and so a tryDay of -86,400,000.
        campInfo.openStart = jsonObject.optLong("openStart");
        campInfo.saleEnd = jsonObject.optLong("saleEnd");
        campInfo.openEnd = jsonObject.optLong("openEnd");
        // 开营前一天
        campInfo.tryDay = campInfo.openStart - 86400000L;
        campInfo.trainingId = jsonObject.optLong("trainId");
        campInfo.phraseInfoId = jsonObject.optInt("periodId");
        pageData.campInfo = campInfo;
        album.trainingPageData = pageData;
        if (jsonObject.has("trainingPunchReward")) {
            String punchRewardStr = jsonObject.optString("trainingPunchReward", null);
            album.setTrainingPunchReward(TrainingPunchReward.parse(punchRewardStr));
        }
        album.setType(3);//训练营
        album.setGoToAlbumPresalePageVersion(2);
        return album;
    }

    //是否训练营专辑
    public boolean isTrainingCampAlbum() {
        // Either condition is enough, so an album with presale page version 2 counts even when its
        // type is different.
        return type == 3
                || goToAlbumPresalePageVersion == 2;
    }

    //是否是AI有声书专辑
    public boolean isTTsAlbum() {
        return type == 19;
    }

    public boolean isTopicCircleAlbum() {
        return 11 == type;
    }

    public List<Anchor> getAlbumFriendListeners() {
        return albumFriendListeners;
    }

    public void setAlbumFriendListeners(List<Anchor> albumFriendListeners) {
        this.albumFriendListeners = albumFriendListeners;
    }

    public int getFreeListenStatus() {
        return freeListenStatus;
    }

    public void setFreeListenStatus(int freeListenStatus) {
        this.freeListenStatus = freeListenStatus;
    }

    public boolean isShowAlbumTag() {
        return showAlbumTag;
    }

    public void setShowAlbumTag(boolean showAlbumTag) {
        this.showAlbumTag = showAlbumTag;
    }

    public String getFreeListenUrl() {
        return freeListenUrl;
    }

    public void setFreeListenUrl(String freeListenUrl) {
        this.freeListenUrl = freeListenUrl;
    }




    private int financialStatus;

    private String warningMsg;

    public int getFinancialStatus() {
        return financialStatus;
    }

    public void setFinancialStatus(int financialStatus) {
        this.financialStatus = financialStatus;
    }


    public String getWarningMsg() {
        return warningMsg;
    }

    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }


    public String getHeaderCoverPath() {
        return headerCoverPath;
    }

    public void setHeaderCoverPath(String headerCoverPath) {
        this.headerCoverPath = headerCoverPath;
    }

    public boolean isAlbumTimeLimited() {
        return isAlbumTimeLimited;
    }

    public void setAlbumTimeLimited(boolean albumTimeLimited) {
        isAlbumTimeLimited = albumTimeLimited;
    }

    public boolean isSampleAlbumTimeLimited() {
        return isSampleAlbumTimeLimited;
    }

    /**
     * 是否是限时专辑
     */
    private boolean isAlbumTimeLimited;

    public long getSampleAlbumExpireTime() {
        return sampleAlbumExpireTime;
    }

    public long getAuthorizedExpireTime() {
        return authorizedExpireTime;
    }

    public void setAuthorizedExpireTime(long authorizedExpireTime) {
        this.authorizedExpireTime = authorizedExpireTime;
    }


    private long authorizedExpireTime;

    private int positionChange;

    public int getPositionChange() {
        return positionChange;
    }

    public void setPositionChange(int positionChange) {
        this.positionChange = positionChange;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public AlbumRankInfo getAlbumRankInfo() {
        return albumRankInfo;
    }

    public void setAlbumRankInfo(AlbumRankInfo albumRankInfo) {
        this.albumRankInfo = albumRankInfo;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
    private String bannerUrl;

    public String getRecSource() {
        return recSource;
    }

    public void setRecSource(String recSource) {
        this.recSource = recSource;
    }

    public AlbumInteractInfo getAlbumInteractInfo() {
        return albumInteractInfo;
    }

    public void setAlbumInteractInfo(AlbumInteractInfo albumInteractInfo) {
        this.albumInteractInfo = albumInteractInfo;
    }

    /**
     * The first matching rule wins: the vip-free flag, then vipFreeType 1, then a vip price above
     * 0, and otherwise a plain paid album. Example: isVipFree false, vipFreeType 0 and vipPrice
     * 9.9 give "vipDiscount".
     */
    public String getPaidAlbumType() {
        if (isVipFree()) {
            return "vipOnly";
        } else if (getVipFreeType() == 1) {
            return "vipFree";
        } else if (getVipPrice() > 0) {
            return "vipDiscount";
        } else {
            return "paidAlbum";
        }
    }

    public int getCachedCoverColor() {
        return cachedCoverColor;
    }

    public void setCachedCoverColor(int cachedCoverColor) {
        this.cachedCoverColor = cachedCoverColor;
    }

    public boolean isRecordToShowed() {
        return isRecordToShowed;
    }

    public void setRecordToShowed(boolean recordToShowed) {
        isRecordToShowed = recordToShowed;
    }

    public AlbumNotice getAlbumNotice() {
        return albumNotice;
    }

    public void setAlbumNotice(AlbumNotice albumNotice) {
        this.albumNotice = albumNotice;
    }

    public CopyrightExtendInfo getCopyrightExtendInfo() {
        return copyrightExtendInfo;
    }

    public void setCopyrightExtendInfo(CopyrightExtendInfo copyrightExtendInfo) {
        this.copyrightExtendInfo = copyrightExtendInfo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public AlbumMcInfo getAlbumMcInfo() {
        return albumMcInfo;
    }

    public void setAlbumMcInfo(AlbumMcInfo albumMcInfo) {
        this.albumMcInfo = albumMcInfo;
    }

    public AlbumLotteryInfo getLotteryShowInfo() {
        return lotteryShowInfo;
    }

    public void setLotteryShowInfo(AlbumLotteryInfo lotteryShowInfo) {
        this.lotteryShowInfo = lotteryShowInfo;
    }

    public long getStartPlayTrackId() {
        return startPlayTrackId;
    }

    public void setStartPlayTrackId(long startPlayTrackId) {
        this.startPlayTrackId = startPlayTrackId;
    }

    public AlbumMiddleBarCommentEntrance getMiddleBarCommentEntrance() {
        return middleBarCommentEntrance;
    }

    public void setMiddleBarCommentEntrance(AlbumMiddleBarCommentEntrance middleBarCommentEntrance) {
        this.middleBarCommentEntrance = middleBarCommentEntrance;
    }

    public int getOfflineReason() {
        return offlineReason;
    }

    public void setOfflineReason(int offlineReason) {
        this.offlineReason = offlineReason;
    }

    private int offlineReason;

    public int getProgressType() {
        return progressType;
    }

    public void setProgressType(int progressType) {
        this.progressType = progressType;
    }

    public int getAiDoc() {
        return aiDoc;
    }

    public void setAiDoc(int aiDoc) {
        this.aiDoc = aiDoc;
    }

    private long startPlayTrackId;

    private AlbumMiddleBarCommentEntrance middleBarCommentEntrance;

    private AlbumLotteryInfo lotteryShowInfo;

    // 专辑主播名称
    private String nickName;
    // 专辑主播logo
    private String logo;
    // 专辑主播信息
    private AlbumMcInfo albumMcInfo;


    // 上次收听的track id
    private long lastListenTrackId;

    public void setLastListenTrackId(long lastListenTrackId) {
        this.lastListenTrackId = lastListenTrackId;
    }

    public long getLastListenTrackId() {
        return lastListenTrackId;
    }

    // 专辑内部条目排列次序方式
    private int listItemsRelationship;

    public void setListItemsRelationship(int listItemsRelationship) {
        this.listItemsRelationship = listItemsRelationship;
    }

    public int getListItemsRelationship() {
        return listItemsRelationship;
    }


    // 页面统一ref_id
    private long refId;

    private String landingPage;

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    /**
     * 将会过期
     */
    private boolean expiringSoon;

    private List<AlbumM> recAlbumExpiringList;


    public boolean isExpiringSoon() {
        return expiringSoon;
    }

    public void setExpiringSoon(boolean expiringSoon) {
        this.expiringSoon = expiringSoon;
    }

    public List<AlbumM> getRecAlbumExpiringList() {
        return recAlbumExpiringList;
    }

    public void setRecAlbumExpiringList(List<AlbumM> recAlbumExpiringList) {
        this.recAlbumExpiringList = recAlbumExpiringList;
    }

    public boolean isHasVideoDetail() {
        return hasVideoDetail;
    }

    public void setHasVideoDetail(boolean hasVideoDetail) {
        this.hasVideoDetail = hasVideoDetail;
    }

    /*
    * 生成广告对应的响应 Id
    * */
    public void generateResponseId(Advertis advertis, String exInfo) {
        if (advertis != null && !TextUtils.isEmpty(exInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(exInfo);
                String uuid = jsonObject.optString("searchId");
                // Math.abs of Integer.MIN_VALUE overflows and stays negative, so that one hash
                // value yields a negative id.
                int responseId = Math.abs(UUID.fromString(uuid).hashCode());
                advertis.setResponseId(responseId);
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isEBookAlbum() {
        return false;
    }

    private int reachTargetStatus;
    private String pushForUpdateContent;
    private String addedTrackUrl;
    private TrainingPunchReward trainingPunchReward;
    private AlbumBuyPresentEntry buyPresentData;
    private AlbumSignInUserDetail albumSignInUserDetail;
    private AlbumActivityEntity albumActivityEntity;
    private UnlockGuideTipInfo unlockGuideTip;
    private boolean recommendFilter;
    private SubTitleWrap subTitleWrap;
    private int positionChangeValue;
    private int albumLabelType;
    private long basedRelativeAlbumId;
    private String freeTrackIds;
    private boolean fromAudioPlus;
    private boolean editableWhenOffline = true;
    private String realLink;
    private String labelText;
    private String buyNotes;
    private String requestId;

    public int getReachTargetStatus() {
        return reachTargetStatus;
    }

    public void setReachTargetStatus(int reachTargetStatus) {
        this.reachTargetStatus = reachTargetStatus;
    }

    public String getPushForUpdateContent() {
        return pushForUpdateContent;
    }

    public void setPushForUpdateContent(String pushForUpdateContent) {
        this.pushForUpdateContent = pushForUpdateContent;
    }

    public String getAddedTrackUrl() {
        return addedTrackUrl;
    }

    public void setAddedTrackUrl(String addedTrackUrl) {
        this.addedTrackUrl = addedTrackUrl;
    }

    public TrainingPunchReward getTrainingPunchReward() {
        return trainingPunchReward;
    }

    public void setTrainingPunchReward(TrainingPunchReward trainingPunchReward) {
        this.trainingPunchReward = trainingPunchReward;
    }

    public AlbumBuyPresentEntry getBuyPresentData() {
        return buyPresentData;
    }

    public void setBuyPresentData(AlbumBuyPresentEntry buyPresentData) {
        this.buyPresentData = buyPresentData;
    }

    public AlbumSignInUserDetail getAlbumSignInUserDetail() {
        return albumSignInUserDetail;
    }

    public void setAlbumSignInUserDetail(AlbumSignInUserDetail albumSignInUserDetail) {
        this.albumSignInUserDetail = albumSignInUserDetail;
    }

    public AlbumActivityEntity getAlbumActivityEntity() {
        return albumActivityEntity;
    }

    public void setAlbumActivityEntity(AlbumActivityEntity albumActivityEntity) {
        this.albumActivityEntity = albumActivityEntity;
    }

    public UnlockGuideTipInfo getUnlockGuideTip() {
        return unlockGuideTip;
    }

    public void setUnlockGuideTip(UnlockGuideTipInfo unlockGuideTip) {
        this.unlockGuideTip = unlockGuideTip;
    }

    public boolean isRecommendFilter() {
        return recommendFilter;
    }

    public void setRecommendFilter(boolean recommendFilter) {
        this.recommendFilter = recommendFilter;
    }

    public SubTitleWrap getSubTitleWrap() {
        return subTitleWrap;
    }

    public void setSubTitleWrap(SubTitleWrap subTitleWrap) {
        this.subTitleWrap = subTitleWrap;
    }

    public int getPositionChangeValue() {
        return positionChangeValue;
    }

    public void setPositionChangeValue(int positionChangeValue) {
        this.positionChangeValue = positionChangeValue;
    }

    public int getAlbumLabelType() {
        return albumLabelType;
    }

    public void setAlbumLabelType(int albumLabelType) {
        this.albumLabelType = albumLabelType;
    }

    public long getBasedRelativeAlbumId() {
        return basedRelativeAlbumId;
    }

    public void setBasedRelativeAlbumId(long basedRelativeAlbumId) {
        this.basedRelativeAlbumId = basedRelativeAlbumId;
    }

    public String getFreeTrackIds() {
        return freeTrackIds;
    }

    public void setFreeTrackIds(String freeTrackIds) {
        this.freeTrackIds = freeTrackIds;
    }

    public boolean isFromAudioPlus() {
        return fromAudioPlus;
    }

    public void setFromAudioPlus(boolean fromAudioPlus) {
        this.fromAudioPlus = fromAudioPlus;
    }

    public boolean isEditableWhenOffline() {
        return editableWhenOffline;
    }

    public void setEditableWhenOffline(boolean editableWhenOffline) {
        this.editableWhenOffline = editableWhenOffline;
    }

    public String getRealLink() {
        return realLink;
    }

    public void setRealLink(String realLink) {
        this.realLink = realLink;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getBuyNotes() {
        return buyNotes;
    }

    public void setBuyNotes(String buyNotes) {
        this.buyNotes = buyNotes;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
