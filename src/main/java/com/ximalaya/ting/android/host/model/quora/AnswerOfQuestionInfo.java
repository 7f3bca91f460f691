/*
 * Carries one page of answers to a question: a has-more flag, a total count and a list of
 * AnswerItem rows, each row a bag of answer, answerer, asker and pricing fields. Nothing here
 * parses or validates; values arrive through the setters and are read back unchanged, so whatever
 * fills the object decides what each field holds.
 */
package com.ximalaya.ting.android.host.model.quora;

import java.util.List;

public class AnswerOfQuestionInfo {

    /**
     * Kept independent of totalCount and of the list size; nothing in this class checks that the
     * three agree.
     */
    private boolean hasMore;
    private int totalCount;
    /**
     * Stays null until setList is called; getList hands back the same reference, so edits made by
     * a caller show up here.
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
     * One answer row; every field stays at zero, false or null until its setter runs.
     */
    public static class AnswerItem {
        /**
         * Three plain string constants; nothing in this class compares permission with them, so
         * setPermission accepts any string.
         */
        public static final String ENABLE = "ENABLE";
        public static final String HAS_SAMPLE = "HAS_SAMPLE";
        public static final String DISABLE = "DISABLE";

        private int answerId;
        private String defaultUrl;
        private long duration;
        private String answererUserName;
        private String answererLogoPic;
        /**
         * An int, while askerUserId below is a long; moving an asker id into this field needs a
         * narrowing cast.
         */
        private int answererUserId;
        private String questionContent;
        private double price;
        private String answerName;
        private int questionId;
        private String permission;
        private int listenedCount;
        /**
         * A raw int code; this class maps it to no named states.
         */
        private int auditStatusId;
        /**
         * Kept apart from duration; nothing here limits it to be at most duration.
         */
        private long sampleDuration;
        private long askerUserId;
        private String askerUserName;
        /**
         * Only a flag; the asker name and id stay stored whatever it holds, so hiding them is up
         * to the reader.
         */
        private boolean anonymous;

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
