/*
 * Declares no members of its own, so it carries only what IAction defines.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.live;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ILiveActivityAction extends IAction {
}
