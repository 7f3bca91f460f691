/*
 * Base adapter for a single-layout list. Subclasses register a layout id and holder class in
 * iniTypeAndHolderClazz, which the constructor calls; onCreateViewHolder then inflates that layout
 * and builds the holder by reflection. On each bind the item goes to onBindDataToViewHolder, and
 * the row's itemView gets this adapter as its click listener plus tags for position, data and
 * holder. onClick(View) reads those tags back to call the subclass hook and then the optional
 * listener. The data list is the caller's own list, and the edit helpers change it in place before
 * notifying.
 */
package com.calvotix.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 通用holder recycler Adapter
 *
 * @param <T> 数据类型
 * @param <V> viewholder 类型
 */
public abstract class HolderRecyclerAdapter<T, V extends BaseRecyclerHolder> extends RecyclerView.Adapter<V> implements View.OnClickListener, View.OnLongClickListener {
    protected Context mContext;

    /**
     * Held by reference, not copied. insert, appendList, removeItemAndNotify and clear mutate it
     * directly, so it must be a mutable list.
     */
    protected List<T> mDataList;

    /**
     * Together with mLayoutId, this is the single registration that onCreateViewHolder uses for
     * every row.
     */
    protected Class<? extends V> mClass;

    protected LayoutInflater mLayoutInflater;

    /**
     * Set only on attach, so it stays null until the adapter is given to a RecyclerView;
     * HeaderRecycleView's wrapper forwards the attach call, so it is set there too.
     */
    protected RecyclerView mRecyclerView;

    /**
     * data list.
     *
     * @return
     */
    public List<T> getDataList() {
        return mDataList;
    }

    public HolderRecyclerAdapter(Context context, List<T> dataList) {
        mDataList = dataList;
        mContext = context;
        // Runs during construction, before subclass field initializers and constructor bodies, so
        // the override must not depend on subclass fields.
        iniTypeAndHolderClazz();
    }

    protected LayoutInflater getLayoutInflater() {
        // Created on first use from mContext and reused after that.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        return mLayoutInflater;
    }

    /**
     * recycler view item 监听
     */
    public interface IOnRecyclerItemClickListener<T, V> {
        void onItemClick(View view, V holder, T data, int position);
    }

    public interface IOnRecyclerItemLongClickListener<T, V> {
        void onItemLongClick(View view, V holder, T data, int position);
    }

    protected IOnRecyclerItemClickListener<T, V> mRecyclerItemClickListener;

