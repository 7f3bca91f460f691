package com.ximalaya.ting.android.host.util.constant;

import com.ximalaya.ting.android.opensdk.util.BaseUtil;

/**
 * Builds the request URLs for the app's server endpoints.
 */
public class UrlConstants {
    /** 分享 */
    public static String SHARE_MEMBER = "member";
    /**
     * Compared case-insensitively in getShareContent, while SHARE_MEMBER is compared exactly.
     * These fields are not final, so assigning any of them changes which types getShareContent
     * routes.
     */
    public static String SHARE_RANK = "rank";
    public static String SHARE_PERSONALLIVE = "personallive";

    /* 获取服务器地址相关 */
    public String getTrackListInfo() {
        // Every call builds a new string from the host getter plus a path, and nothing here caches
        // the result. The millisecond count from System.currentTimeMillis() is the last path
        // segment, so calls made in different milliseconds give different URLs, e.g. host +
        // "mobile/track/baseInfo/list/" + the current millis.
        return getServerNetAddressHost() + "mobile/track/baseInfo/list/"
                + System.currentTimeMillis();
    }

    public String getTrackListInfoV2() {
        return getServerNetAddressHost() + "mobile/track/baseInfo/v2/list/"
                + System.currentTimeMillis();
    }

    public String getIsVip() {
        // The timestamp follows the literal "ts-", giving a path ending such as
        // "vip/check/user/ts-" followed by the millis.
        return getMNetAddressHost() + "vip/check/user/ts-"
                + System.currentTimeMillis();
    }

    public String getTrackInfoForCar() {
        return getServerNetAddressHost() + "v1/track/baseInfo";
    }

    public String getAlbum818WebDialogExploreUrl() {
        return getMNetAddressHostS() + "business-pgc-adapter-mobile-web/popup/expose";
    }

    public String getReWardList() {
        // Ends with "/", so any id the caller appends becomes a new path segment.
        return getHybridHost() + "ting-shang-mobile-web/v1/rewardOrders/track/";
    }

    /**
     * 获取排行榜列表
     */
    public String getRankList() {
        return getServerNetAddressHost() + "mobile/discovery/v2/rankingList/group";
    }

    // 获取推荐的名人
    public String getRecommendAnchorList() {
        return getServerNetAddressHost()
                + "mobile/discovery/v1/anchor/recommend";
    }

    /**
     * 排行声音接口
     */
    public String getRankTrackList() {
        return getServerNetAddressHost() + "mobile/discovery/v2/rankingList/track";
    }

    public String getRankTrackListV3() {
        return getServerNetAddressHost() + "mobile/discovery/v3/rankingList/track";
    }

