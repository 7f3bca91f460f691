/*
 * Describes how one item type of a multi-type adapter is built, bound and clicked. Subclasses give
 * the view type, the layout and the binding. onCreateViewHolder inflates getLayoutId() into a new
 * BaseViewHolder. The click hooks are empty by default, and onLongClick reports the event as not
 * handled.
 */
package com.ximalaya.ting.android.host.adapter.base.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.host.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Draws one item type of a multi-type adapter (e.g. BaseNodeAdapter): its layout, its binding and
 * its clicks.
 */
public abstract class BaseItemProvider<T> {
    /**
     * Held weakly so the provider does not keep its adapter alive. getAdapter returns null before
     * setAdapter is called or after the adapter is collected.
     */
    private WeakReference<BaseQuickAdapter<T, BaseViewHolder>> weakAdapter;
    private Context context;

    public abstract int getItemViewType();

    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder helper, T item);

    /**
     * The payload overload does nothing by default. Subclasses that bind partial updates override
     * it.
     */
    public void convert(BaseViewHolder helper, T item, List<Object> payloads) {
    }

    public void setAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        weakAdapter = new WeakReference<>(adapter);
    }

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return weakAdapter != null ? weakAdapter.get() : null;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies the LayoutParams. The holder's view
        // is not added to it here.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    public void onViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
    }

    public void onClick(BaseViewHolder helper, View view, T data, int position) {
    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    public boolean onLongClick(BaseViewHolder helper, View view, T data, int position) {
        return false;
    }
}
