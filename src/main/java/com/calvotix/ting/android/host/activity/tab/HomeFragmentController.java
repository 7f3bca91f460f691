/*
 * Drives the home screen's bottom navigation: it puts click handling on the navigation bar's
 * children and swaps the matching tab fragments in and out of the fragment container. Tab
 * definitions come from ConchTabFragmentProvider. checkRadio updates each child's selected state,
 * then showNavFragment runs one transaction that shows or lazily creates the chosen tab's fragment
 * and hides every other one. mCurrentActiveFragment records the shown tab and receives any
 * arguments passed on reselection; the room tab is shown from construction.
 */
package com.calvotix.ting.android.host.activity.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.BaseTabPageFragment;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.DoubleTapListener;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.myclub.manager.IHostMcBadgeManager;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragmentController {
    public static final String TAG = "HomeFragmentController";
    /**
     * Maps a tab id to the fragment this controller created for it; fragments found by tag in the
     * FragmentManager are not added here.
     */
    private final ArrayMap<Integer, BaseFragment> mFragmentById = new ArrayMap();
    private final LinearLayout mNavigationLayout;
    private final FrameLayout mFragmentContainer;
    private final FragmentManager mFragmentManager;
    /**
     * Set only when the shown tab's fragment is a BaseFragment2; otherwise it keeps the previous
     * tab's fragment.
     */
    private BaseFragment2 mCurrentActiveFragment;

    private final IHomeTabFragmentProvider mHomeTabFragmentProvider;
    private final ArrayList<IHomeTabFragmentProvider.TabFragmentControlData> mTabList;

    public HomeFragmentController(Activity activity, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mNavigationLayout = activity.findViewById(R.id.host_layout_navigation);
        mFragmentContainer = activity.findViewById(R.id.fragment_container);

        // The create-room button opens the create-room dialog on both a single and a double tap.
        TextView textView = mNavigationLayout.findViewById(R.id.host_main_act_create_room);
        ViewUtil.check2SetLightBold(textView);
        textView.setOnClickListener(new DoubleTapListener() {
            @Override
            public void onSingleClick(View v) {
                startCreateRoomFragment();
            }

            @Override
            public void onDoubleClick(View v) {
                startCreateRoomFragment();
            }
        });

        for (int i = 0; i < mNavigationLayout.getChildCount(); i++) {
            View module = mNavigationLayout.getChildAt(i);
            // -1 is View.NO_ID, so children without an id get no tab listener.
            if (module.getId() != -1) {
                module.setOnClickListener(new DoubleTapListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // A single tap switches tab, then asks the now-current fragment for a
                        // refresh with false. A double tap only asks the current fragment for a
                        // refresh with true.
                        checkRadio(v.getId());
                        if (mCurrentActiveFragment instanceof BaseTabPageFragment) {
                            ((BaseTabPageFragment) mCurrentActiveFragment).tabClickPerformRefresh(false);
                        }
                        traceTabClick(v);
                    }

                    @Override
                    public void onDoubleClick(View v) {
                        if (mCurrentActiveFragment instanceof BaseTabPageFragment) {
                            ((BaseTabPageFragment) mCurrentActiveFragment).tabClickPerformRefresh(true);
                        }
                    }
                });
            }
        }

        // The provider must exist before showNavFragment runs, because that method walks its tab
        // list.
        mHomeTabFragmentProvider = new ConchTabFragmentProvider();
        mTabList = mHomeTabFragmentProvider.getTabList();

        // 首页的时候，设置首页导航选中
        mNavigationLayout.findViewById(R.id.host_tab_room).setSelected(true);
        // Calls showNavFragment directly rather than checkRadio: room is already marked selected,
        // so checkRadio would return early.
        showNavFragment(R.id.host_tab_room);
    }

    public View getNavigationLayout() {
        return mNavigationLayout;
    }

    public void checkRadio(@IdRes int id) {
        checkRadio(id, null);
        // After each call to this overload, the badge manager, if present, is enabled and asked
        // whether a new badge may show.
        IHostMcBadgeManager ihostMcBadgeManagerInstance = IHostMcBadgeManager.getInstance();
        if (ihostMcBadgeManagerInstance != null) {
            ihostMcBadgeManagerInstance.setCheckCanShowNewBadgeApiEnable();
            ihostMcBadgeManagerInstance.checkCanShowNewBadgeApi(null);
        }
    }

    public void checkRadio(@IdRes int id, Bundle args) {
        // Selecting the tab that is already shown only forwards args to the current fragment; no
        // transaction runs.
        if (mNavigationLayout.findViewById(id).isSelected()) {
            if (mCurrentActiveFragment != null) {
                mCurrentActiveFragment.setArguments2(args);
            }
            return;
        }
        // Only the child with the matching id stays selected; every other child is cleared.
        for (int i = 0; i < mNavigationLayout.getChildCount(); i++) {
            View view = mNavigationLayout.getChildAt(i);
            boolean isChecked = id == view.getId();
            view.setSelected(isChecked);
        }

        showNavFragment(id, args);
    }

    public void checkMinePage() {
        checkRadio(R.id.host_tab_mine);
    }

    private void showNavFragment(int index) {
        showNavFragment(index, null);
    }

    private void showNavFragment(int index, Bundle args) {
        Fragment fragment = mFragmentById.get(index);

        // This is already the shown fragment, so args are passed along and nothing else happens.
        if (fragment != null && mCurrentActiveFragment == fragment) {
            mCurrentActiveFragment.setArguments2(args);
            return;
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // One transaction handles every tab: the target is added or shown, and each other existing
        // tab fragment is hidden, so at most one tab fragment is visible after the commit.
        for (IHomeTabFragmentProvider.TabFragmentControlData item : mTabList) {
            String tag = item.getTag();
            // Looking up by tag finds a fragment the manager already holds, so that fragment is
            // shown instead of being created again.
            Fragment findFragment = mFragmentManager.findFragmentByTag(tag);
            if (item.id == index) {

                // A fragment is created only when neither the manager nor the item has one. If
                // creation fails, the tab stays empty and the transaction still hides the other
                // tabs.
                if (findFragment == null && !item.isFragmentAdd) {
                    try {
                        findFragment = mHomeTabFragmentProvider.createFragmentByData(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (findFragment != null) {
                        item.fragment = findFragment;
                        mFragmentById.put(index, (BaseFragment) findFragment);
                        item.isFragmentAdd = true;
                        transaction.add(R.id.fragment_container, findFragment, item.getTag());
                    }
                } else if (findFragment != null) {
                    transaction.show(findFragment);
                }

                // A null result, or one that is not a BaseFragment2, leaves mCurrentActiveFragment
                // unchanged.
                if (findFragment instanceof BaseFragment2) {
                    mCurrentActiveFragment = (BaseFragment2) findFragment;
                    mCurrentActiveFragment.setArguments2(args);
                }
            } else {
                if (findFragment != null) {
                    // Dialogs owned by the hidden tab's child fragments are dismissed, so they
                    // don't stay on top of the new tab.
                    FragmentUtil.dismissAllDialogs(findFragment.getChildFragmentManager());
                    transaction.hide(findFragment);
                }
            }
        }

        // Runs synchronously, so the next lookup by tag already sees the added fragment, and it
        // does not throw after the state is saved.
        transaction.commitNowAllowingStateLoss();
    }


    public Fragment getCurrentActiveFragment() {
        return mCurrentActiveFragment;
    }

    public void showCurrentFragment() {
        // Does nothing until some tab fragment has become current.
        if (mCurrentActiveFragment == null || mFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(mCurrentActiveFragment);
        transaction.commitNowAllowingStateLoss();
    }

    public void hideCurrentFragment() {
        if (mCurrentActiveFragment == null || mFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(mCurrentActiveFragment);
        transaction.commitNowAllowingStateLoss();
    }

    public BaseFragment getFragmentById(int index) {
        return mFragmentById.get(index);
    }

    public FrameLayout getFragmentContainer() {
        return mFragmentContainer;
    }

    /**
     * Returns the id of the first selected child, or -1 when no child is selected.
     */
    private int getCheckedRadioButtonId() {
        for (int i = 0; i < mNavigationLayout.getChildCount(); i++) {
            View view = mNavigationLayout.getChildAt(i);
            if (view.isSelected()) {
                return view.getId();
            }
        }
        return -1;
    }

    private void startCreateRoomFragment() {
        // Records a click trace for the home page before opening the dialog; any router failure is
        // printed and ignored.
        new XMTraceApi.Trace()
                .click(35417)
                .put("currPage", "首页")
                .createTrace();
        try {
            ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().startCreateRoomDialogFragment(MainApplication.getTopActivity(),new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Traces the click with the text of the tab's first TextView child, if any.
    private void traceTabClick(View view) {
        // Tabs that are not ViewGroups, and groups with no direct TextView child, send no trace.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                View child = viewGroup.getChildAt(j);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    String name = textView.getText().toString();
                    new XMTraceApi.Trace()
                            .setMetaId(67127)
                            .setServiceId("others")
                            .put("tabName",name)
                            .createTrace();
                    return;
                }
            }
        }
    }
}
