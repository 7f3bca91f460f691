/*
 * Gives RecyclerView adapters one shared click listener. setClickListener stores the position,
 * model and holder in tags on the row view and registers the adapter itself. onClick(View) reads
 * those tags back and forwards them to the typed onClick.
 */
package com.ximalaya.ting.android.host.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.R;

/**
 * 抽象RecyclerView的适配器
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    public abstract Object getItem(int position);

    public abstract void onClick(View v, T model, int position, VH holder);

    public void setClickListener(View convertView, T model, int position, VH holder) {

        if (convertView == null) {
            return;
        }

        convertView.setOnClickListener(this);
        // The position is captured at bind time, so a click reports the position from the last
        // bind.
        convertView.setTag(R.id.framework_view_holder_position, new Integer(position));
        convertView.setTag(R.id.framework_view_holder_data, model);
        convertView.setTag(R.id.framework_view_holder, holder);
    }

    @Override
    public void onClick(View v) {
        // The view must have gone through setClickListener first; otherwise the position tag is
        // null and unboxing it throws.
        int position = (Integer) v.getTag(R.id.framework_view_holder_position);
        T data = (T) v.getTag(R.id.framework_view_holder_data);
        VH holder = (VH) v.getTag(R.id.framework_view_holder);
        onClick(v, data, position, holder);
    }
}
