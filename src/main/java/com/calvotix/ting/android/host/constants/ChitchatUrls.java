/*
 * Builds request and page URLs for the voice-room backend and related services. Five base getters
 * read BaseConstants.environmentId on every call and return a release host when it is 1 and a test
 * host for any other value; the endpoint getters concatenate a fixed path onto one of these or
 * onto the inherited getXimaServerHost. Nothing is cached, so changing environmentId at runtime
 * changes every URL built afterwards. The report getters assemble query strings with StringBuilder
 * in a fixed parameter order, and the policy, notice and agreement getters at the end return fixed
 * addresses that ignore the environment.
 */
package com.calvotix.ting.android.host.constants;

import com.calvotix.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;

/**
 * 保存了全局URL 路径
 */
public class ChitchatUrls extends UrlConstants {

    public static final String MAIN_HOST = "voiceclub.example";

    /**
     * Returned by getMXiMaUrl for every environmentId other than 1; M_XIMA_URL_RELEASE is returned
     * only for 1.
     */
    public static final String M_XIMA_URL_DEBUG = "http://m.test.ximalaya.com";
    public static final String M_XIMA_URL_RELEASE = "https://m.ximalaya.com";

    // 线上的地址
    public static final String CHITCHAT_SERVER_NET_ADDRESS_S = "https://talkhall.example";

    // 线上的H5地址
    public static final String CHITCHAT_WEB_SERVER_NET_ADDRESS_S = "https://m.talkhall.example";

    /**
     * The 1 sits on the left of == here, which compares the same as the other base getters.
     */
    public static String getMXiMaUrl() {
        if (1 == BaseConstants.environmentId) {
            return M_XIMA_URL_RELEASE;
        }

        return M_XIMA_URL_DEBUG;
    }

    /**
     * Base of most endpoints below: the host plus the mobile-web prefix with no trailing slash, so
     * each caller's path must begin with a slash.
     */
    public static String getChitChatBaseMobileUrl() {
        if (BaseConstants.environmentId == 1) {
            return "https://talkhall.example/chitchat-mobile-web";
        } else {
            return "http://test.talkhall.example/chitchat-mobile-web";
        }
    }

    /**
     * Bare host without the mobile-web prefix; the report pages, the talking list and the handbook
     * page are built on it.
     */
    public static String getChitChatDomainUrl() {
        if (BaseConstants.environmentId == 1) {
            return "https://talkhall.example";
        } else {
            return "http://test.talkhall.example";
        }
    }

    /**
     * In release this is the m. subdomain; for any other environmentId it returns the same test
     * host as getChitChatDomainUrl.
     */
    public static String getChitChatWebDomainUrl() {
        if (BaseConstants.environmentId == 1) {
            return "https://m.talkhall.example";
        } else {
            return "http://test.talkhall.example";
        }
    }

    /**
     * Base only for getPublishRoomToXMLYUrl among the methods here.
     */
    public static String getXimalayaUrl() {
        if (BaseConstants.environmentId == 1) {
            return "https://mobile.ximalaya.com";
        } else {
            return "http://mobile.test.ximalaya.com";
        }
    }

