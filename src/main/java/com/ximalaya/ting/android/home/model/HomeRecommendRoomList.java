/*
 * One page of recommended rooms with its paging fields; the rooms are read from the JSON key
 * "records" into list.
 */
package com.ximalaya.ting.android.home.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeRecommendRoomList {
    public int pageSize;
    public int totalSize;
    public boolean lastPage;
    public int pageId;

    @SerializedName("records")
    public ArrayList<HomeRecommendRoom> list;
}
