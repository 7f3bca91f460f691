/*
 * Plain RecyclerView view holder, used as the required base type for these adapters' holders.
 */
package com.calvotix.ting.android.host.common.viewutil.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }
}
