package com.ximalaya.ting.android.host.util.constant;

import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;

/**
 * Builds request URLs by joining a host helper with a fixed path. Nothing is cached, so every
 * method builds a new String on each call. Methods that append System.currentTimeMillis() return a
 * different URL on every call, so two calls never compare equal. The stamp is spelled "ts-" on
 * some endpoints and "ts_" on others. On a few it follows a bare "/", and on one it is a "ts="
 * query parameter. Keep each spelling as it stands when editing an endpoint.
 */
public class UrlConstants {

    public String getBoutiqueRecommendForYouMore() {
        return getServerNetAddressHost() + "product/v1/category/recommend/albums/more";
    }

    /**
     * The time argument becomes its own path segment, separate from the trailing millisecond
     * stamp. For time 30 at millis 1700000000000 the tail is "video/30/ts-1700000000000".
     */
    public String getVideoInfo(long time) {
        return getVideoPlayUrl() + "video/" + time + "/ts-" + System.currentTimeMillis();
    }

    /**
     * The URL ends inside an open query ("?pType="), so an appended value is taken as pType. Any
     * further parameter needs a leading "&".
     */
    public String getShareAndGainBookUrl() {
        return getHybridHost() + "hybrid/api/layout/freeShare/myReceived?pType=";
    }

    public String getShareAndGainBookUrlNew() {
        return getHybridHost() + "hybrid/api/layout/freeShare/";
    }

    public String myDubPrograms() {
        // Here the millisecond stamp follows a bare "/" with no "ts-" prefix.
        return getServerNetAddressHost() + "mobile-dub-track/dubTrack/query/myworks/" + System.currentTimeMillis();
    }

    public String delMyDub() {
        return getServerNetAddressHost() + "mobile-dub-track/dubTrack/option/delete";
    }

    public String queryUnicomFreeFlow() {
        return getServerNetAddressHost() + "freeflow/unicom/query";
    }

