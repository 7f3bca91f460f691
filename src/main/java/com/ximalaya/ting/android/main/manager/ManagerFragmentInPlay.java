/*
 * Keeps one process-wide FragmentManager and container id so callers can push fragments into that
 * container and pop them again. update must be called before anything is shown, because pushes,
 * finishes and back presses do nothing or return false while the manager is null. release clears
 * both values again. Fragments are added on top of the container's content with a back-stack
 * entry, so both back presses and finishFragment close them by popping.
 */
package com.ximalaya.ting.android.main.manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmutil.Logger;

public class ManagerFragmentInPlay {
    private FragmentManager mFragmentManager;
    private int mContainerId;

    /**
     * The holder class delays creating the singleton until getInstance first runs, and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        static ManagerFragmentInPlay sManager = new ManagerFragmentInPlay();
    }

    public static ManagerFragmentInPlay getInstance() {
        return Holder.sManager;
    }

    public void update(FragmentManager fm, int containerId) {
        mFragmentManager = fm;
        mContainerId = containerId;
    }

    /**
     * Creates fragmentClass through its no-argument constructor. A class that is not a Fragment
     * logs an error and returns null, and an exception during instantiation also yields null.
     */
    public Fragment startFragment(Class<?> fragmentClass, String backTag, Bundle bundle) {
        Object o = null;
        Fragment fragment = null;
        try {
            o = fragmentClass.newInstance();
            if (o != null && o instanceof Fragment) {
                fragment = (Fragment) o;
            }
            if (fragment != null && bundle != null) {
                fragment.setArguments(bundle);
            }
            if (fragment != null) {
                pushFragment(fragment, backTag, 0, 0);
            } else {
                Logger.e("ManagerFragmentInPlay", "fragment生成失败！！！");
            }
        } catch (Exception e) {
        }
        return fragment;
    }

    public void startFragment(Fragment fragment, String backTag) {
        pushFragment(fragment, backTag, 0, 0);
    }

    /**
     * animIn and animOut are animation resource ids, with 0 and -1 as special values. If either is
     * 0, as in the 0,0 passed by startFragment, the default slide-from-bottom animations are used.
     * If both are non-zero and either is -1, the pair is only written to the arguments; otherwise
     * it is also set on the transaction for enter, exit, pop enter and pop exit.
     */
    public void pushFragment(Fragment fragment, String tag, int animIn, int animOut) {
        if (mFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (animIn != 0 && animOut != 0) {
            if (animIn == -1 || animOut == -1) {
                //将动画参数写入 arguments
                Bundle bundle = fragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("in_anim", animIn);
                bundle.putInt("out_anim", animOut);
                fragment.setArguments(bundle);
            } else {
                transaction.setCustomAnimations(animIn, animOut, animIn, animOut);
                //将动画参数写入 arguments
                Bundle bundle = fragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("in_anim", animIn);
                bundle.putInt("out_anim", animOut);
                fragment.setArguments(bundle);
            }
        } else {
            transaction.setCustomAnimations(R.anim.host_slide_in_from_bottom,
                    R.anim.host_slide_out_to_bottom,
                    R.anim.host_slide_in_from_bottom,
                    R.anim.host_slide_out_to_bottom);
        }
        // The back-stack entry lets onBackPressed undo this add. commitAllowingStateLoss avoids
        // the exception that a plain commit throws after state has been saved.
        transaction.addToBackStack(tag);
        transaction.add(mContainerId, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void finishFragment(Fragment fragment) {
        if (mFragmentManager == null) {
            return;
        }
        // The fragment is removed directly only if it is the one currently found in the container.
        // onBackPressed runs either way and pops the top entry if the back stack has one.
        Fragment top = mFragmentManager.findFragmentById(mContainerId);
        if (top != null && top == fragment) {
            mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        onBackPressed();
    }

    public void finishFragment() {
        onBackPressed();
    }

    public boolean onBackPressed() {
        if (mFragmentManager != null) {
            // Returns false when the back stack is empty. popBackStack is asynchronous, so true
            // only means a pop was queued.
            if (mFragmentManager.getBackStackEntryCount() == 0) {
                return false;
            }
            mFragmentManager.popBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * After release, later calls do nothing until update supplies a manager again.
     */
    public void release() {
        mFragmentManager = null;
        mContainerId = 0;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }
}
