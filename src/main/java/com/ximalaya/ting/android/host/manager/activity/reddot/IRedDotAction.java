/*
 * View-side callback a red-dot position uses to hide and query its dot.
 */
package com.ximalaya.ting.android.host.manager.activity.reddot;

public interface IRedDotAction {

    // 隐藏红点
    void hideRedDot();

    // 红点是否在前台展示
    boolean isViewVisible();
}
