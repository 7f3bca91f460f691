package com.ximalaya.ting.android.host.model.album;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Primitives;
import com.ximalaya.ting.android.host.model.play.YellowZoneModel;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.model.vip.FamilyVipTipInfo;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumM extends Album {
    /**
     * This starts at 1 rather than 0, so an album that was never assigned a version reports 1.
     */
    private int tagVersion = 1;
    private int newPos;
    private AlbumSubscript albumSubscript;
    private List<String> albumIntroduces;
    private String subscriptionItemId;

    private AlbumMiddleBarInfo mMiddleBarInfo;
    private AlbumPageSaleGuidanceInfo mSaleGuidanceInfo;
    private YellowZoneModel yellowZoneModel;
    private FamilyVipTipInfo familyVipInfo ;
    private CopyRightedAlbumMiddleBarInfo mCopyRightedMiddleBarInfo;
    private String subscriptionProductId;
    private double couponPrice;
    private double allowancePrice;
    private double afterAllowancePrice;

    private boolean isSearchModuleItemClicked;
    /**
     * Defaults to true, so a category is editable unless something explicitly sets it to false.
     */
    private boolean categoryCanModify = true;
    private String categoryModifyRemind;
    private String categoryCanNotModifyWarn;

    private String synthesisCoverNow;//大师专辑现时封面
    private String synthesisCoverPast;//大师专辑历时封面

    private String timeTag;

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

    private String coverPathHighClear;

    /**
     * Returns 0 when no subscript is attached, so 0 also stands for "none".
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
     * A null ad gives null, not an empty album. The two setAd overloads are both needed, one
     * taking the Advertis and one taking the boolean.
     */
    public static AlbumM convertAd(Advertis ad) {
        if (ad != null) {
            AlbumM albumM = new AlbumM();
            albumM.setAd(ad);
            albumM.setAd(true);
            return albumM;
        } else {
            return null;
        }
    }

    /**
     * This is the inverse of convertAd. It is null for a null album and also for an album that
     * never had an ad set.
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

    private int pageId;
    private String customTitle;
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

    private String priceUnit;
    private int priceShowType;

    private String memberDisplayPrice;

    public boolean isAlbumRefunding() {
        return isAlbumRefunding;
    }

    public void setAlbumRefunding(boolean refunding) {
        isAlbumRefunding = refunding;
    }

    private boolean isAlbumRefunding;

    private String memberDispalyDiscountPrice;

    /**
     * Gson accepts either JSON key for this field. If both appear in one object, the one read last
     * wins. A missing key leaves the int default of 0.
     */
    @SerializedName(value = "refund_support_type", alternate = {"refundSupportType"})
    private int refundSupportType;

    private String highLightTitle2;
    private int highLightTitle2type;

    private String memberPrice;
    private String memberDiscountPrice;

    private int totalTrackCount;
    private int priceTypeEnum;

    private boolean isCompleted;

    private int boughtCount;//已购人数
    private int updateCount;//更新集数
    private int commentsCounts;//评价人数
    private int scoresCount;//分数统计人次
    private boolean isAuthorizedMember;//专辑是否是会员视频
    private AlbumSubsidyExchangeActivityModel albumSubsidyExchangeActivity;
    /**
     * This is filled by parseTracks but not by parseTracksIndependent, which returns its list
     * instead.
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

    /**
     * These overrides keep their values in this class's own fields, declared below. Reads and
     * writes through these methods therefore stay consistent with one another.
     */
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

    /**
     * This is set from the last parseTracks call. It is an empty string, not null, when the
     * response had no "nextPageState".
     */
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
        // A non-empty tagResults is returned as the same list object, so changes by the caller
        // reach this album. The fallback builds a new list on each call and never stores it in the
        // field.
        if (!ToolUtil.isEmptyCollects(tagResults)) {
            return tagResults;
        } else if (!TextUtils.isEmpty(albumTags)) {
            // String.split drops trailing empty strings, so "a,,b," yields [a, "", b]. The empty
            // entry is skipped below, giving tags a and b. A string of only commas such as ",,"
            // splits to length 0, which returns null.
            String[] splits = albumTags.split(",");
            if (splits.length > 0) {
                List<TagResult> tagResults = new ArrayList<>();
                for (String tag : splits) {
                    // Only empty pieces are skipped. A piece of spaces, as in "a, ,b", becomes a
                    // tag of " ", and names are not trimmed.
                    if (!TextUtils.isEmpty(tag)) {
                        TagResult tagResult = new TagResult();
                        tagResult.setTagName(tag);
                        tagResults.add(tagResult);
                    }
                }
                return tagResults;
            }
        }
        // Both a null result and an empty list are possible. Null comes when there are no tags or
        // only commas, and an empty list cannot come from the fallback because length > 0 implies
        // a non-empty piece exists only if some piece has text; callers should check for null.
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
     * Replaces commonTrackList and overwrites pageId, pageSize and nextPageState on every call, so
     * the last parsed page wins. Missing int keys read as 0, and a missing "nextPageState" reads
     * as an empty string. isTracks does not affect the result.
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
                Map<String, String> params = new HashMap<>();
                params.put("total_page", String.valueOf(commonTrackList.getTotalPage()));
                // "page" comes from the raw "pageId", the same value stored by setPageId above.
                // "total_page" comes from "maxPageId".
                params.put("page", String.valueOf(jsonObject.optInt("pageId")));
                commonTrackList.setParams(params);
                List<TrackM> tracks = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("list");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // An entry that is not an object makes optJSONObject return null and
                        // throws here. Parsing then stops, and setTracks below is never reached
                        // for this call. The fields set above keep their new values.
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
     * Primitives.wrap maps a primitive class to its wrapper, so int.class casts each element as
     * Integer. For example, [1, 2] with int.class gives a List<Integer>. A single element of
     * another type, such as a string in an int array, makes the whole result null rather than a
     * partial list. A null array also gives null.
     */
    private <T> List<T> parseJsonArray(JSONArray jsonArray, Class<T> clazz) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<T> result = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                Object val = jsonArray.get(i);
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
     * Builds a track page without touching this album's fields; the local commonTrackList hides
     * the field of the same name. Returns null when jsonObject is null or when any step throws. A
     * missing or empty "list" gives a page with an empty track list rather than null.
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
                    params.put("count", String.valueOf(jsonObject.optInt("pageSize", 20)));
                    commonTrackList.setParams(params);
                }
                List<TrackM> tracks = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("list");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for an entry that is not an object, which
                        // throws here. The catch below then discards the whole page, not just that
                        // entry.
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
}
