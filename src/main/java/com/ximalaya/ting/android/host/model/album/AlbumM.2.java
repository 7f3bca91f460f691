package com.ximalaya.ting.android.host.model.album;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.downloadservice.DownLoadedAlbum;
import com.ximalaya.ting.android.host.model.ad.AnchorAlbumAd;
import com.ximalaya.ting.android.host.model.ad.BubbleAd;
import com.ximalaya.ting.android.host.model.ad.ItemAds;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import org.json.JSONObject;

public class AlbumM extends Album {

	private double price;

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
	 * Starts at -1, not 0, so an album whose update status was never set reads as -1.
	 */
	private int updateStatus = -1;
	/**
	 * String fields given "" here return "" rather than null until something overwrites them.
	 */
	private String statusText = "";
	private boolean hasGetFavoriteStatus = false;
	private boolean isRecommended = false;

	private String avatarPath = "";
	private String categoryName = "";
	private String introRich = "";
	/**
	 * Gson accepts either "recReason" or "recommendReason" for this field and writes it back as
	 * "recReason".
	 */
	@SerializedName(alternate = "recommendReason", value = "recReason")
	private String recReason;
	private String recReasonYouxuan;
	private String xinpinTag;

	private boolean isAd = false;

	/**
	 * Filled from either "score" or "albumScore" in the JSON.
	 */
	@SerializedName(alternate = "albumScore", value = "score")
	private double score;

	private double albumNewScore;

	@SerializedName("isFollowed")
	private boolean isFollowed;

	/**
	 * The JSON key is "viewTag" while the field and its accessors say viewTab, so renaming one
	 * without the other stops it from being filled.
	 */
	@SerializedName("viewTag")
	private String viewTab;

	private String author;

	private String anouncerIntro;
	private String recTrack;
	private String traceId;

	private Advertis ad;
	private long playTrackId;
	private boolean autoStart;

	private String albumCoverUrl290;
	private int serialState;
	private String key;
	private String contentType;
	private long uid;
	private String showSubtitle;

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
	 * The JSON key is "listen", not "isListened".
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
     * Fills this instance in place from a feed item and returns it, or returns null and changes
     * nothing when json is null. Missing keys give optX defaults, so the id and play count become
     * 0, the subscribe flag false and the titles "". Fields not listed here keep whatever they
     * held before.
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
	 * Fills this instance in place with order and price data and returns it, or returns null when
	 * json is null. Each price defaults to 0 when its key is absent, so a missing
	 * "discountedPrice" becomes 0 and later display methods treat it as having no positive
	 * discounted price. The value cached by getValidDisplayDiscountedPrice is not touched here.
	 */
	public AlbumM parseOrderPrice(JSONObject json) {
		AlbumM albumM = null;

    	if (json != null) {
			albumM = this;
			albumM.setId(json.optLong("albumId"));
			albumM.setAlbumTitle(json.optString("albumTitle"));
			albumM.setCanBuyCount(json.optInt("canBuyCount"));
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
	 * A non-empty description on adInfo always takes priority over subTitle. An empty or null
	 * description falls back to subTitle.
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

	/**
	 * This overload sets the boolean flag read by isAd(). It does not touch the Advertis object
	 * returned by getAd(), which setAd(Advertis) sets.
	 */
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

	private String mValidDisplayDiscountedPrice;

	/**
	 * Builds the discounted price text as a number plus a unit. Once the result is non-empty it is
	 * cached, and later calls return it without reading discountedPrice, price or
	 * displayDiscountedPrice again. Empty results are not cached, so those calls compute the text
	 * afresh.
	 */
	public String getValidDisplayDiscountedPrice() {
		if(!TextUtils.isEmpty(mValidDisplayDiscountedPrice)) {
			return mValidDisplayDiscountedPrice;
		}
		// Exact double comparison. When the discounted price equals the list price there is no
		// discount to show, so the result is "" and nothing is cached. Both prices at 0 also land
		// here.
		if(discountedPrice == price){
			return "";
		}
		String discountedPriceStr = StringUtil.convertDouble(discountedPrice,2);
		// The unit is taken from displayDiscountedPrice by deleting the two-decimal form of the
		// number from it. For example, if that form is "9.90" and displayDiscountedPrice is "9.90
		// X", the unit becomes " X". When the display text is empty or does not contain that exact
		// form, the default unit literal is used instead.
		String priceunit  = "喜点";
		if(TextUtils.isEmpty(displayDiscountedPrice) || !displayDiscountedPrice.contains(discountedPriceStr)){

		} else {
			priceunit = displayDiscountedPrice.replace(discountedPriceStr,"");
		}


		// A positive price is shown as the number from subZeroAndDot followed by the unit. A zero
		// or negative price falls back to the server text unchanged, or to "" when there is none.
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
	 * Same number-plus-unit rule as getValidDisplayDiscountedPrice, applied to price and
	 * displayPrice. It has no equality shortcut and no cache, so it always reflects the current
	 * fields.
	 */
	public String getValidDisplayPrice() {

		String priceunit  = "喜点";
		// The unit is displayPrice with every occurrence of the two-decimal price string removed.
		// If that string is absent from displayPrice, the default unit literal is kept.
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
	 * Returns only the unit part that getValidDisplayPrice appends, using the same extraction from
	 * displayPrice. The two must change together or the shown price and the unit will disagree.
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
	 * Read only by getSubTitle, where its non-empty description replaces subTitle.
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
}
