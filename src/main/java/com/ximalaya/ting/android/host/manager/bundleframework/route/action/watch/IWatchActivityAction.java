package com.ximalaya.ting.android.host.manager.bundleframework.route.action.watch;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Watch模块-对外暴露的activity
 */
public interface IWatchActivityAction extends IAction {

    /**
     * 根据aid返回Activity的对应实现类，这里的aid为每个Activity唯一的id
     */
    Class getActivityClassByAid(int aid) throws BundleException;

}
