package com.ximalaya.ting.android.host.util.constant;

import android.content.Context;
import android.text.TextUtils;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;

/**
 * @Description: URL接口地址配置
 */
public class UrlConstants{

    public String getTTSArticle(String articleId) {
        // articleId is appended as given, so a null becomes the text "null" at the end of the
        // path.
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") + "hoverball-mobile/article/query/" + articleId;
    }

    /**
     * 是否使用新的dog-portal服务
     */
    private boolean userNewDogPortal;

    /**
     * 是否已经初始化新接口标识
     */
    private boolean hasInitUserNewDogPortal;

    public String getCheckResourceUrl(){
        return getDogPortalHost() + "dog-portal/check/resource/";
    }

    /**
     * 外链检查接口
     */
    public String getCheckSchemeUrl(){
        return getDogPortalHost()
                + "dog-portal/check/scheme/";
    }

    /**
     * 根据配置中心的开关选择dog-portal服务所在的域名
     */
    private String getDogPortalHost(){
        // The switch is read once per instance and then cached. Later config-center updates do not
        // change the chosen host. This block is not synchronized, so two first callers may both
        // read the config; they store the same value.
        if(!hasInitUserNewDogPortal){
            // An absent key counts as false, so the new dog-portal host is used unless the old
            // server is switched on explicitly.
            boolean useOldDogPortalServer = ConfigureCenter.getInstance().getBool("sys", "is_use_old_dog_portal_server", false);

            userNewDogPortal = !useOldDogPortalServer;

            hasInitUserNewDogPortal = true;
        }

        // Old server → getServerNetAddressHost(); new server → getServerNetMcdAddressHost(). Every
        // dog-portal URL here follows this one choice.
        return !userNewDogPortal ? getServerNetAddressHost()
                : getServerNetMcdAddressHost();
    }

    /**
     * Guards mUseNewPluginServer; false until useNewPluginServer has loaded the value once.
     */
    private boolean mHasInitUserNewPluginServer;

    private boolean mUseNewPluginServer;

    /**
     * Synchronized so the preference read and the single callback registration happen once, even
     * when several threads ask at the same time. After the first call the cached answer is
     * returned and the switch is never read again.
     */
    private synchronized boolean useNewPluginServer(){
        if(mHasInitUserNewPluginServer){
            return mUseNewPluginServer;
        }

        // The callback only saves the freshly fetched switch to preferences. It does not touch
        // mUseNewPluginServer, so a new value takes effect the next time this cache is empty,
        // typically in a later process.
        ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback(){
            @Override
            public void onUpdateSuccess(){
                boolean useNewPluginServer = ConfigureCenter.getInstance().getBool("android", "newPluginServer", false);

                // The file name carries the app version code, so each installed version starts
                // with an empty file and falls back to the default read below.
                BaseApplication.getMyApplicationContext().getSharedPreferences("plugin_share_file" + DeviceUtil.getAppVersionCode(BaseApplication.getMyApplicationContext()), Context.MODE_MULTI_PROCESS).edit().putBoolean("use_new_plugin_server", useNewPluginServer).apply();
            }

            @Override
            public void onRequestError(){

            }
        });

        // Defaults to true: with no saved value (first run, or first run of a new version code)
        // plugin patches go to the dog-portal path.
        mUseNewPluginServer = BaseApplication.getMyApplicationContext().getSharedPreferences("plugin_share_file" + DeviceUtil.getAppVersionCode(BaseApplication.getMyApplicationContext()), Context.MODE_MULTI_PROCESS).getBoolean("use_new_plugin_server", true);

        mHasInitUserNewPluginServer = true;

