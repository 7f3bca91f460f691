/*
 * Declares a single hybrid action that takes a bundle name and a component name to reach a debug
 * component.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.hybrid;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IHybridFunctionAction extends IAction {
    void toDebugComponent( String bundle, String componentName);
}
