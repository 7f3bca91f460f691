/*
 * Holds a list of recommended users, each with follow and blacklist flags, profile text and three
 * logo strings. getValidSmallAvatar picks one logo, trying the middle size first, then small, then
 * large.
 */
package com.ximalaya.chitchat.model;

import android.text.TextUtils;

import java.util.List;

public class RecommendUsers {

    /**
     * Set on its own, apart from users; nothing here keeps it equal to users.size().
     */
    private int size;
    /**
     * Null when never set; getUsers hands back this list itself, not a copy.
     */
    private List<Users> users;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<Users> getUsers() {
        return users;
    }

    public void setUsers(List<Users> users) {
        this.users = users;
    }

    /**
     * Static nested class, so a Users object holds no reference to a RecommendUsers instance.
     */
    public static class Users {

        /**
         * Every boolean below starts false until set.
         */
        private boolean activated;
        private boolean blacklisted;
        private boolean blacklisting;
        private boolean followed;
        private boolean following;
        private boolean isLogoExpired;
        private boolean isNameExpired;
        /**
         * Stored as a raw long; nothing here converts it.
         */
        private long joinedAt;
        /**
         * These three logo sizes feed getValidSmallAvatar, and none is checked when set.
         */
        private String logoPicLarge;
        private String logoPicMiddle;
        private String logoPicSmall;
        private String nickname;
        private String personalSignature;
        private String realName;
        private long uid;
        /**
         * A plain int with no constants in this class; it is 0 until set.
         */
        private int roleType;

        public boolean isActivated() {
            return activated;
        }

        public void setActivated(boolean activated) {
            this.activated = activated;
        }

        public boolean isBlacklisted() {
            return blacklisted;
        }

        public void setBlacklisted(boolean blacklisted) {
            this.blacklisted = blacklisted;
        }

        public boolean isBlacklisting() {
            return blacklisting;
        }

        public void setBlacklisting(boolean blacklisting) {
            this.blacklisting = blacklisting;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        public boolean isFollowing() {
            return following;
        }

        public void setFollowing(boolean following) {
            this.following = following;
        }

        public boolean isIsLogoExpired() {
            return isLogoExpired;
        }

        public void setIsLogoExpired(boolean isLogoExpired) {
            this.isLogoExpired = isLogoExpired;
        }

        public boolean isIsNameExpired() {
            return isNameExpired;
        }

        public void setIsNameExpired(boolean isNameExpired) {
            this.isNameExpired = isNameExpired;
        }

        public long getJoinedAt() {
            return joinedAt;
        }

        public void setJoinedAt(long joinedAt) {
            this.joinedAt = joinedAt;
        }

        public String getLogoPicLarge() {
            return logoPicLarge;
        }

        public void setLogoPicLarge(String logoPicLarge) {
            this.logoPicLarge = logoPicLarge;
        }

        public String getLogoPicMiddle() {
            return logoPicMiddle;
        }

        public void setLogoPicMiddle(String logoPicMiddle) {
            this.logoPicMiddle = logoPicMiddle;
        }

        public String getLogoPicSmall() {
            return logoPicSmall;
        }

        public void setLogoPicSmall(String logoPicSmall) {
            this.logoPicSmall = logoPicSmall;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPersonalSignature() {
            return personalSignature;
        }

        public void setPersonalSignature(String personalSignature) {
            this.personalSignature = personalSignature;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public int getRoleType() {
            return roleType;
        }

        public void setRoleType(int roleType) {
            this.roleType = roleType;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so the first non-empty value among middle,
         * small and large wins; for example, middle "" and small "s" gives "s". When middle and
         * small are both empty, logoPicLarge is returned as is, and it may itself be null or
         * empty.
         */
        public String getValidSmallAvatar(){
            if (!TextUtils.isEmpty(logoPicMiddle)){
                return logoPicMiddle;
            } else if (!TextUtils.isEmpty(logoPicSmall)){
                return logoPicSmall;
            } else {
                return logoPicLarge;
            }
        }
    }
}
