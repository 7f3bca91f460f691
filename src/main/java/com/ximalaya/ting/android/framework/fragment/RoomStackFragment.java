/*
 * Keeps a room fragment at index 0 of the inherited stack, with other fragments pushed above it.
 * The methods read the top or the room, remove everything above index 0 in one child-fragment
 * transaction, and stop back handling when only a minimized room remains.
 */
package com.ximalaya.ting.android.framework.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.framework.util.FragmentUtil;

/**
 * 应用[聊天室]该类型模块而存在的一个Fragment容器, 便于统一管理{@link IMinimizeFragment#TYPE_TRACK_PLAY_PAGE}
 * 与{@link IMinimizeFragment#TYPE_CHAT_ROOM}这两种不同的Fragment容器,便于进行对迷你播放条或者迷你房间的管理.
 */
public class RoomStackFragment extends ManageFragment {


    /**
     * 获取全屏下栈顶的Fragmemt.
     */
    public Fragment getFullScreenTopFragment() {
        // With two or more entries the top one is returned even if the room is mini; with exactly
        // one, it is returned only when it is not mini, so a size of 3 returns index 2.
        if (mStacks.size() > 1) {
            return mStacks.get(mStacks.size() - 1).get();
        } else if (mStacks.size() == 1) {
            IMinimizeFragment fragment = (IMinimizeFragment) mStacks.get(0).get();
            if (fragment != null && !fragment.isMini()) {
                return (Fragment) fragment;
            }
        }

        return null;
    }
    /**
     * 获取房间Fragment
     */
    public IMinimizeFragment getRoomFragment() {
        if (mStacks.size() > 0) {
            return (IMinimizeFragment) mStacks.get(0).get();
        }
        return null;
    }

    /**
     * 移除房间以上的所有Fragment，并隐藏房间
     */
    public void hideRoomAndRemoveTopFragments() {
        if (mStacks.size() == 0) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Walks down from the top to index 1, so removing by index never shifts entries not yet
        // visited and the room at index 0 stays; entries whose get() is null are still dropped
        // from the stack.
        for (int i = this.mStacks.size() - 1; i >= 1; i--) {
            Fragment fragment = mStacks.get(i).get();
            if (fragment != null) {
                dismissAllDialog(fragment);
                ft.remove(fragment);
                ((BaseFragment) fragment).setIsAdd(false);
            }
            mStacks.remove(i);
        }

        // Index 0 is cast to IMinimizeFragment, so the bottom entry must implement it.
        IMinimizeFragment minimizeFragment = (IMinimizeFragment) mStacks.get(0).get();
        if (minimizeFragment instanceof Fragment) {
            Fragment room = (Fragment) minimizeFragment;
            if (room.isHidden()) {
                FragmentUtil.hideOrShowFragment(room, false);
            }
            dismissAllDialog(room);
        }
        // hideRoom is skipped when the room is already mini.
        if (minimizeFragment != null && !minimizeFragment.isMini()) {
            minimizeFragment.hideRoom();
        }

        // A single commit applies all the queued removals together, scheduled rather than run at
        // once.
        ft.commit();
    }

    /**
     * 拦截返回事件，如果栈中只有处于迷你模式的房间，不处理返回事件，否则交由父类处理
     */
    @Override
    public boolean onBackPressed() {
        if (mStacks.size() == 1) {
            IMinimizeFragment minimizeFragment = (IMinimizeFragment) mStacks.get(0).get();
            if (minimizeFragment != null && minimizeFragment.isMini()) {
                // Returning false leaves the back event unhandled here, so a lone minimized room
                // is not popped.
                return false;
            }
        }
        return super.onBackPressed();
    }

    /**
     * 移除房间以上的所有Fragment，不影响房间
     */
    public void removeTopFragments() {
        // Returns when there is nothing above the room.
        if (mStacks.size() <= 1) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = this.mStacks.size() - 1; i >= 1; i--) {
            Fragment fragment = mStacks.get(i).get();
            if (fragment != null) {
                ft.remove(fragment);
                ((BaseFragment) fragment).setIsAdd(false);
            }
            mStacks.remove(i);
        }
        ft.commit();
    }
}
