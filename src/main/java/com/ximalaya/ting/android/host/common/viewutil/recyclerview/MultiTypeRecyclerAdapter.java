/*
 * Extends the single-layout adapter to several row kinds. Each addType call files a caller-chosen
 * type id with its layout and holder class under the next dense index, and that index serves as
 * the RecyclerView view type. getItemType picks a row's type id from its position and item.
 * Binding and clicks recompute the id and pass it to bindMultiItem, handleMultiItemClick and the
 * multi-type listener.
 */
package com.ximalaya.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.List;

public abstract class MultiTypeRecyclerAdapter<T, V extends BaseViewHolder>
        extends HolderRecyclerAdapter<T, V> {
    protected IOnRecyclerMultiItemClickListener multiItemClickListener;

    /**
     * Dense index to layout and holder class; indices run 0, 1, 2 in addType order.
     */
    protected ArrayMap<Integer, ItemTypeInfo<V>> viewTypeInfos;

    protected ArrayMap<Integer, Integer> typeToIndex;

    public MultiTypeRecyclerAdapter(Context context, List<T> list) {
        super(context, list);
    }


    @Override
    protected final void bindItem(V holder, T info, int position) {
        // The type is recomputed on each bind, so getItemType must give the same answer for a row
        // here as in getItemViewType.
        int type = getItemType(position, info);
        bindMultiItem(holder, info, position, type);
    }

    @Override
    protected final void handleItemClick(View v, V vholder, int position, T info) {
        int type = getItemType(position, info);

        handleMultiItemClick(v,  vholder, position, info, type);
        if (multiItemClickListener != null) {
            // Gets the caller's type id, not the index; the base class's itemClickListener still
            // fires after this returns.
            multiItemClickListener.onItemClick(v,  vholder, info, position, type);
        }
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the index from getItemViewType, so addType must have run before any row is
        // created.
        ItemTypeInfo<V> value = viewTypeInfos.get(viewType);
        View item = getInflater().inflate(value.layoutId, parent, false);
        V vh = createViewHolder(item, value.viewClass);
        return vh;
    }

    @Override
    public void addType(int type, int layoutId, Class<? extends V> clazz) {
        if (viewTypeInfos == null) {
            viewTypeInfos = new ArrayMap<>();
        }

        if (typeToIndex == null) {
            typeToIndex = new ArrayMap<>();
        }
        // E.g. addType(7, ...) then addType(3, ...) gives 7 index 0 and 3 index 1; registering 7
        // again adds index 2 and points 7 at it.
        int index = viewTypeInfos.size();
        ItemTypeInfo itemTypeInfo = new ItemTypeInfo();
        itemTypeInfo.type = type;
        itemTypeInfo.index = index;
        itemTypeInfo.viewClass = clazz;
        itemTypeInfo.layoutId = layoutId;
        viewTypeInfos.put(index, itemTypeInfo);
        typeToIndex.put(type, index);
    }

    public void setOnMultiItemClickListener(IOnRecyclerMultiItemClickListener itemClickListener) {
        this.multiItemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        T info = null;
        if (dataList != null) {
            info = dataList.get(position);
        }
        int type = getItemType(position, info);

        // Every id getItemType returns must be registered by addType, since an unknown id finds no
        // entry here.
        return typeToIndex.get(type);
    }

    public interface IOnRecyclerMultiItemClickListener<T, V extends BaseViewHolder> {
        void onItemClick(View v, V vHolder, T data, int position, int viewType);
    }

    private static class ItemTypeInfo<V> {
        public int type;
        public int index;
        public int layoutId;
        public Class<? extends V> viewClass;
    }

    protected abstract void bindMultiItem(V holder, T info, int position, int type);

    protected abstract void handleMultiItemClick(View v, V vholder, int position, T info, int type);

    protected abstract int getItemType(int position, T info);
}
