package com.ximalaya.ting.android.host.util.constant;

/**
 * Request URL builders for the app's server endpoints.
 */
public class UrlConstants {

    /**
     * Every path here is relative and is appended directly to a base string. Each base must
     * therefore end with a slash for the result to be a valid URL. Nothing is stored: every call
     * builds the string again.
     */
    public String getNeedChangeNickNameStatusUrl() {
        return getPassportAddressHosts() + "user-http-app/v1/nickname/info";
    }

    public String getKidModeOpenUrl() {
        // Open, close and query share the child-mobile/child/mode/ prefix on the same base. Change
        // them together.
        return getServerNetAddressHost()+"child-mobile/child/mode/open";
    }

    public String getKidModeCloseUrl() {
        return getServerNetAddressHost()+"child-mobile/child/mode/close";
    }

    public String getKidModeStatusUrl() {
        return getServerNetAddressHost()+"child-mobile/child/mode/query";
    }

    public String canShowLoginGuide() {
        // This shares the football2 endpoint with canImportMobSdk, and only the key value differs.
        // The query string is part of the returned value, so callers must not append a second "?".
        return getServerNetAddressHost()+"pizza-category/lite/index/football2?key=forceLogin";
    }

    public String xiMaPipePullPushData(){
        // System.currentTimeMillis() makes calls in different milliseconds return different
        // strings. Build the URL per request, and never use it as a cache or lookup key. Calls
        // within the same millisecond still return equal strings. The "ts-" prefix is part of the
        // path the server sees, so keep this exact form.
        return getPushPullAddressHost()+"pns-pull-mobile/pull/query/ts-"+System.currentTimeMillis();
    }

    public String pushReceiveV2() {
        return getServerNetAddressHost()+"pns-portal/push/receive/v2";
    }

    // 获取首页更新信息
    public String getFirstUserUpdateInfoUrl() {
        return getServerNetAddressHost()+"discovery-firstpage/first/updateInfo";
    }

    //是否可以导入Mob SDK
    public String canImportMobSdk() {
        // This is the same endpoint as canShowLoginGuide, selected by key=mobSdk.
        return getServerNetAddressHost()+"pizza-category/lite/index/football2?key=mobSdk";
    }

    public String getAlbumSimilarVideos() {
        return getServerNetAddressHost()+"album-http/album/similarVideo";
    }

    // 获取设置请求 nonce
    public String getSettingNonceUrl() {
        return getServerNetAddressHost()+"mobile-settings/nonce";
    }

    //获取亲情卡绑定信息url
    public String getFamilyRelationshipInfoUrl() {
        return getServerNetAddressHost() + "family-vip-relationship-mobile/vipFamily/query";
    }

    //邀请亲情卡url
    public String getFamilyMemberInfoUrl() {
        return getMNetAddressHostS() + "business-family-vip-mobile-web/share";
    }

    //推荐给好友接口
    public String getRecommendToFamilyUrl() {
        return getMNetAddressHost() + "business-family-vip-mobile-web/recommendation";
    }

    // 获取听音频福利任务信息url
    public String getListenTaskAwardUrl() {
        return getHybridHost() + "web-hybrid-server/api/welfareCenter/listenTaskInfo";
    }

    //联通免流状态查询
    public String qryFreeFlowRights() {
        return getOpenHost() + "omp-customized-app/cbp/unicom/woMusic/app/freeTraffic/qryFreeFlowRights";
    }

    //联通查询用户权益
    public String queryUserRightByDeviceId() {
        return getOpenHost() + "omp-customized-app/cbp/unicom/woMusic/app/freeTraffic/queryUserRightByDeviceId";
    }

    //联通获取服务器节点
    public String unicomServiceNodes() {
        return getOpenHost() + "omp-customized-app//cbp/unicom/woMusic/app/freeTraffic/serviceNodes";
    }

    public String getPromotionModelUrl() {
        return getServerNetAddressHost() + "sound-guide-portal/sound/guide/batch/ts-" + System.currentTimeMillis();
    }

    public String getPromotionSoundItemReportUrl() {
        return getServerNetAddressHost() + "sound-guide-portal/sound/report";
    }

