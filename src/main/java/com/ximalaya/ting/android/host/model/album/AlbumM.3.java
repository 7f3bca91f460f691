package com.ximalaya.ting.android.host.model.album;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.model.ad.BubbleAd;
import com.ximalaya.ting.android.host.model.ad.ItemAds;
import com.ximalaya.ting.android.host.model.anchor.Anchor;
import com.ximalaya.ting.android.host.model.community.CommunityInfo;
import com.ximalaya.ting.android.host.model.group.GroupInfo;
import com.ximalaya.ting.android.host.model.play.AlbumCheckInFoldBackModel;
import com.ximalaya.ting.android.host.model.play.CopyrightExtendInfo;
import com.ximalaya.ting.android.host.model.play.ShareToFreeListenPlayModel;
import com.ximalaya.ting.android.host.model.play.YellowZoneModel;
import com.ximalaya.ting.android.host.model.vip.FamilyVipTipInfo;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.UnlockModeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Album model extended with album-page data. Most fields are filled only by parseAlbumMNew, and
 * extra loose values are kept under string keys in getExtras().
 */
public class AlbumM extends Album {
    private boolean isShowTopic;
    private boolean isShowCommunity;
    public String vipPriorListenDownloadPopupRes;

    public AlbumVideoInfoModel mAlbumVideoInfoModel;
    public AlbumExtInfo ext;
    private ShareToFreeListenPlayModel shareFreeListenModel;
    public AlbumSingleAnchorNoticeBar albumSingleAnchorNoticeBar;

    private List<Anchor> albumFriendListeners;

    private boolean showAlbumTag;
    private int freeListenStatus;
    public String offlineMsg;
    public AlbumDiscountActivityRes albumDiscountActivityRes;
    public VipCheckInActivityInfo vipCheckInActivityInfo;

    public AlbumTimeLimitFreeModel albumTimeLimitFreeModel;
    public String anchorOtherAlbumsJson;

    private CommunityInfo communityInfo;

    private boolean isPrivateListen;
    private boolean isGlobalPrivateListen;
    private AlbumGuideVipResourceModel guideVipResourceModel;
    private AlbumListGuideVipResourceModel listGuideVipResourceModel;

    /**
     * Set only through the setter; the parser never touches this field.
     */
    private long lastPaidTrackId;

    public String availablePromotions;

    public AlbumCheckInFoldBackModel albumCheckInFoldBackModel;
    public String albumSeries;

    private TrainingPageData trainingPageData;

    public void setLastPaidTrackId(long lastPaidTrackId) {
        this.lastPaidTrackId = lastPaidTrackId;
    }

    // type 32 marks a sketch video album
    public boolean isSketchVideoAlbum() {
        return type == 32;
    }

    private int type;

