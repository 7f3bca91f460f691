package com.ximalaya.ting.android.main;

import com.ximalaya.ting.android.route.handle.BundleRouterHandler;

/**
 * 主模块内部RouterHandler路由入口类
 */
public class MainRouterHandler extends BundleRouterHandler {
}
