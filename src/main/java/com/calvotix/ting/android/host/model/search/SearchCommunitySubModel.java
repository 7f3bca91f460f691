package com.calvotix.ting.android.host.model.search;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One community in the search results: id, name (may carry highlight tags), logo and the count
 * shown as its followers.
 */
public class SearchCommunitySubModel {
    private long id;
    private String name;
    private String logo;
    private long articleCount;

    /**
     * Returns null for an empty string or malformed JSON; missing keys become 0 and empty strings.
     */
    public static SearchCommunitySubModel parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            SearchCommunitySubModel model = new SearchCommunitySubModel();
            model.setId(jsonObject.optLong("id"));
            model.setName(jsonObject.optString("name"));
            model.setLogo(jsonObject.optString("logo"));
            model.setArticleCount(jsonObject.optLong("articleCount"));
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(long articleCount) {
        this.articleCount = articleCount;
    }
}
