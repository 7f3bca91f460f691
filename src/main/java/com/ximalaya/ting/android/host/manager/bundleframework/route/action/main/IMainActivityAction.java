/*
 * Interface extending IAction whose four methods each return a raw Class naming an activity.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.main;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IMainActivityAction extends IAction {
    Class getHalfScreenLoginActivity();

    Class getLoginActivity();

    Class getChooseCountryActivity();

    Class getPlayShareActivity();
}
