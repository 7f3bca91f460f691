/*
 * Builds a ranking-list model from one JSON string: the superclass receives the same string, class
 * and array key, then this constructor parses the string again as a JSONObject for the header
 * fields. Title, subtitle and cover path come straight from top-level keys. shareContent becomes
 * SimpleShareData through Gson, images becomes a FocusImageList, and each entry of categories
 * becomes a RankCategoryKeys. shareUrl is filled only through its setter.
 */
package com.calvotix.ting.android.host.model.rank;

import com.calvotix.ting.android.host.model.base.ListModeBase;
import com.calvotix.ting.android.host.model.recommend.FocusImageList;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListRankModel<T> extends ListModeBase<T> {
    private String subtitle;
    private String coverPath;
    private String shareUrl;
    private SimpleShareData shareData;
    private FocusImageList focusImageList;
    private List<RankCategoryKeys> categories;

    public BaseListRankModel(String json, Class<T> clazz, String arrayKey) throws JSONException {
        super(json, clazz, arrayKey, true);
        // A JSONException from parsing the top level reaches the caller. Failures in the
        // shareContent and categories blocks below are caught and printed, leaving those fields
        // null.
        JSONObject jObject = new JSONObject(json);
        setTitle(jObject.optString("title"));
        // optString yields an empty string, not null, when a key is absent, so subtitle and
        // coverPath are never null right after construction.
        subtitle = jObject.optString("subtitle");
        coverPath = jObject.optString("coverPath");

        if (jObject.has("shareContent")) {
            try {
                Gson gson = new Gson();
                // optString hands Gson the value as text, so a nested object is parsed again from
                // its JSON form.
                String simpleShare = jObject.optString("shareContent");
                shareData = gson.fromJson(simpleShare, SimpleShareData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jObject.has("images")) {
            focusImageList = new FocusImageList(jObject.optString("images"));
        }

        if (jObject.has("categories")) {
            try {
                JSONArray jsonArray = jObject.optJSONArray("categories");
                // An empty or non-array categories value leaves categories null rather than an
                // empty list, so callers must check for null; for example "categories": [] gives
                // null.
                if (null != jsonArray && 0 < jsonArray.length()) {
                    categories = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned into a string first, so a number such as 3
                        // reaches RankCategoryKeys as "3".
                        String category = jsonArray.optString(i);
                        categories.add(new RankCategoryKeys(category));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public FocusImageList getFocusImageList() {
        return focusImageList;
    }

    public void setFocusImageList(FocusImageList focusImageList) {
        this.focusImageList = focusImageList;
    }

    public List<RankCategoryKeys> getCategories() {
        return categories;
    }

    public void setCategories(List<RankCategoryKeys> categories) {
        this.categories = categories;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public SimpleShareData getShareData() {
        return shareData;
    }

    public void setShareData(SimpleShareData shareData) {
        this.shareData = shareData;
    }
}
