package com.ximalaya.ting.android.host.model.album;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments block of an album page ("comments"): one page of album comments, as
 * AlbumCommentsTotalInfo pages them ({"list": [...], "totalCount", "pageId", "maxPageId",
 * "pageSize"}).
 */
public class AlbumComments {
    private List<AlbumCommentModel> list = new ArrayList<>();
    private long totalCount;
    private long pageId;
    private long maxPageId;
    private long pageSize;

    public AlbumComments() {
    }

    /** Reads the block; a null object gives an empty block, an unreadable list an empty list. */
    public AlbumComments(JSONObject json) {
        if (json == null) {
            return;
        }
        totalCount = json.optLong("totalCount");
        pageId = json.optLong("pageId");
        maxPageId = json.optLong("maxPageId");
        pageSize = json.optLong("pageSize");
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            try {
                List<AlbumCommentModel> comments = new Gson().fromJson(array.toString(),
                        new TypeToken<List<AlbumCommentModel>>() {
                        }.getType());
                if (comments != null) {
                    list = comments;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<AlbumCommentModel> getList() {
        return list;
    }

    public void setList(List<AlbumCommentModel> list) {
        this.list = list;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getPageId() {
        return pageId;
    }

    public long getMaxPageId() {
        return maxPageId;
    }

    public long getPageSize() {
        return pageSize;
    }
}
