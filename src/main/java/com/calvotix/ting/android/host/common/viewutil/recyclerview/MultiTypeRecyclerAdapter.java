/*
 * Extends the single-layout adapter to several row layouts. Each registration pairs a
 * subclass-defined data type with a layout and holder class and receives the next view type
 * number. getItemViewType asks getDataType for a row's data type and looks up its view type, and
 * onCreateViewHolder builds the holder from that view type's registration. Binding and clicks pass
 * the data type on to the subclass hooks.
 */
package com.calvotix.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.List;

public abstract class MultiTypeRecyclerAdapter<T, V extends BaseRecyclerHolder> extends HolderRecyclerAdapter<T, V> {

    public MultiTypeRecyclerAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    private static class MultiParams<V> {
        public int customType;
        public int viewType;
        public int layoutId;
        public Class<? extends V> holderClazz;
    }

    /**
     * viewType到注册参数的映射
     */
    protected ArrayMap<Integer, MultiParams<V>> mMultiParams;

    /**
     * 提供通过数据类型来获取viewType
     */
    protected ArrayMap<Integer, Integer> mViewTypeByDataType;

    @Override
    public void registerTypeAndHolderClazz(int type, int layoutID, Class<? extends V> holderClazz) {
        // Created lazily because this runs from the base constructor; initializers on the field
        // declarations would run afterwards and discard the registrations.
        if (mMultiParams == null) {
            mMultiParams = new ArrayMap<>();
        }
        if (mViewTypeByDataType == null) {
            mViewTypeByDataType = new ArrayMap<>();
        }
        // View types are numbered in registration order, so registering data type 7 then 3 gives
        // view types 0 and 1. Registering a data type again adds a new view type and points the
        // data type at it.
        int viewType = mMultiParams.size();
        MultiParams<V> multiParams = new MultiParams<>();
        multiParams.customType = type;
        multiParams.viewType = viewType;
        multiParams.holderClazz = holderClazz;
        multiParams.layoutId = layoutID;
        mMultiParams.put(viewType, multiParams);
        mViewTypeByDataType.put(type, viewType);
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a value produced by getItemViewType, so a registration exists for it.
        MultiParams<V> multiParams = mMultiParams.get(viewType);
        return newViewHolder(getLayoutInflater().inflate(multiParams.layoutId, parent, false),
                multiParams.holderClazz);
    }

    /**
     * 通过position来获取dataType, 再映射为viewType
     */
    @Override
    public int getItemViewType(int position) {
        T data = null;
        if (mDataList != null) {
            data = mDataList.get(position);
        }
        int dataType = getDataType(position, data);
        // Unboxing the lookup requires every data type that getDataType returns to be registered;
        // an unregistered type, or no registrations at all, ends in a NullPointerException.
        return mViewTypeByDataType.get(dataType);
    }

    /**
     * 绑定数据到viewHolder
     *
     * @param data
     */
    protected final void onBindDataToViewHolder(V viewHolder, T data, int position) {
        // getDataType is called again here and in onClick, so it must give the same answer for the
        // same position and data.
        onBindDataToViewHolder(viewHolder, data, position, getDataType(position, data));
    }

    /**
     * 绑定数据到viewHolder
     */
    protected abstract void onBindDataToViewHolder(V viewHolder, T data, int position, int dataType);

    /**
     * 返回数据类型
     *
     * @param position
     * @param data
     * @return
     */
    protected abstract int getDataType(int position, T data);

    @Override
    protected final void onClick(View view, V viewHolder, int position, T data) {
        int dataType = getDataType(position, data);
        onClick(view, viewHolder, position, data, dataType);
        if (mRecyclerItemClickListener != null) {
            mRecyclerItemClickListener.onItemClick(view, viewHolder, data, position, dataType);
        }
    }

    /**
     * item click call back.
     *
     * @param view
     * @param viewHolder
     * @param position
     * @param data
     */
    protected abstract void onClick(View view, V viewHolder, int position, T data, int dataType);

    public interface IOnRecyclerMultiItemClickListener<T, V extends BaseRecyclerHolder> {
        void onItemClick(View view, V holder, T data, int position, int type);
    }

    /**
     * Hides the base field of the same name. setRecyclerMultiItemClickListener sets this one,
     * which onClick notifies together with the data type, while the base
     * setRecyclerItemClickListener still feeds the base onClick(View).
     */
    protected IOnRecyclerMultiItemClickListener mRecyclerItemClickListener;

    public void setRecyclerMultiItemClickListener(IOnRecyclerMultiItemClickListener listener) {
        mRecyclerItemClickListener = listener;
    }


}
