/*
 * Page-linked manager that receives only start and stop notifications.
 */
package com.ximalaya.ting.android.live.common.component.base;

/**
 * IManager
 * 和页面关联的管理组件接口
 */
public interface IManager {
    void onStart();

    void onStop();

}
