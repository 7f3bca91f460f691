/*
 * Lets a list adapter mix title rows with content rows. Subclasses classify each position through
 * getItemViewType. getView builds TYPE_TITLE rows itself: it inflates getTitleViewId, builds a
 * holder with buildTitleViewHolder and binds it with bindTitleViewDatas. Every other row goes to
 * HolderAdapter's getView.
 */
package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;

import java.util.List;

public abstract class BaseAdapterWithTitle<T> extends HolderAdapter<T> {
    protected static final int TYPE_TITLE = 0;
    protected static final int TYPE_CONTENT = 1;

    public BaseAdapterWithTitle(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public int getViewTypeCount() {
        // Must agree with the two type constants, so getItemViewType may return only 0 or 1.
        return 2;
    }

    @Override
    public abstract int getItemViewType(int position);

    public abstract int getTitleViewId();

    public abstract void bindTitleViewDatas(BaseViewHolder holder, int position);

    public abstract BaseViewHolder buildTitleViewHolder(View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_TITLE) {
            BaseViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(getTitleViewId(), parent, false);
                holder = buildTitleViewHolder(convertView);
                // The holder is kept in the view's tag so a recycled title view reuses it. The
                // list hands back recycled views of the same type only, so the cast below holds.
                convertView.setTag(holder);
            } else {
                holder = (BaseViewHolder) convertView.getTag();
            }
            bindTitleViewDatas(holder, position);
            return convertView;
        } else {
            return super.getView(position, convertView, parent);
        }
    }

}
