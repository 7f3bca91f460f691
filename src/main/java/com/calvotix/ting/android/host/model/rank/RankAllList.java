/*
 * Parses a whole ranking response: a status code and message, the datas array with each element
 * handed to RankListM as JSON text, and a FocusImageList from focusImages. Any exception is caught
 * and printed, which leaves the fields parsed up to that point.
 */
package com.calvotix.ting.android.host.model.rank;

import com.calvotix.ting.android.host.model.recommend.FocusImageList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankAllList {

    private int ret;
    private String msg;
    private List<RankListM> data;
    private FocusImageList focusImageList;

    public RankAllList(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            // ret becomes -1 only when the JSON parses but lacks ret; if the string is not valid
            // JSON, the catch leaves ret at the field default 0.
            ret = jObject.optInt("ret", -1);
            msg = jObject.optString("msg", "");
            JSONArray jsonArray = jObject.optJSONArray("datas");
            // data stays null when datas is absent or not an array, so callers must check for
            // null.
            if (jsonArray != null) {
                data = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    data.add(new RankListM(jsonArray.getString(i)));
                }
            }
            // Built even when focusImages is absent, in which case it receives an empty string.
            focusImageList = new FocusImageList(jObject.optString("focusImages"));
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public FocusImageList getFocusImageList() {
        return focusImageList;
    }

    public void setFocusImageList(FocusImageList focusImageList) {
        this.focusImageList = focusImageList;
    }

    public List<RankListM> getData() {
        return data;
    }

    public void setData(List<RankListM> list) {
        this.data = list;
    }

}
