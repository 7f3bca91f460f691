/*
 * Callback run when a child view inside an adapter item is clicked, receiving the adapter, view
 * and item position.
 */
package com.ximalaya.ting.android.host.adapter.base.listener;

import android.view.View;

import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?,?> adapter, View view, int position);
}
