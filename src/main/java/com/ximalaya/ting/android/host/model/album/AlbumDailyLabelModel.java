/*
 * Turns a daily label JSON object into a model holding a guide text, classic sentences, comment
 * and inscription pairs, and track fragments, and lets callers judge whether the result is worth
 * showing. parse reads each section on its own and keeps only entries that pass its checks.
 * isValidModel then rejects a model whose four content parts are all empty or whose dailyId is not
 * positive.
 */
package com.ximalaya.ting.android.host.model.album;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.model.track.TrackPlayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumDailyLabelModel {
    /**
     * After parse this is a non-null string, because optString falls back to an empty string when
     * the key is missing.
     */
    private String guideContent;
    //classicSentence
    private List<AlbumDailyLabelClassicSentence> classicSentenceInfoList;
    //brilliantComment
    private List<String[]> brilliantCommentInfoList;
    /**
     * After parse, holds only fragments with a title, a positive trackId, a non-negative beginTime
     * and a positive endTime.
     */
    private List<TrackPlayInfo> trackFragmentInfoList;//声音
    /**
     * Must be greater than zero for isValidModel to pass. optLong yields 0 when the key is
     * missing, so a response without dailyId is rejected.
     */
    private long dailyId;

    /**
     * {
     * "dailyId": 0,
     * "guideContent": "榜单日历是提升专辑曝光和排名的重要法宝，标签释放的信息越多，越容易让听友对于专辑印象记忆深刻，会更容易提升榜单排名",
     * "classicSentenceInfoList": [
     * {
     * "sentence": "异世界，邪神，恐惧"
     * }
     * ],
     * "brilliantCommentInfoList": [
     * {
     * "comment": "他们没有唱多少句歌词，但也大段大段给你庭白，而且每一句都点在北海道灵点上。",
     * "inscription": "他们无意间赐予你的光芒，就是替我清除黑暗的火焰。"
     * }
     * ],
     * "trackFragmentInfoList": [
     * {
     * "trackTitle": "第五十七回 玎珰山木客献艳曲，老魔岭黄姑显神通",
     * "trackId": 237279615,
     * "beginTime": 11,
     * "endTime": 1000
     * }
     * ]
     * }
     */
    public static AlbumDailyLabelModel parse(JSONObject jsonObject) {
        // A null input returns null rather than an empty model, so callers need both a null check
        // and isValidModel.
        if (null == jsonObject) {
            return null;
        }
        AlbumDailyLabelModel labelModel = new AlbumDailyLabelModel();
        // If anything in this block throws, the sections already parsed stay set and the partly
        // filled model is still returned.
        try {
            labelModel.setDailyId(jsonObject.optLong("dailyId"));
            labelModel.setGuideContent(jsonObject.optString("guideContent"));
            JSONArray classicSentenceInfoListArray = jsonObject.optJSONArray("classicSentenceInfoList");
            // A missing or non-array section leaves the field null. A present array always sets a
            // list, which may be empty if no entry survives filtering.
            if (null != classicSentenceInfoListArray) {
                List<AlbumDailyLabelClassicSentence> classicSentences = new ArrayList<>();
                for (int i = 0; i < classicSentenceInfoListArray.length(); i++) {
                    JSONObject classicSentenceObject = classicSentenceInfoListArray.optJSONObject(i);
                    if (null != classicSentenceObject) {
                        String content = classicSentenceObject.optString("sentence");
                        // Sentences that are missing or empty are dropped. Array items that are
                        // not objects were already skipped above.
                        if (!TextUtils.isEmpty(content)) {
                            classicSentences.add(new AlbumDailyLabelClassicSentence(content));
                        }
                    }
                }
                labelModel.setClassicSentenceInfoList(classicSentences);
            }
            JSONArray brilliantCommentInfoListArray = jsonObject.optJSONArray("brilliantCommentInfoList");
            if (null != brilliantCommentInfoListArray) {
                List<String[]> brilliantComments = new ArrayList<>();
                for (int i = 0; i < brilliantCommentInfoListArray.length(); i++) {
                    JSONObject commentObject = brilliantCommentInfoListArray.optJSONObject(i);
                    if (null != commentObject) {
                        String comment = commentObject.optString("comment");
                        String inscription = commentObject.optString("inscription");
                        if (!TextUtils.isEmpty(comment)) {
                            // Each comment becomes a two-element array, with the comment at index
                            // 0 and the inscription at index 1. Only the comment must be
                            // non-empty, so the inscription may be an empty string.
                            brilliantComments.add(new String[]{comment, inscription});
                        }
                    }
                }
                labelModel.setBrilliantCommentInfoList(brilliantComments);
            }
            JSONArray trackFragmentInfoListArray = jsonObject.optJSONArray("trackFragmentInfoList");
            if (null != trackFragmentInfoListArray) {
                List<TrackPlayInfo> trackPlayInfoList = new ArrayList<>();
                for (int i = 0; i < trackFragmentInfoListArray.length(); i++) {
                    JSONObject trackPlayObject = trackFragmentInfoListArray.optJSONObject(i);
                    if (null != trackPlayObject) {
                        String trackTitle = trackPlayObject.optString("trackTitle");
                        long trackId = trackPlayObject.optLong("trackId");
                        int beginTime = trackPlayObject.optInt("beginTime");
                        int endTime = trackPlayObject.optInt("endTime");
                        // Example: title set, trackId 237279615, beginTime 11, endTime 1000
                        // passes. beginTime 0 also passes, but endTime 0, or a missing trackId
                        // (optLong gives 0), drops the entry.
                        if (!TextUtils.isEmpty(trackTitle) && trackId > 0 && beginTime >= 0 && endTime > 0) {
                            trackPlayInfoList.add(new TrackPlayInfo(trackTitle, trackId, beginTime, endTime));
                        }
                    }
                }
                labelModel.setTrackFragmentInfoList(trackPlayInfoList);
            }
        } catch (Exception e) {
            // The error is only printed; the caller cannot tell a partial parse from a full one.
            e.printStackTrace();
        }
        return labelModel;
    }

    public boolean isValidModel() {
        // The model is rejected only when all four parts are empty, so a non-empty guideContent
        // alone is enough to pass this test.
        if (TextUtils.isEmpty(this.guideContent)
                && (this.classicSentenceInfoList == null || this.classicSentenceInfoList.size() == 0)
                && (this.brilliantCommentInfoList == null || this.brilliantCommentInfoList.size() == 0)
                && (this.trackFragmentInfoList == null || this.trackFragmentInfoList.size() == 0)) {
            //内容都为空，不展示弹窗
            return false;
        }
        // Checked after the content test, so a model that has content but a dailyId of 0 is still
        // rejected.
        if (this.dailyId <= 0) {
            //不合法的dailyId不用展示
            return false;
        }
        return true;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public List<AlbumDailyLabelClassicSentence> getClassicSentenceInfoList() {
        return classicSentenceInfoList;
    }

    public void setClassicSentenceInfoList(List<AlbumDailyLabelClassicSentence> classicSentenceInfoList) {
        this.classicSentenceInfoList = classicSentenceInfoList;
    }

    public List<String[]> getBrilliantCommentInfoList() {
        return brilliantCommentInfoList;
    }

    public void setBrilliantCommentInfoList(List<String[]> brilliantCommentInfoList) {
        this.brilliantCommentInfoList = brilliantCommentInfoList;
    }

    public List<TrackPlayInfo> getTrackFragmentInfoList() {
        return trackFragmentInfoList;
    }

    public void setTrackFragmentInfoList(List<TrackPlayInfo> trackFragmentInfoList) {
        this.trackFragmentInfoList = trackFragmentInfoList;
    }

    public long getDailyId() {
        return dailyId;
    }

    public void setDailyId(long dailyId) {
        this.dailyId = dailyId;
    }
}
