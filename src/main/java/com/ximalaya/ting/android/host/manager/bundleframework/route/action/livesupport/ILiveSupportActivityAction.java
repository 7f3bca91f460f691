package com.ximalaya.ting.android.host.manager.bundleframework.route.action.livesupport;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * 直播相关功能actoin统一入口
 */
public interface ILiveSupportActivityAction extends IAction {
}
