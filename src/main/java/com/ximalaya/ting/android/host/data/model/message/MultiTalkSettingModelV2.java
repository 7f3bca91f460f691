/*
 * Chat settings model with user and group lists behind getters, plus two public lists of topped
 * ids. The topped lists hold only Long ids, so matching them to entries in users or groups is left
 * to the caller.
 */
package com.ximalaya.ting.android.host.data.model.message;

import java.util.List;

/**
 * 消息模块2.0,该model主要针对[置顶数据]，置顶数据设计原则：数组中第一个元素为置顶数据，但是普通项用户和群组共用同一套接口，
 * 因此需要通过当前item位置是否大于置顶列表长度来判断当前类型
 */
public class MultiTalkSettingModelV2 {
    private List<SingleUserTalkSettingInfo> users;
    private List<SingleGroupTalkSettingInfo> groups;
    public List<Long> toppedGroupsList;
    public List<Long> toppedUsersList;

    public List<SingleUserTalkSettingInfo> getUsers() {
        return users;
    }

    public List<SingleGroupTalkSettingInfo> getGroups() {
        return groups;
    }

    /**
     * isFollowed and isFollowing are kept as separate flags; nothing here links them.
     */
    public static class SingleUserTalkSettingInfo {
        public long uid;
        public String nickname;
        public String smallLogo;
        public String personDescribe;

        public boolean isVerified;
        public int verifyType;
        public boolean isOfficial;
        public int anchorGrade;

        public boolean isFollowed;
        public boolean isFollowing;
        public boolean isNoReadNumStyle;
        public boolean isInBlacklist;
        public boolean isLetterQuiet;
        public int vLogoType;//加V的类型
        public int mvpGrade;//MVP等级 0-无mvp等级 1-非魔法表情 2-魔法表情 3-超级魔法表情
    }

    /**
     * Each group carries both the boolean messageSheilded and the three-valued shieldStatus, and a
     * per-group topType alongside the outer toppedGroupsList; nothing here keeps these in step.
     */
    public static class SingleGroupTalkSettingInfo {
        public long id;
        public String name;
        public String coverPath;
        public boolean messageSheilded;
        public int shieldStatus;//0 默认状态;1 屏蔽所有类型通知;2 屏蔽重点关注人通知;
        public int openType;
        public int memberCount;
        public int topType;//是否置顶 0-不置顶 1-置顶
    }
}
