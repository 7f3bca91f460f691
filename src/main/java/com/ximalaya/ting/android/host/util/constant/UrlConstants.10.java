package com.ximalaya.ting.android.host.util.constant;
import android.util.Log;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Each getter joins a host prefix getter to a service path that has no leading slash, so every
 * host getter must end with a slash. Most getters build a new string on each call.
 */
public class UrlConstants {
    public String getShareUnlockTrackInfoUrl() {
        // Appending System.currentTimeMillis() makes the URL different on every call, at
        // millisecond resolution. A cache or map keyed by the URL string will never match an
        // earlier request. Don't compare these URLs for equality.
        return getServerNetAddressHost() + "thirdparty-share/sharePanel/unlockTrackWithInvitation/info/query/" + System.currentTimeMillis();
    }

    public String getEverydayChaseListUrl() {
        return getServerNetAddressHost() + "track-feed/v2/chase/list/" + System.currentTimeMillis();
    }

    public String getEverydayTrackFeedDynamicUrl() {
        return getServerNetAddressHost() + "track-feed/v5/track-feed/dynamic/" + System.currentTimeMillis();
    }

    public String getEverydayTrackFeedRecommendUrl() {
        return getServerNetAddressHost() + "track-feed/v5/track-feed/filter/" + System.currentTimeMillis();
    }

    public String getEverydayNewFeedInfo() {
        return getServerNetAddressHost() + "track-feed/v3/new-feed/info/" + System.currentTimeMillis();
    }

    public String getEveryDayResetUrl() {
        // Unlike the new-feed info getter above, this one has no time segment, so the same string
        // comes back on every call.
        return getServerNetAddressHost() + "track-feed/v3/new-feed/reset";
    }

    public String getDonateDataForHwUrl() {
        // The query string is already present, so any extra parameters must be joined with '&',
        // not '?'.
        return getMNetAddressHost() + "web-config/api/jc/queryAllData?app=web&group=web-lite&key=cardDonate";
    }

    public String getHwDonateTrackInfo() {
        return getServerNetSAddressHost() + "mobile-playpage/hm/view";
    }

    public String getNewUserActivityResult() {
        return getServerNetSAddressHost() + "discovery-firstpage/first/request/" + System.currentTimeMillis();
    }

    public String getActivityResult() {
        return getServerNetSAddressHost() + "discovery-firstpage/first/activity/" + System.currentTimeMillis();
    }

    public String getDoShareAssistUrl() {
        return getMNetAddressHostS() + "web-activity/share/v2/assist";
    }

    public String getUniversalPaymentUrl() {
        // The time goes after a literal "ts-" prefix, not as a bare number. Keep the prefix when
        // editing, because the path differs from the bare-timestamp getters.
        return getServerNetSAddressHost() + "product/promotion/v1/album/price/ts-" + System.currentTimeMillis();
    }

    public String getUniversalPaymentWithPurchaseUrl() {
        // This captures and formats the full caller stack on every call, before the URL is built.
        // It costs something each time this getter runs.
        Logger.d("mark112234","getUniversalPaymentWithPurchaseUrl:\n"+ Log.getStackTraceString(new Throwable()));
        return getServerNetSAddressHost() + "product/promotion/v1/ad/unlock/ts-" +System.currentTimeMillis();
    }

    public String getNewUserNoPlayTipResult() {
        return getServerNetSAddressHost() + "discovery-firstpage/newUserSt/no_play/tip";
    }

    public String getPostLiveBeautifyUrl() {
        return getLiveServerMobileHttpHost() + "lamia/v1/common/business/report";
    }

    public String getMultiRequestCouponUrl() {
        return getMNetAddressHost() + "promotion/coupon/user/multiAllocate";
    }

