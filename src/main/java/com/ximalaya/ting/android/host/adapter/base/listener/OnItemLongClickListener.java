/*
 * Callback for long clicks on an adapter item, receiving the adapter, view and position and
 * returning a boolean.
 */
package com.ximalaya.ting.android.host.adapter.base.listener;

import android.view.View;

import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter<?,?> adapter, View view, int position);
}
