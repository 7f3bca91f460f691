/*
 * The full set of home page tab groups, together with the timestamp at which that set was last
 * modified.
 */
package com.calvotix.ting.android.host.model.homepage;

import java.util.List;

public class HomePageAllTabsModel {
    private List<HomePageTabGroup> categoryList;
    /**
     * Stays 0 when absent, which readers can take to mean no timestamp is known.
     */
    private long modifyTime;//模型修改时间戳

    public List<HomePageTabGroup> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<HomePageTabGroup> categoryList) {
        this.categoryList = categoryList;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
