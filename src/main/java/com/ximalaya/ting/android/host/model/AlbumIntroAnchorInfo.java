/*
 * An anchor profile for an album intro, parsed from JSON with Gson and also kept as a
 * re-serialized JSON string in originalContent.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.Serializable;

public class AlbumIntroAnchorInfo implements Serializable {

    @SerializedName(value = "anchorGrade")
    public int anchorGrade;

    @SerializedName(value = "logoPic")
    public String logoPic;

    @SerializedName(value = "nickname")
    public String nickname;

    @SerializedName(value = "personDescribe")
    public String personDescribe;

    @SerializedName(value = "mainPageUrl")
    public String mainPageUrl;

    @SerializedName(value = "followCount")
    public int followCount;

    @SerializedName(value = "anchorId")
    public long anchorId;

    public boolean follow;

    private String originalContent;

    public String getOriginalContent() {
        return originalContent;
    }

    /**
     * Returns null for empty input or for any parse exception. follow is set before
     * re-serializing, so originalContent carries the caller's value. serializeNulls writes null
     * fields, such as a missing nickname, as explicit nulls.
     */
    public static AlbumIntroAnchorInfo parse(String src, boolean follow) {
        if (StringUtil.isEmpty(src)) {
            return null;
        }
        try {
            AlbumIntroAnchorInfo anchorInfo = new Gson().fromJson(src, AlbumIntroAnchorInfo.class);
            if (anchorInfo != null) {
                anchorInfo.follow = follow;
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                anchorInfo.originalContent = builder.create().toJson(anchorInfo);
            }
            return anchorInfo;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }

        return null;
    }
}
