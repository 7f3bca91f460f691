/*
 * Marker interface that extends IAction and declares no members of its own.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.livesupport;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ILiveSupportFunctionAction extends IAction {
}
