/*
 * Groups per-chat settings for users and groups, plus a separate data list of users whose
 * emptiness decides the screen mode described on that field. The lists have getters only; nothing
 * in this class assigns them, so each stays null until something sets it.
 */
package com.ximalaya.ting.android.host.data.model.message;

import com.ximalaya.ting.android.host.model.base.BaseModel;

import java.util.List;

public class MultiTalkSettingModel extends BaseModel {
    private List<SingleUserTalkSettingInfo> users;
    private List<SingleGroupTalkSettingInfo> groups;

    // 如果数据为空，显示【你还没有收到过私信，去推荐页关注】
    // 如果数据有值，显示【即列表模式】
    private List<SingleUserTalkSettingInfo> data;



    public List<SingleUserTalkSettingInfo> getUsers() {
        return users;
    }

    public List<SingleGroupTalkSettingInfo> getGroups() {
        return groups;
    }

    public List<SingleUserTalkSettingInfo> getData() {
        return data;
    }

    /**
     * Its fields are public and mutable, unlike the outer lists.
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

        public boolean isLetterQuiet;
        public boolean isNoReadNumStyle;
        public boolean isInBlacklist;
        public boolean isOpenAskAndAnswer;
        /**
         * 主播和用户专属
         * */
        public boolean isFollowed;
    }

    /**
     * Per-group settings: a shield flag, an open type and a member count.
     */
    public static class SingleGroupTalkSettingInfo {
        public long id;
        public String name;
        public String coverPath;
        public boolean messageSheilded;
        public int openType;
        public int memberCount;
    }
}
