package com.ximalaya.ting.android.host.util.constant;
import android.util.Log;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import java.util.Locale;

public class UrlConstants {

    public String getLiveServerHost() {
        return BaseUtil.chooseEnvironmentUrl("http://live.ximalaya.com/");
    }

    public String getKsongServerHost() {
        // Same host as getLiveServerHost but without the trailing slash. Callers must supply the
        // separator themselves.
        return BaseUtil.chooseEnvironmentUrl("http://live.ximalaya.com");
    }

    public final String getPersonLiveBaseUrl() {
        // No trailing slash: the result ends in "lamia", so anything appended must begin with "/".
        return getServerNetAddressHost() + "lamia";
    }

    public final String getLiveServerMobileHttpHost() {
        return BaseUtil.chooseEnvironmentUrl("http://live.ximalaya.com/");
    }

    public final String getMyClubMobileHttpHost() {
        return BaseUtil.chooseEnvironmentUrl("http://joinchitchat.com/");
    }

    public final String getMyClubMobileHttpsHost() {
        // Environments 1 and "other" both pass the same HTTPS base to chooseEnvironmentUrl; only
        // environment 4 differs, returning a fixed plain-HTTP test host without going through
        // chooseEnvironmentUrl.
        if (1 == BaseConstants.environmentId) {
            return BaseUtil.chooseEnvironmentUrl("https://joinchitchat.com/");
        } else if (4 == BaseConstants.environmentId) {
            // 测试环境
            return "http://test.joinchitchat.com/";
        } else {
            return BaseUtil.chooseEnvironmentUrl("https://joinchitchat.com/");
        }
    }

    public final String getLiveServerMobileHttpsHost() {
        return BaseUtil.chooseEnvironmentUrl("https://live.ximalaya.com/");
    }

    public final String getMLiveServerMobileHttpsHost() {
        return BaseUtil.chooseEnvironmentUrl("https://mlive.ximalaya.com/");
    }

    public final String getPersonalLivePlayStatisticsHost() {
        return BaseUtil.chooseEnvironmentUrl("http://play.ximalaya.com");
    }

    public final String getReportToServerHost() {
        return BaseUtil.chooseEnvironmentUrl("http://m.ximalaya.com/ops-audit-report-app/");
    }

    public final String getThirdPartHost() {
        return BaseUtil.chooseEnvironmentUrl(" http://3rd.ximalaya.com");
    }

    public String getServerSkinHost() {
        return BaseUtil.chooseEnvironmentUrl("http://mobile.ximalaya.com/");
    }

    /**
     * 跳转域名
     */
    public String getRedirectUrl() {
        return BaseUtil.chooseEnvironmentUrl("http://www.ximalaya.com/");
    }
    
    /**
     * 跳转域名
     */
    public String getRedirectUrlS() {
        return BaseUtil.chooseEnvironmentUrl("https://www.ximalaya.com/");
    }