    public String onlinePictureTemplateTabs() {
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("dub/query/materialTypeAll/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    public String onlineVideoTemplateTabs() {
        return getDubServerNetAddressHost() + "video/toc/query/getAllVideoTypes/ts_" + System.currentTimeMillis();
    }

    /**
     * The path layout depends on isHot. Hot lists get no category segment, and categoryId is
     * ignored for them. With isHot false, categoryId 7, pageNo 1 and pageSize 20, the tail is
     * "getVideoInfosByType/7/1/20/ts_<millis>". With isHot true it is
     * "getHotVideoInfos/1/20/ts_<millis>".
     */
    public String onlineVideoTemplateTypeList(boolean isHot, long categoryId, int pageNo, int pageSize) {
        StringBuilder builder = new StringBuilder();
        builder.append(getDubServerNetAddressHost());
        builder.append("video/toc/query/");
        if (isHot) {
            // video/toc/query/getHotVideoInfos/[页码]/[页大小]/ts_[时间戳]
            builder.append("getHotVideoInfos/");
        } else {
            // video/toc/query/getVideoInfosByType/[素材类型]/[页码]/[页大小]/ts_[时间戳]
            builder.append("getVideoInfosByType/");
            builder.append(categoryId).append("/");
        }
        // Both branches share this tail: page number, then page size, then the stamp.
        builder.append(pageNo).append("/");
        builder.append(pageSize).append("/");
        builder.append("ts_").append(System.currentTimeMillis());

        return builder.toString();
    }

    public String onlinePictureTemplateHotTypeList() {
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("dub/query/hotMaterialDetails/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    public String onlinePictureTemplateTypeList() {
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("dub/query/materialInfosByType/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    public String onlinePictureTemplateDetails() {
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("dub/query/hotMaterialDetails/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    public String onlinePictureTemplateSearch(String keyword, int pageNo, int pageSize) {
        // Arguments fill the placeholders in order: keyword as %s, then pageNo, pageSize and the
        // boxed timestamp as %d.
        return String.format(getDubServerNetAddressHost() + "square/search/template/%s/%d/%d/ts-%d", keyword, pageNo, pageSize, Long.valueOf(System.currentTimeMillis()));
    }
    /**
     * Both challenge URLs place pageNo before pageSize and end with the stamp. The search variant
     * puts the key ahead of them as %s.
     */
    public String dubChallengeListUrl(int pageNo, int pageSize){
        return String.format(getDubServerNetAddressHost()+"topic/toc/query/getTopicInfoList/%d/%d/ts-%d",pageNo,pageSize,System.currentTimeMillis());
    }
    public String dubChallengeSearchUrl(String key,int pageNo,int pageSize){
        return String.format(getDubServerNetAddressHost()+"topic/toc/query/searchTopicInfoList/%s/%d/%d/ts-%d",key,pageNo,pageSize,System.currentTimeMillis());
    }

    public String dubTopicRecommendListUrl(int pageNo,int pageSize){
        // Unlike the other paged dub URLs, paging goes in the query string and no stamp is added.
        // Equal arguments therefore give an identical URL.
        return getDubServerNetAddressHost() + "theme/v2/queryRecommendPage?pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    public String dubTopicLatestListUrl(){
        return getDubServerNetAddressHost() + "theme/queryRecentPage";
    }

    public String dubTopicResultUrl(){
        return getDubServerNetAddressHost() + "theme/getThemeResult";
    }
    public String createDubChallenge(){
        StringBuffer url = new StringBuffer(getDubServerNetAddressHost());
        url.append("topic/toc/save/topicInfo/ts-").append(System.currentTimeMillis());
        return url.toString();
    }

    /**
     * This is the base for the dub-web endpoints above. The literal is passed through
     * BaseUtil.chooseEnvironmentUrl on every call rather than stored. It ends with "/", so paths
     * are appended without a leading slash.
     */
    private String getDubServerNetAddressHost() {
        return BaseUtil.chooseEnvironmentUrl("http://hybrid.app.example/dub-web/");
    }

    public String getShareContentNew() {
        return getServerNetAddressHost() + "thirdparty-share/share";
    }

    public String getPlayCompleteShareInfo() {
        return getServerNetAddressHost() + "thirdparty-share/share/scene/album/play/completed/poster/" + System.currentTimeMillis();
    }

    public String getShareContentUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/content";
    }

    public String getShareLinkUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/link";
    }

    /**
     * The parameters arrive as (uid, id), but the path puts id first. For id 12 and uid 34 the
     * tail is "share/12/34".
     */
    public String getShareContentOfCheckInActivity(String uid, String id) {
        return getMNetAddressHost() + "business-activity-checkin-mobile/share/" + id + "/" + uid;
    }

    public String getRecommendAlbumIds() {
        return getServerNetAddressHost() + "mobile/album/recommend/list/user";
    }

    public String getDubChallengeDetailsUrl(long topicId) {
        // This one puts the stamp in a "ts" query parameter on the M host instead of in a path
        // suffix.
        return getMNetAddressHost() + "mobile-dub-track/dubTrack/query/topicIndex?topicId=" + topicId + "&ts=" + System.currentTimeMillis();
    }

    public String getUploadFileLogPostUrl() {
        return getUploadNetAddress() + "clamper-token/stat/file";
    }

    public String getUploadBlockLogPostUrl() {
        return getUploadNetAddress() + "clamper-token/stat/block";
    }

    public String queryRecommendAlbumCard() {
        return getServerNetAddressHost() + "discovery-feed/newUserFeed/ts-" + System.currentTimeMillis();
    }

    /**
     * Ends with "/", so the cps paths below are appended directly.
     */
    private String getMicroLessonBaseUrlV1() {
        return getServerNetAddressHost() + "microlesson-web/v1/";
    }

    /**
     * 轻课打赏分享内容，resourceType 为 1 代表微课系列，否则代表微课，resourceId 为微课或者微课系列的id
     */
    public String getRewardShareWeikeContentUrl(long resourceId, int resourceType) {
        // Only resourceType 1 selects the series path. Every other value, including 0 or a
        // negative, falls to the lesson path. resourceId 88 gives "cps/series/88" with type 1 and
        // "cps/lesson/88" with type 2.
        if (resourceType == 1) {
            return getMicroLessonBaseUrlV1() + "cps/series/" + resourceId;
        } else {
            return getMicroLessonBaseUrlV1() + "cps/lesson/" + resourceId;
        }
    }

    public String getSearchEmotionUrl() {
        return getEmotionBaseUrl() + "emojis/net/search";
    }

    public String getSearchHotTagsUrl() {
        return getEmotionBaseUrl() + "netword/hot";
    }

    public String getTrendingEmotionUrl() {
        return getEmotionBaseUrl() + "trending";
    }

    public String getSoundList() {
        return getNewZhuBoServerHost() + "music-web/client/getSoundList";
    }

    public String getShareCommandUrl() {
        return getServerNetAddressHost() + "thirdparty-share/shareCommand";
    }

    public String getWebOfEntrustResult() {
        return getMNetAddressHostS() + "vip/alipay/callback";
    }

    public String getMyPrivilegedProductsHttps() {
        return getMpAddressHostS() + "payable/myprivilegedproducts/ts-" + System.currentTimeMillis();
    }

    public String getSearchBoughtsUrl() {
        return getSearchHost() + "vertical/myproducts/search";
    }

    public String getPicIdentifyCodeInfoUrl() {
        // Only environmentId 1 picks the host without the "test." prefix. Any other value,
        // including an unrecognised one, goes to the test host. The three captcha URLs use no host
        // helper, so this choice is made here and must stay the same in all three.
        if (1 == BaseConstants.environmentId) {
            return "https://app.example/xmcaptcha-service/getCaptcha/ts-" + System.currentTimeMillis();
        } else {
            return "https://test.app.example/xmcaptcha-service/getCaptcha/ts-" + System.currentTimeMillis();
        }
    }

    public String getPicIdentifyCodeUrl() {
        if (1 == BaseConstants.environmentId) {
            // Carries no stamp. The trailing "/" means an appended value becomes the next path
            // segment.
            return "https://app.example/xmcaptcha-service/captchaImg/";
        } else {
            return "https://test.app.example/xmcaptcha-service/captchaImg/";
        }
    }

    public String getPicIdentifyCodeVerifyUrl() {
        if (1 == BaseConstants.environmentId) {
            return "https://app.example/xmcaptcha-service/checkCaptcha/ts-" + System.currentTimeMillis();
        } else {
            return "https://test.app.example/xmcaptcha-service/checkCaptcha/ts-" + System.currentTimeMillis();
        }
    }

    public String postAgreePrivacyUrl() {
        return getServerNetAddressHost() + "mobile/privacy/policy/agree";
    }

    public String getAgreePrivacyUrl() {
        // The trailing "/" means an appended value becomes the next path segment. The same holds
        // for the track-mark URLs below.
        return getServerNetAddressHost() + "mobile/privacy/policy/query/";
    }

    public String getSearchHotListNew() {
        return getSearchHost() + getSearchHub() + "hotWordBillboard/list/3.2";
    }

    public String getRelatedRankAlbumListUrl() {
        return getServerNetAddressHost() + "discovery-category/aggregateRankList/playPageRankList";
    }

    public String getTingMarInfoUrl() {
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/count/";
    }

    public String getTinglistCollectors() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/collectorList";
    }

    public String updateTingListContentRecommendUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/record/updateRecText";
    }

