package com.ximalaya.ting.android.framework.adapter.from_himalaya;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each item is inflated from {@link #getConvertViewId(int)}
 * and filled by {@link #convert}. Views passed to {@link #setClickListener} report clicks to
 * {@link #onClick}; whole items report to the {@link OnItemClickListener}.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);

        void onItemLongClick(View view, T item, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;
    /** The adapter that wraps this one in its list (headers and footers), if any: whole-list changes are told to it. */
    private RecyclerView.Adapter<?> outerAdapter;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    /** Layout of the items of the view type. */
    protected abstract int getConvertViewId(int viewType);

    /** Fills the item's views. */
    protected abstract void convert(CommonRecyclerViewHolder holder, T data, int position);

    /** A view set with setClickListener was clicked. */
    protected void onClick(View view, T model, int position, CommonRecyclerViewHolder holder) {
    }

    protected void setClickListener(View view, final T model, final CommonRecyclerViewHolder holder, final int position) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRecyclerAdapter.this.onClick(v, model, position, holder);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public RecyclerView.Adapter<?> getOuterAdapter() {
        return outerAdapter;
    }

    public void setOuterAdapter(RecyclerView.Adapter<?> outerAdapter) {
        this.outerAdapter = outerAdapter;
    }

    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext != null ? mContext : parent.getContext())
                .inflate(getConvertViewId(viewType), parent, false);
        return new CommonRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommonRecyclerViewHolder holder, int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        final T item = mDatas.get(position);
        convert(holder, item, position);
        if (mOnItemClickListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && pos >= 0 && pos < mDatas.size()) {
                        mOnItemClickListener.onItemClick(v, mDatas.get(pos), pos);
                    }
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && pos >= 0 && pos < mDatas.size()) {
                        mOnItemClickListener.onItemLongClick(v, mDatas.get(pos), pos);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getData() {
        return mDatas;
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        mDatas = data != null ? (List<T>) data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addData(List<?> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        mDatas.addAll((List<T>) data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Inserts one item, or all items of a list, at the position. Returns whether anything was added. */
    @SuppressWarnings("unchecked")
    public boolean addData(int position, Object data) {
        if (data == null || position < 0 || position > mDatas.size()) {
            return false;
        }
        if (data instanceof List) {
            List<T> list = (List<T>) data;
            if (list.isEmpty()) {
                return false;
            }
            mDatas.addAll(position, list);
            notifyItemRangeInserted(position, list.size());
        } else {
            mDatas.add(position, (T) data);
            notifyItemInserted(position);
        }
        return true;
    }

    /** Removes and returns the item at the position, or null when there is none. */
    public T removeData(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        T removed = mDatas.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** Rebinds all items. */
    public void updateAllItems() {
        notifyItemRangeChanged(0, mDatas.size());
    }

    /** Rebinds all items with the payload (e.g. a player state) for partial updates. */
    public void updateAllItems(Object payload) {
        notifyItemRangeChanged(0, mDatas.size(), payload);
    }
}
