/*
 * Empty extension of IAction; the interface type is its only content.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.discover;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IDiscoverActivityAction extends IAction {
}
