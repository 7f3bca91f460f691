/*
 * Callback contract through which code reports, by class name, when push-related pages are shown
 * and destroyed.
 */
package com.ximalaya.ting.android.framework.earn.statistics;

public interface IFragmentShowListenerForPush {

    /**
     * 用于标记推送相关页面的显示
     */
    void onFragmentShow(String className);

    /**
     * 用于标记推送相关页面的卸载
     */
    void onFragmentDestroy(String className);
}
