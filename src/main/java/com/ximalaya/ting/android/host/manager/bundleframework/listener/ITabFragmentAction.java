package com.ximalaya.ting.android.host.manager.bundleframework.listener;

/**
 * tabFragment的action接口
 */
public interface ITabFragmentAction {

    /**
     * 点击刷新
     */
    void clickRefresh();

    /**
     * 刷新
     */
    void onRefresh();

    /**
     * 切换搜索提示
     */
    void changeSearchHint();
}
