/*
 * Keeps three lists indexed by page position and keeps them aligned: the live fragments, their
 * saved states and the item data each page was built for. instantiateItem reuses a live fragment
 * or creates a new one, restoring a saved state only when the stored data still equals the current
 * data. destroyItem saves the page's state and empties its slot. All adds and removes go into one
 * transaction that finishUpdate commits. notifyDataSetChanged reorders the lists before the pager
 * calls getItemPosition.
 */
package com.ximalaya.ting.android.host.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A fragment pager adapter (state-saving, like FragmentStatePagerAdapter) whose pages follow
 * their data: each page remembers the item data it was made for, and when the data set changes
 * a page whose data moved keeps its fragment at the new position, while a page whose data is
 * gone (getDataPosition -1) or changed (dataEquals false) is rebuilt.
 */
public abstract class FlexiblePagerAdapter<T> extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    protected FragmentTransaction mCurTransaction;
    /**
     * Saved state per position, null where none was saved.
     */
    private final ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The data each slot was built for, compared by dataEquals to decide whether a fragment or
     * saved state still fits its position.
     */
    private final ArrayList<T> mItemData = new ArrayList<>();
    private Fragment mCurrentPrimaryItem;

    public FlexiblePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract T getItemData(int position);

    protected abstract boolean dataEquals(T oldItemData, T newItemData);

    /** Where the data now is, or -1 when it is gone. */
    protected abstract int getDataPosition(T itemData);

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added to the container by its id, so a container without an id cannot hold
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A fragment still held for this position is returned as is, and nothing is added to the
        // transaction.
        if (mFragments.size() > position) {
            Fragment fragment = mFragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        T data = getItemData(position);
        if (mSavedState.size() > position) {
            Fragment.SavedState state = mSavedState.get(position);
            // The saved state is applied only when the data stored for this slot equals the data
            // now at this position. Otherwise a page for one item would get another item's state.
            if (state != null && mItemData.size() > position && dataEquals(mItemData.get(position), data)) {
                fragment.setInitialSavedState(state);
            }
        }
        // Pads both lists with nulls so that set(position) is in range. For example, position 3 on
        // empty lists adds four nulls to each.
        while (mFragments.size() <= position) {
            mFragments.add(null);
            mItemData.add(null);
        }
        // Each new page starts hidden; setPrimaryItem turns on the menu and the visibility hint
        // for the page the pager shows.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        mItemData.set(position, data);
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        int index = mFragments.indexOf(fragment);
        if (index >= 0) {
            while (mSavedState.size() <= index) {
                mSavedState.add(null);
            }
            // State can only be saved from an added fragment; otherwise the slot gets null and the
            // page is later rebuilt from scratch.
            mSavedState.set(index, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
            // Emptying the slot makes the next instantiateItem at this index create a new
            // fragment.
            mFragments.set(index, null);
        }
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNow runs the adds and removes before the pager lays out its pages. Allowing
            // state loss keeps a commit after the host's state is saved from throwing.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /** A kept page is where notifyDataSetChanged moved it; any other page is dropped. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /** Moves the kept pages to their data's new positions before the pager asks for them. */
    @Override
    public void notifyDataSetChanged() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<T> data = new ArrayList<>();
        ArrayList<Fragment.SavedState> states = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            fragments.add(null);
            data.add(getItemData(i));
            states.add(null);
        }
        // Example: old data [A, B, C] and new data [C, A]. getDataPosition(A) is 1, so A's
        // fragment and state move to index 1, and C's move to index 0. B returns -1 and is left
        // out, so getItemPosition reports its fragment as POSITION_NONE.
        for (int i = 0; i < mItemData.size(); i++) {
            T old = mItemData.get(i);
            int newPosition = old != null ? getDataPosition(old) : -1;
            // The bounds check guards against a position beyond the new count. dataEquals rejects
            // an item that is still found but has changed, so that page is rebuilt.
            if (newPosition >= 0 && newPosition < fragments.size() && dataEquals(old, data.get(newPosition))) {
                fragments.set(newPosition, i < mFragments.size() ? mFragments.get(i) : null);
                states.set(newPosition, i < mSavedState.size() ? mSavedState.get(i) : null);
            }
        }
        mFragments.clear();
        mFragments.addAll(fragments);
        mItemData.clear();
        mItemData.addAll(data);
        mSavedState.clear();
        mSavedState.addAll(states);
        super.notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        // The bundle is empty, and restoreState reads nothing, so the page lists exist only in
        // this adapter instance.
        return new Bundle();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
