/*
 * Marker action for my-listen activities; it adds nothing to IAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.mylisten;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IMyListenActivityAction extends IAction {
}
