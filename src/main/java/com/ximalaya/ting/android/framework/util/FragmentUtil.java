package com.ximalaya.ting.android.framework.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/** Fragment helpers for the page stack. */
public class FragmentUtil {

    /** Hides (hide true) or shows the fragment with a transaction of its fragment manager. */
    public static void hideOrShowFragment(Fragment fragment, boolean hide) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        if (hide == fragment.isHidden()) {
            return;
        }
        if (hide) {
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The top-most showing fragment of the class in the activity: fragments added later count as
     * higher, and a showing child fragment as higher than its parent. Null when none shows.
     */
    public static Fragment getShowingFragmentByClass(FragmentActivity activity, Class<?> cls) {
        if (activity == null || cls == null) {
            return null;
        }
        return findShowing(activity.getSupportFragmentManager(), cls);
    }

    private static Fragment findShowing(FragmentManager fm, Class<?> cls) {
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f == null || !f.isAdded() || f.isHidden() || f.isRemoving()) {
                continue;
            }
            if (f.getView() != null && f.getView().getVisibility() != android.view.View.VISIBLE) {
                continue;
            }
            Fragment child = findShowing(f.getChildFragmentManager(), cls);
            if (child != null) {
                return child;
            }
            if (cls.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Dismisses every dialog fragment of the fragment manager. */
    public static void dismissAllDialogs(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            } else if (f != null && f.isAdded()) {
                dismissAllDialogs(f.getChildFragmentManager());
            }
        }
    }
}
