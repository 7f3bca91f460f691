/*
 * Turns raw feed-node data into typed values. It offers lenient number parsing that falls back to
 * 0, plus extractors that read a node's JSON data string for text, track, album, video and
 * listen-note nodes. Number-format and org.json failures are printed and mapped to neutral
 * defaults (null, 0 or an empty string) rather than thrown.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.InteractiveSpanBean;
import com.ximalaya.ting.android.host.model.social.AlbumInfoBean;
import com.ximalaya.ting.android.host.model.social.TrackInfoBean;
import com.ximalaya.ting.android.host.socialModule.TextViewBaseItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Social 解析版本自定义数据
 */
public final class SocialParseUtils {

    public static int parseInt(String string) {
        return parseInt(string, 10);
    }

    /**
     * Null or empty input gives 0, and so does input that is still unparsable after trimming, so 0
     * cannot tell a real zero from a failure; for example " 42 " gives 42 and "4x" gives 0.
     */
    public static int parseInt(String string, int radix) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        int re = 0;
        try {
            re = Integer.parseInt(string.trim(), radix);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static long parseLong(String string) {
        return parseLong(string, 10);
    }

    /**
     * Same rules as parseInt in long range; a value outside that range also fails and gives 0.
     */
    public static long parseLong(String string, int radix) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        long re = 0;
        try {
            re = Long.parseLong(string.trim(), radix);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * Returns null for non-text nodes. A TextItemData already held in mParseData is reused;
     * otherwise a new one is built on every call, because the result is not stored back. A missing
     * font gives 14 and missing content gives an empty string.
     */
    public static TextViewBaseItem.TextItemData parse(FindCommunityModel.Nodes nodes) {
        if (!"text".equals(nodes.type)) {
            return null;
        }
        if (nodes.mParseData instanceof TextViewBaseItem.TextItemData) {
            return (TextViewBaseItem.TextItemData) nodes.mParseData;
        }
        try {
            TextViewBaseItem.TextItemData textData = new TextViewBaseItem.TextItemData();
            JSONObject extraJsonObj = new JSONObject(nodes.data);
            textData.mFontSize = extraJsonObj.optInt("font", 14);
            textData.mContent = extraJsonObj.optString("content", "");
            if (extraJsonObj.has("interactiveSpan")) {
                // interactiveSpan is itself JSON text decoded with Gson; Gson exceptions are not
                // JSONException, so the catch below does not cover them.
                InteractiveSpanBean interactiveSpan = new Gson().fromJson(extraJsonObj.optString("interactiveSpan", ""), InteractiveSpanBean.class);
                textData.mInteractiveSpan = interactiveSpan;
            }
            return textData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long parseTrackId(FindCommunityModel.Nodes nodes) {
        try {
            // Any exception, including from a null parse result, gives 0.
            TrackInfoBean parseNew = TrackInfoBean.parseNew(nodes.data);
            return parseNew.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;

    }

    public static long parseAlbumIdInTrack(FindCommunityModel.Nodes nodes) {
        try {
            TrackInfoBean parseNew = TrackInfoBean.parseNew(nodes.data);
            return parseNew.getAlbumId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static long parseAlbumId(FindCommunityModel.Nodes nodes) {
        try {
            AlbumInfoBean parseNew = AlbumInfoBean.parseNew(nodes.data);
            return parseNew.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static String parseVideoId(FindCommunityModel.Nodes nodes) {
        try {
            // A missing uploadId gives an empty string through optString, and bad JSON also gives
            // an empty string.
            JSONObject jsonObject = new JSONObject(nodes.data);
            return jsonObject.optString("uploadId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long parseListenNoteId(FindCommunityModel.Nodes nodes) {
        try {
            JSONObject jsonObject = new JSONObject(nodes.data);
            // optLong gives 0 when id is missing or not numeric.
            return jsonObject.optLong("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
