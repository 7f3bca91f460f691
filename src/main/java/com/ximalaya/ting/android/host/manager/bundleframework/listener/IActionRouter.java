/*
 * Exposes a bundle's three action entry points, for activities, fragments and plain functions,
 * each returned as an IAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.listener;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IActionRouter {
    IAction getActivityAction();

    IAction getFragmentAction();

    IAction getFunctionAction();
}