    /**
     * Fills this album from an album-page response. Only the "data" object and the top-level
     * "trainingData" string are read. Without a "data" key nothing is parsed, not even
     * "trainingData". Each key is applied only when present, so a second call keeps values that
     * the new response leaves out.
     */
    public void parseAlbumMNew(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject data;
        if (jsonObject.has("data")) {
            // One JSONException aborts every key after the one that threw, and keys already
            // applied stay set. The calls that can throw this way are getJSONObject, getJSONArray,
            // getBoolean and the getJSONObject inside the expiring-list loop. Any field may
            // therefore be left with an earlier value.
            try {
                Gson gson = getGson();
                data = jsonObject.getJSONObject("data");
                if (data.has("viewTab")) {
                    setViewTab(data.optString("viewTab", ""));
                }
                if (data.has("album")) {
                    parseAlbum(data.optJSONObject("album"));
                }

                if (data.has("monthlyTicket")) {
                    parseMonthlyTicket(data.optJSONObject("monthlyTicket"));
                }

                // Cover and video paths are set only when "videoCover" is a JSON object. The paths
                // fall back to "" when the inner keys are missing.
                if (data.has("videoCover")) {
                    JSONObject videoCover = data.optJSONObject("videoCover");
                    if (videoCover != null) {
                        setCoverPath(videoCover.optString("coverPath"));
                        setVideoPath(videoCover.optString("videoPath"));
                    }
                }

                // getJSONArray throws when "unlockModeInfos" is not an array, which ends parsing
                // of all later keys.
                if (data.has("unlockModeInfos")) {
                    setUnlockModeInfos(UnlockModeInfo.parseUnlockModeInfoList(data.getJSONArray("unlockModeInfos")));
                }

                if (data.has("interactInfo")) {
                    parseInteractInfo(data.optJSONObject("interactInfo"));
                }

                if (data.has("detail")) {
                    parseAlbumDetail(data.optJSONObject("detail"));
                }

                if (data.has("user")) {
                    parseAlbumUserInfo(data.optJSONObject("user"));
                }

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
                    parseTracks(data.optJSONObject("tracks"), false);
                }
                if (data.has("channelId")) {
                    setChannelId(data.optLong("channelId"));
                }

                // When "data" itself carries "list", the tracks are parsed from "data". This is in
                // addition to any "tracks" object parsed above, and both calls can run on the same
                // response.
                if (data.has("list")) {
                    parseTracks(data, false);
                }

                if (data.has("albumPageNewContents")) {
                    parseAlbumPageNewContents(data.optJSONObject("albumPageNewContents"));
                }
                if (data.has("redPack")) {
                    parseRedPack(data.optJSONObject("redPack"));
                }

                if (data.has("coupon")) {
                    // The coupon value is stored as raw JSON text under this extras key, not
                    // parsed here. "activities", "albumCheckInAwardsInfo" and "showTab" are stored
                    // the same way further down.
                    getExtras().put("album_coupons_string", data.optString("coupon"));
                }

                // This runs even when the key is absent. The flag then becomes false and
                // overwrites any earlier value.
                setShowFeedButton(data.optBoolean("showFeedButton"));

                // Also unconditional. A missing "giftAlbum" sets the empty string that optString
                // returns by default.
                setGiftAlbum(data.optString("giftAlbum"));
                if (data.has("recAlbumsPanelTitle")) {
                    setRecAlbumsPanelTitle(data.optString("recAlbumsPanelTitle"));
                }

                if (data.has("hasGroupInfo")) {
                    setHasGroupInfo(data.optBoolean("hasGroupInfo"));
                }

                // getBoolean throws for a value that is neither a boolean nor "true"/"false",
                // unlike the optBoolean calls elsewhere.
                if (data.has("isShowCommunity")) {
                    isShowCommunity = data.getBoolean("isShowCommunity");
                }
                if (data.has("isShowTopic")) {
                    isShowTopic = data.getBoolean("isShowTopic");
                }
                // getJSONObject throws when "groupInfo" is not an object, which stops the rest of
                // the parse.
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
                if (data.has("offlineMsg")) {
                    offlineMsg = data.optString("offlineMsg");
                }
                if (data.has("groupon")) {
                    setGrouponInfo(new GrouponInfo(data.optJSONObject("groupon")));
                }

                if (data.has("bubbleAd")) {
                    setBubbleAd(new BubbleAd().initBubbleAd(data.optJSONObject("bubbleAd")));
                }

                if (data.has("itemAds")) {
                    setItemAds(new ItemAds().initItemAds(data.optJSONArray("itemAds")));
                }

                if (data.has("hasVoucher")) {
                    setHasVoucher(data.optBoolean("hasVoucher"));
                }

                // subscriptionCount is copied into extras only when "loginUser" is an object that
                // contains the key. Otherwise any earlier count stays.
                if (data.has("loginUser")) {
                    JSONObject loginUserObject = data.optJSONObject("loginUser");
                    if (loginUserObject != null && loginUserObject.has("subscriptionCount")) {
                        int subscriptionCount = loginUserObject.optInt("subscriptionCount");
                        getExtras().put("subscriptionCount", subscriptionCount);
                    }
                }

                if (data.has("communityInfo")) {
                    // Gson receives the raw JSON text of the value. optString turns an object into
                    // its serialized form, so this works for both strings and nested objects.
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

                // Promotions are kept as raw JSON text, like albumSeries, anchorOtherAlbumsJson
                // and vipPriorListenDownloadPopupRes below.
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
                // "ext" is read twice. Here Gson maps the whole object into AlbumExtInfo and
                // copies its free-listen fields. Further down it is read again as a JSONObject for
                // the monthly ticket, medal and popup parts.
                if(data.has("ext")){
                    AlbumExtInfo albumExtInfo = gson.fromJson(data.optString("ext"),AlbumExtInfo.class);
                    ext = albumExtInfo;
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
                // New friends are appended to the existing list, which is never cleared, so
                // parsing twice adds them twice. The list stays null when the array is empty. Only
                // nickname, uid and smallLogo are copied, and each only when its key is present.
                if (data.has("albumFriendListeners")) {
                    JSONArray optJSONArray = data.optJSONArray("albumFriendListeners");
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject friendObject = optJSONArray.optJSONObject(i);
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
                // These top-level keys run after "ext" has been parsed. When both sources carry
                // free-listen values, the top-level status, url and tag win over the ones read
                // from ext.freeListen.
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
                    // Gson reports malformed input with its own runtime exceptions, which the
                    // JSONException handler does not catch. Catching here drops only this value
                    // and lets the remaining keys parse.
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
                    // A non-numeric value gives 0.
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
                    // A missing or non-string value is passed on as null, because the default
                    // given here is null.
                    setTrainingPunchReward(TrainingPunchReward.parse(data.optString("trainingPunchReward", null)));
                }
                if (data.has("present")) {
                    setBuyPresentData(AlbumBuyPresentEntry.parse(data.optString("present", null)));
                }
                if (data.has("extendInfo")) {
                    setCopyrightExtendInfo(gson.fromJson(data.optString("extendInfo"), CopyrightExtendInfo.class));
                }
                if (data.has("signInUserDetail")) {
                    // Same as above: a malformed value is dropped on its own without stopping the
                    // rest.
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
                    // A non-object value is ignored, and any previous character info is kept.
                    JSONObject albumBasicCharacterInfoJSON = data.optJSONObject("albumBasicCharacterInfo");
                    if(albumBasicCharacterInfoJSON != null){
                        setAlbumBasicCharacterInfo(AlbumBasicCharacterInfo.parse(albumBasicCharacterInfoJSON));
                    }
                }

                // optJSONObject gives null when "ext" is not a JSON object, and then all four
                // nested parts are skipped.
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
                	// Any exception from this parse is swallowed so the keys after it still run.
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

                if (data.has("otherInfo")){
                    JSONObject otherInfoObj = data.optJSONObject("otherInfo");
                    if(otherInfoObj != null){
                        if(otherInfoObj.has("expiringSoon")){
                            setExpiringSoon(otherInfoObj.optBoolean("expiringSoon", false));
                        }

                        // The list is replaced even when the array is missing or empty, which
                        // leaves an empty list rather than null. Each entry is turned back into
                        // JSON text and built through the AlbumM(String) constructor.
                        if(otherInfoObj.has("recAlbumExpiringList")){
                            List<AlbumM> albumMList = new ArrayList<>();
                            JSONArray rencAlbumExpiringList = otherInfoObj.optJSONArray("recAlbumExpiringList");
                            if(rencAlbumExpiringList != null && rencAlbumExpiringList.length() > 0){
                                for(int i = 0; i < rencAlbumExpiringList.length(); i++){
                                    // getJSONObject throws for a non-object entry. That ends this
                                    // loop and all parsing after it, and the expiring list is then
                                    // never set.
                                    JSONObject album = rencAlbumExpiringList.getJSONObject(i);
                                    albumMList.add(new AlbumM(album.toString()));
                                }
                            }
                            setRecAlbumExpiringList(albumMList);
                        }
                    }
                }

            } catch (JSONException e) {
                // Only logged. The method returns normally, and the object is left partly filled.
                e.printStackTrace();
            }

            // This is a separate try so that a failure here never undoes the "data" fields. It
            // also runs after the block above has hit a JSONException. It catches any Exception
            // from TrainingPageData.parse.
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
}
