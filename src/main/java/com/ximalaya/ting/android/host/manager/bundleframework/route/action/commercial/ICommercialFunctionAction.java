/*
 * Declares nothing beyond IAction; callers can tell it apart only by its type.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.commercial;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ICommercialFunctionAction extends IAction {
}
