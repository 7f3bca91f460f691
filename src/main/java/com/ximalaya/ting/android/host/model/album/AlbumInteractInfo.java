package com.ximalaya.ting.android.host.model.album;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AlbumInteractInfo {
    private long onlineCount;
    private long themeId;
    private List<String> logoPicList;

    public void setOnlineCount(long onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setLogoPicList(List<String> logoPicList) {
        this.logoPicList = logoPicList;
    }
}
