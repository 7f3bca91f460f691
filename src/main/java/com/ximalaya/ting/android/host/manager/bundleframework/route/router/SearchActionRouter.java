/*
 * Holds the search bundle's actions in a private HashMap filled through addAction. The fragment
 * and function getters cast the stored action to the search action interfaces, while the activity
 * getter returns it uncast. The class also carries public constants for search use.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.search.ISearchFragmentActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.search.ISearchFunctionActionRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索模块操作路由器
 */
public class SearchActionRouter implements IActionRouter {
    /**
     * Private, so addAction is the only way to register an action.
     */
    private Map<String, IAction> mActionMap;

    public SearchActionRouter() {
        mActionMap = new HashMap<>();
    }

    @Override
    public ISearchFragmentActionRouter getFragmentAction() {
        // Returns null if nothing was added under "fragment_action". It throws ClassCastException
        // if the stored action is of another type.
        return (ISearchFragmentActionRouter) mActionMap.get("fragment_action");
    }

    @Override
    public ISearchFunctionActionRouter getFunctionAction() {
        return (ISearchFunctionActionRouter) mActionMap.get("funtion_action");
    }

    @Override
    public IAction getActivityAction() {
        // No cast here, so any IAction stored under "activity_action" is returned as is.
        return mActionMap.get("activity_action");
    }


    /**
     * Keys must match the exact strings the getters read, including "funtion_action", or the
     * getters will return null.
     */
    public void addAction(String actionType, IAction action) {
        mActionMap.put(actionType, action);
    }

    public static final int TYPE_CATEGORY = 1;


    public static final String SEARCH_VERSION = "7.0";

    public static final int DEFAULT_SHOW_SEARCH_DOWNLOAD_TRACK_COUNT = 20;
    /**
     * 展示粉丝图标
     */
    public static final int SHOW_SEARCH_FANS_ICON_COUNT = 20;
}
