package com.ximalaya.ting.android.host.manager.bundleframework.route.action.weike;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Weike模块-对外暴露的activity
 */
public interface IWeikeActivityAction extends IAction {

}
