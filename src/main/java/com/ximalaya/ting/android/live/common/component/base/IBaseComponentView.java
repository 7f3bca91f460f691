/*
 * Host page as seen by a component: the component reads views, context and fragment plumbing
 * through it, asks whether UI updates are allowed, opens further fragments, and fetches
 * page-scoped IManager objects by string key.
 */
package com.ximalaya.ting.android.live.common.component.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public interface IBaseComponentView {

    ViewGroup getRootView();

    FragmentManager getChildFragmentManager();

    /**
     * 获取房间主播的ID
     */
    long getHostUid();

    Context getContext();

    FragmentActivity getActivity();

    boolean isAnchor();

    Fragment getFragment();

    /**
     * 当前页面是否可以更新UI
     */
    boolean canUpdateUi();

    void startFragment(Fragment fragment, int containerId, int flag);

    void startFragment(Fragment fragment);

    /**
     * 根据key获取对应的manager
     * @param key
     * @return
     */
    IManager getManager(String key);
}
