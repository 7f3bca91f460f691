/*
 * Wraps three string fields that Gson reads from JSON keys of the same names through parse.
 * Getters only expose the values; nothing here sets them after parsing.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class AlbumBuyPresentEntry {
    @SerializedName("type")
    private String type;

    @SerializedName("entranceUrl")
    private String entranceUrl;

    @SerializedName("guidance")
    private String guidance;

    public String getType() {
        return type;
    }

    public String getEntranceUrl() {
        return entranceUrl;
    }

    public String getGuidance() {
        return guidance;
    }

    /**
     * Returns null for an empty input and for any JSON that Gson cannot map, after logging the
     * exception. Keys missing from otherwise valid JSON just leave the matching fields null.
     */
    public static AlbumBuyPresentEntry parse(String jsonStr) {
        if (StringUtil.isEmpty(jsonStr))
            return null;
        try {
            return new Gson().fromJson(jsonStr, AlbumBuyPresentEntry.class);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
        return null;
    }
}
