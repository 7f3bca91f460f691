/*
 * Builds endpoint addresses for home-screen features: room lists, invitations, notices and their
 * unread counts, feed-seen reports and friends. Each method appends a fixed path to the base
 * returned by the inherited getChitChatBaseMobileUrl on every call, so nothing is cached and a
 * changed base takes effect at once. Paths mix v1 and v2, so changing one endpoint says nothing
 * about the others.
 */
package com.ximalaya.ting.android.home.request;

import com.calvotix.ting.android.host.constants.ChitchatUrls;

public class HomeRequestUrls extends ChitchatUrls {

    //首页推荐房间列表.
    public static String getHomeRecommendRoomUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/room/list";
    }

    //俱乐部房间列表
    public static String getClubRoomListUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/club/room/list";
    }

    //邀请好友分享
    public static String getInvitationUrl() {
        return getChitChatBaseMobileUrl() + "/api/v2/invitation/invite";
    }

    //通知列表
    public static String getNoticeListUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/notice/list";
    }

    //删除通知
    public static String deleteNoticeUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/notice/delete";
    }

    //获取未读通知数目
    public static String getUnreadNoticeCountUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/notice/unreadCount";
    }

    //获取未读日程通知数目
    public static String getUnreadScheduleCount() {
        return getChitChatBaseMobileUrl() + "/api/v1/notice/schedule/unread";
    }

    //上传动态已经看过的request
    public static String getDiscoveryFeedSeen() {
        // Unlike the other paths, the version segment here comes after a discovery prefix rather
        // than directly after /api.
        return getChitChatBaseMobileUrl() + "/api/discovery/v1/feed/seen";
    }

    //好友列表.
    public static String getFriendListUrlV2() {
        return getChitChatBaseMobileUrl() + "/api/v2/friend/list";
    }

    //通过邀请码邀请的用户列表
    public static String getQuickInvitedList() {
        return getChitChatBaseMobileUrl() + "/api/v1/invitation/queryUsersInvitedByCode";
    }

    //生成邀请链接.
    public static String generateInviteLink() {
        return getChitChatBaseMobileUrl() + "/api/v2/invitation/generateInviteCode";
    }
}
