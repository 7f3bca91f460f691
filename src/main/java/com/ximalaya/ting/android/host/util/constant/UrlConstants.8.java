package com.ximalaya.ting.android.host.util.constant;

import android.text.TextUtils;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;

import java.net.URL;

public class UrlConstants {

    public String getNonceNew() {
        return getPassportAddressHosts() + "friendship-mobile/nonce";
    }

    public String getNonceProfile() {
        return getPassportAddressHosts() + "profile-http-app/nonce";
    }

    public String getUploadFriend() {
        return getServerNetAddressHost() + "thirdparty-share/share/friend";
    }

    /**
     * Returns the same URL as settingOneKeyListenModeOrSleepMode(). Changing the path here does
     * not change that method.
     */
    public String setCommonAppSwitchSettings() {
        return getServerNetAddressHost() + "mobile/settings/set";
    }

    public String queryKingCardStatusByIp() {
        // The millisecond count is added as the last path segment, so calls made in different
        // milliseconds get different URLs.
        return getServerNetAddressHost() + "tencent-kingcard-web/freeflow/tencentKingcard/queryStatusByIP/" + System.currentTimeMillis();
    }

    public String getUserPortrait() {
        return getServerNetAddressHost() + "discovery-feed/queryUserTraitByUid";
    }

    public String getSignInfo() {
        return getMNetAddressHost() + "starwar/task/listen/score";
    }

    public String getCoinInfo() {
        return getMNetAddressHost() + "starwar/lottery/task/gold-coin";
    }

    public String getSignJumpUrl() {
        return getMNetAddressHostS() + "starwar/task/listen/layout/home";
    }

    public String getGoldJumpUrl() {
        return getMNetAddressHostS() + "starwar/task/listen/layout/center/home";
    }

    public String getAllTalkSettingInfoUrlV2() {
        return getServerNetAddressHost() + "mobile-message-center/chatlist/infos/";
    }

    public String getListenTime() {
        return getMNetAddressHost() + "starwar/task/listen/listenTime";
    }

    public String getNewUserGuideContent() {
        return getServerNetAddressHost() + "discovery-feed/new/user/query";
    }

    public String getOrderNumRequestUrl() {
        return getServerNetAddressHost() + "mobile/download/v1/order/sync";
    }

