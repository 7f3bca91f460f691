package com.ximalaya.ting.android.host.manager.bundleframework.route.action.login;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * 账号模块提供 Activity 显示逻辑
 */
public interface ILoginActivityAction extends IAction {
    /**
     * 根据 aid 获取 Activity 类
     */
    @SuppressWarnings("unused")
    public
    Class getActivityClassByAid(int aid) throws BundleException;
}
