/*
 * Feeds a ViewPager whose pages are described by FragmentHolder entries rather than by live
 * fragments. getItem creates each page's fragment from the holder's class by reflection, applies
 * its arguments and keeps a weak reference to it, and the lookup methods use that reference to
 * find the page that is currently live. For getItemPosition to report a page as gone, the page
 * must first be registered, by class through willChangedFragment or by instance through
 * setChangedFragmentList; a later notifyDataSetChanged then recreates it. Each registration is
 * used up on its first match. Exceptions in finishUpdate are rethrown in debug builds and reported
 * to the crash reporter otherwise.
 */
package com.ximalaya.ting.android.framework.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于左右滑动切换标签的列表
 */
public class TabCommonAdapter extends FragmentStatePagerAdapter {

    /**
     * The constructors store the caller's list as is, so changing that list changes the pages;
     * call notifyDataSetChanged afterwards.
     */
    protected List<FragmentHolder> fragList = new ArrayList<FragmentHolder>();
    /**
     * Fragment classes whose current instances should be reported as removed on the next position
     * check.
     */
    private List<Class> mAddFragmentClass;
    /**
     * Specific fragment instances to be reported as removed, held weakly.
     */
    private List<WeakReference<Fragment>> mChangedFragmentList;

    public TabCommonAdapter(FragmentManager fm, List<FragmentHolder> fragList) {
        super(fm);
        this.fragList = fragList;
    }


    public TabCommonAdapter(FragmentManager fm, List<FragmentHolder> fragList, int behavior) {
        super(fm, behavior);
        this.fragList = fragList;
    }

    @Override
    public Fragment getItem(int pos) {
        FragmentHolder holder = fragList.get(pos);
        if (holder.fragment != null) {
            try {
                // newInstance needs an accessible no-argument constructor; if it fails, the error
                // is logged and a blank page is returned below.
                Fragment fragment = holder.fragment.newInstance();
                if (holder.args != null) {
                    fragment.setArguments(holder.args);
                }
                // Held weakly so this adapter does not keep a page alive after the pager's
                // fragment manager drops it.
                holder.realFragment = new WeakReference<Fragment>(fragment);
                return fragment;
            } catch (Exception e) {
                Logger.e("dev_user", e.toString());
            }
        }
        // An empty placeholder fragment keeps the pager working when there is no class or
        // instantiation failed.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return fragList.size();
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        FragmentHolder holder = fragList.get(pos);
        // Pages without a title get an empty string.
        if (holder.title != null) {
            return holder.title;
        } else {
            return "";
        }
    }

    public Fragment getFragmentAtPosition(int pos) {
        // Returns null when the position is out of range, getItem has not run for it yet, or the
        // fragment has been collected.
        FragmentHolder holder = pos >= 0 && fragList.size() > pos ? fragList.get(pos) : null;
        if (holder != null && holder.realFragment != null) {
            return holder.realFragment.get();
        }
        return null;
    }

    public FragmentHolder getFragmentHolderAtPosition(int pos) {
        return fragList.size() > pos ? fragList.get(pos) : null;
    }

    public Fragment getFragment(Class<? extends Fragment> fragmentClass) {
        if (!fragList.isEmpty()) {
            for (FragmentHolder holder : fragList) {
                // Matches by class name and returns the first holder with a live reference; the
                // result can still be null if that fragment was collected.
                if (holder.fragment.getName().equals(fragmentClass.getName()) && holder.realFragment != null) {
                    return holder.realFragment.get();
                }
            }
        }
        return null;
    }

    public Class getFragmentClassAtPositon(int pos) {
        if (fragList == null || fragList.size() <= pos || pos < 0) {
            return null;
        }
        FragmentHolder holder = fragList.get(pos);
        if (holder == null) {
            return null;
        }
        return holder.fragment;
    }

    public FragmentHolder getFragmentHolderByClass(Class<? extends Fragment> clazz) {
        if (fragList != null) {
            for (FragmentHolder holder : fragList) {
                // Unlike getFragment, this compares Class objects by identity and ignores whether
                // the fragment exists.
                if (holder.fragment == clazz) {
                    return holder;
                }
            }
        }
        return null;
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        // Exceptions from the fragment transaction commit are caught so a failed page update does
        // not crash release builds.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 在viewpager里添加fragment的时候调用
     */
    public void willChangedFragment(List<Class> fragment) {
        this.mAddFragmentClass = fragment;
    }

    /**
     * 在Viewpager更新fragment的时候调用
     */
    public void setChangedFragmentList(List<WeakReference<Fragment>> fragments) {
        this.mChangedFragmentList = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // List.remove drops one occurrence, so a class listed once forces recreation only once.
        if (object != null && mAddFragmentClass != null) {
            if (mAddFragmentClass.contains(object.getClass())) {
                mAddFragmentClass.remove(object.getClass());
                return POSITION_NONE;
            }
        }
        if (object != null && mChangedFragmentList != null && object instanceof Fragment) {
            Iterator<WeakReference<Fragment>> iterator = mChangedFragmentList.iterator();
            while (iterator.hasNext()) {
                WeakReference<Fragment> next = iterator.next();
                // References whose fragment has been collected are skipped and stay in the list.
                if (next != null && next.get() != null) {
                    Fragment wrapFragment = next.get();
                    if (wrapFragment != null && wrapFragment == object) {
                        iterator.remove();
                        return POSITION_NONE;
                    }
                }
            }
        }
        // The superclass default reports the page as unchanged, so the pager keeps the existing
        // fragment.
        return super.getItemPosition(object);
    }

    public int getPosition(Class<? extends Fragment> cls) {
        // Holds -1 until a match is found, so an empty list or an unknown class gives -1; with
        // repeated classes, the first index wins.
        int size = -1;
        if (fragList == null || fragList.isEmpty()) {
            return size;
        }

        for (int i = 0; i < fragList.size(); i++) {
            if (fragList.get(i).fragment.getName().equals(cls.getName())) {
                size = i;
                break;
            }
        }
        return size;
    }

    public static class FragmentHolder {
        public Class<? extends Fragment> fragment;
        public String title;
        public Bundle args;
        public int type;
        public String id;
        public String itemType;
        public String headerBGColor;
        /**
         * Set to true only when headerBGColor parses; effectColor stays 0 until then.
         */
        public boolean hasEffectiveColor = false;
        public int effectColor;
        public WeakReference<Fragment> realFragment;

        public FragmentHolder(Class<? extends Fragment> fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public FragmentHolder(Class<? extends Fragment> fragment, String title, Bundle args) {
            this.fragment = fragment;
            this.title = title;
            this.args = args;
        }

        public FragmentHolder(Class<? extends Fragment> fragment, String title, Bundle args, int type) {
            this.fragment = fragment;
            this.title = title;
            this.args = args;
            this.type = type;
        }

        public FragmentHolder(Class<? extends Fragment> fragment, String title, Bundle args, String id) {
            this.fragment = fragment;
            this.title = title;
            this.args = args;
            this.id = id;
        }

        public FragmentHolder(Class<? extends Fragment> fragment, String title, Bundle args, String id, String itemType, String headerBGColor) {
            this.fragment = fragment;
            this.title = title;
            this.args = args;
            this.id = id;
            this.itemType = itemType;
            this.headerBGColor = headerBGColor;
            // A color string that fails to parse is logged and leaves the holder without an
            // effective color, so construction does not fail.
            if (!TextUtils.isEmpty(headerBGColor)){
                try {
                    effectColor = McColorUtils.parseColor(headerBGColor);
                    hasEffectiveColor = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    hasEffectiveColor = false;
                }
            }
        }
    }
}
