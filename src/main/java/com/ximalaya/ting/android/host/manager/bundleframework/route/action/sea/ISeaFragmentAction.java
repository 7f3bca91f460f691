/*
 * Fragment routing contract for the sea module, exposing a single factory for its main voice
 * screen.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.sea;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISeaFragmentAction extends IAction {

    BaseFragment2 newVoiceMainFragment();

}
