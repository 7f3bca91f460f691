/*
 * Function contract for the sea module; its one method takes an int type.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.sea;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISeaFunctionAction extends IAction {

    void queryAuthAndStartFragment(int type);
}
