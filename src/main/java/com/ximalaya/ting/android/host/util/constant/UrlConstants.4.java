package com.ximalaya.ting.android.host.util.constant;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;

// URL builder methods: each joins a host getter with an endpoint path.
public class UrlConstants {

    public String getEbookRecommendUrl() {
        // The path ends in "/" and the raw millisecond clock value, with no "ts-" prefix. With
        // currentTimeMillis() at 1000 it ends in "recommend/1000". Each call gives a different
        // string, so the result cannot serve as a cache key or be compared with an earlier one.
        return getServerNetAddressHost()
                + "mobile-ebook/ebook/recommend/"
                + System.currentTimeMillis();
    }

    public String getXDCSCollect() {
        // Paths here carry no leading "/", so the separator must come from the host getter's
        // value. The same XDCS host also serves uploadAdPlayData.
        return getXDCSCollectAddressHost() + "api/v1/cdnAndroid";
    }

    public String mobileResume() {
        return getServerNetAddressHost() + "mobile/resume";
    }

    public String recommentTrack() {
        return getServerNetAddressHost() + "m/explore_track_list";
    }

    public String skinInfo() {
        return getServerSkinHost() + "appskin/skinUrl";
    }

    public String getRewardStatus() {
        return getServerNetAddressHost() + "mobile/anchor_backend";
    }

    public String postUserLocationInfo() {
        //上报定位信息
        return getLocationHost() + "collectPosInfo";
    }

    public String getAlbumCollect() {
        return getServerNetAddressHost() + "subscribe/album/subscribe-status";
    }

    public String getForgetPassword() {
        return getHybridHost() + "api/bind/forget_password";
    }

    public String setPassword() {
        return getServerNetAddressHost() + "passport/register/password";
    }

    public String checkNickname() {
        return getServerNetAddressHost() + "passport/register/check-nickname";
    }

    public String setNickname() {
        return getServerNetAddressHost() + "passport/register/nickname";
    }

    public String feedTop() {
        return getServerNetAddressHost() + "subscribe/v1/feed/top/create";
    }

    /**
     * Create uses v1 and delete uses v2 of the feed/top path. Version changes have to be made in
     * each method separately.
     */
    public String feedTopCancel() {
        return getServerNetAddressHost() + "subscribe/v2/feed/top/delete";
    }

    public String getPlayListInAlbum() {
        return getServerNetAddressHost() + "mobile/playlist/album";
    }

    public String getSubscribeAlbumList() {
        return getServerNetAddressHost() + "subscribe/v3/subscribe/list";
    }

    /**
     * 每日更新专辑列表
     */
    public String getAlbumListForEveryDayUpdateSetting() {
        // The clock is read on every call, so two calls a millisecond apart give different URLs.
        // For example, "ts-1000" and then "ts-1001". Don't keep the result to reuse or to compare
        // by equality.
        return getServerNetAddressHost() + "track-feed/v1/subscribe/list/ts-" + System.currentTimeMillis();
    }

    /**
     * 每日更新订阅页
     */
    public String getSubscribeAlbumListForEveryDayUpdateSetting() {
        return getServerNetAddressHost() + "track-feed/v1/chase/list/ts-" + System.currentTimeMillis();
    }

    /**
     * 每日更新-分类订阅专辑
     */
    public String getAlbumListByCategoryForEveryDayUpdateSetting() {
        return getServerNetAddressHost() + "track-feed/v1/subscribe/certain-category/ts-" + System.currentTimeMillis();
    }

    /**
     * 我的订阅V4
     */
    public String getSubscribeAlbumListV4() {
        return getServerNetAddressHost() + "subscribe/v6/subscribe/list/ts-";
    }

