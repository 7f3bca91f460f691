/*
 * A creative-team member list built from a JSON array, with the raw input string kept in
 * originalContent.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.Serializable;
import java.util.List;

public class AlbumIntroCreativeTeams implements Serializable {

    @SerializedName(value = "creativeTeams")
    public List<AlbumIntroCreativeTeam> creativeTeams;

    private String originalContent;

    public String getOriginalContent() {
        return originalContent;
    }

    public static class AlbumIntroCreativeTeam implements Serializable {
        /**
         * メンバー名
         */
        @SerializedName(value = "nickName")
        public String nickName;

        /**
         * クリエイティビティチームの貢献 cv,ai
         */
        @SerializedName(value = "role")
        public String role;

        @SerializedName(value = "logoPic")
        public String logoPic;

        @SerializedName(value = "mainPageUrl")
        public String mainPageUrl;
    }

    /**
     * Expects src to be a top-level array of members, not an object holding a creativeTeams key.
     * originalContent is src unchanged, unlike AlbumIntroAnchorInfo's re-serialized copy. Empty
     * src or a parse exception returns null, while the JSON literal null yields an instance whose
     * creativeTeams is null.
     */
    public static AlbumIntroCreativeTeams parse(String src) {
        if (StringUtil.isEmpty(src)) {
            return null;
        }
        try {
            AlbumIntroCreativeTeams creativeTeams = new AlbumIntroCreativeTeams();
            creativeTeams.creativeTeams = new Gson().fromJson(src, new TypeToken<List<AlbumIntroCreativeTeam>>() {
            }.getType());
            creativeTeams.originalContent = src;
            return creativeTeams;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
        return null;
    }
}