    public String getRankAlbumList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/rank/album";
    }

    public String getRankAlbumListV3() {
        return getServerNetAddressHost() + "mobile/discovery/v3/rankingList/album";
    }

    /**
     * 制作人排行接口
     */
    public String getRankAnchorList() {
        return getServerNetAddressHost() + "mobile/discovery/v2/rankingList/anchor";
    }

    public String getRankAnchorListV3() {
        return getServerNetAddressHost() + "mobile/discovery/v3/rankingList/anchor";
    }

    /**
     * 更多分类的接口
     */
    public String getCommonAnchorList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/anchor/normal";
    }

    /**
     * 热门名人列表
     */
    public String getFamousList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/anchor/famous";
    }

    /**
     * 声音列表
     */
    public String getAnchorAllTrack() {
        return getServerNetAddressHost() + "mobile/v1/artist/tracks";
    }

    public String getAnchorAllTrackNew() {
        return getServerNetAddressHost() + "mobile-user/v2/artist/tracks";
    }

    /**
     * 制作人详情-更多
     */
    public String getAnchorDetail() {
        return getServerNetAddressHost() + "mobile/others/ca/homePage";
    }

    /**
     * 听友电台列表
     */
    public String getAnchorRadio() {
        return getServerNetAddressHost() + "mobile/others/live";
    }

    /**
     * 专辑列表
     */
    public String getAnchorAllAlbum() {
        return getServerNetAddressHost() + "mobile-user/v2/artist/albums";
    }

    /**
     * 我的专辑
     */
    public String getMyAllAlbum() {
        return getServerNetAddressHost() + "mobile/v1/my/albums";
    }

    // 获取我的所有订阅的专辑
    public String getMyAllAlbumNew() {
        return getServerNetAddressHost() + "mobile-user/my/albums";
    }

    /* 我的声音,以及电台的名称等 */
    public String getMyTracksInfoNew() {
        return getServerNetAddressHost() + "mobile-user/my";
    }

    /**
     * 听友的关注列表
     */
    public String getUserFollowPeople() {
        return getServerNetAddressHost() + "mobile/others/following";
    }

    /**
     * 听友的粉丝列表
     */
    public String getUserFensPeople() {
        return getServerNetAddressHost() + "mobile/others/follower";
    }

    /**
     * 听友收藏的声音列表
     */
    public String getUserFavoritTrack() {
        return getServerNetAddressHost() + "favourite-business/favorite";
    }

    /**
     * 我喜欢的推荐列表
     */
    public String getMyLikeRecommendData() {
        // The string ends at the literal "ts-". Unlike getIsVip, no timestamp is appended here, so
        // whatever follows "ts-" comes from the caller.
        return getServerNetAddressHost() + "favourite-business/recommendTrack/query/ts-";
    }

    /**
     * 订阅节目
     */
    public String collectAlbumAdd() {
        return getServerNetAddressHost() + "subscribe/album/subscribe/create";
    }

    /**
     * 订阅节目后询问用户是否同意订阅制作人
     */
    public String collectAlbumAddAndAnchor() {
        return getServerNetAddressHost() + "subscribe/album-subscribe/and/ask-anchor-info";
    }

    /**
     * 批量订阅专辑
     */
    public String batchAlbumSubscribe() {
        return getServerNetAddressHost() + "subscribe/album/subscribe/batch";
    }

    public String batchCreateAlbumSubscribe() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/batch-create";
    }

    /**
     * 取消订阅
     */
    public String collectAlbumDel() {
        return getServerNetAddressHost() + "subscribe/album/subscribe/delete";
    }

    /**
     * 赞评
     */
    public String commentLike() {
        return getServerNetAddressHost() + "comment-mobile/like";
    }

    public String getCommentBulletLikeUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/v2/like";
    }

    public String commentDel() {
        return getServerNetAddressHost() + "mobile/comment/delete";
    }

    /**
     * 种子养成【任务中心】&【我的推广】
     */
    public String getGrowAndPublicityEnter() {
        return getMNetAddressHost() + "anchor-record-web/myPage/growAndPublicityEnter";
    }

    /**
     * 首页数据
     */
    public String getHomePage() {
        return getServerNetAddressHost() + "mobile/homePage";
    }

    public String getHomePageEntrance() {
        return getServerNetAddressHost() + "mobile-user/homePage/entrance";
    }

    public String getModuleEntrance() {
        return getServerNetAddressHost() + "mobile-user/homePage/module/entrance";
    }

    public String getCustomFeed() {
        // Ends at "ts-" with nothing appended, like getMyLikeRecommendData.
        return getServerNetAddressHost() + "subscribe/v6/subscribe/dynamic/ts-";
    }

    /**
     * 关注或取关制作人
     */
    public String follow() {
        return getServerNetAddressHost() + "mobile/follow";
    }

    /* 分享相关 begin */
    /**
     * 获取分享信息
     */
    public String getShareSetting() {
        return getServerNetAddressHost() + "mobile/sync/get";
    }

    /**
     * 发表评论
     */
    public String getSendCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/v1/create";
    }

    public String getSendTalkCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/talk/comments/create";
    }

    public String getSendVoteCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/vote/comments/create";
    }

    public String getSendSequentialVoteCommentUrl() {
        return getServerNetAddressHost() + "comment-mobile/sequentialVote/comments/create";
    }

    public String createCommentUniversal() {
        return getServerNetAddressHost() + "universal-comment-mobile/comment/create";
    }

    public String getQuickCommentTemplateUrl(long id) {
        // The id is appended in decimal. A negative id keeps its minus sign, e.g. -5 gives
        // ".../getQuickCommentTemplate/-5".
        return getServerNetAddressHost() + "comment-mobile/getQuickCommentTemplate/" + id;
    }

    public String getQuickBulletTemplateUrl(long id) {
        // Same id rule as getQuickCommentTemplateUrl, but on the barrage path.
        return getServerNetAddressHost() + "barrage-mobile/barrage/getBarrageTemplate/" + id;
    }

    /**
     * 发送弹幕
     */
    public String getSendDanmuUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/create";
    }

    public String getDanmuListUrl(long id) {
        // The id becomes the last path segment in decimal.
        return getServerNetAddressHost() + "barrage-mobile/barrage/v2/layer/list/" + id;
    }

    public String getDeleteDanmuUrl() {
        return getServerNetAddressHost() + "barrage-mobile/barrage/v2/remove";
    }

    public String getSendAiFeedbackUrl() {
        // Uses the audio-AI https host rather than the main server host.
        return getAudioAiNetAddressHostS() + "has/asr/api/v1/feedback/add";
    }

    public String getAsrSseUrl() {
        return getAudioAiNetAddressHostS() + "has/asr/stream/api/v1/sync/sse";
    }

    public String getAsrWebSocketUrl() {
        // Uses the WebSocket variant of the audio-AI host. The path shares its
        // "has/asr/stream/api/v1" prefix with the SSE endpoint above.
        return getAudioAiNetAddressHostWS() + "has/asr/stream/api/v1/ws";
    }

    /**
     * Builds exactly the same URL as follow(). The two are separate methods, so editing one path
     * does not change the other.
     */
    public String AnchorFollowUrl() {
        return getServerNetAddressHost() + "mobile/follow";
    }

    public String getFollowUrl() {
        return getServerNetAddressHost() + "fans/follow";
    }

    public String getMultiFollowUrl() {
        return getServerNetAddressHost() + "fans/v2/multi_follow";
    }

    public String getCollectionUrl() {
        return getServerNetAddressHost() + "subscribe/v3/subscribe/list";
    }

    public String matchDriveModeBluetoothDeviceName() {
        return getServerNetAddressHost() + "mobile-driving-mode/mobile/drivingMode/match";
    }

    public String matchDriveModeBluetoothDeviceNameV2() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/match";
    }

    public String recordDriveModeBluetoothDeviceName() {
        return getServerNetAddressHost() + "mobile-driving-mode/mobile/drivingMode/record";
    }

    public String recordDriveModeBluetoothDeviceNameV2() {
        return getServerNetAddressHost() + "mobile-driving-mode/bluetooth/save";
    }

    public String getSaveSubChannels() {
        // Ends with "/", so the caller's suffix becomes its own segment.
        return getServerNetAddressHost() + "discovery-feed/related/onekey/sub/saveChannels/";
    }

    public String getOneKeyListenNewPlusQuery() {
        // Ends at "ts-" with nothing appended.
        return getServerNetAddressHost() + "discovery-feed/related/onekey/recTrack/ts-";
    }

    public String getAlbumVideoList() {
        return getServerNetAddressHost() + "mobile-album/album/video";
    }

    public String getAlbumRecommendVideoList() {
        return getServerNetAddressHost() + "mobile-playpage/playpage/recommend/video/list";
    }

    public String getAlbumVideoListV2() {
        return getServerNetAddressHost() + "mobile-album/v2/album/video";
    }

    /**
     * Built on getARHost, not the main server host. getRelaCommentByAlbumId extends this path with
     * "/by_album".
     */
    public String getRelaComment() {
        return getARHost() + "rec-association/recommend/album";
    }

    public String getAlbumListByTag() {
        return getServerNetAddressHost() + "mobile/discovery/m/tags/get_albums";
    }

    public String syncTrackLikeOrUnLick() {
        // Ends with "/". The like and unlike calls share this prefix and differ only in what the
        // caller appends.
        return getServerNetAddressHost() + "mobile/sync/";
    }

    public String likeSound() {
        return getServerNetAddressHost() + "favourite-business/favorite/track";
    }

    /**
     * 分享统计
     */
    public String startShare() {
        return getServerNetAddressHost() + "mobile/v1/share/client/stat";
    }

    public String startShareNew() {
        return getServerNetAddressHost() + "thirdparty-share/share/stat";
    }

    /**
     * 获取分享头部文字描述
     */
    public String getShareContent(String type) {
        // Each constant is the receiver, so a null type matches no branch. It then reaches the
        // generic URL with the text "null" as its path segment.
        if (SHARE_RANK.equalsIgnoreCase(type)) {
            return getShareContentFromRank();
        } else if (SHARE_MEMBER.equals(type)) {
            return getShareContentFromMember();
        } else if (SHARE_PERSONALLIVE.equalsIgnoreCase(type)) {
            return getShareContentFromPersonal();
        }

        // Any other type goes into the path as given, with no encoding. For example, "album" gives
        // host + "mobile/v1/album/share/content".
        return getServerNetAddressHost() + "mobile/v1/" + type + "/share/content";
    }

    /**
     * 在线参与送积分
     */
    public String earnIntegral() {
        return getServerNetAddressHost() + "mobile/api1/point/query/multi/earn/rest";
    }

    /**
     * 扣积分
     */
    public String deductIntegral() {
        return getServerNetAddressHost() + "mobile/api1/point/query/deduct/rest";
    }

    /**
     * 分享内容
     */
    public String shareContent() {
        return getServerNetAddressHost() + "mobile/v1/auth/feed";
    }

    public String getQQAccessToken() {
        // This URL does not go through any host getter or chooseEnvironmentUrl, so it is the same
        // in every environment. The redirect_uri value is already percent-encoded and must not be
        // encoded again. The string ends with "code=", so whatever the caller appends becomes the
        // code parameter.
        return "https://graph.qq.com/oauth2.0/token?grant_type=authorization_code&client_id=" +
                AppConfigConstants.QQ_APP_ID + "&client_secret=" + AppConfigConstants.QQ_CLIENT_SECRET +
                "&redirect_uri=http%3A%2F%2Fwww.audioapp.example&display=mobile&code=";
    }
    /* 分享相关 end */

    /**
     * 根据tracks获得播放信息
     */
    public String playSoundByTrackId() {
        return getServerNetAddressHost() + "mobile/track";
    }

    /**
     * 获取关注状态
     */
    public String getFollowStatu() {
        return getServerNetAddressHost() + "m/follow_status";
    }

    /**
     * 试听音频
     */
    public String getAnchorTempTracks() {
        return getServerNetAddressHost() + "m/prelisten";
    }

    /**
     * 黑名单相关
     */
    public String getFeedEvents() {
        return getServerNetAddressHost() + "feed/v1/feed/event";
    }

    /**
     * 相似专辑列表
     */
    public String getSimilarAlbumList() {
        // Ends at "ts-" with nothing appended. Compare getAlbumSeriesUrl, which appends the millis
        // itself.
        return getServerNetAddressHost() + "album-mobile/album/similar/querySimilarAlbumList/ts-";
    }

    public String getRecommendFeedStreamUrl() {
        return getServerNetAddressHost() + "discovery-feed/v3/mix";
    }

    public String getRecommendFeedStreamV4Url() {
        return getServerNetAddressHost() + "discovery-feed/v4/mix";
    }

    // 相关推荐的url
    public String getRelaCommentByAlbumId() {
        return getARHost() + "rec-association/recommend/album/by_album";
    }

    // 获取专辑系列内容
    public String getAlbumSeriesUrl() {
        // The timestamp is appended directly after "ts-" in this method.
        return getServerNetAddressHost() + "album-mobile/album/set/queryAlbumSets/ts-" + System.currentTimeMillis();
    }

    /**
     * 推荐接口： mobile/discovery/v2/recommend/editor
     */
    public String getEditorRecommend() {
        return getServerNetAddressHost() + "mobile/discovery/v2/recommend/editor";
    }

    /**
     * 每周优选列表
     */
    public String getPreferredList() {
        return getServerNetAddressHost() + "discovery-category/more/weekyouxuan_list";
    }

    /**
     * 猜你喜欢列表
     */
    public String getGuessYouLikeLogin() {
        return getServerNetAddressHost() + "discovery-firstpage/guessYouLike/list";
    }

    /**
     * 猜你喜欢刷新
     */
    public String getGuessYouLikeRefresh() {
        return getServerNetAddressHost() + "mobile/discovery/v3/guessYouLike/firstpage";
    }

    /**
     * 获取用户关注关系
     */
    public String getUseFollowStatue() {
        return getServerNetAddressHost() + "mobile/user/relation";
    }

    /**
     * 下载声音接口
     */
    public String getTrackDownloadInfo(String context, String trackId) {
        // Both arguments go into the path unencoded, and a null becomes the text "null". For
        // example, ("a", "42") gives host + "mobile/download/a/track/42".
        return getServerNetAddressHost() + "mobile/download/" + context + "/track/" + trackId;
    }

    /**
     * 批量下载声音接口
     */
    public String getAlbumBatchDownloadInfo() {
        // Ends with "/", so the caller's suffix becomes its own segment.
        return getServerNetAddressHost() + "mobile/api1/download/album/";
    }

    // 音乐电台的地址
    public String getRadioDetail() {
        // Radio programme details come from the radio host, not the main server host.
        return getServerRadioHost() + "getProgramDetail";
    }

    // 音频节目单、回播节目的地址
    public String getProgressSchedules() {
        return getServerRadioHost() + "getProgramSchedules";
    }

    public String getProgressSchedulesNew() {
        // Served from the main server host, unlike getProgressSchedules, which uses the radio
        // host.
        return getServerNetAddressHost() + "radio-first-page-app/radio/getPlayPageInfo";
    }

    // 第三方绑定状态
    public String getAccountBindStatus() {
        return getServerNetAddressHost() + "mobile/auth/bindStatus";
    }

    public String getSettingGetUrl() {
        return getServerNetAddressHost() + "mobile/settings/get";
    }

    /**
     * 用户主动设置项
     */
    public String getMobileSettings() {
        return getServerNetAddressHost() + "mobile-settings/get";
    }

    /**
     * 用户画像-basicCategory&advertisement/type/gettypes
     */
    public String getMobileSettingTypes() {
        return getServerNetAddressHost() + "mobile-user/setting/gettypes";
    }

    /**
     * 清空推荐记录
     */
    public String getClearRecommendHistory() {
        return getServerNetAddressHost() + "mobile-user/setting/off7/personal/rec";
    }

    /**
     * 用户画像-basicCategory&advertisement/type/getTypesForDevice
     */
    public String getMobileSettingTypesForDevice() {
        return getServerNetAddressHost() + "mobile-user/setting/getTypesForDevice";
    }

    /**
     * 用户画像-basicCategory&advertisement/type/set
     */
    public String setMobileSettings() {
        return getServerNetAddressHost() + "mobile-settings/v2/set";
    }

    /**
     * 退出登录
     */
    public String logout() {
        // Account endpoints such as logout, nickname nonce, nickname update and contacts upload
        // use the passport host.
        return getPassportAddressHosts() + "mobile/logout";
    }

    /**
     * 获取收到的评论
     */
    public String getReceiveComment() {
        return getServerNetAddressHost() + "comment-mobile/in";
    }

    /**
     * 获取类似分享时候的邀请信息
     */
    public String getContentMsg() {
        return getServerNetAddressHost() + "mobile/message/invite/content";
    }

    public String getSendComment() {
        return getServerNetAddressHost() + "mobile/message/out";
    }

    public String getTracksIsLike() {
        return getServerNetAddressHost() + "mobile/track/relation";
    }

    /**
     * 获取item关联的uid列表
     */
    public String getCarePersons() {
        return getServerNetAddressHost() + "mobile/following/user";
    }

    /**
     * 获取上传专辑列表
     */
    public String getTrackUploadAlbums() {
        return getServerNetAddressHost() + "mobile-track-write/upload/albums";
    }

    /**
     * 上传声音前的tips
     */
    public String getTrackUploadAlbumsAndTips() {
        return getServerNetAddressHost() + "mobile-track-write/upload/track/info";
    }

    /**
     * 创建专辑
     */
    public String getCreateAlbum() {
        return getServerNetAddressHost() + "mobile/api1/upload/album_form";
    }

    /**
     * 上传声音
     */
    public String uploadTrack() {
        return getServerNetAddressHost() + "mobile-track-write/upload/trackForm";
    }

    /**
     * 提交声音
     */
    public String uploadSubmit() {
        return getServerNetAddressHost() + "mobile-track-write/upload/createTrack";
    }

    /**
     * 商务接口基础域名
     */
    public String getBusinessHost() {
        // The one-argument form of chooseEnvironmentUrl. The plain-http and https variants below
        // differ only in scheme.
        return BaseUtil.chooseEnvironmentUrl("http://e.audioapp.example/");
    }

    public String getBusinessHostS() {
        return BaseUtil.chooseEnvironmentUrl("https://e.audioapp.example/");
    }

    /**
     * 个人版+基础域名
     */
    public String getAudioPlusHost() {
        // The three arguments differ by host: the second contains "test" and the third "uat". The
        // chosen string keeps its trailing slash so paths can be appended.
        return BaseUtil.chooseEnvironmentUrl(
                "http://ma.audioapp.example/",
                "http://ma2.test.audioapp.example/",
                "http://ma.uat.audioapp.example/");
    }

    /**
     * 极速任务广告平台基础域名
     */
    public String getMicTaskHost() {
        // Unlike the base-host getters, this returns a full page path with no trailing slash, so
        // appending a path to it does not form a separate segment.
        return BaseUtil.chooseEnvironmentUrl("http://adweb.audioapp.example/microtask/app/homepage");
    }

    /**
     * 主播版广告基础域名
     */
    public String getAdvertiseHost() {
        // A full page path with no trailing slash, like getMicTaskHost.
        return BaseUtil.chooseEnvironmentUrl("http://adweb.audioapp.example/broadcaster/getAdTipPage");
    }

    /**
     * 广告平台基础域名
     */
    public String getAdvertiseHostV2() {
        return BaseUtil.chooseEnvironmentUrl("http://adweb.audioapp.example/");
    }

    /**
     * 开放平台基础域名
     */
    public String getOpenHost() {
        return BaseUtil.chooseEnvironmentUrl("https://open.audioapp.example/");
    }

    /**
     * 转发声音
     */
    public String TrackRelay() {
        return getServerNetAddressHost() + "mobile/track/relay";
    }

    /**
     * 举报内容选项
     */
    public String loadReportProperty() {
        return getServerNetAddressHost() + "mobile/report/content/query";
    }

    public String reportTrack() {
        return getServerNetAddressHost() + "mobile/report/track/create";
    }

    public String reportAlbum() {
        return getServerNetAddressHost() + "mobile/report/album/create";
    }

    /**
     * 获取个人信息
     */
    public String getChangeAccountInfo() {
        return getServerNetAddressHost() + "mobile/user/account";
    }

    //兑吧接口
    public String getDuiBaUrl() {
        // The first two arguments are identical, so only the third argument gives a different
        // host.
        return BaseUtil.chooseEnvironmentUrl(
                "http://3rd.audioapp.example/point-thirdparty/duiba/url/create",
                "http://3rd.audioapp.example/point-thirdparty/duiba/url/create",
                "http://3rd.uat.audioapp.example/point-thirdparty/duiba/url/create");
    }

    /**
     * 上传声音的分类
     */
    public String getSoundCategories() {
        return getServerNetAddressHost() + "mobile/category/upload";
    }

    public String getNeedRealNameVerifyUrl() {
        // The millis are the final path segment, so each call produces a different URL.
        return getServerNetAddressHost() + "album-mobile/album/anchor/needRealNameAuth/" + System.currentTimeMillis();
    }

    /**
     * 邀请第三方
     */
    public String getInviteThird() {
        return getServerNetAddressHost() + "mobile/v1/auth/invite";
    }

    public String getUnRegister() {
        return getServerNetAddressHost() + "mobile/friendship/unregister";
    }

    public String getMyAlbumData() {
        return getServerNetAddressHost() + "mobile/my/albums";
    }

    /**
     * 我的已上传声音
     */
    public String getMyTracks() {
        return getServerNetAddressHost() + "mobile/my_tracks";
    }

    public String getMyTracksNew() {
        return getServerNetAddressHost() + "mobile/v1/my/tracks";
    }

    /**
     * 获取昵称nonce
     */
    public String getNickNameNonceUrl() {
        // The millis form the last segment, so each nonce request gets a different path.
        return getPassportAddressHosts() + "mobile/nonce/" + System.currentTimeMillis();
    }

    /**
     * 检测用户修改的昵称是否合法
     */
    public String getCheckNickNameIllegalUrl() {
        return getPassportAddressHosts() + "mobile/v1/nickname/update";
    }

    /**
     * 修改昵称、个人简介
     */
    public String doModifyNicknameAndIntro() {
        return getServerNetAddressHost() + "mobile/user/profile";
    }

    /**
     * 个推cid上传地址
     */
    public String getPushCallBackUrl() {
        return getServerNetAddressHost() + "mobile/pns/cb";
    }

    /**
     * 实时上报
     */
    public String getPostIting() {
        // Reporting URLs use the XDCS collect host. The online-ad report below uses a separate ad
        // collect host.
        return getXDCSCollectAddressHost() + "api/v1/statistics";
    }

    /**
     * CDN调度
     */
    public String getPostCDN() {
        return getXDCSCollectAddressHost() + "api/v1/cdnAndroid";
    }

    /**
     * 端游供数据上报
     */
    public String getPostAppInfo() {
        return getXDCSCollectAddressHost() + "api/v1/endata";
    }

    /**
     * 前端错误上报
     */
    public String collectError() {
        return getXDCSCollectAddressHost() + "api/v1/frontEnd";
    }

    /**
     * 线上广告实时数据上报
     */
    public String getPostOnlineAd() {
        // This is the only report here that uses the ad collect host.
        return getXDCSCollectForAdAddressHost() + "api/v1/adRealTime";
    }

    /**
     * 实时日志
     */
    public String getPostErrorInfo() {
        return getXDCSCollectAddressHost() + "api/v1/realtime";
    }

    /**
     * 注册流程统计
     */
    public String getPostRegisterFlow() {
        return getXDCSCollectAddressHost() + "api/info/registerFlow";
    }

    public String getPostOfflineData() {
        return getXDCSCollectAddressHost() + "nyx/v1/offline/track/statistic/android";
    }

    public String getPostTrafficData() {
        return getXDCSCollectAddressHost() + "api/info/traffic";
    }

    public String updataHead() {
        return getServerNetAddressHost() + "mobile/header/upload";
    }

    public String updataBackground() {
        return getServerNetAddressHost() + "mobile/appBackground/upload";
    }

    /**
     * 上传手机通讯录
     */
    public String uploadContacts() {
        return getPassportAddressHosts() + "friendship-mobile/v2/contacts/upload";
    }

    /**
     * 获取开关配置
     */
    public String updateAppConfig() {
        return getServerNetAddressHost() + "mobile/switch/app_set";
    }

    public String geUpdateTrackCount() {
        return getServerNetAddressHost() + "track-feed/v1/new-feed/count";
    }

    public String geUpdateTrackCountV2() {
        return getServerNetAddressHost() + "track-feed/v2/new-feed/count";
    }

    /**
     * 更多动态
     */
    public String getEverydaytUpdate() {
        return getServerNetAddressHost() + "track-feed/v1/track-feed/dynamic";
    }

    public String getEverydaytUpdateV2() {
        return getServerNetAddressHost() + "track-feed/v2/track-feed/dynamic";
    }

    /**
     * 星球大战请求（登录、整理）
     */
    public String getTaskRecords() {
        return getMNetAddressHost() + "starwar/lottery/task/record";
    }

    public String getEbookDeleteHistoryUrl() {
        // The delete and list ebook history URLs both end with the current millis.
        return getServerNetAddressHost() + "mobile-ebook/ebook/delHistory/" + System.currentTimeMillis();
    }

    public String getEbookReadHistoryUrl() {
        return getServerNetAddressHost() + "mobile-ebook/ebook/historyList/" + System.currentTimeMillis();
    }
}
