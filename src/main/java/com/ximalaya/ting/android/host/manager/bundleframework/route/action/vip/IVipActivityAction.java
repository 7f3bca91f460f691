package com.ximalaya.ting.android.host.manager.bundleframework.route.action.vip;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Vip模块-对外暴露的activity
 */
public interface IVipActivityAction extends IAction {
}
