/*
 * Contract for an activity that hosts fragments: it adds a fragment to itself and shows or hides
 * the previous one, with or without a transition.
 */
package com.calvotix.ting.android.host.activity;

import androidx.fragment.app.Fragment;

public interface IManagerFragmentActivity {
    /**
     * @param isAnimation 添加Fragment时是否开启Activity过渡动画
     */
    void showPreFragment(boolean isAnimation);

    /**
     * @param isAnimation 添加Fragment时是否开启Activity过渡动画
     */
    void hidePreFragment(boolean isAnimation);

    /**
     * 添加Fragment到Activity中
     */
    void startFragment(Fragment fragment);
}
