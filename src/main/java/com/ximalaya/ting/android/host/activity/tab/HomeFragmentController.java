/*
 * Runs the home screen's bottom navigation and keeps the selected tab view in step with the
 * visible fragment. The constructor wires click listeners, takes the tab list from a
 * ConchTabFragmentProvider and shows the room tab. A click either starts the create-room flow or
 * goes through checkRadio, which moves the selected flag onto the clicked view and calls
 * showNavFragment. showNavFragment adds the target fragment on first use or shows it again, and
 * hides every other tab fragment in one transaction that is committed at once.
 * mCurrentActiveFragment and the views' selected flags are only updated together there, so tab
 * switches should go through checkRadio.
 */
package com.ximalaya.ting.android.host.activity.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.fragment.IMinimizeFragment;
import com.ximalaya.ting.android.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragmentController implements View.OnClickListener {
    public static final String TAG = "HomeFragmentController";
    private final FragmentManager mFragmentManager;
    private final ArrayList<IHomeTabFragmentProvider.TabFragmentControlData> mTabList;

    private final FrameLayout mFragmentContainer;
    private final LinearLayout mNavigationLayout;
    private final IHomeTabFragmentProvider mHomeTabFragmentProvider;

    private Fragment mCurrentActiveFragment;
    /**
     * Holds only fragments that showNavFragment created itself; a fragment found by tag in the
     * FragmentManager is shown but never stored, so getFragmentById returns null for it.
     */
    private final ArrayMap<Integer, BaseFragment> mFragmentById = new ArrayMap<>();


    public void checkRadio(@IdRes int id) {
        checkRadio(id, null);
    }

    public Fragment getCurrentActiveFragment(){
        return mCurrentActiveFragment;
    }

    public BaseFragment getFragmentById(int id){
        return mFragmentById.get(id);
    }

    public FrameLayout getFragmentContainer() {
        return mFragmentContainer;
    }

    public View getNavigationLayout() {
        return mNavigationLayout;
    }

    /**
     * Does nothing while no fragment is active; the commit is synchronous and allows state loss,
     * so it can run after the activity state has been saved.
     */
    public void hideCurrentFragment(){
        if (mCurrentActiveFragment != null && mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.hide(mCurrentActiveFragment);
            ft.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The create-room view is not a tab: it records a click trace and, only for a verified
        // user, opens the create-room dialog.
        if (id == R.id.host_main_act_create_room) {
            new XMTraceApi.Trace().click(35417).put("currPage", "首页").createTrace();
            if (UserInfoManager.getInstance().checkVerified(v.getContext())) {
                Runnable startCreateRoomDialog = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //noinspection ConstantConditions
                            Router.getMainActionRouter().getFragmentAction().startCreateRoomDialogFragment(BaseApplication
                                    .getTopActivity(), new HashMap<>());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // The dialog opens only when the top activity is a MainActivity; if its room
                // fragment reports type 1, the room is left first and the dialog starts from the
                // leaveRoom callback.
                Activity activity = BaseApplication.getTopActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = ((MainActivity) activity);
                    IMinimizeFragment roomFragment = mainActivity.getRoomFragment();
                    if (roomFragment != null && roomFragment.getType() == 1) {
                        roomFragment.leaveRoom(3, startCreateRoomDialog);
                    } else {
                        startCreateRoomDialog.run();
                    }
                }
            }
        } else {
            checkRadio(id);
        }

    }


    public void showCurrentFragment(){
        if (mCurrentActiveFragment != null && mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.show(mCurrentActiveFragment);
            ft.commitNowAllowingStateLoss();
        }
    }

    /**
     * Returns the id of the first selected child view, or -1 when none is selected.
     */
    private int getCheckedRadioButtonId(){
        for (int i = 0; i < mNavigationLayout.getChildCount(); i++) {
            View tabView = mNavigationLayout.getChildAt(i);
            if (tabView.isSelected()) {
                return tabView.getId();
            }
        }
        return -1;
    }

    public HomeFragmentController(Activity context, FragmentManager fragmentManager){

        mFragmentManager = fragmentManager;

        mNavigationLayout = context.findViewById(R.id.host_layout_navigation);
        mFragmentContainer = context.findViewById(R.id.fragment_container);
        TextView hostMainActCreateRoom = mNavigationLayout.findViewById(R.id.host_main_act_create_room);
        ViewUtil.check2SetLightBold(hostMainActCreateRoom);
        hostMainActCreateRoom.setOnClickListener(this);

        //添加底部按钮点击监听
        for (int i = 0; i < mNavigationLayout.getChildCount(); i++) {
            // A child without an id (-1 is View.NO_ID) gets no listener, so only views with ids
            // can act as tabs.
            if (mNavigationLayout.getChildAt(i).getId() != -1) {
                mNavigationLayout.getChildAt(i).setOnClickListener(this);
            }
        }

        mHomeTabFragmentProvider = new ConchTabFragmentProvider();
        mTabList = mHomeTabFragmentProvider.getTabList();

        int defaultTabId = R.id.host_tab_room;
        // The selected flag is set directly and the fragment is shown straight after, so the first
        // checkRadio for another tab sees the room tab as current.
        mNavigationLayout.findViewById(defaultTabId).setSelected(true);
        showNavFragment(defaultTabId);
    }

    private void showNavFragment(int id){
        showNavFragment(id, null);
    }

    /**
     * Example: the room tab is shown and the search id arrives, with nothing else created yet. The
     * loop hides the room fragment, creates and adds the search fragment under its tag, makes it
     * current and skips message and mine, which have no fragment. All of this happens in one
     * commit.
     */
    private void showNavFragment(int id, Bundle data) {
        BaseFragment subTarget = mFragmentById.get(id);
        // Re-selecting the tab already shown only passes the new data to it and starts no
        // transaction.
        if (subTarget != null && mCurrentActiveFragment == subTarget) {
            if (mCurrentActiveFragment instanceof BaseFragment) {
                ((BaseFragment) mCurrentActiveFragment).setArguments2(data);
            }
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabList.size(); i++) {
            IHomeTabFragmentProvider.TabFragmentControlData tabData = mTabList.get(i);
            String tag = tabData.getTag();
            // The tag lookup comes first, so a fragment the FragmentManager restored after the
            // activity was recreated is shown again rather than added twice.
            Fragment fragmentByTag = mFragmentManager.findFragmentByTag(tag);
            if (tabData.id == id) {
                if (fragmentByTag == null && !tabData.isFragmentAdd) {
                    try {
                        fragmentByTag = mHomeTabFragmentProvider.createFragmentByData(tabData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If creation threw or returned null, nothing is added and
                    // mCurrentActiveFragment becomes null below.
                    if (fragmentByTag != null) {
                        tabData.fragment = fragmentByTag;

                        // This cast requires every tab fragment to be a BaseFragment.
                        mFragmentById.put(id, (BaseFragment) fragmentByTag);

                        tabData.isFragmentAdd = true;
                        ft.add(R.id.fragment_container, fragmentByTag, tag);
                    }
                } else if (fragmentByTag != null) {
                    ft.show(fragmentByTag);
                }
                mCurrentActiveFragment = fragmentByTag;
                if (mCurrentActiveFragment instanceof BaseFragment) {
                    ((BaseFragment) mCurrentActiveFragment).setArguments2(data);
                }
            } else {
                if (fragmentByTag != null) {
                    // Closes any dialogs the tab fragment has open before it is hidden.
                    ManageFragment.dismissAllDialog(fragmentByTag);
                    ft.hide(fragmentByTag);
                }
            }
        }
        // The synchronous commit means the fragment is visible by the time the method returns,
        // matching mCurrentActiveFragment.
        ft.commitNowAllowingStateLoss();
    }

    public void checkRadio(@IdRes int id, Bundle data){
        // The id must belong to a view inside the navigation layout, or findViewById returns null
        // and this call throws.
        if (mNavigationLayout.findViewById(id).isSelected()) {
            if (mCurrentActiveFragment instanceof BaseFragment) {
                ((BaseFragment) mCurrentActiveFragment).setArguments2(data);
            }
            return;
        }
        // Exactly the matching child is marked selected and all others are cleared, before the
        // fragment changes.
        for (int i = 0; i < mNavigationLayout.getChildCount(); i++) {
            View tabView = mNavigationLayout.getChildAt(i);
            tabView.setSelected(id == tabView.getId());
        }
        showNavFragment(id, data);
    }
}
