/*
 * Turns list items into views for the grid layouts: getView either inflates getItemLayoutId and
 * stores a new holder as the view's tag, or takes the holder from the tag of the passed view, and
 * then calls bindView. Subclasses supply the layout id, the holder and both bindView overloads.
 * MultiRuleGridLayout calls the overload that takes a display rule.
 */
package com.ximalaya.ting.android.host.socialModule.ninegrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class NineGridLayoutAdapter<T, V extends NineGridLayoutAdapter.NineGridHolder> extends BaseGridLayoutAdapter<T> {
    public NineGridLayoutAdapter(Context context, List<T> list, List<T> originList) {
        super(context, list, originList);
    }

    public NineGridLayoutAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final V holder;
        if (convertView == null) {
            // Inflating with a null root drops the layout params of the item layout's root; the
            // parent is used only for its Context.
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), null);
            holder = buildViewHolder(position, convertView);
            convertView.setTag(holder);
            bindView(holder, position, getItem(position));
            return convertView;
        } else {
            holder = (V) convertView.getTag();
        }
        bindView(holder, position, getItem(position));
        // A reused view is rebound in place and null is returned, so callers have to keep their
        // own reference; only a newly inflated view is returned.
        return null;
    }

    /**
     * Same flow as the overload above, but displayRule (2, 1, 0 or -1 from MultiRuleGridLayout) is
     * passed on to the four-argument bindView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, int displayRule) {
        final V holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), null);
            holder = buildViewHolder(position, convertView);
            convertView.setTag(holder);
            bindView(holder, position, getItem(position),displayRule);
            return convertView;
        } else {
            holder = (V) convertView.getTag();
        }
        bindView(holder, position, getItem(position),displayRule);
        return null;
    }

    /**
     * Does nothing by default; MultiRuleGridLayout calls it for each child it sets GONE.
     */
    @Override
    public void hideView(int position, View view, ViewGroup parent) {

    }

    /**
     * Stores the listener for subclasses; nothing in this class calls it.
     */
    public void setNineGridItemClicListener(INineGridItemClickListener inineGridItemClicListener) {
        mNineGridItemClickListener = inineGridItemClicListener;
    }

    protected INineGridItemClickListener mNineGridItemClickListener;


    /**
     * 返回layout id
     */
    public abstract int getItemLayoutId();

    protected abstract V buildViewHolder(int position, View view);

    public abstract void bindView(V holder, int position, T mode);

    public abstract void bindView(V holder, int position, T mode, int displayRule);

    public interface INineGridItemClickListener<T> {
        void onItemClick(int position, View v, T t);
    }


    /**
     * Base holder that keeps the item's root view.
     */
    public static abstract class NineGridHolder {
        protected View mView;

        public NineGridHolder(View view) {
            mView = view;
        }
    }


}
