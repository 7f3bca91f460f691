/*
 * A named group of home page tabs. It has a flag that hides the group on the modify page and a
 * transient flag marking that every tab in the group has been added to the user's tabs.
 */
package com.calvotix.ting.android.host.model.homepage;

import java.util.List;

public class HomePageTabGroup {
    private String groupName;
    private List<HomePageTabModel> itemList;
    /**
     * Unlike the tab-level mHideInModify in HomePageTabModel, this flag is not transient, so it is
     * serialized with the group.
     */
    private boolean hideInModify;
    /**
     * 整个tab组是否已全部添加到我的分类，不参与序列化
     */
    private transient boolean mAllTabAddedToMyTabs;


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<HomePageTabModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<HomePageTabModel> itemList) {
        this.itemList = itemList;
    }

    public boolean isHideInModify() {
        return hideInModify;
    }

    public void setHideInModify(boolean hideInModify) {
        this.hideInModify = hideInModify;
    }

    /**
     * The backing field is transient, so it is false after deserialization until a caller
     * recomputes and sets it.
     */
    public boolean isAllTabAddedToMyTabs() {
        return mAllTabAddedToMyTabs;
    }

    public void setAllTabAddedToMyTabs(boolean mAllTabAddedToMyTabs) {
        this.mAllTabAddedToMyTabs = mAllTabAddedToMyTabs;
    }
}
