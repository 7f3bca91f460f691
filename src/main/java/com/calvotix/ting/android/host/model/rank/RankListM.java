/*
 * Parses one ranking group: ret, count and title come from top-level keys, and each element of
 * list becomes a RankM built from its JSON text. Exceptions are caught and printed, so a failing
 * element leaves the items added before it.
 */
package com.calvotix.ting.android.host.model.rank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListM {
    private int ret;
    private int count;
    private String title;
    private List<RankM> list;

    public RankListM(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.optInt("ret", -1);
            // count is read as given and is never compared with the size of list.
            count = jsonObject.optInt("count", 0);
            title = jsonObject.optString("title");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // list stays null when the key is absent or is not an array.
            if (jsonArray != null) {
                list = new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++)
                    list.add( new RankM(jsonArray.getString(i)));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RankM> getList() {
        return list;
    }

    public void setList(List<RankM> list) {
        this.list = list;
    }
}
