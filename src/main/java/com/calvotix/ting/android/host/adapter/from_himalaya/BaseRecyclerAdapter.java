package com.calvotix.ting.android.host.adapter.from_himalaya;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: subclasses give the layout of a view type
 * ({@link #getConvertViewId}) and bind an item ({@link #convert}); clicks on views registered
 * with {@link #setClickListener} come back in {@link #onClick}.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);

        default void onItemLongClick(View view, T item, int position) {
        }
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, T item, int position);
    }

    protected Context mContext;
    /** The adapter that wraps this one in its list (headers and footers), if any: item changes are told to it. */
    private RecyclerView.Adapter<?> outerAdapter;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemLongClickListener<T> mOnItemLongClickListener;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<T>();
        mInflater = context != null ? LayoutInflater.from(context) : null;
    }

    /** The layout resource id inflated for items of this view type. */
    protected abstract int getConvertViewId(int viewType);

    protected abstract void convert(CommonRecyclerViewHolder holder, T item, int position);

    protected void convert(CommonRecyclerViewHolder holder, T item, int position, List<Object> payloads) {
        convert(holder, item, position);
    }

    protected void onClick(View view, T item, int position, CommonRecyclerViewHolder holder) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, item, position);
        }
    }

    protected boolean onLongClick(View view, T item, int position, CommonRecyclerViewHolder holder) {
        return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(view, item, position);
    }

    public RecyclerView.Adapter<?> getOuterAdapter() {
        return outerAdapter;
    }

    public void setOuterAdapter(RecyclerView.Adapter<?> outerAdapter) {
        this.outerAdapter = outerAdapter;
    }

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = mInflater != null ? mInflater : LayoutInflater.from(parent.getContext());
        int layoutId = getConvertViewId(viewType);
        View view = inflater.inflate(layoutId, parent, false);
        CommonRecyclerViewHolder holder = new CommonRecyclerViewHolder(mContext != null ? mContext : parent.getContext(), view);
        holder.setLayoutId(layoutId);
        if (view.getTag() == null) {
            // Lists that walk their visible children find each child's holder here.
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position) {
        convert(holder, getItem(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, getItem(position), position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    /** Routes clicks on {@code view} to {@link #onClick} with this row's item and holder. */
    protected void setClickListener(View view, final T item, final CommonRecyclerViewHolder holder, final int position) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRecyclerAdapter.this.onClick(v, item, currentPosition(item, position), holder);
            }
        });
    }

    /** The item's position in the list now, found by identity; the bound position when it is not found. */
    private int currentPosition(T item, int position) {
        if (position >= 0 && position < mDatas.size() && mDatas.get(position) == item) {
            return position;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) == item) {
                return i;
            }
        }
        return position;
    }

    protected void setLongClickListener(View view, final T item, final CommonRecyclerViewHolder holder, final int position) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return BaseRecyclerAdapter.this.onLongClick(v, item, position, holder);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    public List<T> getData() {
        return mDatas;
    }

    /** Fills the list the adapter holds (its owner's, from the constructor; a copy when that one cannot change) with the given items. */
    public void setData(List<T> datas) {
        if (datas != mDatas) {
            try {
                mDatas.clear();
                if (datas != null) {
                    mDatas.addAll(datas);
                }
            } catch (UnsupportedOperationException fixedList) {
                // the owner gave a list that cannot change: the adapter holds a copy of its own
                mDatas = datas != null ? new ArrayList<T>(datas) : new ArrayList<T>();
            }
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    /** Inserts the item at position; returns whether it was added. */
    public boolean addData(int position, T item) {
        if (position < 0 || position > mDatas.size()) {
            return false;
        }
        mDatas.add(position, item);
        notifyItemInserted(position);
        return true;
    }

    /** Inserts all items at position; returns whether anything was added. */
    public boolean addData(int position, List<? extends T> items) {
        if (items == null || items.isEmpty() || position < 0 || position > mDatas.size()) {
            return false;
        }
        mDatas.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
        return true;
    }

    /** Removes and returns the item at position, or null when there is none. */
    public T removeData(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        T removed = mDatas.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    public void clearData() {
        clear();
    }

    /** Rebinds all items. */
    public void updateAllItems() {
        notifyItemRangeChanged(0, getItemCount());
    }

    /** Rebinds all items with the payload (e.g. a player state) for partial updates. */
    public void updateAllItems(Object payload) {
        notifyItemRangeChanged(0, getItemCount(), payload);
    }

    /** Redraws the row at position. */
    public void updateItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /** Redraws part of the row at position; the payload tells convert what changed. */
    public void updateItem(int position, Object payload) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, payload);
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