    /**
     * 我的订阅-我的页面 搜索
     */
    public String getSubscribeSearchAlbumList() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/search";
    }

    /**
     * 我的订阅-我的页面 -编辑 订阅批量删除
     */
    public String getSubscribeBatchDetele() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/multi/delete";
    }

    /**
     * 我的订阅-分类---V6
     */
    public String getMySubscribeCertainCategoryV6() {
        return getServerNetAddressHost() + "subscribe/v6/subscribe/certain-category/ts-" + System.currentTimeMillis();
    }

    /**
     * 我的订阅-分类-V1
     */
    public String getMySubscribeCertainCategoryV1ForActivity20423() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/activity123/ts-" + System.currentTimeMillis();
    }

    /**
     * 新人优惠指南
     */
    public String getNewUserWelfareParticipateInfo() {
        return getHybridHost() + "hybrid/api/newUserWelfare/participateInfo";
    }

    /**
     * 每日更新-订阅专辑一键订阅
     */
    public String chaseAlbumForEveryDayUpdate() {
        // Paired with unChaseAlbumForEveryDayUpdate. The two paths differ only in the last
        // segment, "create" versus "delete".
        return getServerNetAddressHost() + "track-feed/v1/chase/create";

    }

    /**
     * 每日更新-取消订阅专辑
     */
    public String unChaseAlbumForEveryDayUpdate() {
        return getServerNetAddressHost() + "track-feed/v1/chase/delete";

    }

    /**
     * 我的订阅-编辑-订阅列表
     */
    public String getSubscribeCartEntryV1() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/cart-entry/ts-" + System.currentTimeMillis();
    }

    /**
     * 我的订阅-编辑-分类排序
     */
    public String getSubscribeCategorySortV1() {
        return getServerNetAddressHost() + "subscribe/v1/subscribe/all-categories/ts-" + System.currentTimeMillis();
    }

    /**
     * 订阅或取消订阅日程
     */
    public String getMyclubSubscribe(boolean isSubscribe) {
        // The flag only picks between two paths on the same host. true subscribes and false
        // unsubscribes, and no other input is possible.
        return getMNetAddressHost() + (isSubscribe ? "chitchat-mobile-web/api/v1/schedule/subscribe"
                : "chitchat-mobile-web/api/v1/schedule/unSubscribe");
    }

    /**
     * 我的订阅接口(猜你喜欢)-V4
     */
    public String getSubscribeRecommendV4(boolean isLogin) {
        // 猜你喜欢
        if (isLogin) {
            // The login branch and the logged-out branch differ only by the "unlogin/" segment.
            // The caller's isLogin decides which one is used, not the current account state.
            return getServerNetAddressHost() + "subscribe/v4/subscribe/recommend/ts-";
        } else {
            return getServerNetAddressHost() + "subscribe/v4/unlogin/subscribe/recommend/ts-";
        }
    }

    /**
     * 我的订阅（猜你喜欢）-V6
     */
    public String getSubscribeRecommendV6() {
        return getServerNetAddressHost() + "subscribe/v6/subscribe/tagAlbumList";
    }


    /**
     * 我的订阅（猜你喜欢）-一键订阅
     */
    public String getOneKeySubscribeTagAlbumV6() {
        return getServerNetAddressHost() + "subscribe/v6/subscribe/tagSubscribe";
    }

    /**
     * 我的订阅（猜你喜欢）-换一换
     */
    public String getSubscribeRecommendChangeV6() {
        return getServerNetAddressHost() + "subscribe/v6/subscribe/update";
    }

    public String getSubscribeRecommend(boolean isLogin) {
        // 猜你喜欢
        if (isLogin) {
            // The two branches also differ in version: v3 for logged-in users and v2 with a
            // trailing "unlogin" for the rest. A version change in one branch does not carry over
            // to the other.
            return getServerNetAddressHost() + "subscribe/v3/subscribe/recommend";
        } else {
            return getServerNetAddressHost() + "subscribe/v2/subscribe/recommend/unlogin";
        }
    }

    /**
     * 我的订阅-热门更新-V2版本url
     *
     * @return url
     */
    public String getSubscribeHotUpdateV2() {
        // Reads the login state from UserInfoMannage when called, unlike getSubscribeRecommend,
        // whose caller passes isLogin. A URL built before login or logout still points at the old
        // branch, so build it again after the state changes.
        if (UserInfoMannage.hasLogined()) {
            return getServerNetAddressHost() + "track-feed/v2/chase/recommend/ts-" + System.currentTimeMillis();
        } else {
            return getServerNetAddressHost() + "track-feed/v2/unlogin/chase/recommend/ts-" + System.currentTimeMillis();
        }
    }

    /**
     * 我的订阅-热门更新
     *
     * @return url
     */
    public String getSubscribeHotUpdate() {
        return getServerNetAddressHost() + "track-feed/v1/chase/recommend";
    }

    public String getGuideUserTypeUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/guide/user";
    }

    public String getBookBatchReportUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/book/batch/report";
    }

    public String getLocalBookListUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/book/list";
    }

    public String getLocalBookDetailUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/book/detail";
    }

    /**
     * bookId is turned into decimal text and becomes the last path segment. For example, 42 gives
     * ".../book/delete/42", and a negative id keeps its "-" sign in the path.
     */
    public String getDeleteBookUrl(long bookId) {
        return getServerNetAddressHost() + "hoverball-mobile/book/delete/" + bookId;
    }

    public String getSearchBookContentUrl() {
        return getServerNetAddressHost() + "hoverball-mobile/search/content/v2";
    }

    /**
     * 我的订阅-综合排序
     *
     * @return url
     */
    public String getSubscribeComprehensive() {
        return getServerNetAddressHost() + "subscribe/v2/subscribe/comprehensive/rank/ts-";
    }


    /**
     * 我的订阅-Widget
     */
    public String getSubscribeForWidget() {
        return getServerNetAddressHost() + "subscribe/subscribe/widget/list/ts-";
    }


    /**
     * 订阅---签到
     */
    public String getSignInForWidget() {
        // Uses getMNetAddressHostS, a different host getter from the one used by
        // getSubscribeForWidget nearby. Moving this path to another getter changes the server it
        // reaches.
        return getMNetAddressHostS() + "x-web-activity/signIn/v2/widget";
    }

    /**
     * 小N问卷查询
     */
    public String getXNpsQueryUrl() {
        return getServerNetAddressHost() + "questionnaire-mobile/questionnaire/query";
    }


    /**
     * 小N问卷曝光打点
     */
    public String exploreXNps() {
        return getServerNetAddressHost() + "questionnaire-mobile/questionnaire/exposure";
    }

    /**
     * 小N问卷数据提交
     */
    public String submitXNps() {
        return getServerNetAddressHost() + "questionnaire-mobile/questionnaire/submit";
    }

    /**
     * 搜索Widget
     */
    public String getSearchForWidget() {
        return getSearchHost() + "hub/widget";
    }

    /**
     * 删除时间线接口
     */
    public String deleteFeed() {
        return getServerNetAddressHost() + "feed/v1/feed/event/delete";
    }

    /**
     * 小米推送绑定
     */
    public String getBindAppXiaomi() {
        return getServerNetAddressHost() + "mobile/pns/xiaomi/bind";
    }

    /**
     * 个推绑定
     */
    public String getBindAppGetui() {
        return getServerNetAddressHost() + "mobile/pns/gt/bind";
    }

    public String pushReceive() {
        return getServerPushHost() + "pns-portal/push/receive";
    }

    public String pushClick() {
        return getServerPushHost() + "pns-portal/push/click";
    }

    // 热门
    public String getHotAlbum() {
        return getServerNetAddressHost() + "m/explore_album_list";
    }

    /**
     * @param keyCode 查询push 开关
     */
    public String getPushSet(String keyCode) {
        // keyCode goes into the middle of the path as is, between "settings/" and "/get". A null
        // argument becomes the text "null" under Java string concatenation, and any "/" inside it
        // adds path segments.
        return getServerPushHost() + "pns-portal/push/settings/" + keyCode + "/get";
    }

    /**
     * @param keyCode 更改push 开关
     */
    public String setPushSet(String keyCode) {
        // Same layout as getPushSet, with only the last segment different. A keyCode of "abc"
        // gives ".../settings/abc/set".
        return getServerPushHost() + "pns-portal/push/settings/" + keyCode + "/set";
    }

    /**
     * 飘屏数据
     *
     * @return 飘屏接口url
     */
    public String getBulletTrackList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/recommend/bulletArea";
    }

    /**
     * 广告播放数据上传接口
     *
     * @return 上传广告播放情况接口
     */
    public String uploadAdPlayData() {
        // Same host getter as getXDCSCollect. Only the "realtime" segment tells the two endpoints
        // apart.
        return getXDCSCollectAddressHost() + "api/v1/realtime";
    }

    /**
     * 推荐数据
     */
    public String getFeedRecommend() {
        return getServerNetAddressHost() + "feed/v1/recommend/classic";
    }

    /**
     * 推荐数据 未登录
     */
    public String getFeedRecommendUnlogin() {
        return getServerNetAddressHost() + "feed/v1/recommend/classic/unlogin";
    }

    /**
     * 周边商品
     */
    public String getProductData() {
        return getServerNetAddressHost() + "mobile/mall/products";
    }

    /**
     * 发现tab
     */
    public String getFindTabModel() {
        return getServerNetAddressHost() + "mobile/discovery/v1/tabs";
    }

    /**
     * 发现tab
     */
    public String getFindTabModelV2() {
        return getServerNetAddressHost() + "mobile/discovery/v2/tabs";
    }

    /**
     * 获取首页分类/栏目数据
     */
    public String getHomepageTabsAndAllCategoriesUrl() {
        // Uses getServerNetSAddressHost, not getServerNetAddressHost, and ends in "/". The host
        // getter and the trailing separator both change the final URL.
        return getServerNetSAddressHost() + "discovery-category/customCategories/";
    }

    /**
     * 判断是否为回流用户
     */
    public String getBackUserPullUpData() {
        return getServerNetAddressHost() + "discovery-feed/isRecurringUser";
    }

    /**
     * 子分类专辑（二级页面）
     */
    public String getCategorySubfields() {
        return getServerNetAddressHost() + "mobile/discovery/v1/category/subfield/albums";
    }

    /**
     * 批量开始下载记录
     */
    public String getDownloadRecordBatchStart() {

        return getServerNetAddressHost() + "mobile/api1/download/record/start";

    }

    public String getDownloadStop() {
        return getServerNetAddressHost() + "mobile/v1/download/record";
    }

    // 关注列表
    public String getMyFollowing() {
        return getServerNetAddressHost() + "mobile/following";
    }

    /**
     * 关注主播列表
     */
    public String getMyAnchorFollowing() {
        // Each call gives a distinct URL because the clock value is added after "ts-".
        return getServerNetAddressHost() + "mobile-message-center/following/list/ts-" + System.currentTimeMillis();
    }

    // 粉丝列表
    public String getMyFans() {
        return getServerNetAddressHost() + "mobile/follower";
    }

    /**
     * 专题接口
     */
    public String getSubjectAlbums() {
        return getServerNetAddressHost() + "mobile/discovery/v2/category/subjects";
    }

    /**
     * 专属声音
     */
    public String getFocusData() {
        return getServerNetAddressHost() + "m/focus_list";
    }

    /**
     * 声音删除接口
     */
    public String getDeleteMyTrack() {
        return getServerNetAddressHost() + "mobile-track-write/track/delete";
    }

    /**
     * 播放历史
     */
    public String getPlayHistory() {
        return getServerNetAddressHost() + "mobile/playlist/album/page";
    }

    /**
     * 购买钻石
     */
    public String rechargeDiamond() {
        // Ends in "/", so anything a caller appends becomes the next path segment, not part of
        // this one.
        return getMpAddressHost() + "business-xi-bean-mobile-web/xibean/recharge/placeorderandmakepayment/";
    }

    /**
     * 我的差异
     */
    public String getMyDifference() {
        return getMpAddressHost() + "xmacc/mysubaccount/v1";
    }

    /**
     * 购买或消费记录
     */
    public String getBuyOrConsume() {
        // Ends in "/", like several other getMpAddressHost paths here, so appended text lands in a
        // new segment.
        return getMpAddressHost() + "xmacc/traderecord/v2/";
    }

    /**
     * 客服帮助页url
     */
    public String getWebProblem() {
        // Uses getMpAddressHostS, not getMpAddressHost.
        return getMpAddressHostS() + "xmacc/help/index/android";
    }

    /**
     * 获取购买价格
     */
    public String getXiOrderPrice() {
        return getMpAddressHost() + "payable/order/context/v1/";
    }

    /**
     * 我购买的声音
     */
    public String getMyBuyedSounds() {
        return getMpAddressHost() + "payable/myprivilege/v2/";
    }

    /**
     * 购买声音
     */
    public String buyTrack() {
        return getMpAddressHost() + "payable/order/placeorder/v1";
    }

    /**
     * 免费专辑购买声音
     */
    public String buyFreeAlbumPaidTrack() {
        // Uses getMNetAddressHostS, not the getMpAddressHost used by the other purchase URLs here.
        return getMNetAddressHostS() + "trade/placeorderandmakepayment";
    }

    /**
     * 购买全集
     */
    public String buyAlbum() {
        return getMpAddressHost() + "payable/order/placeorder/album/v2";

    }

    public String buyAlbumV2() {
        // Returns exactly the same string as buyAlbum(). The two are separate literals, so editing
        // one leaves the other unchanged.
        return getMpAddressHost() + "payable/order/placeorder/album/v2";
    }

    public String buyAlbumV3() {
        // v3 of the album order path, next to buyAlbumV2. Callers choose the version through the
        // method name.
        return getMpAddressHost() + "payable/order/placeorder/album/v3";
    }

    /**
     * 单集购买专辑的剩余部分价格
     */
    public String buySingleAlbumRemain() {
        // Built on getServerNetAddressHost, not the getMpAddressHost used by the other purchase
        // URLs, and given a per-call timestamp.
        return getServerNetAddressHost() + "product/promotion/v1/single/track/purchase/whole/ts-" + System.currentTimeMillis();
    }

    /**
     * 购买状态
     */
    public String queryOrderStatus() {
        return getMpAddressHost() + "payable/order/context/orderstatus/v2/";
    }

    public String getCouponList() {
        return getMpAddressHost() + "payable/order/coupon/list/v2/";
    }

    /**
     * 钻石充值产品
     */
    @Deprecated
    public String getRechargeDiamondProducts() {
        // Marked @Deprecated. Existing callers still get a working URL, which changes on every
        // call.
        long timestamp = System.currentTimeMillis();
        // The timestamp is taken once into a local variable and added as the final path segment
        // after "v2/". Every call yields a new URL.
        return getMpAddressHost() + "business-xi-bean-mobile-web/xibean/recharge/product/v2/" + timestamp;
    }

    /**
     * 批量购买
     */
    public String batchBuyTrackList() {
        return getMpAddressHost() + "payable/order/context/v2";
    }

    public String getCategoryMetadatas() {
        return getServerNetAddressHost() + "mobile/discovery/v2/category/metadatas";
    }

    public String getChannelMetadatas() {
        return getServerNetAddressHost() + "discovery-category/channel/metadatas";
    }

    /**
     * 获取标签对应的元数据筛选项详情
     * 用于获取顶部的筛选项列表
     */
    public String getTagMetadatasUrl() {
        return getServerNetAddressHost() + "discovery-category/channel";
    }

    public String getVirtualCategoryMetadatas() {
        return getServerNetAddressHost() + "product/v1/category/metadatas";
    }


    public String getCategoryFilterMetadatas() {
        return getServerNetAddressHost() + "mobile/discovery/v2/category/filter/albums";
    }

    public String getVirtualCategoryFilterMetadatas() {
        return getServerNetAddressHost() + "product/v1/category/filter/albums";
    }

    public String getAlbumsByMetadata() {
        return getServerNetAddressHost() + "mobile/discovery/v2/category/metadata/albums";
    }

    public String getChannelAlbumsByMetadata() {
        return getServerNetAddressHost() + "discovery-category/channel/albums";
    }

    public String getAlbumsByTagMetadata() {
        return getServerNetAddressHost() + "discovery-category/channel/metadata/albums";
    }

    public String getVirtualAlbumsByMetadata() {
        return getServerNetAddressHost() + "product/v1/category/metadata/albums";
    }

    public String getRechargeDiamondStatus() {
        // Ends in "/", so a value appended to it becomes its own segment.
        return getMpAddressHost() + "business-xi-bean-mobile-web/xibean/recharge/trade/order/status/";
    }

    /**
     * 获取自动购买信息
     */
    public String getAlbumAutoBuyTip() {
        // Query path ends in "/". The submit path in postAlbumAutoBuyTip differs only by the
        // missing "query/" segment.
        return getMpAddressHost() + "payable/autobuy/query/v1/albumid/";
    }

    /**
     * 提交自动购买
     */
    public String postAlbumAutoBuyTip() {
        return getMpAddressHost() + "payable/autobuy/v1/albumid/";
    }

    /**
     * 创建专辑评论
     */
    public String postAlbumComment() {
        return getCommentBaseUrl() + "create/album/comment";
    }

    /**
     * 删除专辑评论
     */
    public String deleteAlbumComment() {
        return getCommentBaseUrl() + "delete/album/comment";
    }

    /**
     * 发出去的消息
     */
    public String getSendMsgBox() {
        // Only "out" is appended to the comment base, so the result depends on that base ending in
        // "/".
        return getCommentBaseUrl() + "out";
    }

    /**
     * 收到的消息
     */
    public String getReceiveMsgBox() {
        // Only "in" is appended, mirroring getSendMsgBox. Both rely on the separator supplied by
        // getCommentBaseUrl.
        return getCommentBaseUrl() + "in";
    }

    /**
     * 节目评论的回复
     */
    public String getCommentReplies() {
        // The reply list URL carries "ts-" and the current millis, while the like, dislike and
        // create comment URLs around it are constant.
        return getCommentBaseUrl() + "album/reply/ts-" + System.currentTimeMillis();
    }

    /**
     * like a comment
     */
    public String likeComment() {
        return getCommentBaseUrl() + "album/like";
    }

    /**
     * dislike a comment
     */
    public String dislikeComment() {
        return getCommentBaseUrl() + "album/dislike";
    }

    /**
     * reply a comment
     */
    public String createReply() {
        return getCommentBaseUrl() + "create/album/comment/reply";
    }

    /**
     * delete a reply
     */
    public String deleteReply() {
        return getCommentBaseUrl() + "delete/album/comment/reply";
    }

    /**
     * delete a receive reply
     */
    public String deleteReceiveBox() {
        // The "in/" prefix scopes the delete to received replies. deleteSendBox uses "out/" with
        // the same remaining path.
        return getCommentBaseUrl() + "in/delete/album/comment/reply";
    }

    /**
     * delete a send reply
     */
    public String deleteSendBox() {
        // Same as deleteReceiveBox except for the leading "out/" segment.
        return getCommentBaseUrl() + "out/delete/album/comment/reply";
    }

    /**
     * Get album comment list.
     */
    public String getAlbumCommentList() {
        // The two literals join into "album/ts-", so a clock value of 1000 gives "album/ts-1000".
        // The value changes on every call, like the other "ts-" URLs here.
        return getCommentBaseUrl() + "album/" + "ts-" + System.currentTimeMillis();
    }

    /**
     * 获取专辑下的所有评论，同时返回用户身份标签，是否关注主播
     */
    public String getAnchorAlbumCommentList() {
        return getCommentBaseUrl() + "album/v2";
    }

    /**
     * 用户下载的已购免费的全集专辑
     */
    public String getBuyedWithoutDownloadTracks() {
        return getServerNetAddressHost() + "v1/download/album/paid";
    }

    /**
     * 上传错误信息，如宕机等
     */
    public String uploadErrorInfo() {
        return getXDCSCollectAddressHost() + "/api/v1/frontEnd";
    }

    /**
     * 获取榜单分享内容
     */
    public String getShareContentFromRank() {
        return getServerNetAddressHost() + "mobile/discovery/v3/rankingList/shareContent";
    }

    /**
     * 分榜单分享内容标签
     */
    public String getShareContentFromGroupRank() {
        return getServerNetAddressHost() + "mobile/discovery/v1/rankGroup/shareContent";
    }

    /**
     * 分榜单分享内容标签
     */
    public String getShareContentFromGroupRankNew() {
        return getServerNetAddressHost() + "discovery-ranking-web/v3/shareContent";
    }

    /**
     * 会员分享内容标签
     */
    public String getShareContentFromMember() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/memberFind";
    }

    /**
     * 个人页内容标签
     */
    public String getShareContentFromPersonal() {
        return getServerNetAddressHost() + "thirdparty-portal/v1/document/liveFind";
    }

    /**
     * 获取uid对应userName
     */
    public String getUids2NicknameUrl() {
        return getServerNetAddressHost() + "mobile/user/infos";
    }

    /**
     * 获取用户信息
     */
    public String getQueryUserInfoUrl() {
        // The user info URL has the clock value appended, so two calls rarely return equal
        // strings.
        return getServerNetAddressHost() + "mobile-user/user/baseinfo/ts-" + System.currentTimeMillis();
    }

    /**
     * 举报专辑评论及回复
     */
    public String reportAlbumComment() {
        return getServerNetAddressHost() + "mobile/report/album/commentAndReply";
    }

    /**
     * 城市集合(最新)
     */
    public String getCityList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/list";
    }

    /**
     * 切换城市
     */
    public String changeCity() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/change";
    }

    /**
     * 本地城市 Tabs
     */
    public String getCityTabs() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/tab";
    }

    /**
     * 城市推荐专辑
     */
    public String getCityRecommendAlbum() {
        return getServerNetAddressHost() + "discovery-category/city/recommendContent";
    }

    /**
     * 新城市推荐专辑
     */
    public String getNewCityRecommendAlbum() {
        // Uses getNewCityRecommendAddressHost, not getServerNetAddressHost, although the endpoint
        // is also a city recommendation.
        return getNewCityRecommendAddressHost() + "culture-citywave-api/citywave/recommendContent";
    }

    /**
     * 新城市听听默认景区
     */
    public String getNewCitySceneryListenUrl() {
        // The scenery endpoints use their own host getter, getNewCitySceneryAddressHost. This one
        // and getNewCityQuerySceneryUrl must change together if that host moves.
        return getNewCitySceneryAddressHost() + "culture-citywave-api/citywave/scenery/defaultscenery";
    }

    /**
     * 新城市听听查询景区
     */
    public String getNewCityQuerySceneryUrl() {
        return getNewCitySceneryAddressHost() + "culture-citywave-api/citywave/scenery/queryscenery";
    }

    /**
     * 城市气泡
     */
    public String getCityBubbleAdd() {
        return getServerNetAddressHost() + "discovery-category/city/bubbleAdd";
    }

    /**
     * 按元数据获取城市专辑
     */
    public String getCityAlbumByMetadata() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/metadataAlbum";
    }

    /**
     * 城市电台列表
     */
    public String getCityRadioList() {
        return getServerNetAddressHost() + "mobile/discovery/v1/city/radio";
    }

    /**
     * 获取某个频道当前播放节目
     */
    public String getCurrentRadioProgramUrl() {
        return getServerRadioHost() + "radio";
    }

    /**
     * 获取个性推荐调频列表
     */
    public String getRadioRecommendLiveListUrl() {
        return getServerNetAddressHost() + "lamia/v1/recommend/radio";
    }

    /**
     * adx物料查询回传数据（成功率）
     */
    public String adSyncpromo() {
        return getAdWelfAreHost() + "syncpromo";
    }

    /**
     * 获取整张专辑的价格
     */
    public String getWholeAlbumPrice() {
        return getMpAddressHost() + "payable/order/context/whole/v2";
    }

    /**
     * 同步宝宝数据
     */
    public String getSyncBabyInfoUrl() {
        return getServerNetAddressHost() + "persona/syncBabyInfo";
    }

    /**
     * 购买整张专辑
     */
    public String buyWholeAlbum() {
        return getMpAddressHost() + "payable/order/placeorder/whole/album/v3";
    }

    /**
     * 调频首页
     */
    public String getHomePageRadioUrl() {
        // The radio homepage and the radio ranking use different versioned host getters, V5 and
        // V2.
        return getRadioHostV5() + "homepage";
    }

    /**
     * 调频排行榜
     */
    public String getRadioRankUrl() {
        return getRadioHostV2() + "radio/hot";
    }

    /**
     * 获取长图分享
     */
    public String getTrackImages() {
        return getServerNetAddressHost() + "mobile/track/images";
    }

    /**
     * 发现页猜你喜欢（未登录）
     */
    public String getGuessYouLikeUnlogin() {
        return getServerNetAddressHost() + "mobile/discovery/v3/recommend/guessYouLike/unlogin";
    }

    /**
     * 分类tab重构
     */
    public String getAllCategories() {
        return getServerNetAddressHost() + "mobile/discovery/v1/categories";
    }


    public String getSketchTabData() {
        return getServerNetAddressHost() + "mobile-category/v1/shortVideoAlbum/tagList";
    }


    public String getSketchListData() {
        return getServerNetAddressHost() + "mobile-category/v1/shortVideoAlbum/feedList";
    }


    /**
     * 分类tab重构 v3
     */
    public String getAllCategoriesV3() {
        return getServerNetAddressHost() + "mobile/discovery/v3/categories";
    }

    /**
     * 声音简介富文本
     *
     * @return 声音简介富文本
     */
    public String getTrackRichIntro() {
        return getServerNetAddressHost() + "mobile-playpage/richIntro";
    }

    /**
     * 根据id获取声音信息，用于播放一键首转
     *
     * @return 声音信息接口url
     */
    public String getTrackInfoForOneKey() {
        return getServerNetAddressHost() + "discovery-firstpage/headline/v1/trackItem";
    }

    /**
     * 获取声音额外信息
     */
    public String getTrackExtendInfo() {
        return getServerNetAddressHost() + "v1/track/extendInfo";
    }


    public String getCategoryKeywords() {
        // The only keyword URL in this group with a per-call timestamp. The virtual and album
        // variants below stay constant.
        return getServerNetAddressHost() + "discovery-category/keyword/all/ts-" + System.currentTimeMillis();

    }


    public String getVirtualCategoryKeywords() {
        return getServerNetAddressHost() + "product/v1/category/recommends/keywords";

    }


    public String getCategoryAlbums() {
        return getServerNetAddressHost() + "mobile/discovery/v3/category/keyword/albums";

    }

    public String getVirtualCategoryAlbums() {
        return getServerNetAddressHost() + "product/v1/category/keyword/albums";

    }


    public String getCategoryRecommends() {
        return getServerNetAddressHost() + "mobile/discovery/v5/category/recommends";

    }
}
