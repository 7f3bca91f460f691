package com.ximalaya.ting.android.myclub.base.rercyclerview;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Single-holder adapter: the layout id returned by {@link #getLayoutAsViewType} is also the view
 * type, and binding goes to {@link #convert} with that layout id.
 */
public abstract class McSuperRecyclerAdapter<T> extends McMultiRecyclerAdapter<T, McSuperRecyclerHolder> {

    public McSuperRecyclerAdapter(Context ctx, List<T> data) {
        super(ctx, data);
    }

    /** Binds model to holder; layoutResId is the layout the holder was inflated from. */
    public abstract void convert(McSuperRecyclerHolder holder, T model, int layoutResId, int position);

    /** The layout id of the item at position; it doubles as the view type. */
    public abstract int getLayoutAsViewType(T t, int position);

    @Override
    public McSuperRecyclerHolder createMultiViewHolder(Context ctx, View view, int viewType) {
        return new McSuperRecyclerHolder(view);
    }

    @Override
    public void onBindMultiViewHolder(McSuperRecyclerHolder holder, T data, int viewType, int position) {
        convert(holder, data, viewType, position);
    }

    @Override
    public int getMultiItemLayoutId(int viewType) {
        return viewType;
    }

    @Override
    public int getMultiItemViewType(T data, int position) {
        return getLayoutAsViewType(data, position);
    }
}
