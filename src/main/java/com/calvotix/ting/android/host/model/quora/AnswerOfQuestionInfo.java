/*
 * Holds one page of answers to a question: a hasMore flag, a totalCount and a list of AnswerItem
 * entries, each a plain holder of answer, answerer, asker, question, audio length, price and
 * access values. Both levels are mutable beans with getters and setters only, and nothing here
 * computes one value from another, so totalCount, hasMore and the list size stay consistent only
 * if whoever fills them keeps them so.
 */
package com.calvotix.ting.android.host.model.quora;

import java.util.List;

public class AnswerOfQuestionInfo {
    /**
     * hasMore and totalCount are stored, not derived: a page of 20 items with totalCount 50 is
     * possible, and nothing here checks the list against either.
     */
    private boolean hasMore;
    private int totalCount;
    /**
     * Null until setList is called; the getter returns the stored list itself, so callers that
     * modify it modify this object.
     */
    private List<AnswerItem> list;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AnswerItem> getList() {
        return list;
    }

    public void setList(List<AnswerItem> list) {
        this.list = list;
    }

    /**
     * Static nested, so items can be created without an outer AnswerOfQuestionInfo instance.
     */
    public static class AnswerItem {
        /**
         * String values declared for the permission field; setPermission stores any string,
         * including null, without checking it against these three.
         */
        public static final String ENABLE = "ENABLE";
        public static final String DISABLE = "DISABLE";
        public static final String HAS_SAMPLE = "HAS_SAMPLE";
        private int answerId;
        private String answerName;
        private String answererLogoPic;
        private int answererUserId;
        private String answererUserName;
        private int questionId;
        private String questionContent;
        private String defaultUrl;
        /**
         * duration and sampleDuration are independent longs in whatever unit the caller supplies;
         * nothing here keeps sampleDuration at or below duration.
         */
        private long duration;
        private long sampleDuration;
        private int listenedCount;
        /**
         * auditStatusId is a raw int; no status codes are defined in this class.
         */
        private int auditStatusId;
        /**
         * price is a double, so amounts such as 0.1 are stored as the nearest binary value rather
         * than exactly.
         */
        private double price;
        private String permission;
        /**
         * anonymous is a flag stored alongside askerUserId and askerUserName; setting it changes
         * neither of them.
         */
        private boolean anonymous;
        private long askerUserId;
        private String askerUserName;

        public int getAnswerId() {
            return answerId;
        }

        public void setAnswerId(int answerId) {
            this.answerId = answerId;
        }

        public String getAnswerName() {
            return answerName;
        }

        public void setAnswerName(String answerName) {
            this.answerName = answerName;
        }

        public String getAnswererLogoPic() {
            return answererLogoPic;
        }

        public void setAnswererLogoPic(String answererLogoPic) {
            this.answererLogoPic = answererLogoPic;
        }

        public int getAnswererUserId() {
            return answererUserId;
        }

        public void setAnswererUserId(int answererUserId) {
            this.answererUserId = answererUserId;
        }

        public String getAnswererUserName() {
            return answererUserName;
        }

        public void setAnswererUserName(String answererUserName) {
            this.answererUserName = answererUserName;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }

        public void setDefaultUrl(String defaultUrl) {
            this.defaultUrl = defaultUrl;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getSampleDuration() {
            return sampleDuration;
        }

        public void setSampleDuration(long sampleDuration) {
            this.sampleDuration = sampleDuration;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getListenedCount() {
            return listenedCount;
        }

        public void setListenedCount(int listenedCount) {
            this.listenedCount = listenedCount;
        }

        public int getAuditStatusId() {
            return auditStatusId;
        }

        public void setAuditStatusId(int auditStatusId) {
            this.auditStatusId = auditStatusId;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }

        public long getAskerUserId() {
            return askerUserId;
        }

        public void setAskerUserId(long askerUserId) {
            this.askerUserId = askerUserId;
        }

        public String getAskerUserName() {
            return askerUserName;
        }

        public void setAskerUserName(String askerUserName) {
            this.askerUserName = askerUserName;
        }

        public String getPermission() {
            return permission;
        }

        public void setPermission(String permission) {
            this.permission = permission;
        }
    }
}
