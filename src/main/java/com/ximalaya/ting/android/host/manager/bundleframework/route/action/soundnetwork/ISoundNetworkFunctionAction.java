/*
 * Declares the sound-network function action, which adds no members to IAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.soundnetwork;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISoundNetworkFunctionAction extends IAction {

}
