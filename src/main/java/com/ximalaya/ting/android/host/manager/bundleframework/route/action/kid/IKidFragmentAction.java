/*
 * Declares one factory returning a BaseFragment2, adding nothing else to IAction.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.kid;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IKidFragmentAction extends IAction {

    BaseFragment2 getKidVipFragment();

}
