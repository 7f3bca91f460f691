/*
 * Marker route-action contract for elderly-mode activity calls; it declares nothing beyond
 * IAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.elderly;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IElderlyActivityAction extends IAction {
}