    public String setVipBulletColorUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/color";
    }

    public String getEmergencyPlayUrl() {
        return (BaseConstants.environmentId == 1 ? "http://mobile.tx.audio.example/"
                : BaseConstants.environmentId == 6 ? "http://mobile.tx.uat.audio.example/" : "http://mobile.test.audio.example/") + "mobile-accident/accident/announcement/client/query";
    }

    public String queryIting() {
        return getServerNetAddressHost() + "device-deeplink/v2/query/iting";
    }

    public String queryItingV3() {
        return getServerNetAddressHost() + "device-deeplink/v3/query/iting";
    }

    public String getPrivacyRuleContent() {
        return getServerPassportHostS() + "page/privacy_policy_summary";
    }

    public String getPersonalInfoCollectRule() {
        return getMNetAddressHostS() + "gatekeeper/user-info-list/";
    }

    public String getUserActionJson() {
        return getHybridHostEnv() + "adopt/api/userActionJson";
    }

    public String getUserAgeUrl() {
        return getServerNetAddressHost() + "mobile-user/user/age";
    }

    public String getChildProtectDialogInfoUrl() {
        return getServerNetAddressHost() + "mobile-user/minorProtection/popup";
    }

    public String getOneKeyListenChannelsNewPlus() {
        // Like the other "ts-" methods that call System.currentTimeMillis(), the millisecond count
        // directly follows the prefix, e.g. "ts-1234".
        return getServerNetAddressHost() + "discovery-feed/related/onekey/loadSceneById/ts-" + System.currentTimeMillis();
    }

    public String getDailyNewsTabsData() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v6/queryGroups/ts-" + System.currentTimeMillis();
    }


    public String getDailyNewsTabsDataV9() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v2/queryGroupById/ts-" + System.currentTimeMillis();
    }

    /**
     * Same endpoint as setCommonAppSwitchSettings().
     */
    public String settingOneKeyListenModeOrSleepMode() {
        return getServerNetAddressHost() + "mobile/settings/set";
    }

    public String saveOneKeyNewPlusCustomChannels() {
        return getServerNetAddressHost() + "discovery-feed/related/onekey/saveChannels";
    }

    public String saveDailyNewsCustomChannels() {
        return getServerNetAddressHost() + "discovery-feed/discovery/radio/personal/config";
    }

    public String getMoreDualDubDetail() {
        // The host is joined into the format string itself, so it must not contain '%', or
        // String.format would read it as a specifier. %d takes the long millisecond count, giving
        // "ts-" followed by digits.
        return String.format(getHybridHost() + "dub-web/cooperate/query/cooperateRank/ts-%d", System.currentTimeMillis());
    }

    public String getItingRiskControlUrl() {
        return getServerNetAddressHost() + "mobile-track/moon/play/ts-" + System.currentTimeMillis();
    }

    public String getNewRecommendTabsUrl() {
        return getServerNetAddressHost() + "discovery-category/category/newRecommendTabs";
    }

    public String getNewRecommendUrl() {
        return getServerNetAddressHost() + "discovery-category/category/newRecommend";
    }

    public String getFeedVideoPlayRecordUrl() {
        return getServerNetAddressHost() + "chaos/v1/video/play/record";
    }

    public String getCompleteFeedVideoTaskUrl() {
        return getServerNetAddressHost() + "chaos/v1/video/task/finish";
    }

    public String getWeatherForecastDownloadUrl() {
        // The URL ends at the bare "ts-" prefix. Unlike the methods here that append
        // System.currentTimeMillis(), no value follows it.
        return getServerNetAddressHost() + "mobile/weather/play/ts-";
    }

    public String getNewUserGuideAlbumListUrl() {
        return getServerNetAddressHost() + "discovery-feed/newUserListenList";
    }

    public String getWeeklyAlbumUrl() {
        return getServerNetAddressHost() + "discovery-category/queryWeeklyAlbum";
    }
    public String getListenTaskRecord() {
        return getMNetAddressHost() + "starwar/lottery/check-in/record";
    }

    public String cancleStarMaterial() {
        return getServerNetAddressHost() +"vtool-web/v1/materials/stars/remove";
    }
    public String starMaterial() {
        return getServerNetAddressHost() +"vtool-web/v1/materials/stars/add";
    }
    public String getMaterialStarList() {
        return getServerNetAddressHost() +"vtool-web/v1/materials/stars/list";
    }

    public String getRecommendVideo() {
        // The millisecond count is the last path segment, with no "ts-" prefix.
        return getServerNetAddressHost() + "nexus/v1/realtime/recommend/video/" + System.currentTimeMillis();
    }

    public String getRecommendDynamic() {
        // Same unprefixed timestamp segment as getRecommendVideo().
        return getServerNetAddressHost() + "nexus-web/v1/realtime/recommend/feeds/" + System.currentTimeMillis();
    }

    public String uploadFindRecommendDisplayItemUrl() {
        return getServerNetAddressHost() + "nexus/v1/realtime/filter";
    }

    public String getMaterialsList() {
        return getServerNetAddressHost() + "vtool-web/v1/materials/list";
    }

    public String getRadioHomeDataUrl() {
        return getServerNetAddressHost() + "radio-first-page-app/homePage/v2";
    }

    public String getRadioHomeDataUrlV1() {
        return getServerNetAddressHost() + "radio-first-page-app/homePage";
    }

    public String getRadioFeedDataUrl() {
        return getServerNetAddressHost() + "radio-first-page-app/search";
    }

    public String unSubscribeRadioUrl(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/unSubscribe";
    }

    public String subscribeRadioUrl(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/subscribe";
    }

    public String getRadioLiveRoomInfo(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/getLiveRoom";
    }

    public String getFavorRadioUrl(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/favorite";
    }

    public String getUnFavorRadioUrl(){
        return getServerNetAddressHost() + "radio-first-page-app/radio/unFavorite";
    }
    public String getChangeRadioListUrl(){
        return getServerNetAddressHost()+"radio-first-page-app/radio/getChangeRadioList";
    }
    public String getDailyNewsRadioList() {
        return getServerNetAddressHost() + "discovery-firstpage/hotRadios/v1/queryTodayHotRadios";
    }

    /**
     * Builds the VIP product page URL for an album. A null or empty url gets the default product
     * page. A url that already holds the text albumId anywhere is returned as is. Any other url
     * gets albumId added as a query parameter.
     */
    public String vipProductsWebUrl(String url, long albumId) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("albumId")) {//如果传递的url 中直接就带albumId，那么不要在拼接，防止出现两个albumId
                return url;
            }
            try {
                URL remote = new URL(url);
                String protocol = remote.getProtocol();
                String host = remote.getHost();
                String path = remote.getPath();
                String query = remote.getQuery();
                StringBuilder sb = new StringBuilder();
                sb.append(protocol);
                sb.append("://");
                sb.append(host);
                sb.append(path);
                sb.append("?");
                // getQuery() returns null when the URL has no '?', so both null and "" take this
                // branch, and albumId becomes the first parameter.
                if (TextUtils.isEmpty(query)) {
                    sb.append("albumId=");
                    sb.append(albumId);
                } else {
                    sb.append(query);
                    sb.append("&");
                    sb.append("albumId=");
                    sb.append(albumId);
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // The timestamp path segment makes the fallback URL differ between calls made in
                // different milliseconds. The album id is always the first query parameter here.
                return getMNetAddressHostS() + "vip/product/ts-" + System.currentTimeMillis() + "?albumId=" + albumId;
            }

        } else {
            return getMNetAddressHostS() + "vip/product/ts-" + System.currentTimeMillis() + "?albumId=" + albumId;
        }
    }

    /**
     * Every URL the two-argument form builds already has a query, so the track id is joined with
     * '&'. A url that already holds albumId is passed through exactly as given.
     */
    public String vipProductsWebUrl(String url, long albumId, long trackId) {
        return vipProductsWebUrl(url, albumId) + "&trackId=" + trackId;
    }

    public String getVipServiceAgreementUrl() {
        // The timestamp sits in the path before the fixed query, so the query string itself never
        // changes.
        return getMNetAddressHostS() + "gatekeeper/member-agreement-html/ts-" + System.currentTimeMillis() + "?_default_share=0&_ka=1";
    }

    public String getAutoRenewRuleAgreementUrl() {
        return getPageNetSHost() + "mkt/act/8e7818e03c5f7509?_default_share=0&_ka=1";
    }

    public String getChildVipAgreementUrl(String homeUrl) {
        // homeUrl is appended as given, without escaping. A null homeUrl yields "policy/null".
        return getMNetAddressHostS() + "xmkp-fe-service/policy/" + homeUrl;
    }

    public String getBlueToothSettingInfo() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/setting/info";
    }

    public String settingDriveModeUpdate() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/setting/update";
    }

    public String driveModeSave() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/save";
    }

    /**
     * 获取活动列表标签
     */
    public String getTingListActivityTagsUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/activity/detail";
    }

    /**
     * 根据合集标签获取列表
     */
    public String getTingListWithTagUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/search/listenlist/byActivity";
    }

    /**
     * 移除合集声音
     */
    public String deleteContentFromTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/track/delete";
    }

    public String multiAddContentToTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/record/multiRepost";
    }

    public String getDriveModeSubscribeListUrl() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/driving_mode";
    }

    public String getSettingDriveModeEntry() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/hassetting";
    }

    public String driveModeClearUnread() {
        return getServerNetAddressHost() + "subscribe/album/unread/clear";
    }

    public String getEnjoyModeUrl() {
        return getServerNetAddressHost() + "discovery-firstpage/drive/tracks";
    }

    public String queryMyListenSquares() {
        // Ends at a bare "ts-" with nothing appended, like getWeatherForecastDownloadUrl().
        return getServerNetAddressHost() + "discovery-firstpage/squares/query/ts-";
    }

    /**
     * 皮肤
     */
    public String getSkinSettingInfoUrl() {
        return getServerNetAddressHost() + "app-skin-service/skin/setting/info/";
    }

    public String getVipBottomTabIconInfoUrl() {
        // Ends at a bare "ts-" with nothing appended.
        return getMNetAddressHostS() + "business-vip-channel-web/vipbottomicon/ts-";
    }

    public String getVipBottomTabIconExposure() {
        return getMNetAddressHostS() + "business-vip-channel-web/vipbottomicon/exposure";
    }

    public String getMyDetailNonce() {
        return getServerPassportHostS() + "mobile/nonce";
    }

    public String updatePersonalBrief() {
        return getPassportAddressHosts() + "mobile/profile/updatePersonalSignature/v1";
    }

    public String updateLocation() {
        return getPassportAddressHosts() + "mobile/profile/updateLocation/v1";
    }

    public String updatePersonalBirth() {
        return getPassportAddressHosts() + "mobile/profile/updateBirthDay/v1";
    }

    public String updateConstellation() {
        return getPassportAddressHosts() + "mobile/profile/updateConstellation/v1";
    }

    public String chatGroupNotSendPush() {
        return getServerNetAddressHost() + "imc-group-web/message/acknowledge";
    }

    public String getTrackHighlightsUrl() {
        return getServerNetAddressHost() + "shortcontent-web/shortcontent/public/page/bysourcetrack";
    }

    public String getTrackHighlightsLikeUrl() {
        return getServerNetAddressHost() + "shortcontent-web/shortcontent/like";
    }

    public String getTrackHighlightsCancelLikeUrl() {
        return getServerNetAddressHost() + "shortcontent-web/shortcontent/cancellike";
    }

    //收藏声音
    public String getAddCollectTrackUrl() {
        return getServerNetAddressHost() + "general-relation-service/track/collect/add";
    }

    //取消收藏声音
    public String getDeleteCollectTrackUrl() {
        return getServerNetAddressHost() + "general-relation-service/track/collect/delete";
    }

    //儿童专辑声音接口
    public String getKidsAlbumTracks() {
        // Ends at a bare "ts-" with nothing appended.
        return getServerNetAddressHost() + "mobile-album/album/track/ts-";
    }

    /**
     * 成长看点分享接口
     */
    public String getChildAchievementShareUrl() {
        // Environment 4 is the only case that takes getMNetAddressHost() instead of
        // getMNetAddressHostS(). The path is the same in both branches.
        if (BaseConstants.environmentId == 4) {
            return getMNetAddressHost() + "hybrid-hy-share/baby";
        } else {
            return getMNetAddressHostS() + "hybrid-hy-share/baby";
        }
    }

    //意见反馈提交接口
    public String getFeedbackUrl() {
        return getMNetAddressHostS() + "custom-service-app/feedback/submit";
    }

    public String getChapterPlayInfoUrl() {
        return getTrackPayHost() + "mobile-book-reader/security/chapter/play/query";
    }

    public String getCatalogInfoUrl() {
        return getServerNetAddressHost() + "mobile-book-reader/reader/catalog/query";
    }

    public String getChapterInfoUrl() {
        return getServerNetAddressHost() + "mobile-book-reader/reader/chapter/query";
    }

    public String getBookInfoUrl() {
        return getServerNetAddressHost() + "mobile-book-reader/reader/book/query/";
    }

    public String getBookReadCountUploadUrl() {
        return getServerNetAddressHost() + "nyx/v2/ebook/count/android";
    }

    public String h5OfService() {
        return getMNetAddressHostS() + "cs-bridge-web/page/contact-cs?systemNum=HYqg4ZckW7D8D0NUcFqgNA&_fix_keyboard=1";
    }

    public String getAutoRechargeStatusUrl() {
        return getMpAddressHost() + "payable/autopay/ts-" + System.currentTimeMillis();
    }

    public String getEngageAutoRechargeUrl() {
        return getMpAddressHost() + "payable/autopay/recharge";
    }

    public String getAutoRechargeResultUrl(String uid) {
        // uid goes into the path without escaping, and a null uid becomes the text "null".
        // Example: uid "42" gives "payable/autopay/orderstaus/42/ts-" followed by the millisecond
        // count.
        return getMpAddressHost() + "payable/autopay/orderstaus/" + uid + "/ts-" + System.currentTimeMillis();
    }

    /**
     * The base ends with "/", so the builders below add segments without a leading slash.
     */
    public String getCommunityBaseUrlV1() {
        return getMNetAddressHost() + "community/v1/";
    }

    public String getCommunityBaseUrlV2() {
        return getMNetAddressHost() + "community/v2/";
    }

    public String getPaidCommunityBaseUrlV1() {
        return getMNetAddressHost() + "community-vipclub-web/v1/";
    }

    //置顶帖子
    public String getTopPostUrl(long communityId, long postId) {
        // Example: communityId 12 and postId 345 give getCommunityBaseUrlV1() +
        // "communities/12/articles/345/top". The other article actions use the same layout and
        // change only the last segment.
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/top";
    }

    public String getCancelTopPostUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/cancel-top";
    }

    //精华
    public String getEssencePostUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/essence";
    }

    public String getCancelEssencePostUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/cancel-essence";
    }

    //小黑屋
    public String getAddBannedMemberUrl(long communityId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/blacklists/add";
    }

    public String getRemoveBannedMemberUrl(long communityId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/blacklists/remove";
    }

    //修改帖子分类
    public String getModifyPostCategoryUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/category/modify";
    }

    public String getCollectPostUrl() {
        return getCommunityBaseUrlV2() + "user/articles/collect";
    }

    public String getCancelCollectPostUrl() {
        return getCommunityBaseUrlV2() + "user/articles/cancel-collect";
    }

    public String getRecordShareCommunityUrl(long communityId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/shared";
    }

    public String getQueryOwnCommunityUrl(long userId) {
        return getCommunityBaseUrlV1() + "communities/owners/" + userId;
    }

    public String getJoinCommunityUrl() {
        return getCommunityBaseUrlV1() + "user/communities/join";
    }

    public String getEditContentUrl(long communityId, long postId) {
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/articles/" + postId + "/richContent";
    }

    public String getQueryJoinedCommunitiesUrl() {
        return getCommunityBaseUrlV1() + "user/communities/joined";
    }

    public String getPaidZoneConfig(long communityId) {
        // Uses the paid-community base instead of getCommunityBaseUrlV1(), though the
        // communities/{id} layout is the same.
        return getPaidCommunityBaseUrlV1() + "vipclub/communities/" + communityId + "/permission";
    }

    public String getZonePreSalesPage(long communityId) {
        // Unlike the community paths, this starts from getMNetAddressHost() directly and not from
        // a community base.
        return getMNetAddressHost() + "business-vip-club-mobile-web/page/" + communityId;
    }

    public String getZonePreSalesPostDetailPage(long communityId, long postId) {
        return getMNetAddressHost() + "business-vip-club-mobile-web/page/" + communityId + "/post-preview/" + postId;
    }


    //获取通知消息数
    public String getUnreadMessageUrl() {
        // The timestamp follows the last slash with no "ts-" prefix, unlike most methods here.
        return getServerNetAddressHost() + "chaos-notice-web/v1/tyq/unreadcount/" + System.currentTimeMillis();
    }

    //获取卡卡偏爱接口
    public String getKachaPreferUrl() {
        return getServerNetAddressHost() + "shortcontent-web/shortcontent/query/related/";
    }

    //获取卡卡推荐页接口
    public String getKachaRecommendHomeUrl() {
        return getServerNetAddressHost() + "shortcontent-web/firstPagePool/list/query/";
    }

    public String getAccountHomePageUrl() {
        return getServerNetAddressHost() + "mobile-user/homePage";
    }

    public String getHomePageUrlNew() {
        return getServerNetAddressHost() + "mobile-user/v1/homePage";
    }

    public String getHomePageUrlV9() {
        return getServerNetAddressHost() + "mobile-user/v2/homePage";
    }

    public String getElderlyMode() {
        return getServerNetAddressHost() + "aged-mobile/aged/mode/query/ts-" + System.currentTimeMillis();
    }

    public String openElderlyMode() {
        return getServerNetAddressHost() + "aged-mobile/aged/mode/open/ts-" + System.currentTimeMillis();
    }

    public String closeElderlyMode() {
        return getServerNetAddressHost() + "aged-mobile/aged/mode/close/ts-" + System.currentTimeMillis();
    }

    public String getElderlyHomeData() {
        return getServerNetAddressHost() + "elderly-aged-api/api/home/v2";
    }

    //上报课程音频播放情况
    public String reportElderlyCoursePlayData() {
        return getServerNetAddressHost() + "aged-mobile/selection/track/playreport";
    }

    public String getCourseTrackList() {
        // Ends at a bare "ts-" with nothing appended.
        return getServerNetAddressHost() + "aged-mobile/selection/track/list/ts-";
    }

    public String getCustomSelectionAlbums() {
        return getServerNetAddressHost() + "discovery-feed/elders/custom/selection/ts-" + System.currentTimeMillis();
    }

    /**
     * Same page as the fallback in vipProductsWebUrl, but with no albumId query.
     */
    public String getVipProductPageUrl() {
        return getMNetAddressHostS() + "vip/product/ts-" + System.currentTimeMillis();
    }

    public String getShareCardListUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/multicard";
    }

    public String getSharePosterListUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/poster/list";
    }

    public String getSharePPosterListUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/p_poster/list";
    }

    public String getPlayShareDataUrl() {
        return getServerNetAddressHost() + "discovery-category/shareAct/queryShareData";
    }

    public String getShareTaskUrl() {
        return getServerNetAddressHost() + "discovery-category/shareAct/queryShareAct";
    }

    public String getSyncShareDataUrl() {
        return getServerNetAddressHost() + "thirdparty-share/data/backflowSync";
    }

    public String getReceiveVipUrl() {
        return getServerNetAddressHost() + "discovery-category/shareAct/getAward";
    }

    public String getElderlyShareUrl() {
        // environmentId 1 selects the first address; every other value gets the second.
        return BaseConstants.environmentId == 1 ? "http://m.audio.example/gatekeeper/m-elderly-guide" : "http://m.test.audio.example/gatekeeper/m-elderly-guide";
    }
}
