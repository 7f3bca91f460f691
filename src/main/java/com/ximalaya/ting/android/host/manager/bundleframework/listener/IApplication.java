/*
 * Lifecycle contract for a bundle's entry class; onCreateAction returns Class<T>, and onCreate
 * takes an instance of that same router type T.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.listener;

import android.content.Context;

/**
 * bundle入口代理
 * 泛型T为bundle的actionRouter类
 */
public interface IApplication<T extends IActionRouter> {

    void attachBaseContext(Context context);

    void initApp();

    void onCreate(T actionRouter);

    void exitApp();

    Class<T> onCreateAction();
}
