package com.ximalaya.ting.android.myclub.base.rercyclerview;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder of the Mc adapters: child views are looked up once by id and cached, and a click
 * listener can be put on the whole item.
 */
public class McSuperRecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public McSuperRecyclerHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The child view with this id (cached after the first lookup), or null if there is none. */
    public View getViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return view;
    }

    /** Sets the click listener of the whole item view. */
    public void setOnItemClickListenner(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
