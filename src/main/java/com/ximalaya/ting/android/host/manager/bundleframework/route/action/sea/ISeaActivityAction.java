/*
 * Activity routing contract for the sea module; it adds no methods beyond IAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.sea;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISeaActivityAction extends IAction {

}
