/*
 * Turns a recommendation JSON object into a RecommendAlbumInfo that holds a panel title, a
 * category ranking list and a list of recommended albums. parseRecommendInfo reads each part with
 * the lenient opt* accessors. It passes the nested objects to the parsers of CategoryRankingList
 * and RecommendAlbumResult and stores their results through the setters.
 */
package com.calvotix.ting.android.host.model.album;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAlbumInfo {
    /**
     * Null when the source JSON had no "albums" array; an empty list when the array existed but
     * held no objects.
     */
    List<RecommendAlbumResult> albums;
    // 分类排行榜
    CategoryRankingList categoryRankingList;
    // 推荐标题
    String recAlbumsPanelTitle;

    /**
     * Returns null for a null input, otherwise a new instance; a missing title is read as the
     * empty string.
     */
    public static RecommendAlbumInfo parseRecommendInfo(JSONObject jsonObject) throws JSONException {
        RecommendAlbumInfo recommendAlbumInfo = null;
        if (null == jsonObject) {
            return null;
        }

        recommendAlbumInfo = new RecommendAlbumInfo();
        recommendAlbumInfo.setRecAlbumsPanelTitle(jsonObject.optString("recAlbumsPanelTitle"));
        recommendAlbumInfo.setCategoryRankingList(CategoryRankingList.parseResult(jsonObject.optJSONObject("categoryRankingList")));
        JSONArray array = jsonObject.optJSONArray("albums");
        List<RecommendAlbumResult> albumList = null;
        if (array != null) {
            albumList = new ArrayList<>();
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so [{..}, 5, {..}] yields a
                // two-item list.
                if (object != null) {
                    albumList.add(RecommendAlbumResult.parseResult(object));
                }
            }
        }
        recommendAlbumInfo.setAlbums(albumList);

        return recommendAlbumInfo;
    }

    public List<RecommendAlbumResult> getAlbums() {
        return albums;
    }

    public void setAlbums(List<RecommendAlbumResult> albums) {
        this.albums = albums;
    }

    public String getRecAlbumsPanelTitle() {
        return recAlbumsPanelTitle;
    }

    public void setRecAlbumsPanelTitle(String recAlbumsPanelTitle) {
        this.recAlbumsPanelTitle = recAlbumsPanelTitle;
    }

    public CategoryRankingList getCategoryRankingList() {
        return categoryRankingList;
    }

    public void setCategoryRankingList(CategoryRankingList categoryRankingList) {
        this.categoryRankingList = categoryRankingList;
    }
}
