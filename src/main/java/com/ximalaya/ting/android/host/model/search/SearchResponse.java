/*
 * Generic wrapper for one page of search results: counts, paging values, a selected category,
 * spellcheck data and a typed docs list. Gson can fill it through the SerializedName keys, or the
 * static parse method can read the same keys by hand with org.json. parse builds each doc through
 * ListModeBase.createInstance for the requested class. parse does not read spellcheckerNumFound or
 * sq, so on that path those fields keep their defaults.
 */
package com.ximalaya.ting.android.host.model.search;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.base.ListModeBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponse<T> {

    @SerializedName(value = "numFound")
    private int numFound;
    @SerializedName(value = "totalPage")
    private int totalPage;
    @SerializedName(value = "start")
    private int start;
    @SerializedName(value = "isNoCopyRightForAlbum")
    private boolean isNoCopyRightForAlbum;
    @SerializedName(value = "showNumFound")
    private int showNumFound;
    @SerializedName(value = "docs")
    private List<T> list;
    @SerializedName(value = "category")
    private SearchFilterData selectedSearchCategory;

    // spellchecker
    @SerializedName(value = "spellcheckerNumFound")
    private long spellcheckerNumFound;
    @SerializedName(value = "sq")
    private String sq;

    public long getSpellcheckerNumFound() {
        return spellcheckerNumFound;
    }

    public void setSpellcheckerNumFound(long spellcheckerNumFound) {
        this.spellcheckerNumFound = spellcheckerNumFound;
    }

    public String getSq() {
        return sq;
    }

    public void setSq(String sq) {
        this.sq = sq;
    }

    public SearchResponse() {
    }

    public int getNumFound() {
        return numFound;
    }

    public void setNumFound(int numFound) {
        this.numFound = numFound;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getShowNumFound() {
        return showNumFound;
    }

    public void setShowNumFound(int showNumFound) {
        this.showNumFound = showNumFound;
    }

    public boolean isNoCopyRightForAlbum() {
        return isNoCopyRightForAlbum;
    }

    public void setNoCopyRightForAlbum(boolean noCopyRightForAlbum) {
        isNoCopyRightForAlbum = noCopyRightForAlbum;
    }

    public SearchFilterData getSelectedSearchCategory() {
        return selectedSearchCategory;
    }

    public void setSelectedSearchCategory(SearchFilterData selectedSearchCategory) {
        this.selectedSearchCategory = selectedSearchCategory;
    }

    /**
     * Returns null when json cannot be parsed as an object. Each scalar is set only when its key
     * is present; otherwise it keeps its zero or false default. The list is set only when "docs"
     * is a non-empty array, so getList returns null when docs is missing or empty.
     */
    public static <T> SearchResponse<T> parse(String json, Class<T> tClass) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SearchResponse<T> response = null;
        if (jsonObject != null) {

            response = new SearchResponse<>();
            if (jsonObject.has("numFound")) {
                response.setNumFound(jsonObject.optInt("numFound"));
            }

            if (jsonObject.has("totalPage")) {
                response.setTotalPage(jsonObject.optInt("totalPage"));
            }

            if (jsonObject.has("start")) {
                response.setStart(jsonObject.optInt("start"));
            }

            if (jsonObject.has("isNoCopyRightForAlbum")) {
                response.setNoCopyRightForAlbum(jsonObject.optBoolean("isNoCopyRightForAlbum"));
            }

            if (jsonObject.has("showNumFound")) {
                response.setShowNumFound(jsonObject.optInt("showNumFound"));
            }

            if (jsonObject.has("category")) {
                // optString turns a nested object into its JSON text, which SearchFilterData.parse
                // then receives.
                response.setSelectedSearchCategory(SearchFilterData.parse(jsonObject.optString("category")));
            }

            // Elements are added unchecked to a raw list, so nothing here verifies that they match
            // tClass.
            List list = new ArrayList<>();
            JSONArray array = jsonObject.optJSONArray("docs");
            if (array != null && array.length() > 0) {
                // A doc whose construction throws is logged and skipped, so the list can be
                // shorter than the array. For example, 3 docs with one failure give a list of 2,
                // and if every doc fails the list is set to an empty list.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        list.add(ListModeBase.createInstance(tClass, array.optString(i), true));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                response.setList(list);
            }
        }
        return response;
    }
}
