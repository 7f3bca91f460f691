/*
 * Pairs a list of DailyAlbumVO with a display flag; a plain holder with no parsing or parceling,
 * so the list reference is stored and returned exactly as given.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import java.util.List;

/**
 * 专辑列表包装类
 * */
public class DailyAlbumVOWrapper {
    /** 专辑列表 */
    private List<DailyAlbumVO> albumVOList;
    /** 展示标记 */
    private boolean showFlag;

    public List<DailyAlbumVO> getAlbumVOList() {
        return albumVOList;
    }

    public void setAlbumVOList(List<DailyAlbumVO> albumVOList) {
        this.albumVOList = albumVOList;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }
}
