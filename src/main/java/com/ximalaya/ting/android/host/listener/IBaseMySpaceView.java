/*
 * Contract for a personal-space page that lets helper components reach its list view, child
 * fragment manager, arguments, context, activity and home-page model, and ask it to start
 * fragments. The default methods let implementers skip anchor layout, scroll position, identity
 * change and dress-up handling.
 */
package com.ximalaya.ting.android.host.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.model.account.HomePageModel;

public interface IBaseMySpaceView {

    AbsListView getListView();

    FragmentManager getChildFragmentManager();

    boolean isRealVisable();

    void notifyListViewDataSetChanged();

    Bundle getArguments();

    boolean canUpdateUi();

    Context getContext();

    void startFragment(Fragment fragment);

    void startFragment(Fragment fragment, View view);

    void startFragment(Fragment fragment, int requestCode, int smoothSlideInTimeMs);

    FragmentActivity getActivity();

    BaseFragment2 getBaseFragment2();

    HomePageModel getHomePageModel();

    Fragment startFragment(Class<?> fragment, Bundle bundle, View guestViewContainer);

    /**
     * Left empty by default, so a call has no effect unless overridden.
     */
    default void changeAnchorLayout(boolean isRight) {
    }

    /**
     * 获取页面滚动距离
     *
     * @return 滚动距离
     */
    default int getPageScrollY() {
        // Zero by default, so callers see no scrolling unless the page reports it.
        return 0;
    }

    /**
     * 身份是否变化
     *
     * @param type          身份类型
     * @param showLoginPage 如果未登录是否显示登录页面
     */
    default void onIdentifyChange(int type, boolean showLoginPage) {

    }

    /**
     * 是否是用户模式(非管理员、非主播)
     */
    default boolean isUserMode() {
        // Defaults to true, treating the viewer as an ordinary user unless the page says
        // otherwise.
        return true;
    }

    /**
     * 打开个性装扮页面
     */
    default void openDressUp() {
    }

}
