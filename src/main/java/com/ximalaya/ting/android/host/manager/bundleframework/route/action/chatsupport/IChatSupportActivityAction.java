package com.ximalaya.ting.android.host.manager.bundleframework.route.action.chatsupport;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Declares nothing beyond IAction; it only marks chat support activity actions.
 */
public interface IChatSupportActivityAction extends IAction {
}
