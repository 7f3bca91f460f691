/*
 * Keeps one shared list of dynamic IDs already shown in the recommend list, without duplicates.
 * Callers can check, add, re-allow or clear those IDs. getDisplayItemIds returns the live list
 * itself, so changes made through it change the manager's state.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendDynamicIdManager {

    private static volatile RecommendDynamicIdManager singleton = null;

    //记录出现在推荐列表的动态ID
    private List<Long> displayItemIds;

    private RecommendDynamicIdManager() {
        displayItemIds = new ArrayList<Long>();
    }

    /**
     * Copies the holder's instance into the volatile field on the first call. The holder's class
     * initialization is what makes the instance single.
     */
    public static RecommendDynamicIdManager getSingleton() {
        if (singleton == null) {
            singleton = RecommendVideoIdManagerHolder.instance;
        }
        return singleton;
    }

    //新增出现过的ID
    public void addRecommendId(long id) {
        // contains is a linear scan, so each add costs time proportional to the number of stored
        // IDs.
        if (!displayItemIds.contains(id))
            displayItemIds.add(id);
    }

    //移除需要重新展示的ID
    public void removeRecommendIds(List<Long> ids) {
        // Null entries and IDs not stored are skipped. remove(id) removes by value, not by index,
        // because id is a boxed Long.
        if (!ToolUtil.isEmptyCollects(ids)) {
            for (int i = 0; i < ids.size(); i++) {
                Long id = ids.get(i);
                if (id != null && displayItemIds.indexOf(id) != -1) {
                    displayItemIds.remove(id);
                }
            }
        }
    }

    //是否包含推荐ID
    public boolean containsRecommendId(long id) {
        return displayItemIds.contains(id);
    }

    //清除缓存
    public void clearCache() {
        displayItemIds.clear();
    }

    public List<Long> getDisplayItemIds() {
        return displayItemIds;
    }

    private static class RecommendVideoIdManagerHolder {
        public static RecommendDynamicIdManager instance = new RecommendDynamicIdManager();
    }
}
