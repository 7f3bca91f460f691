/*
 * Holds one page of a list's TrackM entries along with paging numbers: the current pageId,
 * pageSize, maxPageId and totalCount.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.track.TrackM;

import java.util.List;

public class TingListTracksInfoModel {
    @SerializedName("iting")
    public String iting;
    @SerializedName("maxPageId")
    public int maxPageId;
    @SerializedName("pageId")
    public int pageId;
    @SerializedName("pageSize")
    public int pageSize;
    /**
     * The JSON key id fills this field.
     */
    @SerializedName("id")
    public long tingListId;
    /**
     * Gson reads tingListTitle, or title as an alternate.
     */
    @SerializedName(alternate = {"title"}, value = "tingListTitle")
    public String tingListTitle;
    @SerializedName("totalCount")
    public int totalCount;
    @SerializedName("list")
    public List<TrackM> trackList;
}
