package com.ximalaya.ting.android.host.model.album;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.anchor.Anchor;
import com.ximalaya.ting.android.host.model.play.CopyrightExtendInfo;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import java.util.List;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumM extends Album {
    private String headerCoverPath;

    private int progressType;

    private double afterAllowancePrice;

    private double allowancePrice;

    private double couponPrice;

    private double price;

    private String priceUnit;

    private int priceTypeEnum;

    private String coverPathHighClear;

    private String buttonText;

    private boolean canBuy;

    private long itemId;

    private int commentsCounts;

    private boolean isPublic;

    private int shareSupportType;

    private long openStart;

    private long saleEnd;

    private int type;

    private int goToAlbumPresalePageVersion;

    private String recSource;

    private String popularity;

    private List<Anchor> albumFriendListeners;

    // 会员早早知免费试听的url
    private String freeListenUrl;

    /**
     * The JSON key is albumRankList. The field can be renamed without breaking Gson parsing, but
     * the annotation value cannot change.
     */
    @SerializedName("albumRankList")
    private AlbumRankInfo albumRankInfo;

    private AlbumDubbingTeamModel albumDubbingTeamModel;

    private TrainingPageData trainingPageData;
    // 专辑封面主色调，默认1
    private int cachedCoverColor = 1;

    private boolean isRecordToShowed = false;
    /**
     * Public and also reachable through getAlbumNotice and setAlbumNotice. Both paths touch the
     * same field.
     */
    @SerializedName("albumNotice")
    public AlbumNotice albumNotice;

    /**
     * Gson fills this from the extendInfo key, not from the field name.
     */
    @SerializedName("extendInfo")
    private CopyrightExtendInfo copyrightExtendInfo;

    // 是否展示信息图标
    private boolean hasInfoTag;

    private AlbumInteractInfo albumInteractInfo;

    private boolean hasVideoDetail;

    /**
     * Starts at -1 so that a value never set differs from an explicit 0.
     */
    private int aiDoc = -1;

    /*
    * 判断是否是vip专属
    * */
    public boolean isShowMemberIcon() {
        // priceTypeEnum 4, 5 and 6 all count as vip-exclusive. Any other value, the default 0
        // included, shows no member icon.
        return priceTypeEnum == 4
                ||priceTypeEnum == 5
                ||priceTypeEnum == 6;
    }

    public int getPreferredType() { return preferredType; }

    public void setPreferredType(int preferredType) { this.preferredType = preferredType; }

    /**
     * Only preferredType 1 counts. The default 0 and every other value do not.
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
     * Builds a training camp album from a raw JSON string. Returns null for null or empty input.
     * Malformed JSON throws JSONException from the JSONObject constructor. Missing keys take
     * org.json defaults: 0 for whole numbers, false for booleans and an empty string for text.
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
        // A missing lastUptrackAt becomes the string "0".
        album.setLastUptrackAt(Long.toString(jsonObject.optLong("lastUptrackAt")));
        album.coverPathHighClear = jsonObject.optString("coverPathHighClear");
        album.buttonText = jsonObject.optString("buttonText");
        // optDouble yields NaN, not 0, when a price key is missing, so every comparison against
        // these prices is false in that case.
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
        // Camp times go into campInfo, not into this album's own openStart and saleEnd fields,
        // which stay 0 here.
        campInfo.openStart = jsonObject.optLong("openStart");
        campInfo.saleEnd = jsonObject.optLong("saleEnd");
        campInfo.openEnd = jsonObject.optLong("openEnd");
        // 开营前一天
        campInfo.tryDay = campInfo.openStart - 86400000L;
        campInfo.trainingId = jsonObject.optLong("trainId");
        campInfo.phraseInfoId = jsonObject.optInt("periodId");
        pageData.campInfo = campInfo;
        album.trainingPageData = pageData;
        // Without this key the punch reward is left unset instead of being parsed from a default.
        if (jsonObject.has("trainingPunchReward")) {
            String punchRewardStr = jsonObject.optString("trainingPunchReward", null);
            album.setTrainingPunchReward(TrainingPunchReward.parse(punchRewardStr));
        }
        // Either of these two values alone makes isTrainingCampAlbum() true. Setting both keeps
        // checks on either field in agreement.
        album.setType(3);//训练营
        album.setGoToAlbumPresalePageVersion(2);
        return album;
    }

    //是否训练营专辑
    public boolean isTrainingCampAlbum() {
        // True when type is 3 or the presale page version is 2, so an album of any other type with
        // version 2 also counts as a training camp.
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

    private int freeListenStatus;

    private boolean showAlbumTag;

    private boolean isVipFree;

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

    /**
     * 樣本專輯過期時間
     */
    private long sampleAlbumExpireTime;
    /**
     * 樣本專輯是否限時
     */
    private boolean isSampleAlbumTimeLimited;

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

    public String getPaidAlbumType() {
        // The first matching branch wins: vip-only comes before vipFreeType 1, which comes before
        // a positive vip price. An album matching none of these, a free one included, reports
        // "paidAlbum". Reordering the checks changes the label.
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
        // Nothing happens when advertis is null or exInfo is empty. Malformed exInfo JSON throws
        // JSONException, which is caught too, so bad exInfo or searchId only prints a stack trace.
        if (advertis != null && !TextUtils.isEmpty(exInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(exInfo);
                String uuid = jsonObject.optString("searchId");
                // searchId must be a UUID string. optString gives an empty string when the key is
                // absent, and UUID.fromString then throws IllegalArgumentException. The catch
                // below takes it, and the ad's response id stays as it was. The id set is the
                // absolute value of the UUID's hash.
                int responseId = Math.abs(UUID.fromString(uuid).hashCode());
                advertis.setResponseId(responseId);
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always false for this class, whatever the album's type.
     */
    public boolean isEBookAlbum() {
        return false;
    }

}
