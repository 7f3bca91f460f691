/*
 * Manages a stack of fragments in which the bottom entry (index 0) is a room fragment implementing
 * IMinimizeFragment and any entries above it are full-screen pages pushed over the room. Every
 * method reads mStacks, which comes from McManageFragment, and most first log the current entries.
 * Removal walks from the top down to index 1, removes each live fragment in one child-fragment
 * transaction and drops its entry from mStacks. The room's isMini state decides whether a back
 * press is consumed and whether a full-screen fragment is reported.
 */
package com.calvotix.ting.android.host.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.opensdk.util.McLogger;

public class RoomStackFragment extends McManageFragment {

    /**
     * When only the room remains and it is minimized, returns false so the press is not consumed
     * here; a null referent or a deeper stack goes to the parent's handling.
     */
    @Override
    public boolean onBackPressed() {
        McLogger.debugLog("RoomStackFragment=", "onBackPressed()=size=" + mStacks.size());
        for (int i = 0; i < mStacks.size(); i++) {
            Fragment fragment = mStacks.get(i).get();
            if (fragment != null) {
                McLogger.debugLog("RoomStackFragment=", "onBackPressed()=i" + i + "," + fragment.getClass().getName());
            }
        }
        if (mStacks.size() == 1) {
            // Entry 0 must implement IMinimizeFragment, or this cast throws ClassCastException.
            IMinimizeFragment fragment = (IMinimizeFragment) mStacks.get(0).get();
            if (fragment != null) {
                if (fragment.isMini()) {
                    return false;
                }
            }
        }
        return super.onBackPressed();
    }

    /**
     * 隐藏房间，并移除顶部的fragment们
     */
    public void hideRoomAndRemoveTopFragments() {
        McLogger.debugLog("RoomStackFragment=", "hideRoomAndRemoveTopFragments()=size=" + mStacks.size());
        for (int i = 0; i < mStacks.size(); i++) {
            Fragment fragment = mStacks.get(i).get();
            if (fragment != null) {
                McLogger.debugLog("RoomStackFragment=", "hideRoomAndRemoveTopFragments()=i" + i + "," + fragment.getClass().getName());
            }
        }
        // An empty stack returns before a transaction is begun, so from here on index 0 exists and
        // the later get(0) cannot go out of range.
        if (mStacks.size() == 0) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Going from the top down keeps the indices still to be visited stable; for example, size
        // 3 removes index 2 and then 1, leaving only the room. Entries whose referent is already
        // gone are still dropped from mStacks.
        for (int i = mStacks.size() - 1; i >= 1; i--) {
            Fragment fragment = mStacks.get(i).get();
            if (fragment != null) {
                //关闭所有dialog
                FragmentUtil.dismissAllDialogs(getChildFragmentManager());
                // The cast below assumes every stacked page above the room is a BaseFragment.
                fragmentTransaction.remove(fragment);
                ((BaseFragment) fragment).setIsAdd(false);
            }
            mStacks.remove(i);
        }
        //隐藏房间
        IMinimizeFragment minimizeFragment = (IMinimizeFragment) mStacks.get(0).get();
        // The instanceof check also filters out a null referent before the Fragment cast.
        if (minimizeFragment instanceof Fragment) {
            Fragment fragment = (Fragment) minimizeFragment;
            if (fragment.isHidden()){
                FragmentUtil.hideOrShowFragment(fragment, false);
            }
            //关闭所有dialog
            FragmentUtil.dismissAllDialogs(getChildFragmentManager());
        }
        // hideRoom is only asked of a room that is not already minimized.
        if (minimizeFragment != null && !minimizeFragment.isMini()) {
            minimizeFragment.hideRoom();
        }
        // Commits once after the loop so all removals apply together, and allows state loss so the
        // call does not throw after the host's state is saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 移除顶部的fragment们
     */
    public void removeTopFragments() {
        McLogger.debugLog("RoomStackFragment=", "removeTopFragments()=size=" + mStacks.size());
        for (int i = 0; i < mStacks.size(); i++) {
            Fragment fragment = mStacks.get(i).get();
            if (fragment != null) {
                McLogger.debugLog("RoomStackFragment=", "removeTopFragments()=i" + i + "," + fragment.getClass().getName());
            }
        }
        // A stack of size one or less holds no pages above the room, and the room itself is never
        // removed here.
        if (mStacks.size() <= 1) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (int i = mStacks.size() - 1; i >= 1; i--) {
            Fragment fragment = mStacks.get(i).get();
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
                ((BaseFragment) fragment).setIsAdd(false);
            }
            mStacks.remove(i);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns the bottom entry, or null when the stack is empty; the referent itself may also be
     * null.
     */
    public IMinimizeFragment getRoomFragment() {
        McLogger.debugLog("RoomStackFragment=", "getRoomFragment()=size=" + mStacks.size());
        for (int i = 0; i < mStacks.size(); i++) {
            Fragment fragment = mStacks.get(i).get();
            if (fragment != null) {
                McLogger.debugLog("RoomStackFragment=", "getRoomFragment()=i" + i + "," + fragment.getClass().getName());
            }
        }
        if (mStacks.size() > 0) {
            return (IMinimizeFragment) mStacks.get(0).get();
        }
        return null;
    }

    /**
     * With pages above the room, returns the topmost one. With only the room, returns it just when
     * it is not minimized, and null otherwise.
     */
    public Fragment getFullScreenTopFragment() {
        if (mStacks.size() > 1) {
            return mStacks.get(mStacks.size() - 1).get();
        } else if (mStacks.size() == 1) {
            IMinimizeFragment fragment = (IMinimizeFragment) mStacks.get(0).get();
            if (fragment != null) {
                if (!fragment.isMini()) {
                    return (Fragment) fragment;
                }
            }
        }
        return null;
    }

}
