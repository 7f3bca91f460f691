package com.ximalaya.ting.android.host.manager.bundleframework.route.action.livesupport;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * 直播 fragment 相关功能action统一入口
 *
 */
public interface ILiveSupportFragmentAction extends IAction{
}