    public static String getCreateRoomUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/room/create";
    }

    public static String getPublishRoomToXMLYUrl() {
        return getXimalayaUrl() + "/social-web/publish/v1/thirdparty/create/chitchat_room";
    }

    public static String getTrackSaveAuthUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/track/save/auth";
    }

    /**
     * Uses a v2 path while the neighbouring room endpoints use v1, so the version is chosen per
     * endpoint and not by the base.
     */
    public static String getCreateRoomTypeUrl() {
        return getChitChatBaseMobileUrl() + "/api/v2/room/create/type";
    }

    /**
     * The category and hot-topic lists are built on getMXiMaUrl rather than on
     * getChitChatBaseMobileUrl, so they follow that getter's hosts.
     */
    public static String getCreateRoomCategoryUrl() {
        return getMXiMaUrl() + "/anchor-content-produce-web/api/v1/category/rnList";
    }

    public static String getCreateRoomTopicListUrl() {
        return getMXiMaUrl() + "/anchor-content-produce-web/api/v1/topic/rnHotTopicList";
    }

    public static String getShareRoomUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/share/room";
    }

    public static String getShareReplayUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/share/replay";
    }

    public static String getRoomDetailUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/room/info";
    }

    public static String getEndRoomUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/room/stop";
    }

    public static String getUpdateRoomUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/room/update";
    }

    public static String getCheckTopicUpdatableUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/room/check/topicUpdatable";
    }

    public static String getInvitationAuditUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/invitation/audit";
    }

    public static String getInvitationRecordsUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/invitation/records";
    }

    public static String getKickoutClubMemberUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/kickOut";
    }

    public static String getSearchClubUsersUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/search/clubUsers";
    }

    public static String getRemoveAdminUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/removeAdmin";
    }

    public static String getAddAdminUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/addAdmin";
    }

    public static String getAddtoClubUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/addToClub";
    }

    public static String getInviteToClubUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/inviteToClub";
    }

    public static String getClubMemberUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/members";
    }

    public static String getClubFollowerUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/followers";
    }

    public static String getManageRecordsUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/manage/records";
    }

    public static String getLeaveClubUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/leave/self";
    }

    /**
     * clubId becomes a path segment, not a query parameter: clubId 42 gives the base plus
     * /api/v1/club/follow/42, and a negative id keeps its minus sign.
     */
    public static String getFollowClubUrl(long clubId) {
        return getChitChatBaseMobileUrl() + "/api/v1/club/follow/" + clubId;
    }

    public static String getDisFollowClubUrl(long clubId) {
        return getChitChatBaseMobileUrl() + "/api/v1/club/unfollow/" + clubId;
    }

    public static String getClubDetailInfoUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/detail/info";
    }

    public static String getClubSimpleInfoUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/brief/info";
    }

    public static String getClubUpdateInfoUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/updateInfo";
    }

    public static String getClubUpdateUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/update";
    }

    public static String getCreateClubUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/create";
    }

    public static String getRoomPingUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/ping";
    }

    public static String getRoomKickOutUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/kick/out";
    }

    /**
     * true appends ass=1 and false appends ass=0; the path already carries the question mark, so
     * any further parameter must be added with &.
     */
    public static String getFriendWithAssistantListUrl(boolean with) {
        StringBuilder url = new StringBuilder();
        url.append(getChitChatBaseMobileUrl());
        url.append("/api/v3/friend/list?ass=");
        url.append(with ? 1 : 0);
        return url.toString();
    }

    public static String getSearchFollowerUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/search/follower";
    }

    public static String getSearchClubFollowerUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/search/clubFollowers";
    }

    public static String getClubRecommendUserUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/user/recommend";
    }

    /**
     * The version sits after the discovery segment here, unlike the /api/v1/... pattern of the
     * other endpoints.
     */
    public static String getDiscoverFeedList() {
        return getChitChatBaseMobileUrl() + "/api/discovery/v2/feed";
    }

    public static String getChitchatUploadTokenUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/profile/token/upload";
    }

    public static String getMySubscribesUrl() {
        // The query flags are baked into the string, so any extra parameter must start with &.
        return getChitChatWebDomainUrl() + "/gatekeeper/mc/pages/subscribed/index?platform=mc&_ka=true";
    }

    public static String getTalkingList() {
        return getChitChatDomainUrl() + "/gatekeeper/xmmc/talkingList?_default_share=0&autoCreate=on&_ka=true";
    }

    /**
     * The path is appended with no leading slash, so the separator has to come from the value
     * getXimaServerHost returns.
     */
    public static String getUserInfoCollectUrl() {
        return getXimaServerHost() + "gatekeeper/user-info-list";
    }


    /**
     * Same concatenation as getUserInfoCollectUrl, with isApp=true as the only query flag.
     */
    public static String getHistoryList() {
        return getXimaServerHost() + "gatekeeper/xmmc/history-list?isApp=true";
    }

    /**
     * 举报用户
     */
    public static String getReportUserUrl(long reportedUid, long roomId, int blacklisted) {

        // Parameters go in a fixed order: category and reportedUid, the two display flags, roomId
        // when present, then blacklisted. Example: reportedUid 7, roomId 0, blacklisted 1 gives
        // the domain plus
        // report?category=1&reportedUid=7&_fix_keyboard=1&_full_with_bar=1&blacklisted=1.
        StringBuilder reportedUidUrl = new StringBuilder();
        reportedUidUrl.append(getChitChatDomainUrl());
        reportedUidUrl.append("/gatekeeper/my-club-app/report?category=1&reportedUid=");
        reportedUidUrl.append(reportedUid);
        reportedUidUrl.append("&_fix_keyboard=1&_full_with_bar=1");
        // A roomId of 0 or below leaves the parameter out entirely, so the page receives no roomId
        // rather than roomId=0.
        if (roomId > 0L) {
            //房间id
            reportedUidUrl.append("&roomId=");
            reportedUidUrl.append(roomId);
        }
        // 黑名单
        reportedUidUrl.append("&blacklisted=");
        // Appended unconditionally, so blacklisted always appears, even when it is 0.
        reportedUidUrl.append(blacklisted);
        return reportedUidUrl.toString();
    }


    /**
     * 举报房间 URL
     */
    public static String getReportRoomUrl(long roomId) {
        // Same report page with category=2; roomId is written as given, with no check for 0 or
        // negative values.
        StringBuilder reportedUidUrl = new StringBuilder();
        reportedUidUrl.append(getChitChatDomainUrl());
        reportedUidUrl.append("/gatekeeper/my-club-app/report?category=2&roomId=");
        reportedUidUrl.append(roomId);
        reportedUidUrl.append("&_fix_keyboard=1&_full_with_bar=1");
        return reportedUidUrl.toString();
    }


    /**
     * 举报 评论 URL
     */
    public static String getReportCommentUrl(long commentId, long recordId, int commentBusiness) {
        // category=3 carries the comment, record and business values; all three are written
        // without checks.
        StringBuilder reportedUidUrl = new StringBuilder();
        reportedUidUrl.append(getChitChatDomainUrl());
        reportedUidUrl.append("/gatekeeper/my-club-app/report?category=3&commentId=");
        reportedUidUrl.append(commentId);
        reportedUidUrl.append("&recordId=");
        reportedUidUrl.append(recordId);
        reportedUidUrl.append("&commentBusiness=");
        reportedUidUrl.append(commentBusiness);
        reportedUidUrl.append("&_fix_keyboard=1&_full_with_bar=1");
        return reportedUidUrl.toString();
    }

    /**
     * 举报 助手 URL
     */
    public static String getReportAssistantUrl(long reportedUid, long dataId, long roomId) {
        // Unlike getReportUserUrl, roomId is always appended here, even when it is 0.
        StringBuilder reportedUidUrl = new StringBuilder();
        reportedUidUrl.append(getChitChatDomainUrl());
        reportedUidUrl.append("/gatekeeper/my-club-app/report?category=4&reportedUid=");
        reportedUidUrl.append(reportedUid);
        reportedUidUrl.append("&dataId=");
        reportedUidUrl.append(dataId);
        reportedUidUrl.append("&roomId=");
        reportedUidUrl.append(roomId);
        reportedUidUrl.append("&_fix_keyboard=1&_full_with_bar=1");
        return reportedUidUrl.toString();
    }


    /**
     * 举报 回放房间  URL
     */
    public static String getReportReplayRoomUrl(long roomId, long replayId) {
        // category=5 pairs roomId with replayId; both are written as given.
        StringBuilder reportedUidUrl = new StringBuilder();
        reportedUidUrl.append(getChitChatDomainUrl());
        reportedUidUrl.append("/gatekeeper/my-club-app/report?category=5&roomId=");
        reportedUidUrl.append(roomId);
        reportedUidUrl.append("&replayId=");
        reportedUidUrl.append(replayId);
        reportedUidUrl.append("&_fix_keyboard=1&_full_with_bar=1");
        return reportedUidUrl.toString();
    }


    public static String getBuyCheckUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/schedule/buyCheck";
    }

    /**
     * 设置剔除头尾音
     */
    public static String getSetSkipHeadTail() {
        return getChitChatBaseMobileUrl() + "/api/setting/skip";
    }

    /**
     * Despite the verb in its name, this only returns the endpoint address and sends nothing.
     */
    public static String deleteReplay() {
        return getChitChatBaseMobileUrl() + "/api/v1/replay/delete";
    }

    /**
     * 搜索相关url
     */
    public static String getSearchUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/search";
    }

    /**
     * 标签相关的url
     */
    public static String getMetadataListUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/categories";
    }

    /**
     * 获取大纲
     */
    public static String getOutlineUrl() {
        // Shares the /api/room/mark prefix with updateOutlineUrl and getMarkPointUrl; these paths
        // carry no version segment.
        return getChitChatBaseMobileUrl() + "/api/room/mark/getOutline";
    }

    /**
     * 更新大纲
     */
    public static String updateOutlineUrl() {
        return getChitChatBaseMobileUrl() + "/api/room/mark/outline";
    }

    /**
     * 打点接口
     */
    public static String getMarkPointUrl() {
        return getChitChatBaseMobileUrl() + "/api/room/mark/tag";
    }

    /**
     * 同步云小册
     */
    public static String getSyncCloudH5Url() {
        return getChitChatDomainUrl() + "/gatekeeper/mc-record-handbook-h5";
    }

    /**
     * 保存媒体
     */
    public static String getMediaSaveUrl() {
        // The media paths sit directly under the mobile-web base, with no /api segment.
        return getChitChatBaseMobileUrl() + "/media/save";
    }

    /**
     * 保存处理任务
     */
    public static String getMediaProcessSaveUrl() {
        return getChitChatBaseMobileUrl() + "/media/process/save";
    }

    /**
     * 获取保存的任务
     */
    public static String getMediaGetProcessUrl() {
        return getChitChatBaseMobileUrl() + "/media/process/get";
    }

    /**
     * 任务心跳
     */
    public static String getMediaProcessPingUrl(long trackId) {
        // trackId is appended as the last path segment: trackId 1001 gives the base plus
        // /media/process/ping/1001.
        StringBuilder sb = new StringBuilder();
        sb.append(getChitChatBaseMobileUrl());
        sb.append("/media/process/ping/");
        sb.append(trackId);
        return sb.toString();
    }

    public static String getLocalReplayRecordUrl() {
        return getChitChatBaseMobileUrl() + "/api/getLocalReplayRecord";
    }

    public static String getBaseLineInfoUrl(long roomId) {
        // roomId becomes the last path segment, in the same way as the trackId in
        // getMediaProcessPingUrl.
        StringBuilder sb = new StringBuilder();
        sb.append(getChitChatBaseMobileUrl());
        sb.append("/api/room/baseLineInfo/");
        sb.append(roomId);
        return sb.toString();
    }

    public static String getConchPrivacyPolicyUrl() {
        // From here on the addresses are fixed literals that ignore environmentId, so non-release
        // environments still open these pages on the release hosts.
        return "https://talkhall.example/gatekeeper/my-club-app/privacyPolicy";
    }

    public static String getConchRuleAgreementUrl() {
        return "https://talkhall.example/gatekeeper/my-club-app/userAgreement";
    }

    // 签约授权
    public static String getEmpowerUrl() {
        return "https://talkhall.example/gatekeeper/my-club-app/empower";
    }

    // 操作规则
    public static String getOperateRulesUrl() {
        // The two notice getters differ only in the id query value.
        return "https://www.ximalaya.com/anchor-notice?id=806";
    }

    // 隐私政策
    public static String getPrivateRulesUrl() {
        // Returns the same address as getConchPrivacyPolicyUrl, but as a separate literal, so
        // editing one leaves the other unchanged.
        return "https://talkhall.example/gatekeeper/my-club-app/privacyPolicy";
    }

    // 房间公告
    public static String getRoomNoticeUrl() {
        return "https://www.ximalaya.com/anchor-notice?id=836";
    }

    // 喜马客服
    public static String getServiceCenterUrl() {
        return "https://m.ximalaya.com/cs-bridge-web/page/contact-cs?systemNum=YOUR_SYSTEM_NUM&_fix_keyboard=1";

    }

    // 第三方sdk 信息
    public static String getThirdSdkUrl() {
        return "https://talkhall.example/gatekeeper/my-club-app/transmission_sdk_android";
    }

    // 用户协议
    public static String getUserAgreeRulesUrl() {
        // Returns the same address as getConchRuleAgreementUrl, as a separate literal.
        return "https://talkhall.example/gatekeeper/my-club-app/userAgreement";
    }

}
