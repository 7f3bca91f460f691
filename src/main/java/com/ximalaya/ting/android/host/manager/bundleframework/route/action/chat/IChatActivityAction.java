package com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Declares nothing beyond IAction; it only marks chat activity actions.
 */
public interface IChatActivityAction extends IAction {
}