        return mUseNewPluginServer;
    }

    /**
     * @return 获取最新的第三方bundle补丁包
     */
    public String getLastestPluginPatchUrl(BundleModel bundleModel){
        // The car bundle has its own switch and skips useNewPluginServer entirely. A null
        // bundleModel goes to the general path below.
        if(bundleModel != null && Configure.carBundleModel.bundleName.equals(bundleModel.bundleName)){
            // Defaults to true, so the car bundle uses dog-portal unless the config center turns
            // it off.
            boolean newCarBundle = ConfigureCenter.getInstance().getBool("android", "new_car_plugin_server", true);

            if (!newCarBundle) {
                return getServerNetAddressHost() +  "nuwa-portal/check/pluginJar/";
            }else {
                return getDogPortalHost() +  "dog-portal/checkOld/pluginJar/";
            }
        }

        // Both branches return the same paths as the car case: dog-portal "checkOld" or
        // nuwa-portal "check".
        if(useNewPluginServer()){
            return getDogPortalHost() + "dog-portal/checkOld/pluginJar/";
        }

        return getServerNetAddressHost() + "nuwa-portal/check/pluginJar/";
    }

    /**
     * 提交某个bundle的下载统计信息接口
     */
    public String getPluginDownloadStatisticsUrl(){
        return getServerNetAddressHost() + "nuwa-portal/collect/";
    }

    public String searchByCouponId(){
        return getSearchHost() + "template/search/coupon";
    }

    public String clickCommentAlert(){
        return getServerNetAddressHost() + "comment-mobile/comment/clickAlert";
    }

    public String getCloudHistoryIdsUrl(){
        return getServerNetAddressHost() + "nyx/history/query/id/list";
    }

    public String getCloudHistoryDetailUrl(){
        return getServerNetAddressHost() + "nyx/history/query/detail";
    }

    public String getCloudHistoryUrl(){
        return getServerNetAddressHost() + "nyx/v1/history/query/android";
    }

    public String mergeCloudHistoryUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/history/merge/android";
    }

    public String deleteCloudHistoryUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/history/delete/android";
    }

    public String batchDeleteCloudHistoryUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/history/batchDelete/android";
    }

    public String clearCloudHistoryUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/history/clear/android";
    }

    public String addOfflineCloudHistoryUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/history/offlineAdd/android";
    }

    public String getPrivateSettingUrl() {
        return getServerSkinHost() + "mobile-settings/switch/private/get";
    }

    public String getSetPrivateUrl() {
        return getServerSkinHost() + "mobile-settings/switch/private/set";
    }

    public String getTrackCountUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/track/count/android";
    }
    public String getTrackCountUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/track/count/android";
    }

    public String getTrackCountUrlV3(){
        return getXDCSCollectAddressHost() + "nyx/v3/track/count/android";
    }

    public String getMyClubReplayTrackCountUrl(){
        return getServerNetAddressHost() + "nyx/common/count";
    }

    public String getMyclubReplayStatisticsUrl(){
        return getServerNetAddressHost() + "nyx/common/statistic/android";
    }

    public String getTrackStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/track/statistic/android";
    }

    public String getTrackStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/track/statistic/android";
    }

    public String getLiveStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/anchorlive/statistic/android";
    }

    public String getLiveStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/anchorlive/statistic/android";
    }

    public String getManuscriptStatisticUrl(){
        return getServerNetAddressHost() + "nyx/manuscript/statistic/android";
    }

    public String getRadioCountUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/radio/count/android";
    }

    public String getRadioCountUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/radio/count/android";
    }

    public String getPayCommentAlbum() {
        return getServerNetAddressHost() + "mobile/v1/artist/myPayAlbums";
    }
    public String getRadioStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/radio/statistic/android";
    }

    public String getRadioStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/radio/statistic/android";
    }

    public String getVideoStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/video/statistic/android";
    }

    public String getVideoStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/video/statistic/android";
    }

    public String getDubShowStatisticsUrl() {
        return getXDCSCollectAddressHost() + "nyx/v1/show/statistic/android";
    }

    public String getDubShowStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/show/statistic/android";
    }

    public String getChaosVideoStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/chaos/video/statistic/android";
    }

    public String getContentVideoStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v2/content/video/statistic/android";
    }

    public String getActivityCountUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/activitylive/count/android";
    }

    public String getActivityCountUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/activitylive/count/android";
    }

    public String getActivityStatisticsUrl(){
        return getXDCSCollectAddressHost() + "nyx/v1/activitylive/statistic/android";
    }

    public String getActivityStatisticsUrlV2(){
        return getXDCSCollectAddressHost() + "nyx/v2/activitylive/statistic/android";
    }

    public String getRankGroupInfo(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rankGroup/info";
    }

    public String getSimpleCategoryUrl(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rankGroup/categories";
    }

    public String getRankGroupAlbumList(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rank/album";
    }

    public String getCategoryRankGroupInfo(){
        return getServerNetAddressHost() + "discovery-ranking-web/v3/category/cluster/tabs";
    }

    public String getCategoryRankGroupInfoNew(){
        return getServerNetAddressHost() + "discovery-ranking-web/v4/category/cluster/tabs";
    }

    public String getCategoryRankGroupInfoNewForElderly(){
        // Currently the same v3 path as getCategoryRankGroupInfo, not the v4 one.
        return getServerNetAddressHost() + "discovery-ranking-web/v3/category/cluster/tabs";
    }

    public String getCategoryRankGroupAlbumListNew(){
        return getServerNetAddressHost() + "discovery-ranking-web/v3/category/concreteRankList";
    }

    //新版榜单列表
    public String getCategoryConcreteRankListUrl() {
        return getServerNetAddressHost() + "discovery-ranking-web/v4/category/concreteRankList";
    }

    //新版单个榜单详情列表
    public String getSingleRankListUrl() {
        return getServerNetAddressHost() + "discovery-ranking-web/v4/ranking/singleRankList";
    }

    public String getSimpleAggregateRankUrl() {
        return getServerNetAddressHost() + "discovery-category/aggregateRankList/v2/AggregateRankListTabs";
    }

    public String getAggregateRankGroupAlbumList() {
        return getServerNetAddressHost() + "discovery-category/aggregateRankList/concreteRankList";
    }

    //综合榜主播排行榜
    public String getAggregateRankGroupAnchorAlbumList() {
        return getServerNetAddressHost() + "discovery-category/aggregateRankList/anchorRankList";
    }

    public String setTalkSettingUrl() {
        return getServerNetAddressHost() + "mobile/settings/switch/set";
    }

    public String setBlackListUrl() {
        return getServerNetAddressHost() + "mobile-user/setting/pullblack";
    }

    public String getTalkSettingInfoUrl() {
        return getServerNetAddressHost() + "mobile/user/infos";
    }

    public String getAllTalkSettingInfoUrl() {
        return getServerNetAddressHost() + "mobile/chatlist/infos";
    }

    public String getRankGroupTrackList(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rank/track";
    }

    public String getRankGroupAnchorList(){
        return getServerNetAddressHost() + "mobile/discovery/v1/rank/anchor";
    }

    public String getFreeListenList() {
        return getMpAddressHost() + "payable/wiretap/records";
    }

    public String shareFreeListenSuccess() {
        return getMpAddressHost() + "payable/wiretap";
    }


    public String shareContentUrl() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/query";
    }

    public String listenCalendarUrl() {
        return getMemberAddressHost() + "payable/expertbook";
    }

    public String getSkinAndSuperGiftHost() {
        // Returns only the environment-chosen base host; callers append their own path.
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/");
    }



    /**
     * 从用户来源页退出时，上报用户搜索的数据
     */
    public String newUserQueryDataUrl(){
        // The current millis end the path, so no two calls made at different milliseconds return
        // the same URL.
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") +
                "discovery-feed/newUser/exit/queryData/" + System.currentTimeMillis();
    }

    /**
     * 新用户打标
     */
    public String newUserSubmitFeedbackUrl(){
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") +
                "discovery-feed/newUser/exit/submitFeedback/" + System.currentTimeMillis();
    }

    public String unlockTrackUrl() {
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") + "mobile-playpage/track/unlock";
    }

    public String freeUnlockV3TargetUserUrl() {
        return BaseUtil.chooseEnvironmentUrl("http://mobile.service.example/") + "mobile/free_listen/exp/v3";
    }

    public String getDispatcherNetAddress(){
        return getUploadNetAddress() + "nupload-dispatcher/ticket/";
    }

    public String getRecordGuideUrl(){
        return getMNetAddressHost() + "third/android/record.html";
    }

    public String getReadGuideUrl(){
        return getMNetAddressHost() + "third/android/read.html";
    }

    //HttpDns地址
    public String getLinkeyeUrl() {
        return getServerLinkEyeHost() + "xmdns/get";
    }

    public String getDomainString() {
        // A bare host name with no scheme or trailing slash, unlike the other builders.
        return BaseUtil.chooseEnvironmentUrl("nupload.service.example");
    }

    public String getRefundDataByOrderNo(long orderNo) {
        // orderNo is appended after the literal "{orderNo}/" segment, e.g. 42 →
        // "rfd/order/{orderNo}/42/refund".
        return getMpAddressHost() + "rfd/order/{orderNo}/" + orderNo + "/refund";
    }

    public String getRefundDataByRefundId() {
        // "{refundId}" is returned literally; the caller must replace it before sending.
        return getMpAddressHost() + "rfd/refund/{refundId}";
    }

    public String getRefundRequestUrl() {
        // "{merchantOrderNo}" is returned literally and must be filled in by the caller.
        return getMpAddressHost() + "rfd/order/{merchantOrderNo}/refund";
    }

    public String getRefundCancelUrl() {
        // "{refundId}" is returned literally and must be filled in by the caller.
        return getMpAddressHost() + "rfd/refund/{refundId}/cancel";
    }

    public String getRecommendItemRefresh(){
        return getServerNetAddressHost() + "mobile/discovery/v4/albums";
    }

    public String getRecommendMoreData(){
        return getServerNetAddressHost() + "mobile/discovery/v4/recommend/albums";
    }

    public String getDiscoveryFeedRecommendDataUrl() {
        return getServerNetAddressHost() + "discovery-feed/recommend";
    }

    public String getRecommendCityRefreshData(){
        return getServerNetAddressHost() + "/mobile/discovery/v2/city/albums";
    }

    public String getRecommendPaidRefreshData(){
        return getServerNetAddressHost() + "/mobile/discovery/v1/guessYouLike/paidCategory";
    }
    public String getInternationalCode() {
        return getLocationHost() + "v1/locateCallNum";
    }

    public String getDailyRecommendLoadUrl(){
        return getRecommendFlowHost() + "recsys/daily/rec/load";
    }
    public String getNewDailyRecommendLoadUrl(){
        return getRecommendFlowHost() + "recsys/daily/v2/rec/load";
    }

    public String getDailyRecommendDislikeFeedbackUrl(){
        return getRecommendFlowHost() + "recsys/daily/rec/dislike";
    }

    public String getCreateAlbumTitleGuideUrl() {
        return getHybridHost() + "api/datacenter/guide_article/8";
    }

    public String getCreateAlbumCoverGuideUrl() {
        return getHybridHost() + "api/datacenter/guide_article/9";
    }

    public String getSoundReportUrl() {
        return getMNetAddressHost() + "carnival/voice_detection/index";
    }

    /**
     * 获取用户收藏和最近播放总数
     */
    public String getFavoriteAndPurchasedCountUrl(){
        return getServerNetAddressHost() + "subscribe/v3/subscribe/paylike/statcount";
    }

    public String getSearchAppConfig() {
        // The search hub segment sits between host and path, so it must end with "/" for the path
        // to join correctly.
        return getSearchHost() + getSearchHub() + "front/appConfig";
    }

    public String getAdWelfare() {
        return getAdWelfAreHost() + "coupon";
    }

    // 热线聊天页面轮询 GET
    public String getHotLineMessage() {
        return getHotLineHost() + "message";
    }

    public String getLastestCompInfoUrl() {
        // The millis end the path here as well, making each request URL distinct.
        return getDogPortalHost() + "dog-portal/checkOld/h5/" + System.currentTimeMillis();
    }

    public String getAnchorHotLine(long anchorId) {
        return getHotLineHost() + "hotline/answerer/" + anchorId;
    }

    // 带上进入热线聊天页面的声音 id
    public String getAnchorHotLine(long anchorId, long trackId) {
        // trackId is sent as a query parameter; the single-argument overload builds the same path
        // without it.
        return getHotLineHost() + "hotline/answerer/" + anchorId + "?trackId=" + trackId;
    }

    public String postXdcsNetWorkError() {
        return getXDCSCollectAddressHost() + "/neterror/feedback";
    }

    public String getQRTransfer() {
        // 扫第三方二维码的时候查询redirectInfo
        return getServerNetAddressHost() + "thirdparty-share/transfer";
    }

    /**
     * Null or empty input gives "", never null. With ts=123: "h/x?" → "h/x/ts-123?", "h/x/" →
     * "h/x/ts-123/", "h/x" → "h/x/ts-123". The trailing "?" or "/" stays last, so callers can keep
     * appending.
     */
    public static String addTimeStampOnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // 以?结尾的把时间戳插在?之前，以/结尾的直接追加
        if (url.endsWith("?")) {
            return url.substring(0, url.length() - 1) + "/ts-" + System.currentTimeMillis() + "?";
        } else if (url.endsWith("/")) {
            return url + "ts-" + System.currentTimeMillis() + "/";
        } else {
            return url + "/ts-" + System.currentTimeMillis();
        }
    }

    public String getBlacklist() {
        return getServerNetAddressHost() + "mobile-settings/blacklist";
    }

    public String getOfficeSessionListUrl() {
        return getServerNetAddressHost() + "chaos-notice-web/v1/message/preview/list";
    }

    public String getOfficeIdListUrl() {
        return getServerNetAddressHost() + "mobile/user/official/list";
    }

    // 标签检查
    public String getIsInterestCardOfHomepage() {
        return getServerNetAddressHost() + "persona/traitCollect/queryShow/v2";
    }

    //成为主播banner
    public String getWebOfBeCompere (){
        return getHybridHost() +"hybrid/api/layout/addv/banner";
    }

    //主播等级
    public String getWebOfCompereLevel (){
        // The query flag is part of the returned string, so callers must add further parameters
        // with "&", not "?".
        return getMNetAddressHostS() +"grade-web/views/grade?_full_with_transparent_bar=1";
    }

    public String getVAuthenticationUrl (){
        return getHybridHostS() +"hybrid/api/layout/addv/entry";
    }

    public String getUserGradeTaskListUrl (){
        return getMNetAddressHost() +"grade-web/views/task";
    }

    public String getAnchorMissionScore() {
        return getMNetAddressHost() + "mission-web/api/missions/score/acquire";
    }

    /**
     * @param albumId 专辑id
     * @return 拼团撤销地址
     */
    public String getRevokeGroupBuyUrl(long albumId) {
        // Example: albumId 7 → "<m host>groupon/albumId/7/cancel/app".
        return getMNetAddressHost() + "groupon/albumId/" + albumId + "/cancel/app";
    }

    // 主播资料填写v认证
    public String getWebOfVerify (){
        // Same URL as getVAuthenticationUrl and getWebOfVerifyForRecommend.
        return getHybridHostS() +"hybrid/api/layout/addv/entry";
    }

    //实人认证
    public String getChildProtectRealNameVerify (){
        return getHybridHostS() +"hybrid/api/layout/faceLogin";
    }

    // 主播资料填写v认证
    public String getWebOfVerifyForRecommend (){
        // Same URL as getWebOfVerify; kept as its own method so callers can be pointed elsewhere
        // independently.
        return getHybridHostS() +"hybrid/api/layout/addv/entry";
    }

    //分享酬劳
    public String getWebOfAnchorShare(){
        return getHybridHost() + "hybrid/api/layout/grade/anchor-grade-share";
    }

    //主播收益
    public String getWebOfAnchorProfit(){
        return getInstanse().getBusinessHost() + "manage/user/";
    }

    public String getLimitTicketUrl(long albumId) {
        // Example: albumId 7 → "<coupon host>paidcoupon/7/context".
        return getServerCouponRpc() + "paidcoupon/" + albumId + "/context";
    }

    public String getPayLimitTicketUrl() {
        return getServerCouponRpc() + "paidcoupon/placeorder";
    }

    public String getPaidCouponOrderStatusUrl(long orderId) {
        // Example: orderId 5 → "<coupon host>paidcoupon/orderstatus/5".
        return getServerCouponRpc() + "paidcoupon/orderstatus/" + orderId;
    }

    // 获取优惠券
    public String getVoucherUrl(long albumId, long voucherId) {
        // albumId and voucherId become consecutive path segments: 7, 9 → "…/album/7/9".
        return getMNetAddressHost() + "voucher/receivable/album/" + albumId + "/" + voucherId;
    }

    public String receiveVoucherUrl() {
        return getMNetAddressHost() + "voucher/receive";
    }

    public String vipTimbreGiftUrl() {
        return getServerNetSAddressHost() + "business-sale-promotion-guide-mobile-web/gift/receive/v1";
    }

    public String getAccessToken(){ // 新三方accessToken登录
        return getServerNetAddressHost() + "thirdparty-portal/v1/xm/auth/login";
    }

    public String getLongConnectLoginUrl() {
        // Only environmentId 1 gets the live host; every other value, not just one test id, gets
        // the test host.
        if (AppConstants.environmentId == 1) {
            return "http://live.service.example/xchat-login/queryaddr";
        }else{
            return "http://live.test.service.example/xchat-login/queryaddr";
        }
    }
    public String getReportBgMusicDownloadOrUseUrl() {
        return getNewZhuBoServerHost() + "music-web/client/useOrDownMusic";
    }
    //微课
    public String getWeikeLiveVoicePayUrl() {
        // Same rule as getLongConnectLoginUrl: 1 selects the live host, anything else the test
        // host.
        if (1 == AppConstants.environmentId) {
            return "http://mpay.weike.service.example/weikemsg-web/v1/audio/queryaddr";
        }else{
            return "http://mpay.dev.test.service.example/weikemsg-web/v1/audio/queryaddr";
        }
    }

    public String shareThirdPartyContentUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share";
    }

    /********新的token上发********/
    public String getUploadTokenUrl(String fileName,long fileSize,String uploadType){
        // The three values fill %s, %d and %s in order, and fileSize must be a long or int for %d.
        // fileName and uploadType are inserted as given, without URL encoding.
        return String.format(getUploadNetAddress()+"clamper-token/token?fileName=%s&fileSize=%d&uploadType=%s",fileName,fileSize,uploadType);
    }

    public String getUploadUrl(){
        return getUploadNetAddress()+"clamper-server/mkblk/";
    }
    //创建文件接口（图片，音频，封面）
    public String getMakeNoVideoFileUrl(long size,String exts){
        // Example: size 2048, exts "mp3" → "<upload host>clamper-server/mkfile/2048/ext/mp3/".
        return String.format(getUploadNetAddress()+"clamper-server/mkfile/%d/ext/%s/",size,exts);
    }

    //创建视频文件url
    public String getMakeVideoFileUrl(long size,String exts){
        // Same shape as getMakeNoVideoFileUrl with an extra "video/" segment: size 2048, exts
        // "mp4" → "…mkfile/video/2048/ext/mp4/".
        return String.format(getUploadNetAddress()+"clamper-server/mkfile/video/%d/ext/%s/",size,exts);
    }

}
