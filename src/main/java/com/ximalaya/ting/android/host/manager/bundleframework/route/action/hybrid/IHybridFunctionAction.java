/*
 * Declares one call that takes a source and a target bundle name, on top of IAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.hybrid;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IHybridFunctionAction extends IAction {

    void toDebugComponent(String sourceBundleName, String targeBundleName);

}
