/*
 * Holds one page of a blocked-user list: a hasMore flag, a lastId and size, and the list of
 * Records entries, each describing one blocked user with ids, names, three logo sizes and two
 * timestamps. It is a plain holder with no logic. Every getter returns the stored value and every
 * setter replaces it, and nothing checks that size matches the number of records.
 */
package com.calvotix.ting.android.host.model.black;

import java.util.List;

public class BlackListModel {

    /**
     * Defaults to false, so a model that was never filled reports no further pages.
     */
    private boolean hasMore;
    /**
     * Stays 0 until set; the class does not derive it from the records.
     */
    private long lastId;
    private int size;
    /**
     * Null until setRecords is called; the getter hands back the same list object, so changes to
     * it show up in this model.
     */
    private List<Records> records;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    /**
     * One blocked user; all numeric fields default to 0 and all strings to null when not set.
     */
    public static class Records {

        /**
         * Held as a long and returned unchanged; no unit conversion happens here.
         */
        private long blacklistCreatedAt;
        private long joinedAt;
        /**
         * Three separate logo fields for different sizes; none falls back to another when null.
         */
        private String logoPicLarge;
        private String logoPicMiddle;
        private String logoPicSmall;
        private String nickname;
        private String personalSignature;
        private String realName;
        private long uid;
        private String ximaName;
        private String ximaUserName;

        public long getBlacklistCreatedAt() {
            return blacklistCreatedAt;
        }

        public void setBlacklistCreatedAt(long blacklistCreatedAt) {
            this.blacklistCreatedAt = blacklistCreatedAt;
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

        public String getXimaName() {
            return ximaName;
        }

        public void setXimaName(String ximaName) {
            this.ximaName = ximaName;
        }

        public String getXimaUserName() {
            return ximaUserName;
        }

        public void setXimaUserName(String ximaUserName) {
            this.ximaUserName = ximaUserName;
        }
    }
}
