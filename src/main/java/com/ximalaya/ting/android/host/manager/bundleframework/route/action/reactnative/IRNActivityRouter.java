/*
 * Activity router for React Native pages that exposes only the debug activity's class.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.reactnative;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * @description RN页面路由
 */
public interface IRNActivityRouter extends IAction {

    Class getDebugActivity();



}
