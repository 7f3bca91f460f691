package com.ximalaya.ting.android.firework.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;

/**
 * Shows and hides the pop-up chosen by FireworkApi and receives its load, close and jump events.
 */
public interface IController extends PopActionCallback {
    void show(Activity activity, FireworkApi.CheckingInfo currInfo);

    void show(Fragment fragment, FireworkApi.CheckingInfo currInfo);

    void hide(Activity activity);

    void hide(Fragment fragment);

    boolean onBackPressed(Activity activity);

    boolean isOpen();

    boolean isShowing();

    boolean pageChanged();

    FireworkShowInfo getCurrShowInfo();

    boolean globalSwitch();
}
