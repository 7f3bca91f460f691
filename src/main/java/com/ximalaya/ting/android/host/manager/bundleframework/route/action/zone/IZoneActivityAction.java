package com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Zone模块-对外暴露的activity
 */
public interface IZoneActivityAction extends IAction {
}
