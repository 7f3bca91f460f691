/*
 * Radio function action that builds a play fragment from a PlayableModel and Bundle arguments and
 * returns the current city name as a string.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.radio;

import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface IRadioFunctionAction extends IAction {

     BaseFragment generatePlayFragment(PlayableModel playableModel, Bundle bundle);

    String getCurrentCityName();

}
