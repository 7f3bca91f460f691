package com.ximalaya.ting.android.host.common.viewutil.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base for holders built by the adapters here; a subclass needs a public constructor taking
 * one View, as the adapters create holders by reflection.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
