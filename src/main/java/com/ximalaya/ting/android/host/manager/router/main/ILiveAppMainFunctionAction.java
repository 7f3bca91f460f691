/*
 * Extends the main function action contract with a city-pick callback carrying province and city,
 * and an action-keyed entry point.
 */
package com.ximalaya.ting.android.host.manager.router.main;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;

public interface ILiveAppMainFunctionAction extends IMainFunctionAction {

    interface ICityPickCallback{
        void onSelect(String province, String city);
    }

   void queryAuthAndStartFragment(int action);

}
