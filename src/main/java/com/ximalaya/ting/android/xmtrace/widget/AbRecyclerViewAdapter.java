package com.ximalaya.ting.android.xmtrace.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter that can tell the item at a position, so that traces of a clicked row can
 * name its data.
 */
public abstract class AbRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The data shown at the position, or null. */
    public abstract Object getItem(int position);
}
