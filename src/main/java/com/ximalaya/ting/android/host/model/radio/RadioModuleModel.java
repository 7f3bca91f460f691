/*
 * Builds one module of the radio section from a JSON object: scalar fields through JsonUtil,
 * radios and albums by passing each array element's text to the RadioM and AlbumM constructors,
 * and locations and categories through Gson. Once the lists are filled, the first location and
 * category become the current selection, which callers can later change through the setters.
 * RadioContentModel reads type to decide which slot the module fills.
 */
package com.ximalaya.ting.android.host.model.radio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.data.model.live.RadioM;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.common.JsonUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电台 section 的分块
 */
public class RadioModuleModel {

    /**
     * Values matched against type by RadioContentModel.parse; any other type string is parsed here
     * but never stored there.
     */
    public static final String FOCUS = "FOCUS";
    public static final String SEARCH = "SEARCH";
    public static final String RECOMMEND = "RECOMMEND";
    public static final String LOCAL = "LOCAL";

    private int id;
    private String name; // "name": "组名",
    private int sort; // 排序
    private String type;
    private List<RadioM> radios;
    private List<RadioLocationModel> locations; // 地区
    private List<RadioCategoryModel> categories; // 分类
    private List<AlbumM> albums; // 专辑

    // 直接保存的当前选中的 地区 和 分类
    private RadioLocationModel mCurrentLocation; // 当前选中
    private RadioCategoryModel mCurrentCategory; // 当前选中

    /**
     * Leaves every field at its default; the lists stay null until their setters run.
     */
    public RadioModuleModel() {

    }

    public RadioModuleModel(JSONObject json) {
        if(json == null) {
            return;
        }
        try {

            // The casts unbox to int, so a null result would throw here and the catch below would
            // skip every later field.
            setId((Integer) JsonUtil.optJsonForClass(Integer.class, json, "id"));
            setName((String) JsonUtil.optJsonForClass(String.class, json, "name"));
            setSort((Integer) JsonUtil.optJsonForClass(Integer.class, json, "sort"));
            setType((String) JsonUtil.optJsonForClass(String.class, json, "type"));

            // One Gson instance serves both list fields below.
            Gson gson = new Gson();

            if(json.has("radios")) {
                JSONArray jsonArray = json.optJSONArray("radios");
                // A missing or empty array leaves radios null rather than an empty list; each
                // element is passed on as its string form.
                if (jsonArray != null && jsonArray.length() > 0) {
                    radios = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RadioM radioM = new RadioM(jsonArray.optString(i));
                        radios.add(radioM);
                    }
                }
            }

            if(json.has("locations")) {
                // Gson parses the array text straight into RadioLocationModel objects; unlike
                // radios, an empty array here yields an empty list.
                locations = gson.fromJson(
                        json.optString("locations"),
                        new TypeToken<List<RadioLocationModel>>(){}.getType()
                );
            }

            if(json.has("categories")) {
                categories = gson.fromJson(
                        json.optString("categories"),
                        new TypeToken<List<RadioCategoryModel>>(){}.getType()
                );
            }

            // 解析 albums
            if(json.has("albums")) {
                JSONArray ja = json.optJSONArray("albums");
                // Same rule as radios: no albums array, or an empty one, leaves albums null.
                if (ja != null && ja.length() > 0) {
                    albums = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {
                        AlbumM albumM = new AlbumM(ja.optString(i));
                        albums.add(albumM);
                    }
                }
            }

            // Runs after all the lists are parsed because it reads locations and categories; the
            // first entry of each becomes the default selection.
            if(!ToolUtil.isEmptyCollects(locations)) {
                setCurrentLocation(locations.get(0));
            }

            if(!ToolUtil.isEmptyCollects(categories)) {
                setCurrentCategory(categories.get(0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<RadioM> getRadios() {
        return radios;
    }

    public void setRadios(List<RadioM> radios) {
        this.radios = radios;
    }

    public List<RadioLocationModel> getLocations() {
        return locations;
    }

    public void setLocations(List<RadioLocationModel> locations) {
        this.locations = locations;
    }

    public List<RadioCategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(List<RadioCategoryModel> categories) {
        this.categories = categories;
    }

    public RadioLocationModel getCurrentLocation() {
        return mCurrentLocation;
    }

    public void setCurrentLocation(RadioLocationModel currentLocation) {
        mCurrentLocation = currentLocation;
    }

    public RadioCategoryModel getCurrentCategory() {
        return mCurrentCategory;
    }

    public void setCurrentCategory(RadioCategoryModel currentCategory) {
        mCurrentCategory = currentCategory;
    }

    public List<AlbumM> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumM> albums) {
        this.albums = albums;
    }
}
