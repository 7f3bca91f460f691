/*
 * Declares one call that turns a path string into an Intent, on top of IAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.kids;

import android.content.Intent;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IKidsActivityAction extends IAction {
    Intent navigate(String path);
}
