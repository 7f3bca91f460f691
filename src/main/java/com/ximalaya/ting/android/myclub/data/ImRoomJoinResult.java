/*
 * Carries the outcome of joining a room: a summary of the room and the joining user's own record
 * in it. The nested annotations RaiseType, RoomType and RoleType list the allowed int values and
 * are retained only in source, so they guide lint checks and readers but nothing is enforced at
 * runtime. raiseType and roomType are annotated this way, while roleType is a plain int with no
 * annotation.
 */
package com.ximalaya.ting.android.myclub.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 加入房间返回参数
 */
public class ImRoomJoinResult {

    // 房间基本信息
    public SimpleRoomInfo simpleRoomInfo;
    // 用户在房间内的基本信息
    public UserInfo self;

    /**
     * Room-wide settings. Each int field defaults to 0 until it is filled, and 0 is not a value
     * listed in RaiseType or RoomType.
     */
    public static class SimpleRoomInfo {

        /**
         * 连麦类型
         */
        public @RaiseType int raiseType;
        /**
         * 房间类型
         */
        public @RoomType int roomType;
        /**
         * 当前聊天消息条数
         */
        public long chatMsgNum;
        /**
         * 聊天类型
         */
        public int chatType;
        /**
         * 弹幕类型
         */
        public int barrageType;
        /**
         * 直播产出类型
         */
        public int saveTrackType;

        @Override
        public String toString() {
            return "SimpleRoomInfo{" +
                    "raiseType=" + raiseType +
                    ", roomType=" + roomType +
                    ", chatMsgNum=" + chatMsgNum +
                    ", chatType=" + chatType +
                    ", barrageType=" + barrageType +
                    ", saveTrackType=" + saveTrackType +
                    '}';
        }
    }

    /**
     * The current user's state in the room, including mute, role, vote, plate and score details,
     * along with tipping and badge data.
     */
    public static class UserInfo {

        /**
         * 用户id
         */
        public long userId;
        /**
         * 用户昵称
         */
        public String nickname;
        /**
         * 是否禁言
         */
        public boolean mute;
        /**
         * 用户在房间的角色
         */
        public int roleType;

        public String logo;

        /**
         * 是否激活状态
         */
        public boolean activated;

        /**
         * 投票项
         */
        public int voteItem;

        // 擂主类型
        public int plateType;

        // 擂主名称
        public String plateName;

        // 对应的分数
        public long score;

        // 是否可以打赏
        public Boolean tipEnable;

        // 打赏的总金额
        public Double totalTipAmount;

        // 榜位信息
        public BadgeInfo badgeInfo;

        /**
         * tipEnable, totalTipAmount and badgeInfo are not included in this string.
         */
        @Override
        public String toString() {
            return "UserInfo{" +
                    "userId=" + userId +
                    ", nickname='" + nickname + '\'' +
                    ", mute=" + mute +
                    ", roleType=" + roleType +
                    ", logo='" + logo + '\'' +
                    ", activated=" + activated +
                    ", voteItem=" + voteItem +
                    ", plateType=" + plateType +
                    ", plateName='" + plateName + '\'' +
                    ", score=" + score +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The labels here are roomInfo and userInfo, not the field names simpleRoomInfo and self.
        return "ImRoomJoinResult{" +
                "roomInfo=" + simpleRoomInfo +
                ", userInfo=" + self +
                '}';
    }

    /**
     * 目前房间允许连麦类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RaiseType{
        // 所有人可以连麦
        int ALL = 1;
        // 关注可以连麦
        int FOLLOWER = 2;
        // 禁止连麦
        int FORBID = 3;
    }

    /**
     * 房间类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RoomType{
        // 公开房间
        int PUBLIC = 1;
        // 保护房间
        int PROTECTED = 2;
        // 私有房间
        int PRIVATE = 3;
    }

    /**
     * 用户在房间的角色
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RoleType{
        // 管理员
        int MODERATOR = 1;
        // 发言人
        int SPEAKER = 2;
        // 超级观众
        int SUP_AUDIENCE = 3;
        // 观众
        int AUDIENCE = 4;
    }
}
