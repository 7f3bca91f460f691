/*
 * Declares the Watch module's two lifecycle calls, init and release, which take and return
 * nothing.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.watch;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Watch模块-对外暴露的function
 */
public interface IWatchFunctionAction extends IAction {

    void init();

    void release();

}
