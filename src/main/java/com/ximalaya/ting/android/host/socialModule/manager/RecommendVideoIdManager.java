/*
 * Keeps one shared list of video IDs already shown in the recommend list, without duplicates.
 * Callers add to it, prune it or clear it. getDisplayItemIds returns the live list itself, so
 * changes made through it act on the manager's state.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendVideoIdManager {

    private static volatile RecommendVideoIdManager singleton = null;

    //记录出现在推荐列表的视频ID
    private List<Long> displayItemIds;

    private RecommendVideoIdManager() {
        displayItemIds = new ArrayList<Long>();
    }

    /**
     * The first call copies the holder's instance into the volatile field. Later calls return that
     * same object.
     */
    public static RecommendVideoIdManager getSingleton() {
        if (singleton == null) {
            singleton = RecommendVideoIdManagerHolder.instance;
        }
        return singleton;
    }

    //新增出现过的视频ID
    public void addRecommendId(long id) {
        if (!displayItemIds.contains(id))
            displayItemIds.add(id);
    }

    //移除需要重新展示的视频ID
    public void removeRecommendIds(List<Long> ids) {
        // Skips nulls and IDs that are absent. Because id is a Long, remove matches by value
        // rather than treating it as an index.
        if (!ToolUtil.isEmptyCollects(ids)) {
            for (int i = 0; i < ids.size(); i++) {
                Long id = ids.get(i);
                if (id != null && displayItemIds.indexOf(id) != -1) {
                    displayItemIds.remove(id);
                }
            }
        }
    }

    //清除缓存
    public void clearCache() {
        displayItemIds.clear();
    }

    public List<Long> getDisplayItemIds() {
        return displayItemIds;
    }

    private static class RecommendVideoIdManagerHolder {
        public static RecommendVideoIdManager instance = new RecommendVideoIdManager();
    }
}
