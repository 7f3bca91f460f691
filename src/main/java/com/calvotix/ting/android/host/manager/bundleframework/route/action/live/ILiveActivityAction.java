/*
 * Declares an empty live activity action that extends IAction and adds no methods.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.live;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ILiveActivityAction extends IAction {
}
