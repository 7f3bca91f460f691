/*
 * Callback run when an adapter item is clicked, receiving the adapter, clicked view and item
 * position.
 */
package com.ximalaya.ting.android.host.adapter.base.listener;

import android.view.View;

import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?,?> adapter, View view, int position);
}
