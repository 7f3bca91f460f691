package com.ximalaya.ting.android.host.model.base;

import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ListModeBase<T> {
    private List<T> list;
    private String msg;
    private int ret;
    private String params;
    private int pageId;
    private int maxPageId;
    private int totalCount;

    public ListModeBase() {
    }
    /*TODO ctor*/ public ListModeBase(String arg0, Class<TrackM> arg1, String arg2) {
    }

    public List<T> getList() {
        return list;
    }
    /*TODO*/ public static CommonTrackList<TrackM> toCommonTrackList(ListModeBase<TrackM> arg0) { return null; }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }
    /*TODO*/ public static void createInstance(Class<T> arg0, String arg1, boolean arg2) {  }

    public String getParams() {
        return params;
    }

    public int getPageId() {
        return pageId;
    }

    public int getMaxPageId() {
        return maxPageId;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
