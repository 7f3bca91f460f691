/*
 * Turns one JSON response into the radio section's parts: parse reads a location string and walks
 * the modules array, building a RadioModuleModel from each entry and filing it by its type into
 * one of four slots. Callers create the object, call parse, then read the slots or ask isEmpty
 * whether any displayable module arrived.
 */
package com.ximalaya.ting.android.host.model.radio;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.util.common.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电台 section 内容
 */
public class RadioContentModel {

    private String location; // 地址
    private RadioModuleModel focusModel; // 同城焦点图
    private RadioModuleModel recommendModel; // 地方台推荐
    private RadioModuleModel feedModel; // 地方台列表
    private RadioModuleModel localModel; // 地方台列表

    public void parse(String json) {
        // Empty or null input returns at once and leaves every field as it was, so the result of
        // an earlier parse survives.
        if(TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(json);

            setLocation((String) JsonUtil.optJsonForClass(String.class, jo, "location"));

            // 解析 modules
            if(jo.has("modules")) {
                JSONArray ja = jo.optJSONArray("modules");
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        // getJSONObject throws for a non-object entry; the catch below then ends
                        // the loop, so modules after it are never read while earlier ones stay
                        // set.
                        JSONObject jsonObject = ja.getJSONObject(i);
                        if (jsonObject == null) {
                            continue;
                        }
                        // The type decides the slot: SEARCH goes to feedModel rather than a slot
                        // of its own, a repeated type overwrites the earlier module, and unknown
                        // or missing types are dropped.
                        RadioModuleModel model = new RadioModuleModel(jsonObject);
                        if (RadioModuleModel.FOCUS.equals(model.getType())) {
                            setFocusModel(model);
                        } else if (RadioModuleModel.SEARCH.equals(model.getType())) {
                            setFeedModel(model);
                        } else if (RadioModuleModel.RECOMMEND.equals(model.getType())) {
                            setRecommendModel(model);
                        } else if (RadioModuleModel.LOCAL.equals(model.getType())) {
                            setLocalModel(model);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** 判断是否空数据 */
    public boolean isEmpty() {
        // localModel and location are ignored here, so a response holding only a LOCAL module
        // still counts as empty.
        return !(focusModel != null || recommendModel != null || feedModel != null);
    }

    public RadioModuleModel getFocusModel() {
        return focusModel;
    }

    public void setFocusModel(RadioModuleModel focusModel) {
        this.focusModel = focusModel;
    }

    public RadioModuleModel getRecommendModel() {
        return recommendModel;
    }

    public void setRecommendModel(RadioModuleModel recommendModel) {
        this.recommendModel = recommendModel;
    }

    public RadioModuleModel getFeedModel() {
        return feedModel;
    }

    public void setFeedModel(RadioModuleModel feedModel) {
        this.feedModel = feedModel;
    }

    public RadioModuleModel getLocalModel() {
        return localModel;
    }

    public void setLocalModel(RadioModuleModel localModel) {
        this.localModel = localModel;
    }







}
