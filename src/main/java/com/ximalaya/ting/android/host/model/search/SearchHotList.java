package com.ximalaya.ting.android.host.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the hot-search data: the hot words, the tracking object, the sub-categories, and the
 * current category with its cover and background colour. The JSON constructor builds all of it and
 * stamps the current request id from XmRequestIdManager on each hot word and on the tracking
 * object. Parcel support carries only the hot word list. Categories, tracking data and the
 * category fields are lost when an instance passes through a Parcel.
 */
public class SearchHotList implements Parcelable, Serializable {
    private List<SearchHotWord> hotWordResultList; // 热搜列表
    private BuryPoint buryPoint; // 热搜埋点数据
    private List<HotListCategory> categorys; // 分类
    private int categoryId;
    private String categoryName;
    private String coverPath;
    private String backColour;

    public SearchHotList(){

    }

    /**
     * Reads only the hot word list, matching writeToParcel; every other field keeps its default
     * after unparcelling.
     */
    protected SearchHotList(Parcel in) {
        hotWordResultList = in.createTypedArrayList(SearchHotWord.CREATOR);
    }

    public static final Creator<SearchHotList> CREATOR = new Creator<SearchHotList>() {
        @Override
        public SearchHotList createFromParcel(Parcel in) {
            return new SearchHotList(in);
        }

        @Override
        public SearchHotList[] newArray(int size) {
            return new SearchHotList[size];
        }
    };

    public List<SearchHotWord> getHotWordResultList() {
        return hotWordResultList;
    }

    public void setHotWordResultList(List<SearchHotWord> hotWordResultList) {
        this.hotWordResultList = hotWordResultList;
    }

    public List<HotListCategory> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<HotListCategory> categorys) {
        this.categorys = categorys;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * True only when both the cover path and the background colour are non-empty.
     */
    public boolean isShowSpecialType(){
        return !TextUtils.isEmpty(coverPath) && !TextUtils.isEmpty(backColour);
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getBackColour() {
        return backColour;
    }

    public void setBackColour(String backColour) {
        this.backColour = backColour;
    }

    public BuryPoint getBuryPoint() {
        return buryPoint;
    }

    public void setBuryPoint(BuryPoint buryPoint) {
        this.buryPoint = buryPoint;
    }

    /**
     * If the root JSON is invalid, the exception comes before any assignment and every field stays
     * null. A JSONException later on skips all remaining steps, leaving fields set so far in
     * place.
     */
    public SearchHotList(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            hotWordResultList = new ArrayList<>();
            // 热搜列表
            JSONArray hotWordResultArray = jsonObject.optJSONArray("hotWordResultList");
            // The request id is read once here and shared by every hot word and the tracking
            // object from this response.
            String xmRequestId = XmRequestIdManager.getInstance(BaseApplication.getMyApplicationContext()).getRequestId();
            if (hotWordResultArray != null) {
                for (int i = 0; i < hotWordResultArray.length(); i++) {
                    // Gson failures are not JSONException, so they are not caught by this
                    // constructor and reach the caller.
                    SearchHotWord hotWord = new Gson().fromJson(hotWordResultArray.getString(i), SearchHotWord.class);
                    hotWord.setXmRequestId(xmRequestId);
                    hotWordResultList.add(hotWord);
                }
            }

            // 热搜埋点数据
            String buryPointParam = jsonObject.optString("buryPoint");
            // An absent or empty buryPoint key still produces a new BuryPoint that carries the
            // request id.
            if (!TextUtils.isEmpty(buryPointParam)) {
                buryPoint = new Gson().fromJson(buryPointParam, BuryPoint.class);
                buryPoint.setXmRequestId(xmRequestId);
            } else {
                buryPoint = new BuryPoint();
                buryPoint.setXmRequestId(xmRequestId);
            }

            categorys = new ArrayList<>();
            // 分类
            JSONArray categoryArray = jsonObject.optJSONArray("category");
            if (categoryArray != null) {
                for (int i = 0; i < categoryArray.length(); i++) {
                    // Each category element is handed as a string to HotListCategory's own JSON
                    // constructor instead of going through Gson.
                    HotListCategory hotListCategory = new HotListCategory(categoryArray.getString(i));
                    categorys.add(hotListCategory);
                }
            }

            // These four keys are optional and missing ones leave 0 or null; either visual field
            // missing makes isShowSpecialType false.
            if(jsonObject.has("categoryId"))
                setCategoryId(jsonObject.optInt("categoryId"));
            if(jsonObject.has("categoryName"))
                setCategoryName(jsonObject.optString("categoryName"));
            if(jsonObject.has("coverPath"))
                setCoverPath(jsonObject.optString("coverPath"));
            if(jsonObject.has("backColour"))
                setBackColour(jsonObject.optString("backColour"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only the hot word list. Any field that must survive parcelling has to be added
        // here and in the Parcel constructor, in the same order.
        parcel.writeTypedList(hotWordResultList);
    }
}
