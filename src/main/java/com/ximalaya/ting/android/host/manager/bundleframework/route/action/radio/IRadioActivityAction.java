/*
 * Marker action for radio activities; it adds nothing to IAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.radio;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IRadioActivityAction extends IAction {
}
