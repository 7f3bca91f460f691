/*
 * Mutable bean with one getter and setter per field and no checks; queryId stays 0 and both
 * strings stay null until set.
 */
package com.ximalaya.ting.android.opensdk.model.word;


/**
 * A search suggestion: the query word, its id and the highlighted form.
 */
public class QueryResult {
    private long queryId;
    private String keyword;
    /**
     * Stored apart from keyword; nothing here builds it from keyword or keeps the two in step.
     */
    private String highlightKeyword;

    public long getQueryId() {
        return queryId;
    }

    public void setQueryId(long queryId) {
        this.queryId = queryId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getHighlightKeyword() {
        return highlightKeyword;
    }

    public void setHighlightKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }

}
