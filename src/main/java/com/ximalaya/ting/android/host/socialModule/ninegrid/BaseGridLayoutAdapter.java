package com.ximalaya.ting.android.host.socialModule.ninegrid;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of the grid layouts (NineGridLayoutEx, MultiRuleGridLayout). mThumbList holds the shown
 * (thumbnail) items and mOriginList the large ones; either may be null. Observers registered by
 * the layout are told on notifyDataSetChanged and lay the grid out again.
 */
public abstract class BaseGridLayoutAdapter<T> {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    protected Context mContext;
    protected List<T> mThumbList;
    protected List<T> mOriginList;

    public BaseGridLayoutAdapter(Context context, List<T> list, List<T> originList) {
        mContext = context;
        mThumbList = list;
        mOriginList = originList;
    }

    public BaseGridLayoutAdapter(Context context, List<T> list) {
        this(context, list, null);
    }

    public int getCount() {
        return mThumbList == null ? 0 : mThumbList.size();
    }

    /**
     * Null for a position outside the thumbnail list.
     */
    public T getItem(int position) {
        if (mThumbList == null || position < 0 || position >= mThumbList.size()) {
            return null;
        }
        return mThumbList.get(position);
    }

    /**
     * Binds the item at position into convertView, or builds a new view when convertView is null.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * As getView, with the display rule the multi-rule layout picked for the item.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent, int displayRule);

    /**
     * Called for a child the layout hid because there are fewer items than children; the layout
     * has already set it GONE.
     */
    public void hideView(int position, View view, ViewGroup parent) {
    }

    /**
     * Called by the layout before it rebinds its children.
     */
    public void startResetLayout() {
    }

    /**
     * Called by the layout after it rebound its children.
     */
    public void endResetLayout() {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
