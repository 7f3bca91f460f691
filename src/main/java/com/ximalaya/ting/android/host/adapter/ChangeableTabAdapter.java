/*
 * Supplies fragments to a ViewPager-style container while letting the tab list change.
 * instantiateItem adds each page fragment to one pending FragmentTransaction, destroyItem removes
 * it, and finishUpdate commits that transaction at once. setPrimaryItem moves menu visibility and
 * the user-visible hint from the old current fragment to the new one. getItemPosition answers from
 * a map supplied through setTabsNewPositionMap. saveState and restoreState keep no state.
 */
package com.ximalaya.ting.android.host.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class ChangeableTabAdapter extends TabCommonAdapter {
    private static final String TAG = "ChangeableTabAdapter";

    private final FragmentManager mFragmentManager;
    /**
     * Shared by instantiateItem and destroyItem during one update pass; finishUpdate commits it
     * and resets it to null.
     */
    private FragmentTransaction mCurTransaction = null;
    protected Fragment mCurrentPrimaryItem = null;
    /**
     * Weak keys let the map refer to fragments without holding them. Each entry is consumed by its
     * first successful lookup.
     */
    private Map<WeakReference<Fragment>, Integer> mTabsNewPositionMap;

    public ChangeableTabAdapter(FragmentManager fm, List<FragmentHolder> tabs) {
        super(fm, tabs);
        mFragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.i(TAG, "instantiateItem " + position);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment f = getItem(position);
        // The fragment is added without checking the FragmentManager for an existing instance of
        // the page.
        mCurTransaction.add(container.getId(), f);
        // Any page other than the current primary starts hidden from menus and marked not visible
        // to the user; setPrimaryItem turns both on for the selected page.
        if (f != mCurrentPrimaryItem) {
            f.setMenuVisibility(false);
            f.setUserVisibleHint(false);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.i(TAG, "destroyItem" + position);
        try {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            // Exceptions here are only printed, so a failed removal leaves that fragment out of
            // the pending transaction.
            mCurTransaction.remove((Fragment) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (fragment != mCurrentPrimaryItem) {
                if (mCurrentPrimaryItem != null) {
                    mCurrentPrimaryItem.setMenuVisibility(false);
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                mCurrentPrimaryItem = fragment;
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {

        try {
            if (mCurTransaction != null) {
                // Commits synchronously, even after state was saved, so the added and removed
                // fragments are in place when this method returns.
                mCurTransaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Debug builds rethrow to surface the failure; other builds report it through Bugly's
            // CrashReport and carry on.
            if(ConstantsOpenSdk.isDebug){
                throw e;
            }else {
                CrashReport.postCatchedException(e);
            }
        } finally {
            // Cleared even after a failure, so the next update pass begins a new transaction.
            mCurTransaction = null;
        }
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so nothing about the pages is restored.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        if (fragment instanceof BaseFragment2) {
            ((BaseFragment2) fragment).setFilterStatusBarSet(true);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: if the map maps fragment A to 2, the first query for A returns 2 and removes
        // that entry, and a second query for A returns POSITION_NONE.
        if (mTabsNewPositionMap != null && object instanceof Fragment) {
            WeakReference<Fragment> targetKey = null;
            // POSITION_NONE is the answer for any fragment not found. Under the ViewPager contract
            // it makes the pager destroy that page and build it again.
            int targetValue = POSITION_NONE;
            for (Map.Entry<WeakReference<Fragment>, Integer> item : mTabsNewPositionMap.entrySet()) {
                if (item.getKey() != null && item.getKey().get() != null &&
                        item.getKey().get().equals(object) && item.getValue() != null) {
                    targetKey = item.getKey();
                    targetValue = item.getValue();
                    break;
                }
            }
            if (targetKey != null) {
                mTabsNewPositionMap.remove(targetKey);
            }
            return targetValue;
        }

        return POSITION_NONE;
    }

    public void setTabsNewPositionMap(Map<WeakReference<Fragment>, Integer> tabsNewPositionMap) {
        mTabsNewPositionMap = tabsNewPositionMap;
    }
}
