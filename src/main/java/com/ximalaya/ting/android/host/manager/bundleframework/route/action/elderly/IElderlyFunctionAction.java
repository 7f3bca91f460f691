package com.ximalaya.ting.android.host.manager.bundleframework.route.action.elderly;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * 功能action
 */
public interface IElderlyFunctionAction extends IAction {
}