    protected IOnRecyclerItemLongClickListener<T, V> mRecyclerItemLongClickListener;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * When attached to a RecyclerView that has no layout manager yet, installs a vertical
     * LinearLayoutManager before refreshing; when not attached, only the list is replaced.
     */
    public void setDataList(List<T> dataList) {
        mDataList = dataList;
        if (mRecyclerView != null) {
            if (mRecyclerView != null && mRecyclerView.getLayoutManager() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 注册布局与Holder类, type在此未使用
     *
     * @param holderClazz
     */
    public void registerTypeAndHolderClazz(int type, int layoutID, Class<? extends V> holderClazz) {
        // A later call replaces the earlier layout and holder class, so all rows share one
        // registration.
        mClass = holderClazz;
        mLayoutId = layoutID;
    }

    public void insert(int position, T object) {
        if (mDataList == null) return;
        // A position past the end is clamped so the item is appended, e.g. size 3 with position 9
        // inserts at 3; a negative position is not clamped, and List.add throws.
        if (position > mDataList.size()) position = mDataList.size();
        mDataList.add(position, object);
        notifyDataSetChanged();
    }

    public void insert(int position, List<T> objects) {
        if (mDataList == null) return;
        if (position > mDataList.size()) position = mDataList.size();
        // Inserts the whole batch at the clamped index and notifies only that range: size 4,
        // position 2 and 3 objects fill indices 2-4 and move old items 2-3 to 5-6.
        mDataList.addAll(position, objects);
        notifyItemRangeInserted(position, objects.size());
    }

    public void appendList(List<T> objects) {
        if (mDataList == null) {
            // With no list yet, the given list itself becomes the backing list.
            mDataList = objects;
            notifyDataSetChanged();
        } else {
            int offSet = mDataList.size();
            // Appends in place and refreshes everything rather than just the added range.
            mDataList.addAll(objects);
            notifyDataSetChanged();
        }
    }

    public boolean removeItemAndNotify(T data) {
        boolean change = false;
        if (mDataList != null && mDataList.size() > 0) {
            // List.remove(Object) drops only the first equal element, and the refresh happens only
            // if something was removed.
            change = mDataList.remove(data);
        }
        if (change) {
            notifyDataSetChanged();
        }
        return change;
    }

    public void clear() {
        // A null list is left alone and nothing is notified.
        if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Layout inflated for every row by onCreateViewHolder; it is set through
     * registerTypeAndHolderClazz.
     */
    protected int mLayoutId;

    /**
     * 初始化Type和Holder类
     */
    protected abstract void iniTypeAndHolderClazz();

    /**
     * 绑定数据到viewHolder
     *
     * @param viewHolder
     * @param data
     */
    protected abstract void onBindDataToViewHolder(V viewHolder, T data, int position);

    /**
     * item click call back.
     *
     * @param view
     * @param viewHolder
     * @param position
     * @param data
     */
    protected abstract void onClick(View view, V viewHolder, int position, T data);

    /**
     * item long click call back.
     *
     * @param view
     * @param viewHolder
     * @param position
     * @param data
     */
    protected void onLongClick(View view, V viewHolder, int position, T data) {
    }


    /**
     * The tags read here are written by setOnClickListener during bind, so position and data come
     * from this row's last bind. The subclass hook runs before the listener. Any exception,
     * including one caused by a missing tag or a failing handler, is caught and printed, and it is
     * also logged in debug builds.
     */
    @Override
    public final void onClick(View view) {
        try {
            int position = (int) view.getTag(R.id.framework_view_holder_position);
            T data = (T) view.getTag(R.id.framework_view_holder_data);
            V viewHolder = (V) view.getTag(R.id.framework_view_holder);
            onClick(view, viewHolder, position, data);
            if (mRecyclerItemClickListener != null) {
                mRecyclerItemClickListener.onItemClick(view, viewHolder, data, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                Log.e("HolderRecyclerAdapter", "注意注意注意注意了，HolderRecyclerAdapter " + e);
            }
        }
    }

    /**
     * Uses the same tag lookup as onClick. It is wired only when a subclass calls
     * setOnLongClickListener, since onBindViewHolder sets only the click listener. Every path
     * returns false, so the long press is never reported as consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        try {
            int position = (int) v.getTag(R.id.framework_view_holder_position);
            T data = (T) v.getTag(R.id.framework_view_holder_data);
            V viewHolder = (V) v.getTag(R.id.framework_view_holder);
            onLongClick(v, viewHolder, position, data);
            if (mRecyclerItemLongClickListener != null) {
                mRecyclerItemLongClickListener.onItemLongClick(v, viewHolder, data, position);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                Log.e("HolderRecyclerAdapter", "注意注意注意注意了，HolderRecyclerAdapter " + e);
            }
            return false;
        }
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates mLayoutId with the parent's layout params but
        // without attaching to it.
        return newViewHolder(getLayoutInflater().inflate(mLayoutId, parent, false),
                mClass);
    }

    protected V newViewHolder(View itemView, Class<? extends V> holderClazz) {
        try {
            Class[] classes = new Class[]{View.class};
            // getConstructor finds only public constructors, so the holder class needs a public
            // constructor taking exactly one View. Otherwise this throws IllegalStateException.
            Constructor constructor = holderClazz.getConstructor(classes);
            return (V) constructor.newInstance(itemView);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught reflection errors has been printed.
        throw new IllegalStateException("Cannot create view holder " + holderClazz);
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        T data = null;
        // data stays null when the list is null or empty, so subclasses may receive null;
        // otherwise position must lie inside the list.
        if (mDataList != null && mDataList.size() > 0) {
            data = mDataList.get(position);
        }
        onBindDataToViewHolder(holder, data, position);
        // Runs after the subclass bind, so it replaces any click listener set on itemView during
        // binding, including the one HeaderRecycleView's wrapper installs.
        setOnClickListener(holder.itemView, holder, position, data);
    }

    protected void setOnClickListener(View view, V viewHolder, int position, T data) {
        if (view == null) return;
        view.setOnClickListener(this);
        // The tags are rewritten on every bind, so a recycled view always carries its current row.
        view.setTag(R.id.framework_view_holder_position, position);
        view.setTag(R.id.framework_view_holder_data, data);
        view.setTag(R.id.framework_view_holder, viewHolder);
    }

    protected void setOnLongClickListener(View view, V viewHolder, int position, T data) {
        if (view == null) return;
        // Writes the same tags as setOnClickListener, so calling both on one view leaves
        // consistent values.
        view.setOnLongClickListener(this);
        view.setTag(R.id.framework_view_holder_position, position);
        view.setTag(R.id.framework_view_holder_data, data);
        view.setTag(R.id.framework_view_holder, viewHolder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setRecyclerItemClickListener(IOnRecyclerItemClickListener<T, V> listener) {
        mRecyclerItemClickListener = listener;
    }

    public void setRecyclerItemLongClickListener(IOnRecyclerItemLongClickListener<T, V> listener) {
        mRecyclerItemLongClickListener = listener;
    }

}