    public String getSpecialListenList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/special/list";
    }

    public String getSubjectDetail() {
        return getServerNetAddressHost() + "m/subject_detail";
    }

    public String getSubjectList() {
        return getMNetAddressHost() + "explore/subject_tracks";
    }

    // 专辑主播
    public String getAnchorCategory() {
        return getServerNetAddressHost() + "mobile/discovery/v1/anchor/categoryWithFamous";
    }


    /**
     * 获取分类下的电台推荐列表（根据code）
     */
    public String getRadioByCategoryUrl() {
        return getRadioHostV2() + "radio/category";
    }

    public String getRadioReccomendUrl() {
        return getServerRadioHost() + "radio/local";
    }

    // 电台收藏
    public String getRadioFavoriteUrl() {
        return getRadioHostV2() + "radio/favoritelist";
    }

    public String getRadioNationalUrl() {
        return getRadioHostV2() + "radio/national";
    }

    public String getRadioProvinceUrl() {
        return getRadioHostV2() + "radio/province";
    }

    public String getRadioNetUrl() {
        return getRadioHostV2() + "radio/network";
    }

    /* 内容分享： 获取热点数据 */
    public String getNewsContentCategory() {
        return getServerNetAddressHost() + "mobile/discovery/v1/news/tab";
    }

    /**
     * 获取同城专辑
     */
    public String getCityAlbumList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/album";
    }

    public String getRecordChangeFileUrl() {
        return getServerNetSAddressHost() + "mobile-track-write/track/changeFile";
    }

    public String getRecordOfflineReasonUrl() {
        return getServerNetAddressHost() + "mobile-track-write/studio/track/offline/detail";
    }
    public String getRequestRecordUrl() {
        return getServerNetAddressHost() + "mobile-track-write/upload/track/query";
    }

    public String getTrackDataUrl(long trackId) {
        return String.format(Locale.getDefault(), "%sgatekeeper/data-center-h5/sounds/%d",
                getInstanse().getMNetAddressHost(), trackId);
    }

    public String getAlbumDataUrl(long albumId) {
        // Same shape as getTrackDataUrl, with the album id as the last path segment.
        return String.format(Locale.getDefault(), "%sgatekeeper/data-center-h5/album-analysis/%d",
                getInstanse().getMNetAddressHost(), albumId);
    }

    public String getRequestRecordStoreUrl() {
        return getMNetAddressHost() + "anchor-sell/auth/hasTrackAuth";
    }

    // 赚钱节目新版本专辑页面通过一个接口来获取所有内容
    public String getAlbumPageNewContents() {
        return getServerNetAddressHost() + "product/v9/album/rich";
    }

    // 赚钱节目新版本专辑页面通过一个接口来获取所有内容（ 新加入用来添加最近更新路口的地址
    public String getAlbumPageNewContentsNew() {
        return getServerNetAddressHost() + "product/v12/album/rich";
    }

    // 赚钱节目 获取专辑大部分字段的简单信息接口
    public String getAlbumSimpleInfo() {
        return getServerNetAddressHost() + "mobile/album/paid/info";
    }

    // 赚钱节目 离线页面单独使用的获取专辑简单介绍的接口
    public String getAlbumSimpleInfoForDownload() {
        return getServerNetAddressHost() + "mobile/v1/album/info";
    }

    // 更新声音
    public String getUpdateRecordUrl() {
        return getServerNetAddressHost() + "mobile-track-write/upload/track/update";
    }

    public String getDeleteRecordUrl() {
        return getServerNetAddressHost() + "mobile/studio/album/delete";
    }

    // 创建，编辑专辑
    public String getRequestAlbumUrl() {
        return getServerNetAddressHost() + "mobile/studio/album/edit";
    }

    // 判断是否使用新一期标签
    public String getIsTagNewVersion() {
        // The millisecond timestamp as the last path segment makes each call return a different
        // URL, e.g. ".../switch/1700000000000".
        return getServerNetAddressHost() + "metadatav2-mobile/metadata/switch/" + System.currentTimeMillis();
    }

    // 请求编辑专辑时候数据资源
    public String getAlbumForEditUrl() {
        return getServerNetAddressHost() + "album-mobile-writer/studio/album/forEdit";
    }

    public String getAlbumAuthenticationUrl() {
        return getHybridHost() + "hybrid/api/layout/addv/person";
    }

    //  获取新标签
    public String getRequestMappingCategoryTagUrl() {
        return getMNetAddressHost() + "anchor-read-web/app/getAlbumTag";
    }

    // 更新专辑信息
    public String getUpdateAlbumUrl() {
        return getServerNetAddressHost() + "mobile/studio/album/update";
    }

    public String getMemberCardListUrl() {
        // Trailing slash left open, so a value can be appended directly as the next path segment.
        return getMemberAddressHost() + "membership/membercard/v1/";
    }

    public String getNonceUrl() {
        // Debug builds only: every call posts a stack trace to XDCS under "NonceAppFilter",
        // recording which caller still asks for this endpoint. If no IXdcsPost service is
        // registered, the report is skipped and the URL is still returned.
        if (ConstantsOpenSdk.isDebug) {
            IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (xdcsPost != null) {
                xdcsPost.statErrorToXDCS("NonceAppFilter", Log.getStackTraceString(new Throwable("nonceApp")));
            }
        }
        return getServerNetAddressHost() + "mobile/nonce/app";
    }

    public String getMultiNonceUrl() {
        // Timestamped per call, like the other "/query/" and "/unread/" paths in this class.
        return getServerNetAddressHost() + "mobile-nonce/nonce/multi/query/" + System.currentTimeMillis();
    }

    public String getPassportNonceUrl() {
        return getServerPassportAddressHostS() + "xthirdparty-toolkit-web/nonce/";
    }

    public String getSendMesssageToWeixinUrl() {
        return getServerPassportAddressHostS() + "xthirdparty-toolkit-web/weixin/10/sendMessage";
    }

    // 我的页面那一行的数字同步接口
    public String updateUnReadMsgUrl() {
        // Timestamp suffix makes every call produce a new URL string.
        return getServerNetAddressHost() + "mobile-user/unread/" + System.currentTimeMillis();
    }

    // 我的页面那一行的数字同步接口
    public String getHomeUnreadUrl() {
        // Same timestamped pattern as updateUnReadMsgUrl, on the "mobile/home" path.
        return getServerNetAddressHost() + "mobile/home/unread/" + System.currentTimeMillis();
    }

    public String getMemberListUrl() {
        return getServerNetAddressHost() + "mobile/discovery/v1/member/list";
    }

    public String getSquareListUrl() {
        return getServerNetAddressHost() + "mobile/discovery/v1/square/list";
    }

    public String updateSquareTabTimeUrl() {
        return getServerNetAddressHost() + "mobile/v1/no_read";
    }

    /**
     * 判断是否购买VIP
     */
    public String getIsShowMemberInfoUrl() {
        // Ends in "owner/", leaving the path open for an appended segment.
        return getMemberAddressHost() + "membership/memberproduct/show/v1/owner/";
    }

    public String getMemberPayDetailUrl() {
        // Ends in "memberproductid/", so the product id is expected to be appended.
        return getMemberAddressHost() + "membership/memberorder/context/confirmation/v1/memberproductid/";
    }

    /**
     * vip 购买
     */
    public String getMemberPayUrl() {
        return getMemberAddressHost() + "membership/order/placeorder/v1";
    }

    public String getMemberCardDetailUrl() {
        // Ends in "id/", so the card id is appended by the caller.
        return getMemberAddressHost() + "membership/memberinfo/card/detail/v1/id/";
    }

    public String getMemberProductIdUrl() {
        return getMemberAddressHost() + "membership/memberinfo/card/detail/v1/productid/";
    }

    // 会员支付成功页接口
    public String getMemberPaySuccessUrl() {
        return getMemberAddressHost() + "membership/memberorder/context/succeed/v1/memberproductid/";


    }
    public String getMemberPageDetailUrl() {
        return getMemberAddressHost() + "membership/memberinfo/v1/owner/";
    }

    // 动态接口 chaos
    private String getTingAddressHost() {
        return getServerNetAddressHost() + "chaos/";
    }



    /*
     *获取关注人的动态 list
     */
    public String getFansDynamicUrl() {
        return getTingAddressHost() + "v2/feed/list/followings";
    }

    // 发现的视频列表点击视频广告跳转地址
    public String getDynamicVideoAddressInfo() {
        // Hard-coded per environment rather than derived from chooseEnvironmentUrl: 1 and 6 have
        // named hosts, and every other environment id maps to the private-network address.
        if (1 == BaseConstants.environmentId){
            return "http://mpay.ximalaya.com/chaos/v1/video/detail";
        }else if (6 == BaseConstants.environmentId){
            return "http://mpay.uat.ximalaya.com/chaos/v1/video/detail";
        }else {
            return "http://192.168.60.48/chaos/v1/video/detail";
        }
    }
    public String getDirectVideoPlayUrl() {
        return getServerNetAddressHost() + "discovery-feed/v1/getPlayUrl";
    }
    // 发现的视频列表点击视频广告展示地址
    public String getDynamicVideoAd(long id) {
        return getTingAddressHost() + "v1/ad/feed/" + id;
    }

    // 新视频库广告
    public String getVideoAdList() {
        return getTingAddressHost() + "v1/ad/ownedProducts";
    }

    public String getRecommendUserList() {
        return getServerNetAddressHost() + "nexus/v1/recommend/authors/query";
    }

    public String closeRecommendAuthors() {
        return getServerNetAddressHost() + "nexus/v1/recommend/authors/close";
    }

    // 视频库的广告点击窗口
    public String getVideoAdBtn() {
        return getTingAddressHost() + "v1/ad/enable";
    }

    public String uploadShootVideoRecords() {
        // Already carries "?device=android", so further parameters have to be joined with "&", not
        // "?".
        return getServerNetAddressHost() + "vtool-web/v1/materials/records/add?device=android";
    }

    public String uploadShootVideoMaterials() {
        return getServerNetAddressHost() + "vtool-web/v1/materials/videos/add?device=android";

    }

    public String getCommunityVoteUrl(long communityId, long voteId) {
        // Ids go straight into the path: communityId 7 and voteId 9 give
        // ".../communities/7/votes/9".
        return getCommunityBaseUrlV1() + "communities/" + communityId + "/votes/" + voteId;
    }

    public String createDynamicUrl() {
        // Query string is already present; append extra parameters with "&".
        return getTingAddressHost() + "v3/feed/create?device=android";
    }
    public String delDynamicUrl() {
        return getTingAddressHost() + "v2/feed/delete";
    }

    // 分享成功上报服务器
    public String getRecordSharedUrl(long communityId, long recordId) {
        // Path pattern ".../communities/<communityId>/articles/<recordId>/shared" on the M host,
        // not the chaos prefix.
        return getMNetAddressHost() + "community/v1/communities/" + communityId + "/articles/" + recordId + "/shared";
    }

    /*
     *查询收藏状态接口
     */
    public String getQueryDynamicCollectUrl(long recordId) {
        return getMNetAddressHost() + "community/v1/user/articles/" + recordId + "/is-collect";
    }

    // 推荐声音
    public String recommendDynamicUrl(long communityId, long recordId) {
        return getMNetAddressHost() + "community/v1/communities/" + communityId + "/articles/" + recordId + "/recommend";
    }


    public String zanDynamicUrl() {
        return getTingAddressHost() + "v2/feed/praise/create";
    }

    public String cancleZanDynamicUrl() {
        return getTingAddressHost() + "v2/feed/praise/delete";
    }

    public String caiDynamicUrl(long momentId) {
        return getTingAddressHost() + "v1/feeds/" + momentId + "/dislike/create";
    }

    public String soundPatchAllResource() {
        // Ends in the current millis, so the path changes on every call.
        return getServerNetAddressHost() + "sound-guide-portal/sound/resource/all/" + System.currentTimeMillis();
    }

    public String cancelCaiDynamicUrl(long momentId) {
        return getTingAddressHost() + "v1/feeds/" + momentId + "/dislike/delete";
    }

    public String zanDynamicCommentUrl() {
        return getTingAddressHost() + "v3/feed/comment/praise/create";
    }


    /**
     * 去使用超级红包
     */
    public String topicRedPacketGainUrl() {
        return getServerNetAddressHost() + "social-award-web/v1/topicRedPacket/gain";
    }

    public String cancleZanDyanmicCommentUrl() {
        return getTingAddressHost() + "v3/feed/comment/praise/delete";
    }




    /*
    获取我的动态
     */
    public String getUserDynamicListUrl() {
        return getTingAddressHost() + "v2/feed/list/user";
    }
    /*
    获取Ta的动态
     */
    public String getOtherUserDynamicListUrl() {
        return getTingAddressHost() + "v2/feed/list/other";
    }
    public String getPersonDynamicListUrl(long trackUid) {
        // Per-user path with a millisecond suffix, e.g. uid 88 gives
        // ".../v2/personal/88/feed/list/1700000000000". The v3 variant below differs only in the
        // version segment.
        return getServerNetAddressHost() + "chaos-discovery-web/v2/personal/" + trackUid + "/feed/list/"
                + System.currentTimeMillis();
    }

    public String getPersonDynamicListUrlNew(long trackUid) {
        return getServerNetAddressHost() + "chaos-discovery-web/v3/personal/" + trackUid + "/feed/list/"
                + System.currentTimeMillis();
    }

    public String dynamicDetailUrl() {
        return getTingAddressHost() + "v2/feed/detail";
    }

    public String dynamicCommentDetailUrl() {
        return getTingAddressHost() + "v3/comment/reply/list";
    }

    public String dynamicRequestCommentUrl() {
        return getTingAddressHost() + "v3/comment/list";
    }



    public String dynamicUpVoteUrl() {
        return getTingAddressHost() + "v1/feed/praise/list";
    }

    public String dynamicReplyCommentUrl() {
        return getTingAddressHost() + "v3/feed/comment/create";
    }

    public String dynamicDeleteCommentUrl() {
        return getTingAddressHost() + "v2/feed/comment/delete";
    }

    public String dynamicReportCommentUrl() {
        return getTingAddressHost() + "v1/feed/comment/report";
    }

    public String dynamicReportUrl() {
        return getTingAddressHost() + "v1/feed/report";
    }

    public String dynamicMessageCommentUrl() {
        return getTingAddressHost() + "v2/notice/comment/rec";
    }

    public String dynamicMessageUpvoteUrl() {
        return getTingAddressHost() + "v2/notice/praise/rec";
    }

    public String getTopicFollowingCount() {
        return getServerNetAddressHostForTopic() + "nexus/v1/follower/topics-count";
    }

    public String getServerNetAddressHostForTopic() {
        // Reads the environment id from AppConstants, whereas the other switches in this class
        // read BaseConstants.environmentId.
        if (AppConstants.environmentId == 1) {
            return "http://liveroom.ximalaya.com/";
        } else if (AppConstants.environmentId == 6) {
            return "http://liveroom.uat.ximalaya.com/";
        } else {
            return "http://m.test.ximalaya.com/";
        }
    }


    public String getAnchorInfo() {
        return getServerNetAddressHost() + "mobile-user/artist/intro";
    }

    public String dynamicMessageNumUrl() {
        return getTingAddressHost() + "v1/notice/unread/rec";
    }


    public String shareApp() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/inviteFind";
    }

    public String xiPay() {
        return getMpAddressHost() + "xmacc/xipay";
    }

    /*
    获取精简的会员信息, 判断是否是会员
     */
    public String getSimpleMemberInfo() {
        // Returns exactly the same URL as checkIsMemberAuthorized().
        return getMpAddressHost() + "membership/memberinfo/card/v1/ownerid/";
    }

    public String getQuoraDetail(int mAnswerId, boolean justListen) {
        // Listen-only mode adds the query "audition=play". E.g. id 5 gives
        // "hotline/question/5?audition=play", otherwise "hotline/question/5".
        if (justListen) {
            return getHotLineHost() + "hotline/question/" + mAnswerId + "?audition=play"; //只听
        } else {
            return getHotLineHost() + "hotline/question/" + mAnswerId;
        }
    }

    public String payForQuora(int answerId, double price) {
        // price is concatenated via Double.toString, so 10 becomes "10.0" and 9.9 becomes "9.9".
        // Very small or large values use exponent form, e.g. "1.0E-4".
        return getHotLineHost() + "hotline/pay/answer?answerId=" + answerId + "&price=" + price;
    }

    // 关注推荐
    public String getRecommendUsers() {
        return getServerNetAddressHost() + "fans/user/recommend";
    }

    // 为你推荐流 - 首次加载
    public String getRecommendFlowListByLoad() {
        return getRecommendFlowHost() + "recsys/stream/load";
    }


    // 为你推荐流 - 上拉加载更多
    public String getRecommendFlowListByMore() {
        return getRecommendFlowHost() + "recsys/stream/query";
    }

    // 为你推荐流 - 下拉刷新
    public String getRecommendFlowListByFeed() {
        return getRecommendFlowHost() + "recsys/stream/feed";
    }

    // 为你推荐流 - 厌恶
    public String hateRecommendFlow() {
        return getRecommendFlowHost() + "recsys/stream/dislike";
    }

    // 获取专辑的支付参数url
    public String getAlbumPayParamsUrl() {
        return getMpAddressHost() + "payable/order/thirdpartypay/native/prepare/album/v2";
    }

    public String getMemberPayParamsUrl() {
        return getMpAddressHost() + "membership/order/thirdpartypay/prepare/membership/v2";
    }

    public String checkIsMemberAuthorized() {
        // Identical to getSimpleMemberInfo(). A change to one path does not follow into the other.
        return getMpAddressHost() + "membership/memberinfo/card/v1/ownerid/";
    }

    /* 声音品质 请求品质信息， 专辑下的音质信息*/
    public String getDownloadQualityInfo() {
        return getServerNetAddressHost() + "mobile/download/track/quality/list";
    }

    public String getRecordPaperUrl() {
        // Passes three full URLs to chooseEnvironmentUrl, which picks one according to the
        // environment rather than rewriting a single base.
        return BaseUtil.chooseEnvironmentUrl("http://a.ximalaya.com/m/all/people/list",
                "http://hybrid.test.ximalaya.com/m/all/people/list", "http://a.test.ximalaya.com/m/all/people/list");
    }

    public String getRecordCreateActivityUrl() {
        // Only the first URL uses HTTPS; the second and third arguments are the same test address.
        return BaseUtil.chooseEnvironmentUrl(
                "https://m.ximalaya.com/encourage-activity-web/h5CreateActivity",
                "http://m.test.ximalaya.com/encourage-activity-web/h5CreateActivity",
                "http://m.test.ximalaya.com/encourage-activity-web/h5CreateActivity");
    }


    public String getLiveGiftBaseUrl() {
        // Built on the plain-HTTP live host; "gift/" keeps a trailing slash for appended paths.
        return getLiveServerMobileHttpHost() + "gift/";
    }

    public String getBuyedWithoutDownloadTracksV1() {
        return getServerNetAddressHost() + "mobile/download/v1/album/paid";
    }

    /* 获取专辑的批量下载信息 */
    public String getAlbumBatchDownloadInfoV1() {
        // Trailing slash: an album-specific segment is expected after "album/".
        return getServerNetAddressHost() + "mobile/download/v1/album/";
    }

    /* 获取专辑的批量下载信息 */
    public String getAlbumBatchDownloadInfoV2() {
        return getServerNetAddressHost() + "mobile/download/v2/album/";
    }

    // 获取单个声音的下载信息
    public String getTrackDownloadInfoV2(String params) {
        // params goes into the path unencoded, followed by "/ts-" and the current millis, e.g.
        // params "42" gives ".../track/42/ts-1700000000000".
        return getServerNetAddressHost() + "mobile/download/v2/track/" + params +"/ts-" + System.currentTimeMillis();
    }

    /* 获取专辑剩余的下载信息 */
    public String getAlbumLeftDownloadInfo() {
        // Ends in "rest/", leaving room for an appended segment.
        return getServerNetAddressHost() + "mobile/download/rest/";
    }

    /* 获取视频的下载地址 */
    public String getVideoDownloadInfo(String params, String vid) {
        // Both params and vid are inserted raw. Result:
        // ".../download/v1/<params>/video/<vid>/ts-<millis>".
        return getServerNetAddressHost() + "mobile/download/v1/" + params  + "/video/" +  vid + "/ts-" + System.currentTimeMillis();
    }

    /* 获取专辑声音的最新顺序号 */
    public String getAlbumTracksOrderNum() {
        // Timestamp suffix, so no two calls made in different milliseconds return the same string.
        return getServerNetAddressHost() + "mobile/download/v2/order/sync/ts-" + System.currentTimeMillis();
    }

    /* 获取激活设备token */
    public String getActiveToken() {
        return getServerNetAddressHost() + "device-mobile/nonce/active";
    }

    /* 获取增补读取手机状态权限引导后修改imei新接口 */
    public String getModifyImeiUrl() {
        return getServerNetAddressHost() + "device-mobile/v1/update/android/authorization";
    }

    /* 激活设备Android */
    public String activateApp() {

        return getServerNetAddressHost() + "device-mobile/v1/active/android";
    }

    /* 设备静默激活拉取OAID */
    public String fetchOaid() {
        return getServerNetAddressHost() + "device-mobile/v1/update/android/delay";
    }

    /* 优惠券个数 */
    public String getCouponsCount() {
        return getServerCouponRpc() + "getUsableCouponCount/v2";
    }

    public String getRedEnvelopeList() {
        return getServerCouponRpc() + "getUsableRedEnvelope";
    }

    /* 我的优惠券列表 */
    public String getMyCouponList() {
        return getMNetAddressHostS() + "promotion/coupon/user/index/list";
    }

    /* 我的优惠券列表专辑分享接口*/
    public String shareCouponForAlbum() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/coupon/album";
    }

    /* 我的优惠券列表活动分享接口*/
    public String shareCouponForActivity() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/coupon/activity";
    }

    /* 推广红包分享链接*/
    public String shareRedEnvelop() {
        return getServerNetAddressHost() + "thirdparty-share/share";
    }

    /**
     * Picks the plugin check endpoint: the dog-portal host or the nuwa-portal path on the main
     * server, both ending in "/plugin/".
     */
    public String getLastestPluginInfoListUrl(BundleModel bundleModel) {
        String url;
        
        // The car bundle is checked first, so its own flag "new_car_plugin_server" (default true
        // when the config center has no value) decides its host and useNewPluginServer() is never
        // consulted for it. A null bundleModel skips this branch and falls through to the general
        // switch.
        if (bundleModel != null && Configure.carBundleModel.bundleName.equals(bundleModel.bundleName)) {
            boolean isNewCarPlugin = ConfigureCenter.getInstance()
                    .getBool("android", "new_car_plugin_server", true);
            if (!isNewCarPlugin) {
                url = getServerNetAddressHost() + "nuwa-portal/check/plugin/";
            } else {
                url = getDogPortalHost() + "dog-portal/checkOld/plugin/";
            }
        } else if (useNewPluginServer()) {
            //控制插件的狗粮后台是否生效
            url = getDogPortalHost() + "dog-portal/checkOld/plugin/";
        } else {
            url = getServerNetAddressHost() + "nuwa-portal/check/plugin/";
        }
        return url;
    }

    public String getPluginAndPatchInfoUrl() {
        // Timestamped so each call yields a distinct path, unlike the plugin check paths above,
        // which end in "/plugin/".
        return getDogPortalHost() + "dog-portal/checkOld2/all/" + System.currentTimeMillis();

    }
}
