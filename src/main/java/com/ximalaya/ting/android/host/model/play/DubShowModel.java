/*
 * Builds the data for a dubbing show from one JSON string. Each known top-level key, when present,
 * is parsed into its own model: TrackM and DubMaterialModel through their string constructors, and
 * the rest through Gson. Absent keys leave their fields null. Any exception is printed and
 * swallowed, so objects parsed before it keep their values and later ones stay null. The coop
 * data, recSrc and recTrack are not read here and are only set through their setters.
 */
package com.ximalaya.ting.android.host.model.play;

import com.calvotix.ting.android.host.model.play.PptListModel;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.model.anchor.Anchor;
import com.ximalaya.ting.android.host.model.community.CommunityInfo;
import com.ximalaya.ting.android.host.model.track.TrackM;

import org.json.JSONObject;

/**
 * 配音秀数据
 */
public class DubShowModel {

    private DubCoopData dubCoopData;

    public TrackM trackInfo;
    public PptListModel richInfo;
    public Anchor userInfo;
    public DubMaterialModel materialInfo;
    public ChallengeInfoModel topicInfo;
    public ThemeInfoModel themeInfo;
    public String[] videoPlayInfo;
    public DubAdResult adResult;

    public CommunityInfo communityInfo;
    private String recSrc;
    private String recTrack;

    public DubCoopData getDubCoopData() {
        return dubCoopData;
    }

    public void setDubCoopData(DubCoopData dubCoopData) {
        this.dubCoopData = dubCoopData;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public void setRecSrc(String recSrc) {
        this.recSrc = recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public void setRecTrack(String recTrack) {
        this.recTrack = recTrack;
    }

    public DubShowModel(String jsonString) {
        try {
            JSONObject result = new JSONObject(jsonString);
            // Each key is checked with has() first, so a missing section leaves its field null
            // instead of producing an empty object.
            if (result.has("trackInfo")) {
                trackInfo = new TrackM(result.optString("trackInfo"));
            }

            // One Gson instance is reused for every nested object parsed below.
            Gson gson = new Gson();
            if (result.has("richInfo")) {
                // optString on an object value returns its JSON text, which Gson then maps back
                // onto the target class.
                richInfo = gson.fromJson(result.optString("richInfo"), PptListModel.class);
            }

            if (result.has("userInfo")) {
                userInfo = gson.fromJson(result.optString("userInfo"), Anchor.class);
            }

            if (result.has("materialInfo")) {
                // DubMaterialModel catches its own parse errors, so a bad materialInfo gives a
                // partly filled object rather than stopping the sections after it.
                materialInfo = new DubMaterialModel(result.optString("materialInfo"));
            }

            if (result.has("topicInfo")) {
                topicInfo = gson.fromJson(result.optString("topicInfo"), ChallengeInfoModel.class);
            }

            if (result.has("themeInfo")) {
                themeInfo = gson.fromJson(result.optString("themeInfo"), ThemeInfoModel.class);
            }

            if (result.has("adResult")) {
                adResult = gson.fromJson(result.optString("adResult"), DubAdResult.class);
            }

            if (result.has("communityInfo")) {
                communityInfo = gson.fromJson(result.optString("communityInfo"), CommunityInfo.class);
            }
        } catch (Exception e) {
            // Logged only, so the caller cannot tell a partial parse from a full one.
            e.printStackTrace();
        }
    }
}
