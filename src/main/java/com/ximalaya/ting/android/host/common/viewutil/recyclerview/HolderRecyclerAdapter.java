/*
 * Base adapter that shows a List<T> with one layout and one holder class, both set through
 * addType, typically from init. Creating a row inflates that layout and builds the holder
 * reflectively through its View constructor. Binding passes the item to bindItem and stores
 * position, item and holder as tags on the row view. onClick and onLongClick read these tags back,
 * call the subclass hook and then the external listener. The list is kept by reference and edited
 * in place, each edit followed by a change notification.
 */
package com.ximalaya.ting.android.host.common.viewutil.recyclerview;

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

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class HolderRecyclerAdapter<T, V extends BaseViewHolder> extends RecyclerView.Adapter<V> implements View.OnClickListener, View.OnLongClickListener {
    protected int layoutId;
    /**
     * Set together with layoutId by addType and read in onCreateViewHolder, so addType must run
     * before the first row is created.
     */
    protected Class<? extends V> viewClass;
    protected LayoutInflater layoutInflater;
    protected Context context;
    /**
     * The caller's list itself; null is shown as empty.
     */
    protected List<T> dataList;

    protected IOnRecyclerItemClickListener<T, V> itemClickListener;
    protected IOnRecyclerItemLongClickListener<T, V> longClickListener;
    /**
     * Known only once this adapter is attached; setDataList uses it to install a layout manager.
     */
    protected RecyclerView recyclerView;

    public HolderRecyclerAdapter(Context context, List<T> list) {
        this.dataList = list;
        this.context = context;
        // init runs inside this constructor, before the subclass's field initializers and
        // constructor body, so it must not depend on subclass fields.
        init();
    }

    public void addItem(int position, T item){
        if (dataList == null) {
            return;
        }
        // A position past the end is clamped so the item is appended, e.g. 9 on a 3-item list
        // inserts at 3; a negative position is passed to List.add unchanged.
        if(position > dataList.size()){
            position = dataList.size();
        }
        dataList.add(position, item);
        // Refreshes every row, which also rewrites the position tags of rows moved by the insert.
        notifyDataSetChanged();
    }

    public void addItems(int position, List<T> items){
        if (dataList == null) {
            return;
        }
        if(position > dataList.size()){
            position = dataList.size();
        }
        dataList.addAll(position, items);
        // Only the inserted range is announced, e.g. 2 items at 1 notify positions 1 and 2.
        notifyItemRangeInserted(position, items.size());
    }


    protected abstract void init();

    protected abstract void bindItem(V holder, T item, int position);

    /**
     * clazz needs a public constructor taking one View; any reflective failure is printed and null
     * is returned.
     */
    protected V createViewHolder(View  item, Class<? extends V> clazz) {
        V vh = null;
        try {
            vh = clazz.getConstructor(View.class).newInstance(item);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        T info = null;
        // With a null or empty list, bindItem gets null for the item.
        if (dataList != null && dataList.size() > 0) {
            info = dataList.get(position);
        }
        bindItem(holder, info, position);

        // Every bound row becomes clickable; long clicks take effect only where a subclass calls
        // bindLongClickListener.
        bindClickListener(holder.itemView, holder, position, info);
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the single layout and holder class from addType, whatever viewType is.
        View item = getInflater().inflate(layoutId, parent, false);
        V vh = createViewHolder(item, viewClass);
        return vh;
    }

    /**
     * Each call replaces the previous layout and class; type is not read here, only by
     * MultiTypeRecyclerAdapter's override.
     */
    public void addType(int type, int layoutId, Class<? extends V> clazz) {
        viewClass = clazz;
        this.layoutId = layoutId;
    }

    public boolean removeItem(T item) {
        boolean removed = false;

        if (dataList != null && dataList.size() > 0 ) {
            removed = dataList.remove(item);
        }

        if (removed) {
            notifyDataSetChanged();
        }

        return removed;
    }

    public void setDataList(List<T> list) {
        dataList = list;
        // A RecyclerView attached without a layout manager gets a vertical LinearLayoutManager
        // before the refresh, so rows can be laid out.
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        notifyDataSetChanged();
    }

    protected void bindClickListener(View item, V holder, int position, T info) {
        if (item == null) {
            return;
        }
        item.setOnClickListener(this);
        // The tags carry position, item and holder to the shared onClick, so one listener serves
        // every row; they are rewritten on each bind.
        item.setTag(R.id.framework_view_holder_position, position);
        item.setTag(R.id.framework_view_holder_data, info);
        item.setTag(R.id.framework_view_holder, holder);
    }

    protected void bindLongClickListener(View item, V holder, int position, T info) {
        if (item == null) {
            return;
        }
        item.setOnLongClickListener(this);
        item.setTag(R.id.framework_view_holder_position, position);
        item.setTag(R.id.framework_view_holder_data, info);
        item.setTag(R.id.framework_view_holder, holder);
    }

    public void setOnItemClickListener(IOnRecyclerItemClickListener<T, V> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(IOnRecyclerItemLongClickListener<T, V> itemClickListener) {
        this.longClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(View v) {
        try {
            int position =  ((Integer)v.getTag(R.id.framework_view_holder_position)).intValue();
            T info = (T) v.getTag(R.id.framework_view_holder_data);
            V vholder = (V) v.getTag(R.id.framework_view_holder);
            handleItemClick(v, vholder, position, info);


            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, vholder, info, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug ) {
                Log.e("HolderRecyclerAdapter", "注意注意注意注意了，HolderRecyclerAdapter " + e);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            int position = ((Integer)v.getTag(R.id.framework_view_holder_position)).intValue();
            T info = (T) v.getTag(R.id.framework_view_holder_data);
            V vholder = (V) v.getTag(R.id.framework_view_holder);
            handleItemLongClick(v, vholder, position, info);
            if (longClickListener != null) {
                longClickListener.onItemLongClick(v, vholder, info, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug ) {
                Log.e("HolderRecyclerAdapter", "注意注意注意注意了，HolderRecyclerAdapter " + e);
            }
        }
        // Returning false leaves the long press unconsumed, so the view may still deliver a normal
        // click on release.
        return false;
    }

    protected void handleItemLongClick(View v, V vholder, int position, T info) {

    }

    protected abstract void handleItemClick(View v, V vholder, int position, T info);

    public void addData(List<T> data) {
        // With no list yet the given list itself is adopted; otherwise its items are appended to
        // the current one.
        if(dataList == null){
            dataList = data;
            notifyDataSetChanged();
        }
        else{
            int startIndex = dataList.size();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list in place, so the caller's reference is emptied too.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public List<T> getDataList() {
        return dataList;
    }

    public interface IOnRecyclerItemClickListener<T, V>{
        void onItemClick(View v, V vHolder, T data, int position);
    }

    public interface IOnRecyclerItemLongClickListener<T, V>{
        void onItemLongClick(View v, V vHolder, T data, int position);
    }
    protected LayoutInflater getInflater() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
        }

        return layoutInflater;
    }
}