    public String getCommunityTinyUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/tinyUrl/generate";
    }

    public String getMonthlyTicketRankUrl() {
        return getServerNetAddressHost() + "monthly-ticket-mobile/rankList/" + System.currentTimeMillis();
    }



    public String likeCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/like";
    }

    public String unlikeCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/cancelLike";
    }
    public String hateCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/hate";
    }

    public String cancelHateCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/cancelHate";
    }



    public String checkCanUploadColdStartUpTraceUrl() {
        return getServerNetSAddressHost() + "keep-alive-player-mobile/keepLive/query/ts-" + System.currentTimeMillis();
    }

    public String setPushGuardEnable() {
        return getServerNetSAddressHost() + "keep-alive-player-mobile/keepLive/query/keepalive/status";
    }

    public String getTtsTokenUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/audio/base";
    }


    public String getLotteryJoinActUrl() {
        // actName is fixed in the query, so callers add further parameters with '&'.
        return getMNetAddressHost() + "x-web-activity/lottery/joinAct?actName=newUserLottery";
    }

    public String getQueryFreeListenInfoUrl() {
        return getServerNetSAddressHost() + "mobile/free_listen/guide/info/ts-" + System.currentTimeMillis();
    }

    public String queryAdUnlockFireworkMaterial() {
        return getServerNetAddressHost() + "mobile-user/freeListen/material/" + System.currentTimeMillis();
    }

    public String getSubscribeRecommendUrl() {
        return getARHost() + "rec-association/recommend/album/sub";
    }

    public String getSubscribeExpiringSoonUrl() {
        return getServerNetSAddressHost() + "mobile-album/album/expiringSoon";
    }

    public String getSplashScreenImageTypeUrl() {
        return getServerNetSAddressHost() + "discovery-feed/openPicMatch";
    }

    public String getDownloadTrackFix() {
        return getServerNetSAddressHost() + "mobile/download/track/fix";
    }

    public String createTalkCard() {
        return getMNetAddressHost() + "community-widget/api/v1/author/admin/user/widget/talk/create";
    }

    public String createVoteCard() {
        return getMNetAddressHost() + "community-widget/api/v1/author/admin/user/widget/vote/create";
    }

    public String getAlbumsByAnchorUrl() {
        return getServerNetSAddressHost() + "rec-association/recommend/album/by_anchor";
    }

    public String getAlbumsByListenUrl() {
        return getServerNetSAddressHost() + "rec-association/recommend/album/by_listen";
    }

    public String dynamicFeedLotteryJoiner(long dynamicId) {
        // dynamicId is a long, so its decimal form needs no escaping inside the path. Negative
        // values keep their minus sign.
        return getServerNetAddressHost() + "social-web/feedLottery/" + dynamicId + "/joiners";
    }

    public String getSubscribeFollowStatusUrl() {
        return getServerNetSAddressHost() + "subscribe/subscribe/guide/popup/" + System.currentTimeMillis();
    }

    public String collectItingForGrowthUrl() {
        // The base here is a literal passed through BaseUtil.chooseEnvironmentUrl, not one of the
        // shared host getters. Changing those getters does not move this endpoint.
        return BaseUtil.chooseEnvironmentUrl("https://api.audio-platform.example/") + "openapi-feeds-stream-app/activity/complete/copartner/task";
    }

    public String createAlbumRateUrl() {
        return getServerNetAddressHost() + "album-comment-mobile/album/comment/create";
    }

    public String createOrUpdateAlbumRateUrlV2() {
        return getServerNetAddressHost() + "album-comment-mobile/album/comment/v2";
    }


    public String getMyAlbumRateIdUrl() {
        return getServerNetAddressHost() + "album-comment-mobile/album/comment/query";
    }

    public String getRefreshLimitAlbumUrl() {
        // This base is also a literal routed through BaseUtil.chooseEnvironmentUrl, and it is
        // independent of the shared host getters.
        return BaseUtil.chooseEnvironmentUrl("http://mobile.audio-platform.example/") + "discovery-feed/module/oneKeyListenScene";
    }

    public String getUserPageShowUrl() {
        return getMNetAddressHostS() + "mobile-anchor-web/api/v1/userPage/getUserPageShow";
    }

    public String getDriveModeFindUrl() {
        // namespaceName is already in the query, so callers must add parameters with '&'.
        return getServerNetAddressHost() + "mobile-category/v1/scene/query?namespaceName=mainAppCarModel";
    }

    public String getDriveModeFollowUpTrackListUrl() {
        // The ts- segment here is a literal, not the current time. Unlike its sibling track-feed
        // getters, this URL is identical on every call. size=50 is fixed in the query.
        return getServerNetAddressHost() + "track-feed/v2/track-feed/dynamic/ts-1686551022389?size=50";
    }

    public String getProtectDialogAlbumInfoUrl() {
        return getServerNetAddressHost() + "minor-protection-web/screen/show";
    }

    //青少年模式取样页面
    public String getProtectDialogPreviewUrl() {
        return getServerNetAddressHost() + "minor-protection-web/screen/pre/view";
    }

    public String queryUserVerifyState() {
        return getMNetAddressHostS() + "anchor-verify-web/platformCelebrity/queryUserVerifyState";
    }

    public String getHimalayaOverseasPushUrl() {
        return getServerNetAddressHost() + "app-skin-service/inner/push/himalaya/download/" + System.currentTimeMillis();
    }

    public String verifyPersonalH5Url() {
        return getMNetAddressHostS() + "anchor-verify-web/index/personal";
    }

    //打点上报用户未同意隐私协议
    public String getNotAgreePrivacyReportUrl(){
        return getServerNetSAddressHost() + "discovery-firstpage/first/xdcs";
    }

    public String getCheckNotifyUnreadCountUrl() {
        // The path ends with a slash, so any segment the caller appends goes straight after it
        // without another separator.
        return getServerNetAddressHost() + "messenger-web/v1/unread/number/";
    }

    public String getWinGetPrizeNewUrl() {
        return getServerNetAddressHost() + "persona/lottery/winGetPrize";
    }

    //弹窗播放卡片
    public String getPopPlaycardUrl() {
        return  getServerNetAddressHost() + "discovery-firstpage/pop/playcard";

    }

    //弹窗送礼
    public String getGiftSendUrl() {
        return  getServerNetAddressHost() + "discovery-firstpage/pop/giftSend";

    }

    //喜铺
    public String getMineAnchorUrl() {
        return  getMNetAddressHost() + "anchor-ximi-web/fans-center/joined";

    }

    // 跳转到喜铺的个人管理中心
    public String getGo2ManagerUrl() {
        // This reads the app version through the application context on every call. The result
        // depends on BaseApplication.getMyApplicationContext() at call time. The other query
        // values are fixed literals.
        return  getMNetAddressHost() + "gatekeeper/ximi-personal-center/home?app=iting&version="+DeviceUtil.getVersion(BaseApplication.getMyApplicationContext())+"&impl=com.gemd.iting&channel=my_ximi_list&_full_with_transparent_bar=1";
    }

    //跳转到喜铺了解详情
    public String getGo2LookUrl(long id) {
        // id is a long, so it is inserted into the path without encoding. This string must stay
        // identical to the prefix in getGo2RenewalUrl.
        return  getMNetAddressHost() + "anchor-ximi-web/page/fans-center/member/"+id+"?_full_with_transparent_bar=1";

    }

    // 跳转到喜铺续费页面
    public String getGo2RenewalUrl(long id) {
        // This is the same URL as getGo2LookUrl plus "&sku=true". Change both together, or the two
        // pages diverge.
        return getMNetAddressHost() + "anchor-ximi-web/page/fans-center/member/"+id+"?_full_with_transparent_bar=1" + "&sku=true";
    }

    public String getPurchaseTabUrl() {
        return getServerNetSAddressHost() + "mobile-user/v2/purchased/recommend/" + System.currentTimeMillis();
    }
    //历史追剧列表
    public String getHistorySubscribeStatusUrl() {
        return getServerNetSAddressHost() + "subscribe/v6/subscribe/status/query";
    }


    //会员全家桶协议
    public String getMultiVipServiceAgreementUrl(String presentIds) {
        // presentIds is appended as given, without URL encoding. A null argument produces the
        // literal text "null", and characters such as '&' or '#' would alter the query.
        return  getMNetAddressHost()+"gatekeeper/agreement-union-member?_default_share=0&_ka=1&presentIds=" + presentIds;
    }

    // 标记过的音乐
    public String getMarkedBgMusicListUrl() {
        return getHybridHost() + "music-web/client/mark/list";
    }

    public String getCreateMasterNoteUrl() {
        return getMNetAddressHost() + "business-user-operation-mobile-web/play_note/add/note";
    }
    public String getCreateMasterNoteReplyUrl() {
        return  getMNetAddressHost() + "business-user-operation-mobile-web/play_note/reply/note";
    }

    public String getUserBlockStatusUrl() {
        return getServerNetAddressHost() + "messenger-web/messenger/block/status/" + System.currentTimeMillis();
    }

    public String getUserBlockUrl() {
        return getServerNetAddressHost() + "messenger-web/messenger/block";
    }

    public String getUserVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/vote/select";
    }

    public String getUserVoteInfoUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/vote/userVoteInfo";
    }

    public String getRnListenListTrackListUrl() {
        // This ends with a slash, so the caller is expected to append the next path segment
        // directly.
        return getServerNetAddressHost() + "thirdparty-share/contentPool/playList/query/";
    }

    public String getRankTrackListUrl() {
        // This ends with a slash, so any appended segment must not start with one.
        return getServerNetAddressHost() + "discovery-ranking-web/ranking/playListInfo/";
    }

    public String getTopicDetailHeaderUrl() {
        return getMNetAddressHost() + "anchor-content-produce-web/api/v2/topicMobile/detailPage/header";
    }

    public String getSearchFollowUrl() {
        return getSearchHost() + "vertical/user/followings";
    }

    public String getUserBottomBarTagUrl() {
        return getServerNetAddressHost() + "mobile-user/scene/user/bottom/tag/" + System.currentTimeMillis();
    }

    public String getSceneQuerySingleUrl() {
        return getServerNetAddressHost() + "mobile-category/v2/scene/querySingle";
    }

    public String getAccessibilityModeFeedUrl() {
        return getServerNetAddressHost() + "mobile-category/sceneExt/querySingleMang";
    }

    public String getAccessibilityModeExposeHistoryAppendUrl() {
        return getServerNetAddressHost() + "mobile-category/history/append";
    }

    public String getPostScreenOnUrl() {
        return getLiveServerMobileHttpHost() + "live-data-web/v1/app/push/screen";
    }

    public String getPostLivePushCollectUrl() {
        return getLiveServerMobileHttpHost() + "live-data-web/v1/app/push/collect";
    }

    public String getTingListOrContentListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/listen/content/page";
    }

    public String getNextSoundPatchUrl() {
        return getServerNetAddressHost() + "sound-guide-portal/sound/tts";
    }

    public String getFreeFlowDialogDataUrl() {
        return getMNetAddressHost() + "omp-operator-open-api/activity/free/flow/popup/info";
    }

    public String getAuthCodeAuthLoginUrl() {
        return getPassportAddressHosts() + "xpassport-mobile/auth/code/auth";
    }

    public String getNewUserFirstWeekBenefitActiveUrl() {
        return getMNetAddressHost() + "x-web-activity/newUserFirstWeekBenefit/activate";
    }

    public String getAlbumNoticeMarkShowUrl() {
        return getServerNetSAddressHost() + "business-sale-promotion-guide-mobile-web/display/confirm/v1";
    }

    public String deviceUpdate() {
        return getServerNetAddressHost() + "device-mobile/v1/ext/update";
    }

    public String dislikeForNewRecommendPage() {
        return getRecommendNegative() + "recsys/batch-dislike";
    }

    public String getCommercialDialogFrequencyUrl() {
        return getServerNetAddressHost() + "business-sale-promotion-guide-mobile-web/popup/info/v1";
    }

    public String getReportCommercialDialogShowUrl() {
        return getServerNetAddressHost() + "business-sale-promotion-guide-mobile-web/popup/report";
    }

    public String getFeedBackDialogDataUrl(){
        return  getServerNetAddressHost() + "discovery-feed/sceneCard/v2/cardTabChangeData/elements";
    }

    public String getBookDetailUrl() {
        return getMNetAddressHostS() + "qiji-mobile/xima/v1/book/detail";
    }

    /**
     * 专属信件点赞
     */
    public String likeMailCommentUrl() {
        // This is the thumb endpoint of general-comment-service. The getters below use
        // general-comment-mobile, so the two services must not be swapped.
        return getServerNetAddressHost() + "general-comment-service/thumb/up";
    }

    /**
     * 专属信件取消点赞
     */
    public String unlikeMailCommentUrl() {
        return getServerNetAddressHost() + "general-comment-service/thumb/down";
    }


    /**
     * 评论/留言点赞
     */
    public String likeCommentCommonUrl() {
        return getServerNetAddressHost() + "general-comment-mobile/thumb/up";
    }

    /**
     * 给主播留言取消赞   通用
     */
    public String unlikeCommentCommonUrl() {
        return getServerNetAddressHost() + "general-comment-mobile/thumb/down";
    }

    /**
     * 给主播留言删除留言的 --通用
     */
    public String deleteCommentCommonUrl() {
        return getServerNetAddressHost() + "general-comment-mobile/option/delete";
    }


    public String hateTrackCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/hate";
    }

    public String unhateTrackCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/unhate";
    }

    public String getTrackCommentDetail() {
        // The comment detail path takes the current time as a bare trailing segment, with no "ts-"
        // prefix.
        return getServerNetAddressHost() + "comment-mobile/v1/comment/detail/" + System.currentTimeMillis();
    }

    public String getTrackCommentDetailUniversal() {
        return getServerNetAddressHost() + "universal-comment-mobile/comment/detailList";
    }

    public String getHotCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/comment/list";
    }

    public String getAlbumCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/album/comment/" + System.currentTimeMillis();
    }

    public String getHotCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/track/comment";
    }

    public String setTopCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/track/comment/setTop";
    }

    public String cancelTopCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/track/comment/cancelTop";
    }

    public String deleteCommentUniversalUrl() {
        return getServerNetAddressHost() + "universal-comment-mobile/comment/delete";
    }

    public String getMCCommentTop() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/top";
    }

    public String getMCCommentReplies() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/replies";
    }

    public String getMCCommentClap() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/clap";
    }

    public String getMCCommentCancelClap() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/cancelClap";
    }

    public String getMCCommentDelete() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/comment/delete";
    }

    // -----------------------------------------------------分界线------------------------------------------------------
    private String getEmotionBaseUrl() {
        return "http://open-api.dongtu.com/open-api/";
    }

    /**
     * This is static and relative, with no host and no leading slash. The caller must join it onto
     * a host that ends with a slash.
     */
    public static String getTrackPayPath() {
        return "mobile/track/pay/v2/";
    }

    public String getAdUnlockActLink() {
        return "https://pages.audio-platform.example/mkt/act/01d3fa6fb4911527";
    }

    public String getAuthorizeToken() {
        return "http://teambitionfile.audio-platform.example/authorize";
    }

    public String getBookListUrl() {
        return "http://book.audio-platform.example/?_fullscreen=1&sonic=no/#/purchase";
    }

    public String getChatXmly2TipsUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/tips";
    }

    public String getChatXmlyAISectionByIdUrl() {
        // The %d placeholder must be filled, for example with String.format(url, id), before use.
        // Used as is, the request path contains a literal "%d".
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/%d";
    }

    public String getChatXmlyAISectionUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/page";
    }

    public String getChatXmlyBubbleInfoUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/bubble-info";
    }

    public String getChatXmlySpeakersUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/speakers";
    }

    public String getChatXmlyTagsUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/ai-section/tags";
    }

    public String getChatXmlyTipsUrl() {
        return "https://api.audio-platform.example/xyos-api-service/chatxmly/tips-info";
    }

    public String getChildPrivacyRule() {
        return "https://passport.audio-platform.example/page/information_protection";
    }

    public String getCollegeHost() {
        return "http://blog.audio-platform.example/college/";
    }

    public String getEndPoint() {
        return "https://api.weibo.com/2/friendships/create.json";
    }

    public String getMeiZuTokenUrl() {
        // The URL ends with '?', so the caller appends the query parameters directly, with no
        // leading '?' or '&'.
        return "https://open-api.flyme.cn/oauth/token?";
    }

    public String getPrivacyRule() {
        return "https://passport.audio-platform.example/page/privacy_policy";
    }

    public String getQQAccessTokenSecond() {
        return "https://graph.qq.com/oauth2.0/me";
    }

    public String getRegisterRule() {
        return "https://passport.audio-platform.example/page/register_rule";
    }

    public String getSinaAccessToken() {
        return "https://api.weibo.com/oauth2/access_token";
    }

    public String getSinaWeiboUrl() {
        return "https://api.weibo.com/2/statuses/update.json";
    }

    public String getSinaWeiboUrlWithPic() {
        return "https://api.weibo.com/2/statuses/upload_url_text.json";
    }

    public String getTeambitionAccessToken() {
        return "http://teambition.audio-platform.example/api/oauth2/access_token";
    }

    public String getTeambitionMembers() {
        return "http://teambition.audio-platform.example/api/v2/organizations/YOUR_ORGANIZATION_ID/members/search";
    }

    public String getTeambitionProjects() {
        return "http://teambition.audio-platform.example/api/v2/projects";
    }

    public String getTrackInfoPath() {
        // This is a relative path that ends with a slash. The caller supplies the host in front
        // and the trailing segment after it.
        return "mobile-playpage/track/v3/baseInfo/";
    }

    public String getUpdateWakeupSwitchUrl() {
        return "https://api.smart-speaker.example/v2/app/service/chatxmly/update-wakeup-switch";
    }

    public String getUploadUrlToTeambition() {
        return "http://teambitionfile.audio-platform.example/upload";
    }

    public String getWifiIntranetUrl() {
        return "http://search.test.audio-platform.example/hub/guideWordV3/1.0";
    }

    public String ginsightReceive() {
        return "http://openapi.gi.igexin.com/getTag";
    }

    public String sendGiuid() {
        return "http://mobile.audio-platform.example/persona-web/addTags";
    }


}