    public String getTingListDetailUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/detail";
    }

    public String getTingListDetailContentUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/playlist/all";
    }

    public String getTingListSearchAlbum() {
        return getServerNetAddressHost() + "mobile/listenlist/search/list";
    }

    public String isTingListCollectedUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/isCollected";
    }

    public String collectTingList() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/add";
    }

    public String cancelCollectTingList() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/delete";
    }

    public String getCollectTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/list";
    }

    public String getRecommendTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/queryRecommend/ts-" + System.currentTimeMillis();
    }

    public String getMyLikeV2MusicUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/playlist/myMusic";
    }

    public String getMyLikeUserFavoriteTrack() {
        return getServerNetAddressHost() + "favourite-business/favorite";
    }

    public String getMyLikeV2CollectTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/myCollect/list";
    }

    public String getMyLikeV2RecommendMusicUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/recommend/music/list";
    }

    public String getMyLikeV2RecommendListenListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/recommend/listenlist/list";
    }

    public String getMyLikeV2BatchDeleteTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/multidelete";
    }

    public String getOtherCollectTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/anchorList";
    }

    public String getMarkListUrl() {
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/myMarkTracklist/";
    }

    public String getBatchDeleteMarksUrl() {
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/batchDelete/";
    }

    public String addTrackMarkUrl() {
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/add/";
    }

    public String deleteTrackMarkUrl() {
        return getServerNetAddressHost() + "track-mark-mobile/trackmark/delete/";
    }

    public String getListenListPlaylistPage() {
        return getServerNetAddressHost() + "mobile/listenlist/playlist/page";
    }

    public String addToLaterListen() {
        return getServerNetAddressHost() + "listen-list-web/listenList/add";
    }
    /*-------------------我的听单列表 url----------------------*/

    public String getListenListMyListCnt() {
        return getServerNetAddressHost() + "mobile/listenlist/mylist/cnt";
    }

    public String getMyTingList() {
        return getServerNetAddressHost() + "mobile/listenlist/mylist/detail";
    }

    public String getMySelfBuildTingList() {
        return getServerNetAddressHost() + "mobile/listenlist/myListenlist";
    }

    public String getCollectTingListNew() {
        return getServerNetAddressHost() + "mobile/listenlist/queryListenlist";
    }

    public String getCollectTingListHasUpdate() {
        return getServerNetAddressHost() + "mobile/listenlist/collect/hasCollectUpdate";
    }

    public String getListenMyCollectTrackList() {
        return getServerNetAddressHost() + "general-relation-service/track/collect/page/query";
    }

    public String getSearchMyCollectTrackList() {
        return getServerNetAddressHost() + "general-relation-service/track/collect/page/search";
    }

    public String getTingListUnLikeUrl() {
        return getServerNetAddressHost() + "general-relation-service/general/relation/delete";
    }

    public String getTingListLikeUrl() {
        return getServerNetAddressHost() + "general-relation-service/general/relation/add";
    }

    public String getOtherTingListUrl() {
        return getServerNetAddressHost() + "mobile/listenlist/anchorlist/detail";
    }

    public String getListenListDetailWithTrack() {
        return getServerNetAddressHost() + "mobile/listenlist//detailWithTrack";
    }

    public String getListenListPlaylistAll() {
        return getServerNetAddressHost() + "mobile/listenlist/playlist/all";
    }

    public String getListenListMyListSimple() {
        return getServerNetAddressHost() + "mobile/listenlist/mylist/simple";
    }

    public String getListenListDelete() {
        return getServerNetAddressHost() + "mobile/listenlist/delete";
    }

    public String getListenListTrackDelete() {
        return getServerNetAddressHost() + "mobile/listenlist/track/delete";
    }

    public String getListenListTrackMultiDelete() {
        return getServerNetAddressHost() + "mobile/listenlist/track/multidelete";
    }

    public String getListenListTrackReorder() {
        return getServerNetAddressHost() + "mobile/listenlist/track/reorder";
    }

    public String getListenListAlbumReorder() {
        return getServerNetAddressHost() + "mobile/listenlist/album/reorder";
    }

    public String getListenListTrackRepost() {
        return getServerNetAddressHost() + "mobile/listenlist/track/repost";
    }

    public String getListenListCreate() {
        return getServerNetAddressHost() + "mobile/listenlist/create";
    }

    public String getListenListUpdate() {
        return getServerNetAddressHost() + "mobile/listenlist/update";
    }

    public String getListenListDetail() {
        return getServerNetAddressHost() + "mobile/listenlist/detail";
    }

    public String getAllDubMaterialTemplates(int pageSize, int pageNo, int parentId) {
        // The path order is pageSize, then pageNo, then parentId. This is the reverse of the
        // pageNo-then-pageSize order used by the other paged dub URLs. pageSize 20, pageNo 1 and
        // parentId 5 give "allTemplates/20/1/5/ts-<millis>".
        return String.format(getHybridHost() + "dub-web/square/query/allTemplates/%d/%d/%d/ts-%d", pageSize, pageNo,
                parentId, Long.valueOf(System.currentTimeMillis()));
    }

    public String getDubCategorySubTypeMaterial() {
        return getHybridHost() + "dub-web/square/query/templateByType/ts-" + System.currentTimeMillis();
    }

    public String getDubHotWordMaterial() {
        return getHybridHost() + "dub-web/square/query/hotWordTemplate/ts-" + System.currentTimeMillis();
    }

    //  dub-web/square/query/templateByTags/{pageNo}/{pageSize}/{id}
    public String getDubMaterialListDataByTagIds(int id, int pageNo, int pageSize) {
        // The id parameter comes first in the signature but last in the path. id 9, pageNo 2 and
        // pageSize 10 give "templateByTags/2/10/9/ts-<millis>".
        return String.format(getHybridHost() + "dub-web/square/query/templateByTags/%d/%d/%d/ts-%d", pageNo, pageSize,
                id, Long.valueOf(System.currentTimeMillis()));
    }

    public String getMoreDubMaterialTemplates() {
        return getHybridHost() + "dub-web/square/query/newTemplate/ts-" + System.currentTimeMillis();
    }

    public String getSelfRecTemplates() {
        return getHybridHost() + "dub-web/square/query/selfRecTemplate/ts-" + System.currentTimeMillis();
    }

    public String getRecommendTrackListUrl() {
        return getServerNetAddressHost() + "mobile-album/playlist/recommend";
    }

    public String getToListenRecommendTrackList() {
        return getServerNetAddressHost() + "mobile-playpage/planTrack/recommendContent/ts-" + System.currentTimeMillis();
    }

    public String getActivityUrl() {
        return getServerNetAddressHost() + "thirdparty-share/queryActivityUrl";
    }

    public String getSearchOfflineAlbumUrl() {
        return getSearchHost() + "recommend/offlineAlbum";
    }

    public String getSearchWantListenUrl() {
        return getSearchHost() + "feedback/wantListen";
    }

    public String getCmccProxyInfo() {
        return getServerNetAddressHost() + "freeflow/chinaMobile/flowPkgInfo/query";
    }

    public String getDynamicTopicRecentTrackUrl() {
        return getHybridHost() + "dub-web/theme/getRecentTrack";
    }

    public String getDynamicTopicTrackRankingUrl() {
        return getHybridHost() + "dub-web/theme/queryTemplate";
    }

    public String getDynamicMyTopicWorksUrl() {
        return getServerNetAddressHost() + "mobile-dub-track/dubTrack/query/myworks";
    }

    public String getSearchRelativeAlbumUrl() {
        return getSearchHost() + "recommend/relativeAlbum";
    }

    public String getMaterialLandingRankUrl() {
        return getHybridHost() + "dub-web/square/query/rankData/ts-" + System.currentTimeMillis();
    }

    public String getMaterialLandingDualDataUrl() {
        return getHybridHost() + "dub-web/cooperate/query/cooperatesByTemplate/ts-" + System.currentTimeMillis();
    }

    public String getSkipHeadTailUrl() {
        // Reading uses the v1 path and writing the v2 path, so changing one version leaves the
        // other as it is. Both end with "/", so an appended value forms the next segment.
        return getServerNetAddressHost() + "mobile-settings/v1/skipsegment/get/";
    }

    public String setSkipHeadTailUrl() {
        return getServerNetAddressHost() + "mobile-settings/v2/skipsegment/set/";
    }

    public String saveAppOpenTime() {
        return getHybridHost() + "hybrid/api/newUserCheckIn/saveAppOpenTime";
    }

    public String getTeambitionDefectElements(String projectId) {
        // These three use a fixed literal host instead of a host helper, so environmentId has no
        // effect on them. projectId or taskflowId is inserted as a single path segment exactly as
        // passed.
        return "http://teambition.app.example/api/projects/" + projectId + "/scenariofieldconfigs";
    }

    public String getTeambitionIterations(String projectId) {
        return "http://teambition.app.example/api/projects/" + projectId + "/sprints";
    }

    public String getCreateDefectElements(String taskflowId) {
        return "http://teambition.app.example/api/taskflows/" + taskflowId + "/tasks";
    }

    public String queryChildProtectPwd() {
        return getServerNetAddressHost() + "minor-protection-web/user/pwd/query";
    }

    public String queryChildProtectStatus() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/status";
    }

    public String openChildProtectStatus() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/open";
    }

    public String closeChildProtectStatus() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/closeWithPW";
    }

    public String verifyChildProtectPwd() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/verify";
    }

    public String getChildProtectModifyAgeUrl() {
        return getServerNetAddressHost() + "minor-protection-web/minorProtection/age/update";
    }

    public String queryBindChildren() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/parentVision/query";
    }

    public String queryBindStatus() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/childVision/query";
    }

    public String bindChildWithParent() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/bind";
    }

    public String unbindChild() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/unbind";
    }

    public String openChildProtectByParent() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/minor/open";
    }

    public String closeChildProtectByParent() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/minor/close";
    }

    public String updateChildAgeRangeByParent() {
        return getServerNetAddressHost() + "minor-protection-web/parentChild/minor/age/update";
    }

    public String getChildPlatformRepresentationUrl() {
        return getMNetAddressHost() + "custom-service-app/feedback/submit?type=5";
    }

    public String getChildPlatformAgreement() {
        return getMNetAddressHost() + "marketing/activity2/7215";
    }

    public String orderManager() {
        return getMNetAddressHostS() + "business-trade-material-aftersale-web/index/order/user";
    }

    public String getMyBuyedSoundsNewHttps() {
        return getMpAddressHostS() + "payable/myprivilege/v3/";
    }

    public String getAppSwitchSettings() {
        // The read URL carries a millisecond stamp and the write URL below does not, so only the
        // read changes from call to call.
        return getServerNetAddressHost() + "mobile/settings/switch/get/ts-" + System.currentTimeMillis();
    }

    public String setAppSwitchSettings() {
        return getServerNetAddressHost() + "mobile/settings/switch/set";
    }
}
