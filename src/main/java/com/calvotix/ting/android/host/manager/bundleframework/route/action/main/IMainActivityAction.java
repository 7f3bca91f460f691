/*
 * Narrows the inherited main-activity action contract by restating getLoginActivity, which returns
 * a raw Class.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.main;

public interface IMainActivityAction extends com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainActivityAction{
    @Override
    Class getLoginActivity();

}
