package com.calvotix.ting.android.host.model.base;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One page of a list the API returns: {"ret", "msg", "title", "pageId", "maxPageId",
 * "totalCount", "params": {...}, "<arrayKey>": [items]}. Read by Gson, or from the JSON
 * text by the constructor, which builds each item of the array as a T.
 */
public class ListModeBase<T> {
    private static final Gson GSON = new Gson();

    private int ret;
    private String msg;
    private String title;
    private int pageId;
    private int maxPageId;
    private int totalCount;
    private int pageSize;
    private Map<String, String> params;
    private List<T> list;

    public ListModeBase() {
    }

    public ListModeBase(String json, Class<T> clazz, String arrayKey) throws JSONException {
        this(json, clazz, arrayKey, false);
    }

    /**
     * Reads the page from its JSON text. With byConstructor each item is made by T's (String)
     * constructor from the item's JSON text, else by Gson. An item that cannot be built is left
     * out.
     */
    public ListModeBase(String json, Class<T> clazz, String arrayKey, boolean byConstructor) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optInt("ret", 0);
        msg = object.optString("msg", null);
        title = object.optString("title", null);
        pageId = object.optInt("pageId", 1);
        maxPageId = object.optInt("maxPageId", 0);
        totalCount = object.optInt("totalCount", 0);
        pageSize = object.optInt("pageSize", 0);
        JSONObject paramsObject = object.optJSONObject("params");
        if (paramsObject != null) {
            params = new HashMap<>();
            Iterator<String> keys = paramsObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, paramsObject.optString(key));
            }
        }
        JSONArray array = arrayKey != null ? object.optJSONArray(arrayKey) : null;
        list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    T item = createInstance(clazz, array.optString(i), byConstructor);
                    if (item != null) {
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Builds a T from its JSON text: by T's (String) constructor when asked to, else by Gson. */
    public static <T> T createInstance(Class<T> clazz, String json, boolean byConstructor) throws Exception {
        if (clazz == null || json == null) {
            return null;
        }
        if (byConstructor) {
            Constructor<T> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(json);
        }
        return GSON.fromJson(json, clazz);
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getMaxPageId() {
        return maxPageId;
    }

    public void setMaxPageId(int maxPageId) {
        this.maxPageId = maxPageId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
