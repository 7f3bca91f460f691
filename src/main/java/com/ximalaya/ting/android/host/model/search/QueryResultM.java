/*
 * Extends QueryResult with a keyword, recall count, AB info string, business type and a display
 * flag. Gson fills these through the SerializedName keys, or the JSON-string constructor does.
 * getKeyword and setKeyword are overridden so the keyword lives in this class's own field.
 */
package com.ximalaya.ting.android.host.model.search;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.word.QueryResult;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryResultM extends QueryResult {

    @SerializedName("keyword")
    private String keyword;
    @SerializedName("recallCount")
    private int recallCount;
    /**
     * No annotation, so Gson maps it by field name; isShowToRecord is likewise unannotated, and
     * the JSON-string constructor never sets it.
     */
    private String abInfo;
    private boolean isShowToRecord;

    @SerializedName("bizType")
    private String bizType;

    public QueryResultM() {
    }

    /**
     * highlightKeyword and keyword become empty strings when absent, through optString's default,
     * and id and recallCount become 0. abInfo falls back explicitly to an empty string. bizType is
     * set only when the key is present, so a missing key leaves it null. Invalid JSON is logged,
     * and every field keeps its default.
     */
    public QueryResultM(String json) {
        try {
            JSONObject object = new JSONObject(json);
            setHighlightKeyword(object.optString("highlightKeyword"));
            setQueryId(object.optLong("id"));
            setKeyword(object.optString("keyword"));
            setRecallCount(object.optInt("recallCount"));
            setAbInfo(object.optString("abInfo", ""));
            if (object.has("bizType")) {
                setBizType(object.optString("bizType"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getRecallCount() {
        return recallCount;
    }

    public void setRecallCount(int recallCount) {
        this.recallCount = recallCount;
    }

    public String getAbInfo() {
        return abInfo;
    }

    public void setAbInfo(String abInfo) {
        this.abInfo = abInfo;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isShowToRecord() {
        return isShowToRecord;
    }

    public void setIsShowToRecord(boolean isShowToRecord) {
        this.isShowToRecord = isShowToRecord;
    }
}