    // 取消广告免听权限
    public String getCancelAdListenPermissionUrl() {
        return getMNetAddressHost() + "business-free-listen-mobile-web/counted";
    }

    // 获取激励广告解锁vip专辑权益用户 URL
    public String getAdUnlockVipTargetUserUrl() {
        return getServerNetAddressHost() + "mobile-album/album/replaceConfig";
    }

    // 获取听音频成就 URL
    public String getListenAchievementUrl() {
        return getServerNetAddressHost() + "mobile-medal/medal/checkRealtimeMedalInfo";
    }

    // 免听音频改版，配置信息 url
    public String getFreeListenConfigUrl() {
        // Every incentive/ting endpoint on this base ends in "/ts-<millis>", so the same
        // per-request rule applies to all of them.
        return getSERVER_XIMALAYA_AD() + "incentive/ting/durationConfig/ts-" + System.currentTimeMillis();
    }
    // 短剧免听时长配置信息 url
    public String getShortPlayFreeListenConfigUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/playletDurationConfig/ts-" + System.currentTimeMillis();
    }

    // 免听音频改版，专辑列表 url
    public String getFreeListenAlbumListUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/recAlbumInfo/ts-" + System.currentTimeMillis();
    }

    // 免听音频改版，弹窗展示的免听时长url
    public String getFreeListenDialogInfoUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/popupDurationInfo/ts-" + System.currentTimeMillis();
    }

    // 免听音频改版，弹窗展示的封面图
    public String getFreeListenDialogCoverUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/popupCover/ts-" + System.currentTimeMillis();
    }

    // 增加免听时长 url
    public String getAddListenTimeUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/rewardDuration/ts-" + System.currentTimeMillis();
    }

    // 全解锁广告 上报减少时长 url
    public String getDecreaseListenTimeUrl() {
        return getSERVER_XIMALAYA_AD()  + "incentive/ting/decreaseDuration/ts-" + System.currentTimeMillis();
    }

    // 免听音频改版，查询免听时长 url
    public String getQueryListenTimeUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/currentDuration/ts-" + System.currentTimeMillis();
    }

    /**
     * 免听场景预请求接口
     */
    public String getAdPreCheckUrl(){
        // This uses getPureSERVER_XIMALAYA_ADSE, not the getSERVER_XIMALAYA_AD base of the
        // neighbouring incentive endpoints. Keep that base if the method is moved or copied.
        return getPureSERVER_XIMALAYA_ADSE() + "incentive/ting/preAd/ts-" + System.currentTimeMillis();
    }

    // 获取免听时长浮层信息 url
    public String getDurationLayerUrl() {
        return getSERVER_XIMALAYA_AD() + "incentive/ting/durationLayer/ts-" + System.currentTimeMillis();
    }

    // 【包】签约订单创建url
    public String orderOfAutoRenew() {
        return getMNetAddressHost() + "business-sign-mobile-web/subscription/v1/sign";
    }

    // 上传银联APP授权码用于银联签约
    public String uploadUnionPayAuthCodeToSign() {
        return getMNetAddressHost() + "business-sign-mobile-web/subscription/v1/putAuthCodeToSign";
    }

    // 【包】查询任务状态 url
    public final String getQueryTaskRecordsUrl() {
        // This method is final, so subclasses cannot point it elsewhere. The same holds for the
        // methods down to getConvertActivityProductUrl.
        return getHybridHost() + "web-activity/task/queryTaskRecords";
    }

    // 【包】刷新状态接口
    public final String getRefreshClientTaskUrl() {
        return getHybridHost() + "web-activity/task/refreshClientTask";
    }

    // 【包】刷新V2 状态接口
    public final String getRefreshClientTaskUrlV2() {
        return getHybridHost() + "web-activity/task/v2/refreshClientTask";
    }

    // 刷新v2接口
    public final String getMainCommentScoreTask() {
        // This is the same path as getRefreshClientTaskUrlV2, but on the getMNetAddressHost base.
        // The two methods can therefore point to different servers.
        return getMNetAddressHost() + "web-activity/task/v2/refreshClientTask";
    }

    // 检测是否参与过免广告活动
    public final String getJoinActivityCheckUrl() {
        return getMNetAddressHost() + "xfm-integral-mall-activity-web/activity/avoidAd/joinActivityCheck";
    }

    // 活动商品兑换
    public final String getConvertActivityProductUrl() {
        return getMNetAddressHostS() + "xfm-integral-mall-activity-web/activity/convert/convert";
    }

    // 获取对应购物车详情
    public String getCheckGoodsInCartUrl() {
        return getMNetAddressHost() + "business-shopping-cart-mobile-web/cart/get";
    }

    // 添加购物车
    public String getAddCartUrl() {
        return getMNetAddressHost() + "business-shopping-cart-mobile-web/cart/add";
    }

    // 获取分享信息
    public String getCheckShareToInviteUrl() {
        return getMNetAddressHostS() + "/business-family-vip-mobile-web/share";
    }

    /**
     * 获取指定曲目之后的曲目列表
     */
    public String getAlbumTrackListFromCurrentTrackUrl() {
        return getServerNetSAddressHost() + "mobile-album/playlist/album/new";
    }

    /******************** 游戏相关接口 start ********************/
    public String getGameCurrentUserAuthInfo() {
        return getPassportAddressHosts() + "mobile/third/auth/getCurrentUserAuthInfo";
    }

    /**
     * 获取热门游戏
     */
    public String hotGameList() {
        // The timestamp travels as a "ts" query parameter here, not as a path segment. The two
        // forms are not interchangeable: one changes the path and the other does not.
        return getPassportAddressHosts() + "mobile/third/game/hotGameRank?ts=" + System.currentTimeMillis();
    }

    /**
     * 获取近期玩过
     */
    public String recentGames() {
        return getPassportAddressHosts() + "mobile/third/game/userRecentPlayInfoV2?ts=" + System.currentTimeMillis();
    }

    /**
     * 获取近期玩过卡片
     */
    public String userRecentPlayCardInfo() {
        return getPassportAddressHosts() + "mobile/third/game/userRecentPlayCardInfo?ts=" + System.currentTimeMillis();
    }
    /**
     * 通过 code 获取微信授权 access token
     */
    public String getWxAuthAccessTokenByCode() {
        return getPassportAddressHosts() + "thirdparty-mobile/v1/auth/4/getAccessTokenByCode";
    }

    /**
     * 刷新微信token
     *
     * @param appId        微信的appid
     * @param refreshToken 微信的refreshToken
     * @return 接口地址
     */
    public String wxRefreshToken(String appId, String refreshToken) {
        // Both values go into the query exactly as given, with no URL encoding, so they must
        // already be safe for a query string. A null argument becomes the text "null". Unlike
        // every other method here, the host is fixed and ignores the base getters.
        return "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + appId + "&grant_type=refresh_token&refresh_token=" + refreshToken;
    }

    public String userGameInfo(){
        return getPassportAddressHosts() + "mobile/third/game/userPlayInfo?ts=" + System.currentTimeMillis();
    }
    /******************** 游戏相关接口 end ********************/

    // 【临时】CCB 合作获取商户签名
    public String getTempXmCcbUrl() {
        return getOpenHost() + "omp-customized-app/ccb/merchant_auth/getMerchantSign";
    }

    // 【临时】CCB 合作根据用户uid获取对应手机号
    public String getTempCorrespondingPhNumber() {
        return getOpenHost() + "omp-customized-app/ccb/app/getUserInfoByUid";
    }

    /**
     * 上报 权益身份
     */
    public String getTempReportCcbOpenedAccountUrl() {
        return getOpenHost() + "omp-customized-app/ccb/app/distributeVipWithUserInfo";
    }

    /**
     * 会员打卡
     */
    public String getVipPunchInUrl(){
        return getHybridHost() + "web-activity/signIn/v2/signIn";
    }

    /**
     * 查询用户直播状态列表
     */
    public String getCheckUserLiveStatusListUrl() {
        return getServerNetAddressHost() + "lamia/v1/user/live/status";
    }


    // 主播置顶设置请求
    public String getAnchorSetAlbumTopUrl() {
        return getServerNetAddressHost() + "mobile-user/v2/artist/albums/top";
    }

    // 主播置顶取消请求
    public String getAnchorCancelAlbumTopUrl() {
        return getServerNetAddressHost() + "mobile-user/v2/artist/albums/top/cancel";
    }
    /**
     *  查询分享奖励的接口地址，末尾附加timestamp
     * */
    public String getQueryShareRewardUrl(){
        // The timestamp is a bare trailing segment with no "ts-" prefix, giving
        // "<base>thirdparty-share/shareRight/sharePanel/info/query/<millis>".
        return getServerNetAddressHost() + "thirdparty-share/shareRight/sharePanel/info/query/"+System.currentTimeMillis();
    }

    /**
     *  领取分享奖励的接口地址，末尾附加timestamp
     * */
    public String getShareRewardReceiveUrl(){
        return getServerNetAddressHost() + "thirdparty-share/shareRight/sharePanel/award/receive/"+System.currentTimeMillis();
    }

    // 推送清除 badge
    public String clearBadgeNum() {
        // This shares the pns-portal prefix with pushReceiveV2, but uses getServerPushHost instead
        // of getServerNetAddressHost.
        return getServerPushHost() + "pns-portal/pns/startUp";
    }

    /**
     * 唤醒玩法拉起播放器
     */
    public String guardPullPlayer() {
        return getServerNetAddressHost() + "keep-alive-player-mobile/playNotify/query/ts-" + System.currentTimeMillis();
    }

    /**
     * 获取站内推送配置规则
     */
    public String getDynamicPushRulesUrl() {
        return getServerNetAddressHost() + "mobile/app/innerPushConfig/list/ts-" + System.currentTimeMillis();
    }
    //追剧追看列表
    public String getShortEpisodeCollectUrl(){
        return getServerNetAddressHost() + "general-follow-service/follow/playlet/list/query/"+ System.currentTimeMillis();
    }

    public String getListenTimeForClient() {
        return getServerNetAddressHost() + "achievement-listen-web/listenDuration/listenTimeForClient";
    }

    //点赞
    public String getDyncListenPraiseUrl() {
        return getServerNetAddressHost() + "general-relation-service/general/relation/add/" + System.currentTimeMillis();
    }

    //取消点赞
    public String getDyncListenCancelPraiseUrl() {
        return getServerNetAddressHost() + "general-relation-service/general/relation/delete/" + System.currentTimeMillis();
    }

    // 发现页频道信息
    public String getDiscoveryFirstPageUrl() {
        return getServerNetSAddressHost() + "rms-resource-home/squares/queryMore/" + System.currentTimeMillis();
    }

    // 查询整专价格详情
    public String wholeAlbumPriceInfoDetail(long albumId) {
        // For example, albumId 42 gives
        // "<base>product/promotion/v9/whole/album/42/price/detail/ts-<millis>". A negative id is
        // inserted with its minus sign.
        return getServerNetAddressHost() + "product/promotion/v9/whole/album/" + albumId +
                "/price/detail" + "/ts-" + System.currentTimeMillis();
    }

    /**
     * 获取整专活动信息，如用户VIP权益、权益包等
     */
    public String wholeAlbumPriceInfoDynamic(long albumId) {
        // This has the same layout as wholeAlbumPriceInfoDetail, but ends in
        // "/price/dynamic/ts-<millis>".
        return getServerNetAddressHost() + "product/promotion/v9/whole/album/" + albumId +
                "/price/dynamic" + "/ts-" + System.currentTimeMillis();
    }

    public String getGoCheckoutInfoUrl() {
        return getMNetAddressHostS() + "trade-v3/placeorder";
    }

    // 我的足迹查询
    public String getMyFootPrintQueryUrl() {
        return getServerNetAddressHost() + "browsing-history-business/browsing/history/query/ts-" + System.currentTimeMillis();
    }

    //添加我的足迹
    public  String getAddMyFootPrintQueryUrl() {
        return getServerNetAddressHost() + "browsing-history-business/browsing/history/add/ts-" + System.currentTimeMillis();
    }

    //我的足迹删除
    public  String getRemoveMyFootPrintQueryUrl() {
        return getServerNetAddressHost() + "browsing-history-business/browsing/history/delete/ts-" + System.currentTimeMillis();
    }
    //动态入口
    public  String getDynamicEntrance() {
        // This also uses a bare millisecond segment. Do not add "ts-" here, because that changes
        // the path.
        return getServerNetAddressHost() + "social-web/bottomTabs/dynamicEntrance/status/"  + System.currentTimeMillis();
    }

    // 查询频道Banner
    public String getFocusBannerData() {
        return getServerNetAddressHost() + "discovery-feed/focus/queryFocus";
    }
    // 专辑AI文稿权限查询
    public String getAlbumAiPermissionUrl() {
        return getMNetAddressHost() + "anchor-works-web/aiDoc/albumPermission";
    }

    // 分享面板资源位信息
    public  String getResourceNicheInfoUrl() {
        return getServerNetAddressHost() + "thirdparty-share/sharePanel/resourceNiche/info/query/" + System.currentTimeMillis();
    }

    public  String getKnowledgeRedPackageInfoUrl() {
        return getServerNetAddressHost() + "thirdparty-share/sharePanel/knowledgeRedPackage/info/query/" + System.currentTimeMillis();
    }

    // 查询订阅引导专辑
    public String querySubscriptionGuide() {
        // The trailing slash is part of the returned string. Removing it changes the requested
        // path.
        return getServerNetAddressHost() + "discovery-feed/subscriptionGuide/albums/";
    }

    // 循环召回
    public String queryRecallUserRightsUrl() {
        return getServerNetAddressHost() + "discovery-firstpage/newUserSt/recall/query";
    }

    public String getRecallUserReceiveGiftUrl() {
        return getServerNetAddressHost() + "discovery-firstpage/newUserSt/recall/send";
    }

    /**
     * 获取防沉迷信息流提示
     */
    public String getChildProtectBannerUrl(){
        return getServerNetAddressHost() + "minor-protection-web/resourceNiche/query/ts-" + System.currentTimeMillis();
    }

    //获取听完页推荐 url
    public String getPlayCompleteDetailUrl() {
        return getARHost() + "rec-association/playend/detail";
    }

    //获取听完页推荐 url 听完页v2
    public String getPlayCompleteDetailUrlV2() {
        // Version two is not only a path change: it also moves from getARHost to
        // getServerNetSAddressHost.
        return getServerNetSAddressHost() + "rec-association/playend/v2/detail";
    }

    //获取听完页引导 url
    public String getPlayCompleteGuideUrl() {
        return getServerNetAddressHost() + "thirdparty-share/general/playCompletedPage/subscribeGuide/query/" + System.currentTimeMillis();
    }

    //听完页上报url
    public String uplodPlayCompleteUrl() {
        return getServerNetAddressHost() + "album-listen-mobile/api/v1/upload/finish/album/info";
    }

    // 听完页 分享话术接口
    public String getPlayCompleteShareUrl() {
        return getServerNetAddressHost() + "thirdparty-share/share/scene/album/play/completed/achievement/" + System.currentTimeMillis();
    }

    /**
     * 订阅cp日程
     */
    public String getMyClubScheduleUrl() {
        return getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/schedule/sdk/subscribeOrUnSubscribe";
    }

    /**
     * 直播预约接口
     */
    public String liveSchedule() {
        return getLiveServerHost() + "lamia/v1/live/book";
    }

    /**
     * 直播挂课接口
     */
    public String liveClassSchedule() {
        return getLiveServerHost() + "diablo-web/v1/live/booking/add";
    }

    public String liveClassRemoveSchedule() {
        return getLiveServerHost() + "diablo-web/v1/live/booking/remove";
    }

    //兴趣标签弹窗
    public String queryInterestTagGuide() {
        return getServerNetAddressHost() + "discovery-feed/interestTagGuide/" + System.currentTimeMillis();
    }
        //兴趣标签信息提交
    public String postInterestTagTraits() {
        return getServerNetAddressHost() + "discovery-feed/interestTagTraits";
    }

    //查询资源位免广告信息
    public String resourcePositionAdvertisFree() {
        return getServerNetAddressHost() + "mobile-resource-position/resource/advertising/free";
    }

    //查询免广告信息 v2
    public String adFreeInfo() {
        return getServerNetAddressHost() + "mobile-resource-position/resource/advertising/free/v2";
    }


    /**
     * 自定义表情对应包
     */
    public String getCustomEmojisDictionary() {
        // The %d is a format placeholder, not literal text. Callers must pass the result through
        // String.format with one integral argument, or the server receives "%d" in the path. A
        // non-integral argument throws IllegalFormatConversionException.
        return getServerNetAddressHost() + "comment-mobile/customEmojiInfo/list/%d";
    }

    //判断视听专辑和音轨状态
    public String getAlbumOrTrackStatus() {
        return getServerNetAddressHost() + "mobile-category/contentAuth";
    }

    public  String getAggregateRankAb() {
        return getServerNetAddressHost() + "discovery-ranking-web/v5/ranking/ABResForCategoryMerge/" + System.currentTimeMillis();
    }

    //月票-投票列表接口
    public String monthlyVoteList() {
        // This ends with a slash, like monthlyVotePreInfo and monthlyVote below. Keep all three in
        // the same form.
        return getServerNetAddressHost() + "monthly-ticket-mobile/votelist/";
    }

    /********************* 评论相关组件 start ***********************/

    public String getTalkCardDetail() {
        // The %s must be filled with String.format before the request is sent. Any argument is
        // rendered with its toString, so null becomes "null".
        return getServerNetAddressHost() + "comment-mobile/talk/binding/%s";
    }

    //投票组件详情
    public String getVoteCardDetail() {
        // This follows the same %s contract as getTalkCardDetail. The result is a template, not a
        // URL that can be requested as is.
        return getServerNetAddressHost() + "comment-mobile/vote/binding/%s";
    }

    public String getSketchVideoList() {
        return getMNetAddressHost() +"mobile-category/v1/shortVideoAlbum/feedList";
    }
    //人设组件详情
    public String getPersonaCardDetail(String bindAttachmentType) {
        // bindAttachmentType becomes a path segment as given, without encoding, and null yields
        // the segment "null". For example, "abc" gives ".../persona/binding/abc/<millis>".
        return getMNetAddressHostS() + "community-widget/api/v1/persona/binding/" + bindAttachmentType + "/" + System.currentTimeMillis();
    }
    // 邮箱组件详情
    public String getMailCardDetail() {
        // This follows the same %s contract. It must be formatted before use.
        return getServerNetAddressHost() + "comment-mobile/mailBox/binding/%s";
    }

    // 跳转组件详情 框架
    public String getJumpCardDetail(long attachmentId, String bindAttachmentType) {
        // There is no timestamp here, so equal arguments always produce equal URLs. For example, 7
        // and "x" give ".../forwarding/binding/7/x".
        return getMNetAddressHostS() + "community-widget/api/v1/forwarding/binding/" + attachmentId + "/" + bindAttachmentType;
    }

    // 接力投票组件详情
    public String getSequentialVoteCardDetail() {
        // This follows the same %s contract, but on the getMNetAddressHost base.
        return getMNetAddressHost() + "community-widget/api/v1/sequentialVote/binding/%s";
    }

    // 接力投票详情
    public String getSequentialVoteDetail() {
        // The %d must be filled with an integral value through String.format before use.
        return getMNetAddressHost() + "community-widget/api/v1/sequentialVote/detail/%d";
    }

    /**
     * 获取动态抽奖详情
     **/
    public String getFeedLotteryDetail(long attachmentId) {
        // For example, attachmentId 9 gives "<base>social-web/feedLottery/9".
        return getServerNetSAddressHost() + "social-web/feedLottery/" + attachmentId;
    }
    /********************* 评论相关组件 end ***********************/

    //虚拟人详情
    public String getVirtualHumanDetail() {
        return getServerNetKidsAddressHostS() + "xmkp-xm-provider-mobile/virtual/character/show";
    }

    public String covertAiSoundTrack() {
        return getServerNetKidsAddressHostS() + "xmkp-xm-provider-mobile/tellStory/convertTrack";
    }

    //领取体验卡
    public String getSleepModeVipExperience() {
        return getServerNetKidsAddressHostS() + "xmkp-xm-provider-mobile/sleepmode/audiosticker/receiveGift";
    }

    public String queryTrackRoleState() {
        return getServerNetKidsAddressHostS() + "xmkp-xm-provider-mobile/tellStory/queryUserAiPermission";
    }

    /*下面是ai文稿纠错的请求接口*/
    // 获取纠正的点，疑似错误点点列表
    public String getDocErrorsRecord(long albumId) {
        // The albumId segment comes before the timestamp, as in ".../ai/doc/errors/42/<millis>".
        return getServerNetAddressHost() + "mobile-playpage/ai/doc/errors/" + albumId + "/" + System.currentTimeMillis();
    }

    // 获取纠正的点数据 - 智能文稿的召回点列表
    public String getDocRecommendDataUrl(long id) {
        // The id goes into the query string rather than the path. The base is getSearchHost,
        // unlike the neighbouring AI document endpoints.
        return getSearchHost() + "nlp/ai_text/entity_info?id=" + id;
    }

    // 从客户端发起ai文稿纠错
    public String getAiDocCorrectSubmit() {
        return getServerNetAddressHost() + "mobile-playpage/ai/doc/correct/submit";
    }

    public String getCheckRateLimitsUrl() {
        return getMNetAddressHost() + "compass-monitor/ratelimit/getResult";
    }

    public String getToListenPatch() {
        return getServerNetAddressHost() + "sound-guide-portal/sound/tts/" + System.currentTimeMillis();
    }

    /** ***********  段评    ****************** **/
    public String getBoxComment() {
        return getServerNetAddressHost() + "comment-mobile/v1/box/comment/" + System.currentTimeMillis();
    }


    //月票预请求
    public String monthlyVotePreInfo() {
        return getServerNetAddressHost() + "monthly-ticket-mobile/prevote/";
    }

    //投月票
    public String monthlyVote() {
        return getServerNetAddressHost() + "monthly-ticket-mobile/vote/";
    }

    /**
     * 获取首页焦点banner/poster图数据
     */
    public String getOnlyNewFocusPicUrl() {
        return getServerNetAddressHost() + "focus-mobile/focusPic/info";
    }

    /**
     * 月票引导
     */
    public String monthlyTicketGuide() {
        return getMNetAddressHost() + "x-web-activity/monthlyTicket/guide";
    }

    /**
     * 获取字节素材
     */
    public String getBytesMaterialsListUrl(){
        return getServerNetAddressHost()+"vtool-web/v1/materials/bytedance/list";
    }
    /**
     * 获取字节素材V2
     */
    public String getBytesMaterialsListUrlV2(){
        return getServerNetAddressHost()+"vtool-web/v1/materials/bytedance/list/v2";
    }
    /*上报AI礼物素材使用*/
    public String getPostReportAiGiftUrl(){
        return getServerNetAddressHost()+"vtool-web/v1/materials/bytedance/aigift/report";
    }

    /**
     * 获取字节素材收藏列表
     */
    public String getBytesMaterialsStarListUrl(){
        return getServerNetAddressHost() + "vtool-web/v1/materials/stars/bytedance/list";
    }

    public String getStarBytesMaterialUrl(){
        return getServerNetAddressHost() + "vtool-web/v1/materials/stars/bytedance/add";
    }

    public String getUnStarBytesMaterialUrl(){
        return getServerNetAddressHost() + "vtool-web/v1/materials/stars/bytedance/remove";
    }

    public String selectVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/vote/select";
    }

    public String unselectVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/vote/unSelect";
    }

    // 投表白墙
    public String voteConfessUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/confession/voteConfess";
    }

    // 接力投票子投票选择
    public String selectSequentialVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/sequentialVote/subVote/select";
    }

    // 接力投票最终提交
    public String submitAllSequentialVoteUrl() {
        return getMNetAddressHost() + "community-widget/api/v1/sequentialVote/select";
    }

    public String getEverydayChaseTipUrl() {
        return getServerNetAddressHost() + "track-feed/chase/tips/" + System.currentTimeMillis();
    }

}
